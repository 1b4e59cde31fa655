/*
 * Builds one JSON string in the constructor that describes the device, the web view configuration
 * and the ad settings. getJson returns it, and WebBridge hands it to page scripts. The top-level
 * keys are appId, base, config, ad, sdkVersion and appType, and base carries device details
 * including memory and storage sizes. If anything throws while building, the error is printed and
 * json keeps its initial "{}".
 */
package app.web;

import android.content.Context;
import android.os.Build;

import com.dravovex.offlinegame.utils.DeviceUtils;

import java.util.Locale;

import org.json.JSONObject;

public class ClientInfo {
    public String json = "{}";

    public ClientInfo(Context context, String appId, boolean navBar, boolean tabBar, String idInterstitial, String idReward, int type, boolean blockAds, boolean blockReward, boolean blockInterstitial) {
        try {
            long totalMemSize = DeviceUtils.getTotalMemorySize(context);
            long totalStoSize = DeviceUtils.getTotalExternalMemorySize();
            // Dividing bytes by 1.073741824E9 (2^30) gives GiB, so 4294967296 bytes becomes
            // "4.00". Locale.ENGLISH keeps the decimal separator a dot whatever the device locale.
            String memSize = String.format(Locale.ENGLISH, "%.2f", totalMemSize / 1.073741824E9d);
            String stoSize = String.format(Locale.ENGLISH, "%.2f", totalStoSize / 1.073741824E9d);
            JSONObject base = new JSONObject();
            base.put("os", 1);
            base.put("device_id", DeviceUtils.getDeviceID(context));
            base.put("user_id", "GameCenterEnvironment.getInstance().getUserId()");
            base.put("ip", "DeviceUtil.getNetWorkTypeIP(context).strIP");
            base.put("device_model", "DeviceUtil.getPhoneName()");
            base.put("network_type", "DeviceUtil.getActiveNetWorkName(context)");
            base.put("app_lang", "GameCenterEnvironment.getInstance().getAppLanguage()");
            base.put("sys_lang", "IGGLangUtil.getSystemLanguageToServiceString()");
            base.put("app_version", "AppUtil.getVersionCode(context)");
            // Sent as a string such as "30", unlike os, which is the number 1.
            base.put("sys_version", String.valueOf(Build.VERSION.SDK_INT));
            base.put("screen_width", "DisplayUtil.getScreenWidth()");
            base.put("screen_height", "DisplayUtil.getScreenHeight()");
            base.put("memory", memSize);
            base.put("storage", stoSize);
            base.put("channel", "GameCenterEnvironment.getInstance().getChannel()");
            JSONObject config = new JSONObject();
            config.put("navBar", navBar);
            config.put("tabBar", tabBar);
            JSONObject ad = new JSONObject();
            ad.put("interstitial", idInterstitial);
            ad.put("reward", idReward);
            ad.put("block", blockAds);
            ad.put("blockReward", blockReward);
            ad.put("blockInterstitial", blockInterstitial);
            JSONObject info = new JSONObject();
            info.put("appId", appId);
            info.put("base", base);
            info.put("config", config);
            info.put("ad", ad);
            info.put("sdkVersion", "Constants.VERSION_NAME");
            // appType stays a JSON number, while appId and the ad ids are strings.
            info.put("appType", type);
            json = info.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getJson() {
        return json;
    }
}
