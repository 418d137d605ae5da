/*
 * Keeps a process-wide record of open activities: an ordered list that callers add to and remove
 * from, and a map holding at most one activity per name. The finish methods call finish() on
 * matching list entries but never take them out of the list, so entries leave the list only
 * through removeActivity. Registering a name finishes whatever activity held that name before.
 * getInstance creates the single instance on first use and returns the same one afterwards.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ActivityStack {
    /**
     * Kept in insertion order; finishActivitiesAbove treats a higher index as an activity added
     * later.
     */
    public List<Activity> activities;
    private final HashMap<String, Activity> namedActivities;
    private static ActivityStack instance = null;

    private ActivityStack() {
        namedActivities = new HashMap();
        activities = new ArrayList();
    }


    public static ActivityStack getInstance() {
        if (instance == null)
            instance = new ActivityStack();
        return instance;
    }



    public final void addActivity(Activity activity) {
        activities.add(activity);
    }

    public final void removeActivity(Activity activity) {
        activities.remove(activity);
    }


    /**
     * Matches the exact runtime class with ==, so subclasses of cls keep running. This method does
     * not shrink the list, so the index loop visits every entry.
     */
    public final void finishActivitiesOf(Class<? extends Activity> cls) {
        for (int index = 0; index < activities.size(); index++) {
            Activity activity = activities.get(index);

            if (activity.getClass() == cls)
                activity.finish();
        }
    }

    public final void finishActivitiesAbove(Class<? extends Activity> cls) {
        int topIndex = -1;

        // Scans downward and keeps overwriting, so topIndex ends at the lowest match. Index 0 is
        // checked too.
        for (int index = activities.size() - 1; index >= 0; index--) {
            Activity activity = activities.get(index);

            if (activity.getClass().equals(cls)) {

                topIndex = index;
            }
        }

        // -1 means no match, and nothing is finished. With 5 entries and a match at 2, entries 4
        // and 3 are finished.
        if (topIndex >= 0) {
            for (int index = activities.size() - 1; index > topIndex; index--) {
                Activity activity = activities.get(index);

                activity.finish();
            }
        }
    }



    /**
     * A null name or activity is ignored. An activity already stored under the name is dropped
     * from the map and finished before the new one takes its place.
     */
    public final void putNamedActivity(String name, Activity newActivity) {
        if (name != null && newActivity != null) {
            Activity activity = namedActivities.get(name);
            if (activity != null) {
                namedActivities.remove(name);
                activity.finish();
            }

            namedActivities.put(name, newActivity);
        }

    }

    /**
     * Matches by reference, not equals(). Only the first matching key found is removed. HashMap
     * order is unspecified, so an activity stored under two names keeps one of them.
     */
    public final void removeNamedActivity(Activity toRemove) {
        String name = null;
        Iterator iterator = namedActivities.entrySet().iterator();
        if (iterator != null)
            while (iterator.hasNext()) {
                Map.Entry kvEntry = (Map.Entry) iterator.next();
                if (toRemove == kvEntry.getValue()) {
                    name = (String) kvEntry.getKey();
                    break;
                }
            }
        if (name != null)
            namedActivities.remove(name);
    }

    /**
     * Finishes every non-null stored activity, then empties the map; the activities list is left
     * as it is.
     */
    public final void clearNamedActivities() {
        Iterator iterator = namedActivities.entrySet().iterator();
        if (iterator != null)
            while (iterator.hasNext()) {
                Activity activity = (Activity) ((Map.Entry) iterator.next()).getValue();
                if (activity != null)
                    activity.finish();
            }
        namedActivities.clear();
    }
}
