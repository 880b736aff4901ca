/*
 * Collects notification fields through chained setters, then schedule packs them into WorkManager
 * input Data and enqueues a one-time NotificationPostWorker request. Fields start as null, and
 * type starts as 0. The values are read only when enqueue runs, so every setter must be called
 * before schedule.
 */
package app.notification.schedule;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;

import co.garriren.city.messenger.common.notification.worker.NotificationPostWorker;

import androidx.work.WorkManager;

public class NotificationScheduler {

    public final Context context;
    public final String className;
    public String title = null;
    public String description = null;
    public String tag = null;
    public String serviceId = null;

    /**
     * No setter exists for this field, so it stays 0 unless it is assigned directly.
     */
    public int type = 0;


    public NotificationScheduler(Context context, String clazz) {
        this.context = context;
        this.className = clazz;
    }

    // Schedule the notification
    public void schedule() {
        enqueue();
    }

    // Enqueue the notification
    public final void enqueue() {

        // Unset string fields are put as null values under their keys; type is always written,
        // defaulting to 0.
        Data inputData = new Data.Builder()
                .putString("notification_class_name_key", className)
                .putString("notification_title_key", title)
                .putString("notification_desc_key", description)
                .putString("notification_service_id_key", serviceId)
                .putString("notification_tag_key", tag)
                .putInt("notification_type_key", type)
                .build();

        // A new request is built on every call, so scheduling twice enqueues two independent jobs
        // with no uniqueness check.
        OneTimeWorkRequest compressMediaRequest = new OneTimeWorkRequest.Builder(NotificationPostWorker.class)
                .setInputData(inputData)
                .build();

        WorkManager.getInstance(context)
                .enqueue(compressMediaRequest);
    }

    // Set the description of the notification
    public NotificationScheduler setDescription(String description) {
        this.description = description;
        return this;
    }

    // Set the service ID
    public NotificationScheduler setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    // Set the tag of the notification
    public NotificationScheduler setTag(String tag) {
        this.tag = tag;
        return this;
    }

    // Set the title of the notification
    public NotificationScheduler setTitle(String title) {
        this.title = title;
        return this;
    }

}
