/*
 * Keeps a process-wide registry of activities held through weak references, so being listed does
 * not keep an activity alive. Activities are registered with Add and dropped with Remove.
 * GetByName finds a live one by its local class name. Entries whose activity has been collected
 * are skipped by both lookups.
 */
package com.zenridor.assncogame.manager;

import android.app.Activity;

import com.zenridor.assncogame.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ZenridorActivityManager {

    /**
     * The list is static and unsynchronized, and it is shared by every caller in the process.
     */
    private static List<WeakReference<Activity>> activities = new ArrayList<>();

    public static boolean Add(Activity activity)
    {
        Utils.Log("start activity" + activity.getLocalClassName() );

        // Duplicates are allowed: adding the same activity twice makes two entries, and each
        // Remove drops only one of them.
        return activities.add(new WeakReference<Activity>(activity));
    }

    public static boolean Remove(Activity activity)
    {
        Utils.Log("close activity" + activity.getLocalClassName() );
        for (int i = 0; i < activities.size(); i++)
        {
            WeakReference<Activity> ac = activities.get(i);
            // Compares the referents and removes only the first match.
            if (ac.get() != null && ac.get().equals(activity))
            {
                activities.remove(i);
                return true;
            }
        }

        return false;
    }

    public static Activity GetByName(String className)
    {
        for (WeakReference<Activity> ac : activities)
        {
            Activity realac = ac.get();
            if (realac == null)
            {
                continue;
            }
            // Returns the first live match in insertion order, or null when none matches.
            if (realac.getLocalClassName().equals(className))
            {
                return realac;
            }
        }

        return null;
    }
}
