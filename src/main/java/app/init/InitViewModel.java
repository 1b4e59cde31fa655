/*
 * Drives first-launch setup. It keeps a first-use flag in shared preferences, copies the bundled
 * database off the main thread, and installs default items before moving to the main screen.
 * loadDefaults reads the default items from the database and then calls installDefaultItems. For
 * each item, that method copies its bundled archive out of assets, unzips it and marks the
 * matching app item as downloaded. It then opens MainActivity and finishes the calling activity.
 * Failures inside an item are only printed, so the sequence still reaches the main screen.
 */
package app.init;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import app.config.AppConfig;
import app.database.AppDatabase;
import app.database.GenericDao;
import app.ui.base.BaseActivity;

import com.dravovex.offlinegame.App;
import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.model.DefaultItem;
import com.dravovex.offlinegame.ui.main.MainActivity;
import com.dravovex.offlinegame.utils.SharedPreUtil;
import com.dravovex.offlinegame.utils.rxtool.RxZipTool;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InitViewModel extends ViewModel {
    public List<DefaultItem> defaultItems = new ArrayList<>();

    public SharedPreUtil prefs;
    /**
     * Read once in the constructor with true as the default, so a device that never stored the key
     * counts as first use.
     */
    public Boolean firstUse;

    public InitViewModel() {
        prefs = new SharedPreUtil(App.getContext());
        firstUse = prefs.getBooleanValue("firstUse", true);
    }

    // copy DB file vao noi luu cua app
    public Observable<Boolean> copyDatabaseAsync() {
        // The copy runs on an io thread and true is delivered on the main thread. An IOException
        // is printed and true is still emitted, so subscribers cannot tell a failed copy from a
        // good one.
        return Observable.just(true)
                .observeOn(Schedulers.io())
                .map(bool -> {
                    try {
                        GenericDao.copyDataBase(App.getContext(), AppConfig.dbName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The target is <database dir>/<cacheDir>/<id>/<fileName>, and the source is
     * assets/res/<fileName>. An existing output file is kept and only its path is returned. The
     * asset is still opened first, so a missing asset throws IOException either way.
     */
    public String extractAssetToFile(Context context, String id, String fileName) throws IOException {
        File outFile = context.getDatabasePath(AppConfig.cacheDir + "/" + id + "/" + fileName);
        try (InputStream is = context.getAssets().open("res/" + fileName)) {
            if (!outFile.exists()) {
                outFile.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(outFile)) {
                    // Copies in 1 KB chunks, and the loop ends when read returns -1 at the end of
                    // the stream.
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = is.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }
                    os.flush();
                }
            }
        }
        return outFile.getAbsolutePath();
    }

    public Boolean getFirstUse() {
        return firstUse;
    }

    public void loadDefaults(BaseActivity activity) {
        try {
            defaultItems = AppDatabase.getInstance(App.getContext()).getAllDefaultItems();
            installDefaultItems(activity);
        } catch (Exception e) {
            Log.e("Application======", "loadDefaults", e);
        }
    }

    public void setFirstUse(Boolean firstUse) {
        this.firstUse = firstUse;
        prefs.putBooleanValue("firstUse", firstUse);
    }

    public void installDefaultItems(BaseActivity activity) {
        // Emits indices 0 to size-1 and handles each item on an io thread. An empty list completes
        // at once and goes straight to MainActivity.
        Observable.range(0, defaultItems.size())
                .observeOn(Schedulers.io())
                .map(i -> {
                    try {
                        String path = extractAssetToFile(App.getContext(), defaultItems.get(i).getId(), defaultItems.get(i).getFileName());
                        File appDir = new File(path).getParentFile();
                        // unzip only when the folder holds just the copied archive
                        if (Objects.requireNonNull(appDir.listFiles()).length == 1) {
                            RxZipTool.unzipFile(path, appDir.getPath());
                        }

                        AppItem gameItem = AppDatabase.getInstance(App.getContext()).getAppItem(defaultItems.get(i).getId());
                        gameItem.setDownloaded(true);
                        AppDatabase.getInstance(App.getContext()).saveAppItem(gameItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean bool) {
            }

            @Override
            public void onError(Throwable e) {
            }

            // Runs on the main thread after every index has been handled, so navigation waits for
            // all installs.
            @Override
            public void onComplete() {
                activity.openActivity(MainActivity.class);
                activity.finish();
            }
        });
    }
}
