/*
 * Keeps a registry of live activities for the whole process. Screens add and remove themselves,
 * and exitApp finishes every registered one and then kills the process. The set is created lazily
 * on the first add.
 */
package com.solsalor.common.utils;

import android.app.Activity;
import android.os.Process;

import java.util.HashSet;
import java.util.Set;

public class AppManager {

    private static AppManager instance;
    private Set<Activity> activities;

    /**
     * Synchronized so that concurrent first calls all receive the same instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }


    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new HashSet<>();
        }
        activities.add(activity);
    }

    public void exitApp() {
        if (activities != null) {
            synchronized (activities) {
                for (Activity activity : activities) {
                    activity.finish();
                }
            }
        }
        // The process is killed even if no activity was ever added.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }
}
