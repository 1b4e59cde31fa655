package com.dravovex.offlinegame.utils.rxtool;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the activities that are alive, so that the app can finish them all at once.
 */
public class RxActivityTool {

    public static Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Called from onDestroy, when the activity being destroyed already reports isDestroyed().
     */
    public static void removeActivity() {
        activityStack.removeIf(Activity::isDestroyed);
    }

    public static void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
