/*
 * Checks the launcher on a first start and on a later one. The first start copies the two bundled
 * games into the cache folder and marks them downloaded in the database. A second process then
 * finds them already installed and goes straight to the home screen.
 */
package com.dravovex.offlinegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.config.AppConfig;
import app.database.AppDatabase;

import com.dravovex.offlinegame.ui.init.InitActivity;
import com.dravovex.offlinegame.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 1: the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartInstallsTheBundledGamesAndLaterStartsGoStraightHome() {
        Host.startApp();
        for (String id : new String[]{"1001", "1002"}) {
            assertTrue(new File(AppConfig.cacheDir + "/" + id + "/index.html").isFile());
            assertTrue(AppDatabase.getInstance(App.getContext()).getAppItem(id).getDownloaded());
        }

        File page = new File(AppConfig.cacheDir + "/1001/index.html");
        // Deleting one page proves whether a later start installs again: a reinstall would bring
        // the file back.
        assertTrue(page.delete());
        // Dropping the static database handles makes `getInstance` reopen the file, so the
        // downloaded flag is read from disk and not from memory.
        Host.startProcess();
        InitActivity launcher = Host.<InitActivity>launch(Host.intent(InitActivity.class)).get();
        assertEquals(MainActivity.class.getName(), Host.started(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // Nothing was installed again, and the saved state was read back from the database file.
        assertFalse(page.exists());
        assertTrue(AppDatabase.getInstance(App.getContext()).getAppItem("1001").getDownloaded());
    }
}
