/*
 * Exposes methods to JavaScript running in a WebView and offers static helpers that open an app's
 * store page. getClientInfo, getData, setData and downloadApp pass their work to ClientInfo,
 * SaveDataMigrator, SharedPrefStore and openAppStore. Each uses the activity given to the
 * constructor as its context.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.dravovex.offlinegame.ui.web.JsModel;
import com.dravovex.offlinegame.utils.DeviceUtils;

public class WebBridge {
    public Activity activity;
    public WebView webView;

    public WebBridge(Activity activity, WebView webView) {
        new Gson();
        new SparseArray<JsModel>();
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100 && (msg.obj instanceof JsModel)) {
                    ((JsModel) msg.obj).isTimeout = true;
                    onResult((JsModel) msg.obj, "timeout", null);
                }
            }
        };
        this.activity = activity;
        this.webView = webView;
    }

    public static void openVendorStore(Context context, String pkgName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + pkgName));
        String[] store = DeviceUtils.getKeys(context);
        if (store != null) {
            intent.setClassName(store[0], store[1]);
        }
        if (DeviceUtils.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        }
    }

    public static void openAppStore(Context context, String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                // Uses the vendor store only when both the device maker and the channel id match,
                // for example a Xiaomi device on channel "xiaomi". A Xiaomi device on another
                // channel falls through to the Play Store checks.
                if ((DeviceUtils.isHuaWeiDevice() && "huawei".equals(DeviceUtils.getChannelId(context)))
                        || (DeviceUtils.isOppoDevice() && "oppo".equals(DeviceUtils.getChannelId(context)))
                        || (DeviceUtils.isXiaoMiDevice() && "xiaomi".equals(DeviceUtils.getChannelId(context)))
                        || (DeviceUtils.isSamSungDevice() && "samsung".equals(DeviceUtils.getChannelId(context)))) {
                    openVendorStore(context, pkgName);
                } else if (DeviceUtils.AppIsInstalled(context, "com.android.vending")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
                    intent.setPackage("com.android.vending");
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an activity,
                    // since this static helper accepts any Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception e2) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    context.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    @JavascriptInterface
    public void openWebview(String url, String orientation, String webId) {
    }

    @JavascriptInterface
    public void closeWebview() {
    }

    @JavascriptInterface
    public void closeWebview(String webId) {
    }

    @JavascriptInterface
    public String vibrateShort() {
        return "";
    }

    @JavascriptInterface
    public String vibrateLong() {
        return "";
    }

    @JavascriptInterface
    public String getClientInfo() {
        // Builds fresh on each call, with empty app and ad ids, both bars on, type 0 and all
        // blocks off.
        return new ClientInfo(this.activity, "", true, true, "", "", 0, false, false, false).getJson();
    }

    @JavascriptInterface
    public String getData(String key) {
        return SaveDataMigrator.getStringMigrating(activity, key, "");
    }

    @JavascriptInterface
    public void setData(String key, String value) {
        SharedPrefStore.putString(activity, key, value);
    }

    @JavascriptInterface
    public void showAd(String str) {
    }

    @JavascriptInterface
    public void loadAd(String str) {
    }

    @JavascriptInterface
    public void pay(String str) {
    }

    @JavascriptInterface
    public void thirdOAuth(String paramString) {
    }

    @JavascriptInterface
    public void authReceive(String paramString) {
    }

    public final void onResult(JsModel jsModel, String webId, String str2) {
    }

    @JavascriptInterface
    public void downloadApp(String pkgName) {
        openAppStore(this.activity, pkgName);
    }
}
