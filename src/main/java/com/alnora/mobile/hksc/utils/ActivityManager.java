/*
 * Keeps a registry of open activities keyed by class name, so at most one instance per class is
 * tracked. The LinkedHashMap keeps insertion order, and its last entry is treated as the top
 * activity. Entries can be finished and dropped one at a time, all at once, or all except
 * HomeActivity, and AppExit finishes everything before ending the process.
 */
package com.alnora.mobile.hksc.utils;

import android.app.Activity;
import android.content.Context;

import com.alnora.mobile.hksc.activity.HomeActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ActivityManager {

    private static String TAG = ActivityManager.class.getName();

    /**
     * Created lazily on the first getInstance call; the lock is taken only while instance is still
     * null.
     */
    private static ActivityManager instance;

    /**
     * Static and created by the first addActivity call. The other methods read it directly, so
     * addActivity must run first.
     */
    private static LinkedHashMap<String, Activity> activityStack;
    public static Activity mCurrentActivity;

    public static ActivityManager getInstance() {
        if (null == instance) {

            synchronized (ActivityManager.class) {
                if (null == instance) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Finishes every registered activity, asks the system to kill this package's background
     * processes, then exits with status 0. Any exception is swallowed and skips the remaining
     * steps.
     */
    public void AppExit(Context context) {
        try {
            finishAllActivity();
            android.app.ActivityManager activityMgr = (android.app.ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * Finishes and unregisters the most recently inserted entry.
     */
    public void ReomoveLastActivity() {
        removeActivity(getTail(activityStack).getValue());
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new LinkedHashMap<String, Activity>();
        }

        // Keying by class name means a second instance of the same class replaces the first in the
        // map but keeps the first's position, since put on an existing key does not reorder. The
        // first instance is then no longer tracked.
        String key = activity.getClass().getName();
        activityStack.put(key, activity);
    }

    /**
     * Clearing happens after the loop because removing entries inside a for-each would throw
     * ConcurrentModificationException.
     */
    public void finishAllActivity() {
        for (Map.Entry<String, Activity> entry : activityStack.entrySet()) {
            entry.getValue().finish();
        }
        activityStack.clear();
    }

    /**
     * The explicit iterator lets iterator.remove drop entries mid-loop; only entries whose class
     * is HomeActivity survive.
     */
    public void finishExpectOfMain() {
        Set<Map.Entry<String, Activity>> set = activityStack.entrySet();
        Iterator<Map.Entry<String, Activity>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Activity value = iterator.next().getValue();
            String activityClazzName = value.getClass().getName();
            if (!activityClazzName.equals(HomeActivity.class.getName())) {
                value.finish();
                iterator.remove();
            }
        }
    }

    /**
     * Walks the whole map to reach its last entry, and returns null for an empty map.
     */
    public Map.Entry<String, Activity> getTail(
            LinkedHashMap<String, Activity> map) {
        Iterator<Map.Entry<String, Activity>> iterator = map.entrySet()
                .iterator();
        Map.Entry<String, Activity> tail = null;
        while (iterator.hasNext()) {
            tail = iterator.next();
        }
        return tail;
    }

    public Activity getTopActivity() {
        return getTail(activityStack).getValue();
    }

    /**
     * Removes by class name, so the entry removed is whichever instance is registered under that
     * class.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            String key = activity.getClass().getName();
            activityStack.remove(key);
            activity.finish();
        }
    }

    public void removeActivity(Class<?> clazzName) {
        Activity activity = activityStack.get(clazzName.getName());
    }
}
