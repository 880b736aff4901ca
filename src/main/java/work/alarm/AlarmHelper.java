/*
 * Schedules and cancels exact wake-up alarms for work specs, keyed by a per-spec system id stored
 * through SystemIdInfoDao. The stored id serves as the PendingIntent request code, so the same id
 * must be used later to find, replace or cancel an alarm. setAlarm reuses an existing id, or
 * allocates and persists a new one, before scheduling. cancelAlarmForWorkSpec cancels the alarm
 * first and then deletes the stored id.
 */
package work.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.CommandHandler;

import app.work.Logger;

import app.work.dao.SystemIdInfo;
import app.work.dao.SystemIdInfoDao;

import app.work.id.IdGenerator;

import app.work.manager.WorkManagerImpl;

public class AlarmHelper {
    public static final String TAG = Logger.tagWithPrefix("Alarms");

    public static void cancelAlarmForWorkSpec(Context context, WorkManagerImpl workManager, String workSpecId) {
        SystemIdInfoDao systemIdInfoDao = workManager.getWorkDatabase().systemIdInfoDao();
        SystemIdInfo idInfo = systemIdInfoDao.getSystemIdInfo(workSpecId);
        if (idInfo != null) {
            cancelExistingAlarm(context, workSpecId, idInfo.systemId);
            Logger.get().debug(TAG, String.format("Removing SystemIdInfo for workSpecId (%s)", workSpecId));
            systemIdInfoDao.removeSystemIdInfo(workSpecId);
        }
    }

    public static void cancelExistingAlarm(
            Context context,
            String workSpecId,
            int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE makes getService return null instead of creating a PendingIntent, so
        // cancel runs only when one already exists for this id and intent. FLAG_IMMUTABLE is added
        // from API 23.
        int flags = PendingIntent.FLAG_NO_CREATE;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        final PendingIntent pendingIntent = PendingIntent.getService(
                context,
                alarmId,
                CommandHandler.createDelayMetIntent(context, workSpecId),
                flags);
        if (pendingIntent != null && alarmManager != null) {
            Logger.get().debug(
                    TAG,
                    String.format("Cancelling existing alarm with "
                            + "(workSpecId, systemId) (%s, %s)", workSpecId, alarmId));
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void setAlarm(
            Context context,
            WorkManagerImpl workManager,
            String workSpecId,
            long triggerAt) {

        WorkDatabase workDatabase = workManager.getWorkDatabase();
        SystemIdInfoDao systemIdInfoDao = workDatabase.systemIdInfoDao();
        SystemIdInfo info = systemIdInfoDao.getSystemIdInfo(workSpecId);
        if (info != null) {
            // Cancelling first clears any alarm still pending under the reused id before the new
            // trigger time is set.
            cancelExistingAlarm(context, workSpecId, info.systemId);
            scheduleAlarm(context, workSpecId, info.systemId, triggerAt);
        } else {
            IdGenerator idGenerator = new IdGenerator(workDatabase);
            int alarmId = idGenerator.nextSystemId();
            // The id is stored before scheduling so later calls for this spec find and reuse it.
            systemIdInfoDao.insertSystemIdInfo(new SystemIdInfo(workSpecId, alarmId));
            scheduleAlarm(context, workSpecId, alarmId, triggerAt);
        }
    }

    public static void scheduleAlarm(
            Context context,
            String workSpecId,
            int alarmId,
            long triggerAt) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent per id and refreshes its extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        final PendingIntent pendingIntent = PendingIntent.getService(
                context,
                alarmId,
                CommandHandler.createDelayMetIntent(context, workSpecId),
                flags);

        if (alarmManager != null) {
            // RTC_WAKEUP reads triggerAt as wall-clock milliseconds and wakes the device. setExact
            // keeps the exact time that set() may batch from API 19 onward.
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            }
        }
    }
}
