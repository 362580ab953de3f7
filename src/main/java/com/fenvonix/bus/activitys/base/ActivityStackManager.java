package com.fenvonix.bus.activitys.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, oldest first. BaseActivity pushes itself in onCreate and
 * removes itself in onDestroy.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    /**
     * A list, so duplicates are kept: pushing an activity twice leaves two entries and one
     * removeActivity drops only one.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public boolean hasActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Exact class match; subclasses of cls do not count.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every tracked activity of this class.
     */
    public void finishActivity(Class<?> cls) {
        // Iterates a copy so a removeActivity during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Finishes every tracked activity except those of the given class.
     */
    public void finishAllActivitiesExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }
}
