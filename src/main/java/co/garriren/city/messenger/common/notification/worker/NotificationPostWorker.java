/*
 * A WorkManager job that relays a notification request. It reads six notification fields from its
 * input Data, copies them unchanged into a new Data, and enqueues a one-time
 * NotificationShowWorker with that data and no initial delay. Any exception while doing so makes
 * the job report failure, which WorkManager does not retry. The key strings here must match the
 * keys NotificationShowWorker reads.
 */
package co.garriren.city.messenger.common.notification.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class NotificationPostWorker extends Worker {

    final public Context context;

    public NotificationPostWorker(
            @NonNull final Context context,
            @NonNull WorkerParameters workerParams) {

        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {

        try {

            enqueueNotification();

            return Result.success();

        } catch (Exception e) {
            return Result.failure();
        }
    }

    public final void enqueueNotification(){



        // Absent string keys come back as null and are passed on as null; a missing type falls
        // back to 0.
        final String notificationClassName = getInputData().getString("notification_class_name_key");
        final String notificationTitle = getInputData().getString("notification_title_key");
        final String notificationDesc = getInputData().getString("notification_desc_key");
        final String notificationServiceId = getInputData().getString("notification_service_id_key");
        final String notificationTag = getInputData().getString("notification_tag_key");
        final int notificationType = getInputData().getInt("notification_type_key", 0);


        final Data notificationData = new Data.Builder()
                .putString("notification_class_name_key", notificationClassName)
                .putString("notification_title_key", notificationTitle)
                .putString("notification_desc_key", notificationDesc)
                .putString("notification_service_id_key", notificationServiceId)
                .putString("notification_tag_key", notificationTag)
                .putInt("notification_type_key", notificationType)
                .build();


        // With zero delay the show job can run as soon as WorkManager schedules it. enqueue only
        // submits the request, so success here does not mean the notification was shown.
        final OneTimeWorkRequest notificationWork =
                new OneTimeWorkRequest.Builder(NotificationShowWorker.class)
                        .setInitialDelay(0, TimeUnit.SECONDS)
                        .setInputData(notificationData)
                        .build();

        WorkManager.getInstance(context).enqueue(notificationWork);
    }

}
