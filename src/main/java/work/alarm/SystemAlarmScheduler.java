/*
 * A Scheduler that hands each schedule and cancel request to the system-alarm service as an intent
 * built by CommandHandler and started with startService. It keeps no state besides the context,
 * and hasLimitations always reports true.
 */
package work.alarm;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.background.systemalarm.CommandHandler;

import app.work.Logger;

import app.work.manager.Scheduler;

import app.work.dao.WorkSpec;

public class SystemAlarmScheduler implements Scheduler {

    public static final String TAG = Logger.tagWithPrefix("SystemAlarmScheduler");

    public final Context context;

    public SystemAlarmScheduler(Context context) {
        // Using the application context keeps this long-lived scheduler from holding on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void schedule(WorkSpec... workSpecs) {
        // Each spec is sent as its own intent, in array order.
        for (WorkSpec workSpec : workSpecs) {
            scheduleWorkSpec(workSpec);
        }
    }

    public final void scheduleWorkSpec(WorkSpec workSpec) {
        Logger.get().debug(TAG, String.format("Scheduling work with workSpecId %s", workSpec.id));
        Intent intent = CommandHandler.createScheduleWorkIntent(context, workSpec.id);
        context.startService(intent);
    }


    @Override
    public void cancel(String workSpecId) {
        Intent intent = CommandHandler.createStopWorkIntent(context, workSpecId);
        context.startService(intent);
    }

    @Override
    public boolean hasLimitations() {
        return true;
    }
}
