/*
 * Launches the web view screen on bundled game 1001 with the landscape direction, then drives its
 * web client, chrome client and script bridge directly. `intercept` builds a minimal main-frame
 * GET request and hands it to the client's request interception. The tests cover several paths:
 * how the page and the injected script are served, what the bridge stores and reports, store
 * links, back handling and the exit dialog, page dialogs, certificate errors, file choosing, and
 * the plain URL mode.
 */
package com.dravovex.offlinegame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.config.AppConfig;
import app.dialog.MessageDialog;
import app.web.AdPreferences;
import app.web.WebBridge;

import com.dravovex.offlinegame.ui.web.WebViewActivity;
import com.dravovex.offlinegame.utils.InsertJsUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

/** Job 5: a bundled game played in the web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private WebViewActivity game;
    private String dir;

    @Before
    public void start() {
        Host.startApp();
        dir = AppConfig.cacheDir + "/1001";
        // A direction of "1" asks for landscape, and "filePath" names the page inside the game's
        // own folder.
        game = Host.<WebViewActivity>launch(Host.intent(WebViewActivity.class).putExtra("id", "1001")
                .putExtra("filePath", dir + "/index.html").putExtra("direction", "1")).get();
    }

    /**
     * Only the URL matters for serving, so the other request fields are fixed: main frame, no
     * redirect, no gesture, no headers.
     */
    private WebResourceResponse intercept(String url) {
        return game.webViewClient.shouldInterceptRequest(game.webView, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
    }

    /**
     * The try-with-resources closes the response stream after reading it whole.
     */
    private static String text(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void theGameLoadsFromItsOwnFolderWithTheSdkInTheOrientationAsked() throws IOException {
        // The local file path is loaded under an https origin, so the page's requests come back
        // through interception.
        assertEquals("https://www.baidu.com" + dir + "/index.html", shadowOf(game.webView).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        // The page holds the bridge, so it takes nothing over plain http.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, game.webView.getSettings().getMixedContentMode());

        // The query string is ignored, and the file is served as HTML with the same bytes as on
        // disk.
        WebResourceResponse page = intercept("https://www.baidu.com" + dir + "/index.html?v=2");
        assertEquals("text/html", page.getMimeType());
        assertEquals(new String(Files.readAllBytes(Paths.get(dir, "index.html")), "UTF-8"), text(page.getData()));
        // Another game's page exists, but lies outside this game's folder.
        assertTrue(new File(AppConfig.cacheDir + "/1002/index.html").isFile());
        // A path that climbs out of the game's folder with ".." gets no response, even though the
        // target exists.
        assertNull(intercept("https://www.baidu.com" + dir + "/../1002/index.html"));

        // The same SDK script is served at its script URL and is also evaluated when the page
        // starts.
        String sdk = InsertJsUtil.getMiddleJs(game);
        assertTrue(sdk.contains("AGC.getData"));
        assertEquals(sdk, text(intercept("https://h5-game.example/sdk/last/gc_sdk.js").getData()));
        game.webViewClient.onPageStarted(game.webView, shadowOf(game.webView).getLastLoadedUrl(), null);
        assertEquals(sdk, shadowOf(game.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void theBridgeKeepsDataMovesOldDataAndDescribesTheDevice() throws JSONException {
        // The bridge is registered under the name "AGC", which the SDK calls through
        // `AGC.getData`.
        WebBridge bridge = (WebBridge) shadowOf(game.webView).getJavascriptInterface("AGC");
        assertSame(game.jsBridge, bridge);
        bridge.setData("best", "7");
        assertEquals("7", bridge.getData("best"));
        // An unknown key reads as an empty string, not null.
        assertEquals("", bridge.getData("unknown"));

        // A value saved only in the old ad preferences is returned by the bridge and removed from
        // those preferences. It still reads back afterwards, so it has been moved into the
        // bridge's own store.
        AdPreferences.getPrefs(game).edit().putString("taps", "3").commit();
        assertEquals("3", bridge.getData("taps"));
        assertNull(AdPreferences.getString(game, "taps", null));
        assertEquals("3", bridge.getData("taps"));

        JSONObject info = new JSONObject(bridge.getClientInfo());
        JSONObject base = info.getJSONObject("base");
        assertEquals(1, base.getInt("os"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), base.getString("sys_version"));
        // Memory and storage are reported as numbers with exactly two decimals.
        assertTrue(base.getString("memory").matches("\\d+\\.\\d\\d"));
        assertTrue(base.getString("storage").matches("\\d+\\.\\d\\d"));
        assertTrue(info.getJSONObject("config").getBoolean("navBar"));
        assertFalse(info.getJSONObject("ad").getBoolean("block"));
        assertEquals(0, info.getInt("appType"));

        // With no Play Store app installed, the store opens through its https page.
        bridge.downloadApp("com.example.game");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", shadowOf(game).getNextStartedActivity().getDataString());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(game.getPackageManager()).installPackage(store);
        // Once the store package is installed, a market link is sent to that package directly.
        bridge.downloadApp("com.example.game");
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
    }

    @Test
    public void backGoesBackInTheGameThenAsksAndTheAnswerClosesIt() {
        // The page has moved on once.
        shadowOf(game.webView).setCanGoBack(true);
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(game.webView).getGoBackInvocations());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(game.webView).setCanGoBack(false);

        // With no page history left, back is still consumed and asks with the exit message before
        // finishing.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        assertEquals(game.getString(R.string.exit_game), ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        assertFalse(game.isFinishing());

        // The right button dismisses the dialog and finishes the screen.
        dialog.findViewById(R.id.right_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void pageDialogsShowAndPassTheAnswerOn() {
        boolean[] answered = new boolean[2];
        // The alert is shown with the page's message, and its result is already confirmed when the
        // dialog appears.
        assertTrue(game.chromeClient.onJsAlert(game.webView, "", "Well done!", new JsResult(result -> answered[0] = result.getResult())));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Well done!", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(answered[0]);

        // A page whose certificate is not trusted can only be cancelled.
        boolean[] proceeded = new boolean[1];
        game.webViewClient.onReceivedSslError(game.webView, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
                answered[1] = true;
            }
        }, null);
        AlertDialog ssl = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog offers no button to proceed past the certificate error.
        assertEquals(View.GONE, ssl.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        ssl.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The cancel reaches the handler through the main looper, so the test waits for it.
        Host.runUntil(() -> answered[1]);
        assertFalse(proceeded[0]);
    }

    @Test
    public void aChosenFileReachesThePageAndAUrlOpensAsGivenAndClosesOnBack() {
        Uri[][] chosen = new Uri[1][];
        // The chooser is started for a result, and the picked URI comes back to the page's
        // callback as a one-element array.
        game.chromeClient.onShowFileChooser(game.webView, uris -> chosen[0] = uris, null);
        Intent chooser = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri photo = Uri.parse("content://photos/1");
        shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);

        String url = "http://localhost/page.html";
        // In the "url" mode the address loads unchanged, and back closes the screen at once with
        // no dialog.
        WebViewActivity page = Host.<WebViewActivity>launch(Host.intent(WebViewActivity.class).putExtra("url", url)).get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
