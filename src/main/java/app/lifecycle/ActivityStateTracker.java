package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Tracks the last lifecycle state of each activity class. States are stored as codes:
 * 0 created, 1 started, 2 resumed, 3 paused, 4 stopped, 5 destroyed, 6 instance state saved.
 */
public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks
{
    /**
     * Keyed by activity class, so two live instances of the same class share one entry and the
     * latest callback from either wins. Entries are never removed, so a destroyed class keeps code
     * 5 until it is created again.
     */
    public final HashMap<Class, Integer> activityStates = new HashMap<>();

    /**
     * Called when the activity is created
     *
     * @param activity           the activity in question
     * @param savedInstanceState the saved state bundle, if any
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        activityStates.remove(activity.getClass());
        activityStates.put(activity.getClass(), 0);
    }

    /**
     * Called when an activity is destroyed
     *
     * @param activity the activity in question
     */
    @Override
    public void onActivityDestroyed(Activity activity)
    {
        activityStates.remove(activity.getClass());
        activityStates.put(activity.getClass(), 5);
    }

    /**
     * Called when an activity is paused
     *
     * @param activity the activity in question
     */
    @Override
    public void onActivityPaused(Activity activity)
    {
        activityStates.remove(activity.getClass());
        activityStates.put(activity.getClass(), 3);
    }

    /**
     * Called when an activity is resumed
     *
     * @param activity the activity in question
     */
    @Override
    public void onActivityResumed(Activity activity)
    {
        activityStates.remove(activity.getClass());
        activityStates.put(activity.getClass(), 2);
    }

    /**
     * Called when an activity state is being saved into a bundle
     *
     * @param activity the activity in question
     * @param bundle   the bundle the state is saved into
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
        // Code 6 overwrites the paused or stopped code, so after a save the entry no longer shows
        // where the activity is in its lifecycle.
        activityStates.remove(activity.getClass());
        activityStates.put(activity.getClass(), 6);
    }

    /**
     * Called when an activity is started
     *
     * @param activity the activity in question
     */
    @Override
    public void onActivityStarted(Activity activity)
    {
        activityStates.remove(activity.getClass());
        activityStates.put(activity.getClass(), 1);
    }

    /**
     * Called when an activity is stopped
     *
     * @param activity the activity in question
     */
    @Override
    public void onActivityStopped(Activity activity)
    {
        activityStates.remove(activity.getClass());
        activityStates.put(activity.getClass(), 4);
    }
}
