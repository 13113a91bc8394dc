/*
 * Holds one lazily created instance with a stack of live activities; add pushes on top, and remove
 * drops the first matching entry wherever it is.
 */
package com.vallator.dvr.gomoto.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类. BaseActivity adds each activity in onCreate and removes it in onDestroy.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Synchronized so that two threads asking at once cannot create two instances.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
