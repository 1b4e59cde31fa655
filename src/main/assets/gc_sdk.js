/* The game centre's SDK. WebViewActivity serves it for h5-game.example/sdk/last/gc_sdk.js and
   injects it into each game page; it hands the page's calls to the AGC bridge of that activity. */
(function () {
    if (window.gcSdk) {
        return;
    }
    window.gcSdk = {
        getData: function (key) {
            return AGC.getData(key);
        },
        setData: function (key, value) {
            AGC.setData(key, String(value));
        },
        getClientInfo: function () {
            return JSON.parse(AGC.getClientInfo());
        },
        downloadApp: function (pkgName) {
            AGC.downloadApp(pkgName);
        }
    };
})();
