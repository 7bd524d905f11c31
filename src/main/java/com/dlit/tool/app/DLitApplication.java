package com.dlit.tool.app;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Base application of the dlit framework: keeps the list of open activities so the app can ask
 * whether a screen is open and close every screen on exit.
 */
public class DLitApplication extends Application {

    /**
     * Null until the system has created the application and run onCreate.
     */
    private static DLitApplication instance;

    /**
     * Static, so every object of the application class (including ones made with new) sees the
     * same list of activities.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static DLitApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Records an open activity; adding the same one twice keeps a single entry.
     */
    public void addActivity(Activity activity) {
        synchronized (activities) {
            if (activity != null && !activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    /**
     * Removing an activity that is not recorded changes nothing; DLitBaseActivity calls this from
     * onDestroy.
     */
    public void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /**
     * True when an activity of exactly this class is recorded and not finishing.
     */
    public boolean existsActivity(Class<?> cls) {
        synchronized (activities) {
            for (Activity activity : activities) {
                // The class must match exactly, so an activity of a subclass of cls does not
                // count.
                if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finishes every recorded activity and empties the list; the process itself keeps running.
     */
    public void exit() {
        List<Activity> copy;
        synchronized (activities) {
            // The list is copied and emptied under the lock and the activities are finished from
            // the copy, so removeActivity, called from their onDestroy, never changes the list
            // being walked.
            copy = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
