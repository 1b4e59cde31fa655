/*
 * Holds web view launch options; orientation uses the two static codes and defaults to portrait.
 */
package com.dravovex.offlinegame.ui.web;

import androidx.annotation.Keep;

@Keep
public class WebViewOptions {

    public static int ORIENTATION_PORTRAIT = 0;
    public static int ORIENTATION_LANDSCAPE = 1;

    public String c;
    public boolean fullscreen;
    public int orientation = ORIENTATION_PORTRAIT;
    public boolean confirmBack;
    public int gid;

}
