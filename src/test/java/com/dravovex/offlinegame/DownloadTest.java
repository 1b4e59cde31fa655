/*
 * Robolectric tests of the download screen. Each test builds a zip in memory, serves it from a JDK
 * HttpServer on localhost, and starts LoadActivity with a catalogue AppItem whose game URL points
 * to that server. The tests check the normal path into WebViewActivity, a refused connection
 * followed by a retry tap, a screen rotation during the download, a body that is not a zip, and
 * that a game already downloaded starts no download. Two latches let a test hold back the served
 * response and learn when the GET has arrived.
 */
package com.dravovex.offlinegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.AppConfig;
import app.database.AppDatabase;
import app.download.DownloadViewModel;

import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.ui.load.LoadActivity;
import com.dravovex.offlinegame.ui.web.WebViewActivity;
import com.dravovex.offlinegame.utils.GsonUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 4: a game downloaded from a local server, unpacked and opened, and its two errors. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Each test uses at most one server, and stop() shuts it down.
     */
    private HttpServer server;
    /**
     * The bytes sent for every GET, set by each test before it serves.
     */
    private byte[] body;
    /** The server holds each download until this is counted down. */
    private CountDownLatch hold = new CountDownLatch(0);
    /**
     * Counted down by the first GET, so a test can wait until the download has really begun.
     */
    private final CountDownLatch asked = new CountDownLatch(1);
    private AppDatabase database;

    @Before
    public void start() {
        Host.startApp();
        database = AppDatabase.getInstance(App.getContext());
        // Robolectric's StatFs reports no free space unless told otherwise.
        ShadowStatFs.registerStats(new File("/"), 100_000, 100_000, 100_000);
    }

    @After
    public void stop() {
        // Releases any handler still waiting on hold, so no request thread is left blocked when
        // the server stops.
        hold.countDown();
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves body at /game.zip on a free port of this machine; HEAD gets the length alone. */
    private String serve(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/game.zip", exchange -> {
            // The length is sent for HEAD too, so the loader can learn the size before fetching;
            // the -1 below means a reply with no body.
            exchange.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                asked.countDown();
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        // Port 0 lets the system pick a free port, which is then read back from the bound address.
        return "http://localhost:" + server.getAddress().getPort() + "/game.zip";
    }

    /**
     * An archive with a single text entry, which is enough for the loader to unpack.
     */
    private static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    private ActivityController<LoadActivity> load(String id, String url) {
        // A copy, as the item travels to the loader as JSON.
        AppItem item = GsonUtils.json2Object(GsonUtils.object2Json(database.getAppItem(id)), AppItem.class);
        // Only the copy is changed here; this method does not write the database row.
        item.setGameUrl(url);
        Intent intent = Host.intent(LoadActivity.class).putExtra("app_item", GsonUtils.object2Json(item));
        return Host.launch(intent);
    }

    @Test
    public void aGameIsFetchedUnpackedSavedAndOpened() throws IOException {
        body = zip("index.html", "<h1>Game</h1>");
        LoadActivity loader = load("1003", serve(0)).get();
        Intent play = Host.started(loader);

        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
        // The game is unpacked under cacheDir in a folder named after the item id, 1003 here, and
        // keeps the archive's entry name.
        assertEquals(AppConfig.cacheDir + "/1003/index.html", play.getStringExtra("filePath"));
        assertEquals("1", play.getStringExtra("direction"));
        assertEquals(100, ((ProgressBar) loader.findViewById(R.id.progressbar)).getProgress());
        assertEquals("<h1>Game</h1>", new String(Files.readAllBytes(Paths.get(play.getStringExtra("filePath"))), "UTF-8"));
        assertTrue(loader.isFinishing());
        // The flag is polled rather than asserted at once, so it may be saved after the game
        // screen has started.
        Host.runUntil(() -> database.getAppItem("1003").getDownloaded());
    }

    @Test
    public void aNetworkErrorIsShownAndATapTriesAgain() throws IOException {
        body = zip("index.html", "<h1>Game</h1>");
        // The server is started and stopped at once to get a port on which nothing listens, so the
        // first fetch fails.
        serve(0);
        int port = server.getAddress().getPort();
        server.stop(0);
        LoadActivity loader = load("1004", "http://localhost:" + port + "/game.zip").get();
        View error = loader.findViewById(R.id.network_error_ll);
        Host.runUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(loader.getString(R.string.network_error_text), ((TextView) loader.findViewById(R.id.error_tv)).getText().toString());

        // The same port is used again, so the URL the loader holds now works and the tap retries
        // it.
        serve(port);
        error.performClick();
        assertEquals(WebViewActivity.class.getName(), Host.started(loader).getComponent().getClassName());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aTurnOfTheScreenDuringTheDownloadStillEndsInTheGame() throws IOException {
        body = zip("index.html", "<h1>Game</h1>");
        // A latch of one keeps the GET waiting until the test releases it.
        hold = new CountDownLatch(1);
        ActivityController<LoadActivity> screen = load("1006", serve(0));
        Host.runUntil(() -> asked.getCount() == 0);
        // The screen is made anew and keeps its view model; the download goes on meanwhile.
        LoadActivity loader = screen.recreate().get();
        long turned = System.currentTimeMillis();
        // Half a second passes with the response held back, and the item must still not be marked
        // as downloaded.
        Host.runUntil(() -> System.currentTimeMillis() - turned > 500);
        assertFalse(database.getAppItem("1006").getDownloaded());

        hold.countDown();
        Intent play = Host.started(loader);
        assertEquals(AppConfig.cacheDir + "/1006/index.html", play.getStringExtra("filePath"));
        Host.runUntil(() -> database.getAppItem("1006").getDownloaded());
    }

    @Test
    public void aBrokenArchiveIsShownAndATapResetsTheGameAndCloses() throws IOException {
        // Plain text is sent where an archive is expected, so unpacking fails after a complete
        // download.
        body = "not a zip".getBytes("UTF-8");
        String url = serve(0);
        LoadActivity loader = load("1005", url).get();
        TextView errorText = loader.findViewById(R.id.error_tv);
        Host.runUntil(() -> loader.getString(R.string.unzip_error_text).equals(errorText.getText().toString()));
        assertEquals(View.VISIBLE, loader.findViewById(R.id.network_error_ll).getVisibility());

        loader.findViewById(R.id.network_error_ll).performClick();
        assertTrue(loader.isFinishing());
        // The reset leaves the item's URL as it was and its downloaded flag false.
        assertEquals(url, database.getAppItem("1005").getGameUrl());
        assertFalse(database.getAppItem("1005").getDownloaded());
        // Closing is the only result: no other screen was started.
        assertEquals(null, shadowOf(loader).getNextStartedActivity());
    }

    @Test
    public void aDownloadedGameIsNotFetchedAgain() {
        DownloadViewModel viewModel = new DownloadViewModel();
        // Item 1001 is already downloaded in the catalogue, as HomeTest's downloaded row shows, so
        // no downloader is created.
        viewModel.setAppItem(database.getAppItem("1001"));
        viewModel.startDownload(null);
        assertTrue(viewModel.downloaders.isEmpty());
    }
}
