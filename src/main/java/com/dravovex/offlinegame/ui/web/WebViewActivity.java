/*
 * Shows a game page in a WebView, either a local HTML file from the "filePath" extra or a remote
 * page from the "url" extra. initViews reads the extras and sets the orientation, then initWebView
 * sets up the view, registers the WebBridge as "AGC" and loads the page. Local files load under a
 * fixed https host prefix, and the WebViewClient maps those requests back to files inside
 * parentDir. It also serves gc_sdk.js from assets and injects the InsertJsUtil script. File
 * chooser callbacks go through an image picker and return in onActivityResult, and the back key
 * walks history before exiting.
 */
package com.dravovex.offlinegame.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import app.config.AppConfig;
import app.ui.base.BaseActivity;
import app.dialog.MessageDialog;
import app.web.WebBridge;
import app.web.WebViewCompat;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.dravovex.offlinegame.R;
import com.dravovex.offlinegame.ui.widget.LollipopFixedWebView;
import com.dravovex.offlinegame.utils.InsertJsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity {

    /**
     * Absolute path of the local page. It is appended unchanged to the host prefix, so the URL
     * path equals the file path.
     */
    public String filePath;

    /**
     * Directory holding filePath; every prefix request is resolved to a file under it.
     */
    public String parentDir;

    public String url = "";
    /**
     * "0" selects portrait; any other value, including null when the extra is absent, selects
     * landscape.
     */
    public String direction = "0";

    /**
     * Picks which URL initWebView loads, and whether back at the start of history asks before
     * leaving.
     */
    public Boolean isLocalFile = true;

    /**
     * Each callback is set to null after it gets a value, so a page's request is answered only
     * once.
     */
    public ValueCallback<Uri> fileCallback; // file callback for form
    public ValueCallback<Uri[]> filesCallback; // files callback for form
    public LollipopFixedWebView webView;

    public WebBridge jsBridge;
    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViews() {
        filePath = getIntent().getStringExtra("filePath");
        // A non-empty filePath wins; the "url" extra is read only when filePath is null or empty.
        if(!TextUtils.isEmpty(filePath)) {
            isLocalFile = true;
            direction = getIntent().getStringExtra("direction");
            if("0".equals(direction)) {
                //切换到竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            File file  = new File(filePath);
            // For "/data/g1/index.html" this gives "/data/g1", which later requests are resolved
            // against.
            parentDir = file.getParent();
        } else {
            isLocalFile = false;
            url = getIntent().getStringExtra("url");
        }
        webView = findViewById(R.id.webview);
        initWebView();
    }

    public final WebBridge createJsBridge(WebView webView) {
        return new WebBridge(this, webView);
    }

    public WebViewClient webViewClient = new WebViewClient() {
        // Set only by the first onPageFinished. The script is therefore injected at every page
        // start before that, once at the first finish, and never again.
        private boolean pageInitialized = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!pageInitialized) {
                pageInitialized = true;
                // Up to KitKat the script runs as a javascript: URL with no result; later versions
                // use evaluateJavascript and log the returned value.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl("javascript:" +  InsertJsUtil.getMiddleJs(webView.getContext()));
                } else {
                    webView.evaluateJavascript(InsertJsUtil.getMiddleJs(webView.getContext()), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.i("onReceiveValue", value);
                        }
                    });
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!pageInitialized) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl("javascript:" +  InsertJsUtil.getMiddleJs(webView.getContext()));
                } else {
                    webView.evaluateJavascript(InsertJsUtil.getMiddleJs(webView.getContext()), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.i("onReceiveValue", value);
                        }
                    });
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            // A page whose certificate is not trusted is never loaded, as it would get the AGC bridge.
            builder.setMessage("The certificate authority is not trusted.");
            // handler.proceed() is never called, so cancelling is the only way this dialog answers
            // the error.
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Only URLs under the host prefix are mapped to files; any other URL falls through
                // to super.
                if(url.startsWith("https://www.baidu.com")) {
                    try {
                        // ext is the text after the last dot of the whole URL, taken before the
                        // query is removed.
                        String[] pathParts = url.split("\\.");
                        if(pathParts.length > 1){
                            String ext = pathParts[pathParts.length-1];
                            // The query is removed, then the prefix plus parentDir, and parentDir
                            // is put back in front. With parentDir "/data/g1", a request for
                            // <prefix>/data/g1/js/a.js?x=1 becomes "/data/g1/js/a.js".
                            String filePath = parentDir + url.split("\\?")[0].replace("https://www.baidu.com" + parentDir, "");
                            // Canonical paths make "../" segments that leave parentDir fail here,
                            // so such requests fall through to super.
                            if (isWithinDir(parentDir, filePath)) {
                                FileInputStream fis = new FileInputStream(filePath) ;
                                //若已经直接获取到文件流可以不用filePath
                                String mimeType = guessMimeType(ext);
                                // The open stream becomes the response body for the WebView to
                                // read, so it is not closed here.
                                return new WebResourceResponse(mimeType, "utf-8", fis);
                            }
                        }
                    } catch(Exception e){
                        // Any failure, such as a missing file, is logged and the request goes on
                        // to super.
                        e.printStackTrace();
                    }
                }
            } else {
                // From Lollipop on, this is reached through the request overload's call to super,
                // whose default forwards the URL string here. That is how the bundled gc_sdk.js
                // replaces the remote script.
                if(url.contains("h5-game.example/sdk/last/gc_sdk.js")) {
                    try {
                        AssetManager am = getAssets();
                        InputStream open = am.open("gc_sdk.js");//这是从assets里得到的本地文件流
                        return new WebResourceResponse("application/x-javascript", "UTF-8", open);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The default returns null, which lets the WebView fetch the URL itself.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                // The URL is decoded first so that escapes such as "%20" match names on disk;
                // URLDecoder also turns "+" into a space.
                String decode = URLDecoder.decode(url);
                String filePath="";
                try {
                    if(decode.startsWith("https://www.baidu.com")) {

                        URL urlTemp = new URL(decode);
                        String path = urlTemp.toString();
                        // getQuery() is null when there is no query, and replacing "?null" then
                        // changes nothing.
                        String query = urlTemp.getQuery();
                        path = path.replace("?" + query, "");
                        String[] pathParts = path.split("\\.");
                        filePath = path.replace("https://www.baidu.com" + parentDir, "");
                        if (pathParts.length > 1) {
                            String ext = pathParts[pathParts.length - 1];
                            //若已经直接获取到文件流可以不用filePath
                            filePath = parentDir + filePath;
                            if (isWithinDir(parentDir, filePath)) {
                                FileInputStream fis = new FileInputStream(filePath);
                                String mimeType = guessMimeType(ext);
                                return new WebResourceResponse(mimeType, "utf-8", fis);
                            }
                        }
                    }
                } catch(Exception e){

                    e.printStackTrace();
                }
            } else {
                if(WebViewActivity.this.url.contains("h5-game.example/sdk/last/gc_sdk.js")) {
                    try {
                        AssetManager am = getAssets();
                        InputStream open = am.open("gc_sdk.js");//这是从assets里得到的本地文件流
                        return new WebResourceResponse("application/x-javascript", "UTF-8", open);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // super forwards to the String overload above, which handles the gc_sdk.js case.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("WebDebug","拦截url:" + url);
            // Only logs; returning the default false lets the WebView load every navigation
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    public WebChromeClient chromeClient = new WebChromeClient() {
        // Legacy file chooser callbacks
        @Keep
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            fileCallback = valueCallback;
            openImageChooser();
        }

        @Keep
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            fileCallback = valueCallback;
            openImageChooser();
        }

        @Override
        @Keep
        public void openFileChooser(final ValueCallback<Uri> uploadFile, final String acceptType, final String capture) {
            fileCallback = uploadFile;
            openImageChooser();
        }

        @Override
        @Keep
        public boolean onShowFileChooser(final WebView webView, ValueCallback<Uri[]> uploadFile, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true commits this class to calling uploadFile later, which
            // handleFileChooserResult does when the picker returns.
            filesCallback = uploadFile;
            openImageChooser();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message);
            builder.setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            // The result is confirmed at once, so the page's alert() returns without waiting for
            // the button.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("WebDebug","网页标题:"+title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };

    /**
     * Both paths are made canonical, which can throw IOException; the callers catch it. The
     * separator is added so "/data/g1" does not match a sibling such as "/data/g10/x".
     */
    private static boolean isWithinDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return new File(path).getCanonicalPath().startsWith(base);
    }

    /**
     * Request code 10000 is the one checked in onActivityResult and handleFileChooserResult. Only
     * image types are offered, whatever the page asked for.
     */
    private void openImageChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooser = Intent.createChooser(i, "Image Chooser");
        WebViewActivity.this.startActivityForResult(chooser, 10000);
    }

    public final String guessMimeType(String extension) {

        String mimeType = "";

        // js and json get fixed types; other extensions go to MimeTypeMap, which gives null for
        // unknown ones, and that null becomes the response's MIME type.
        switch (extension) {
            case "js":
                mimeType = "application/javascript";
                break;
            case "json":
                mimeType = "application/json";
                break;
            default:
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                break;
        }
        return mimeType;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        //开启调试模式
        WebView.setWebContentsDebuggingEnabled(true);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // The bridge is added before the loadUrl at the end of this method, so the first page
        // already sees the "AGC" object.
        jsBridge = createJsBridge(webView);
        WebViewCompat.addJsInterface(webView, jsBridge, "AGC");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page may not load http subresources; third-party cookies are accepted.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        //支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // Skips the HTTP cache, so every resource is fetched again or served by the interceptor.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        webSettings.setLoadWithOverviewMode(true); // 页面合适缩放页面
        webSettings.setUseWideViewPort(true);// 扩大比例的缩放

        webSettings.setSupportZoom(true);//设置是否支持变焦点
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否js打开新窗口

        if(isLocalFile) {
            // The local file is loaded as an https URL under the prefix, and
            // shouldInterceptRequest maps it back to disk. For example, "/data/g1/index.html"
            // becomes <prefix>/data/g1/index.html.
            webView.loadUrl("https://www.baidu.com"+filePath);
        } else {
            webView.loadUrl(url);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no pending multi-file callback, is left to
        // onActivityResult.
        if (requestCode != 10000 || filesCallback == null) {
            return;
        }
        // Cancel or missing data still answers the callback with null, which the WebView needs
        // before it will open another chooser.
        if (resultCode != Activity.RESULT_OK || data == null) {
            filesCallback.onReceiveValue(null);
            filesCallback = null;
            return;
        }

        String dataString = data.getDataString();
        ClipData clipData = data.getClipData();
        Uri[] results = null;
        if (clipData != null) {
            // With clip data, each picked item adds one URI; three picks give an array of three.
            results = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                results[i] = item.getUri();
            }
        }

        // A data string, if present, replaces any clip-data array with a single URI.
        if (dataString != null) {
            results = new Uri[]{Uri.parse(dataString)};
        }
        filesCallback.onReceiveValue(results);
        filesCallback = null;
    }

    @Override
    public void finish() {
        // Empties the window's view tree, taking the WebView out, before the activity finishes.
        ViewGroup rootView = ((ViewGroup) getWindow().getDecorView());
        rootView.removeAllViews();
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode != 10000) {
            return;
        }
        // When neither callback is pending, the result has no page to go to.
        if (fileCallback == null && filesCallback == null) {
            return;
        }

        Uri result = null;
        // Used only for the single-file callback; a cancel or empty intent leaves it null.
        if (intent != null && resultCode == RESULT_OK) {
            result = intent.getData();
        }

        // The multi-file callback is checked first; handleFileChooserResult checks the request
        // code again.
        if (filesCallback != null) {
            handleFileChooserResult(requestCode, resultCode, intent);

        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is set to null after destroy, so nothing may use it after onDestroy.
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats from a held key return false and go to
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount()==0){
            Log.i("WebDebug", "是否有上一个页面:" + webView.canGoBack());
            if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
                //表示按返回键
                webView.goBack();   //后退
                return true;    //已处理
            } else if(isLocalFile){
                // A local game at the start of its history asks for confirmation before leaving.
                new MessageDialog(this, getString(R.string.exit_game), getString(R.string.exit_text), new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        AppConfig.cacheReady = true;
                        dialog.dismiss();
                        if (getInterstitialAd() != null) {
                            getInterstitialAd().show(WebViewActivity.this);
                            // When an ad exists, finish() waits until it is dismissed; without
                            // one, the activity finishes at once.
                            getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    finish();
                                }
                            });
                        } else {
                            finish();
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }
                    }
                }).show();
            } else {
                // A remote page at the start of its history closes without asking.
                finish();
            }
            return true;
        }
        return false;
    }
}
