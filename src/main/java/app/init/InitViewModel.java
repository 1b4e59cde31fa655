package app.init;

import android.content.Context;
import android.util.Log;

import b.m.v;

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

import d.a.a0.n;
import d.a.l;
import d.a.s;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Runs first-start setup: copies the database, unpacks the default items from assets, then opens
 * the main screen.
 */
public class InitViewModel extends v {
    public List<DefaultItem> defaultItems = new ArrayList<>();

    public SharedPreUtil prefs;
    public Boolean firstUse;

    public InitViewModel() {
        String cacheDir = AppConfig.cacheDir;
        prefs = new SharedPreUtil(App.b());
        // No stored value counts as first use.
        firstUse = prefs.getBooleanValue("firstUse", true);
    }

    // copy DB file vao noi luu cua app
    public l<Boolean> copyDatabaseAsync() {
        // The copy runs on the scheduler given to the first observeOn, and the result arrives on
        // the second. It always emits true, even when the copy threw an IOException.
        return l.just(true)
                .observeOn(d.a.f0.a_2.b())
                .map(bool -> {
                    try {
                        GenericDao.copyDataBase(App.b(), AppConfig.dbName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }).observeOn(d.a.x.b.a_2.a());
    }

    /**
     * Copies assets/res/fileName into the database dir at cacheDir/id/fileName and returns its
     * absolute path. If the file already exists, nothing is written and the existing path is
     * returned.
     */
    public String extractAssetToFile(Context context, String id, String fileName) throws IOException {
        InputStream is = context.getAssets().open("res/" + fileName);
        File outFile = context.getDatabasePath(AppConfig.cacheDir + "/" + id + "/" + fileName);
        if (!outFile.exists()) {
            outFile.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }
            os.flush();
            os.close();
            is.close();
        }
        return outFile.getAbsolutePath();
    }

    public Boolean getFirstUse() {
        return firstUse;
    }

    /**
     * Any failure here, including one thrown by installDefaultItems, is only logged.
     */
    public void loadDefaults(BaseActivity activity) {
        try {
            defaultItems = new ArrayList<>();
            defaultItems = AppDatabase.getInstance(App.b()).getAllDefaultItems();
            installDefaultItems(activity);
        } catch (Exception e) {
            Log.e("Application======", e.getMessage());
        }
    }

    public void setFirstUse(Boolean firstUse) {
        this.firstUse = firstUse;
        // Persisted so later launches read the same value.
        prefs.putBooleanValue("firstUse", firstUse);
    }

    public void installDefaultItems(BaseActivity activity) {
        // Emits one index per default item. With an empty list it completes at once and goes
        // straight to the main screen.
        l.range(0, defaultItems.size())
                .observeOn(d.a.f0.a_2.b())
                .map(i -> {
                    try {
                        String path = extractAssetToFile(App.b(), defaultItems.get(i).getId(), defaultItems.get(i).getFileName());
                        File appDir = new File(path).getParentFile();
                        // unzip only when the folder holds just the copied archive
                        if (Objects.requireNonNull(appDir.listFiles()).length == 1) {
                            RxZipTool.unzipFile(path, appDir.getPath());
                        }

                        AppItem gameItem = AppDatabase.getInstance(App.b()).getAppItem(defaultItems.get(i).getId());
                        gameItem.setDownloaded(true);
                        AppDatabase.getInstance(App.b()).saveAppItem(gameItem);
                    } catch (Exception e) {
                        // A failure is caught per item, so the remaining items are still
                        // installed.
                        e.printStackTrace();
                    }
                    return true;
                }).observeOn(d.a.x.b.a_2.a()).subscribe(new s<Boolean>() {
            @Override
            public void onSubscribe(d.a.y.b_2 d) {
            }

            @Override
            public void onNext(Boolean bool) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // Runs once every item has been handled, whether or not each one succeeded.
                activity.openActivity(MainActivity.class);
                activity.finish();
            }
        });
    }
}
