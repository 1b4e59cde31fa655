package com.dravovex.offlinegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.database.AppDatabase;
import app.database.ItemManagerRegistry;

import com.dravovex.offlinegame.ui.init.InitActivity;
import com.dravovex.offlinegame.ui.main.MainActivity;
import com.dravovex.offlinegame.utils.rxtool.RxActivityTool;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Android does for the app: the manifest's provider, a fresh process state,
 * the main looper running while background work ends, and started activities brought up.
 */
public final class Host {

    private Host() {
    }

    /** A new process: the app's static state is dropped and the provider is started. */
    public static void startProcess() {
        AppConfig.cacheDir = App.getContext().getDatabasePath("game_data").getAbsolutePath();
        AppConfig.nativeAd = null;
        AppDatabase.instance = null;
        AppDatabase.helper = null;
        AppDatabase.daoMaster = null;
        AppDatabase.session = null;
        ItemManagerRegistry.instance = null;
        AppDatabase.itemManagers = ItemManagerRegistry.getInstance();
        RxActivityTool.activityStack.clear();
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.dravovex.offlinegame.com.liulishuo.okdownload");
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh start from the launcher, up to the home screen. */
    public static ActivityController<MainActivity> startApp() {
        startProcess();
        return next(launch(intent(InitActivity.class)).get());
    }

    /** Waits for `from` to start an activity and returns that intent. */
    public static Intent started(Activity from) {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for `from` to start an activity, then brings that activity up as Android would. */
    public static <T extends Activity> ActivityController<T> next(Activity from) {
        return launch(started(from));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The names on the tiles or results that a list shows. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_tv)).getText().toString());
        }
        return names;
    }

    public static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }
}
