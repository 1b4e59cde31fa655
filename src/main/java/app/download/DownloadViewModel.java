/*
 * Holds the chosen item for a download screen and moves its zip through okdownload and then
 * unpacking. setAppItem picks the item and prepares its folder. createDownloadTask builds a task
 * that writes <name>.zip into that folder, and startDownload starts, cancels or resumes that task
 * by the item's status. unzipGame then extracts the same zip in place, and tasks are cached in
 * downloaders so later calls reuse them.
 */
package app.download;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModel;

import app.config.AppConfig;

import com.dravovex.offlinegame.R;
import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.utils.rxtool.RxZipTool;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class DownloadViewModel extends ViewModel {

    public AppItem appItem;
    public String downloadDir = AppConfig.cacheDir;
    /**
     * Keyed by item name, so two items with the same name share one task.
     */
    public HashMap<String, DownloadTask> downloaders = new HashMap<>();

    /**
     * Uses the downloadDir field rather than the item's id, so the task's folder is whichever one
     * setAppItem last chose.
     */
    public final DownloadTask createDownloadTask(AppItem item) {
        DownloadTask.Builder builder = new DownloadTask.Builder(item.getGameUrl(), new File(downloadDir));
        // This fixed name, with the server's name ignored on the next line, is what lets unzipGame
        // find the archive at downloadDir/<name>.zip.
        builder.setFilename(item.getName() + ".zip");
        builder.setFilenameFromResponse(false);
        // A file already fully present counts as done instead of being fetched again; one
        // connection is used, and progress callbacks arrive at most every 100 ms on the UI thread.
        builder.setPassIfAlreadyCompleted(true);
        builder.setConnectionCount(1);
        builder.setPreAllocateLength(false);
        builder.setMinIntervalMillisCallbackProcess(100);
        builder.setWifiRequired(false);
        builder.setAutoCallbackToUIThread(true);
        builder.setPriority(0);
        builder.setReadBufferSize(4096);
        builder.setFlushBufferSize(16 * 1024);
        builder.setSyncBufferSize(64 * 1024);
        builder.setSyncBufferIntervalMillis(2000);
        return builder.build();
    }

    /**
     * Picks an action from the item's status and never changes that status itself. Status 0 builds
     * the task on first use and enqueues it; 1 cancels a task if one exists; 2 re-enqueues only an
     * existing task; 3 and any other value do nothing.
     */
    public void startDownload(DownloadListener listener) {
        DownloadTask task = downloaders.get(appItem.getName());
        if (appItem.getDownloadStatus() == 0) {
            if (task == null) {
                task = createDownloadTask(appItem);
                downloaders.put(appItem.getName(), task);
            }
            task.enqueue(listener);
        } else if (appItem.getDownloadStatus() == 1) {
            if (task != null) {
                task.cancel();
            }
        } else if (appItem.getDownloadStatus() == 2) {
            if (task != null) {
                task.enqueue(listener);
            }
        } else if (appItem.getDownloadStatus() == 3) {
            // nothing to do for this status
        }
    }

    public AppItem getAppItem() {
        return appItem;
    }

    /**
     * This must be called before startDownload and unzipGame, since both read appItem and
     * downloadDir. downloadDir is the item's folder under cacheDir, e.g. cacheDir/42, however
     * often this is called.
     */
    public void setAppItem(AppItem appItem) {
        this.appItem = appItem;
        downloadDir = AppConfig.cacheDir + "/" + appItem.getId();
        File file = new File(downloadDir);
        if (file.exists()) {
            file.delete();
        }
        file.mkdirs();
    }

    /**
     * The linear interpolator keeps the spin speed constant; if loading or starting the animation
     * fails, the error is printed and ignored.
     */
    public void startLoadingAnimation(Context context, AppCompatImageView imageView) {
        try {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
            animation.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopLoadingAnimation(AppCompatImageView imageView) {
        imageView.clearAnimation();
    }

    /**
     * Nothing runs until something subscribes. The unzip runs on the io scheduler and reads
     * appItem and downloadDir only then, so a setAppItem call in between changes the target.
     * Results arrive on the main thread: downloadDir when unzipFile returns true, an empty string
     * otherwise, and onError if unzipFile throws.
     */
    public Observable<String> unzipGame() {
        return Observable.just(true)
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        return RxZipTool.unzipFile(downloadDir + "/" + appItem.getName() + ".zip", downloadDir);
                    }
                })
                .map(new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean unzipped) throws Exception {
                        if (unzipped) {
                            return downloadDir;
                        } else {
                            return "";
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
