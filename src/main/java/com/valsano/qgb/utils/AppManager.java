/*
 * Keeps a static stack of live activities that callers add in onCreate and remove in onDestroy, so
 * finishAllActivity can close them all at once.
 */
package com.valsano.qgb.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理：界面创建时入栈、销毁时出栈，可一次结束全部界面
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** 界面入栈（在 onCreate 中调用） */
    public void addActivity(Activity activity) {
        // The contains check stops an activity that registers twice from appearing twice.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /** 界面出栈（在 onDestroy 中调用） */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 结束栈里的全部界面 */
    public void finishAllActivity() {
        // Loops over a copy so that removals from the stack during finishing cannot disturb the
        // iteration. Activities already finishing are skipped.
        for (Activity activity : new java.util.ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing afterwards leaves the stack empty even before the onDestroy callbacks arrive.
        activityStack.clear();
    }
}
