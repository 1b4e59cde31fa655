package com.dravovex.offlinegame.ui.web;

/**
 * One call from the page that WebBridge answers; isTimeout is set when no answer came in time.
 */
public class JsModel {
    public boolean isTimeout;
}
