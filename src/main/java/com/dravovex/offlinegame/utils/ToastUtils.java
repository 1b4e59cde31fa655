/*
 * Shows short or long toasts on the application context and times the press-twice-to-exit gesture
 * with one shared timestamp.
 */
package com.dravovex.offlinegame.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.dravovex.offlinegame.App;

public class ToastUtils {

    public static long mExitTime = 0;

    public static boolean doubleClickExit() {
        // More than 2000 ms since the last hint shows the hint and returns false; otherwise it
        // returns true. Example: hint at 10000 ms and next press at 11500 gives 1500, so true.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.shortShow("再按一次退出");
            mExitTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    public static void longShow(String text) {
        Toast toast = Toast.makeText(App.getContext(), null, Toast.LENGTH_LONG);
        toast.setText(text);
        toast.show();
    }

    public static void shortShow(String text) {
        // Null or empty text is dropped here, unlike in longShow.
        if (!TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(App.getContext(), null, Toast.LENGTH_SHORT);
            toast.setText(text);
            toast.show();
        }
    }
}
