/*
 * Keeps one lazily created shared instance that holds the application context, a task handler
 * thread, an activity lifecycle tracker and a message-handler fragment. getContext falls back to
 * the init provider's application context when none was set. init builds the ApiConnector with the
 * requested services and a URL built from build config, and forwards each config-list event to
 * SessionManager. registerActivity must run first, or getTaskHandler returns null and stopAll does
 * nothing.
 */
package messenger.core;

import android.app.Activity;
import android.content.Context;

import app.cache.SessionManager;
import app.api.model.ApiConfigListResponse;
import app.callbacks2.BaseCallback;
import app.contacts2.TaskHandlerThread;
import app.lifecycle.ActivityStateTracker;
import co.garriren.city.messenger.common.MessengerInitProvider;
import co.garriren.core.ApiConnector;
import co.garriren.core.GarrirenBuildConfig;
import co.garriren.core.coreutils.utils.ApiRetrieverConfig;

import base.BaseFragment;

public class MessengerManager {

    public static MessengerManager instance;
    public Context context;
    public TaskHandlerThread taskHandler;
    public ActivityStateTracker lifecycleTracker;
    public BaseFragment messageHandler;

    public static Context getContext() {
        // Lets callers use the context before anyone calls setContext, by filling it from the
        // provider on first access.
        if (getInstance().context == null) {
            setContext(MessengerInitProvider.getAppContext());
        }
        return getInstance().context;
    }

    /**
     * Synchronized, so two threads calling at the same moment cannot each create their own
     * instance.
     */
    public static synchronized MessengerManager getInstance() {
        if (instance == null) {
            instance = new MessengerManager();
        }
        return instance;
    }

    public static void setContext(Context context) {
        getInstance().context = context;
    }

    /**
     * The services varargs may be empty; they and a URL built from app id, environment and the
     * "messenger" region are handed to the connector before start.
     */
    public void init(ApiConnector.ServiceType2... services) {
        ApiConnector.create()
                .initBuilder(MessengerManager.getContext())
                .setListener(
                        new BaseCallback() {
                            @Override
                            public void onEvent(ApiConfigListResponse result) {
                                // Each config-list result is passed straight on to the session
                                // manager.
                                SessionManager.getInstance().sendMessage(result);
                            }
                            @Override
                            public void onReady() {

                            }
                        }
                )
                .setServices(services)
                .setVersion(ApiConnector
                        .getUrlBuilder()
                        .setAppId(GarrirenBuildConfig.VERSION_NAME)
                        .setEnvironment(ApiRetrieverConfig.Environment2.getEnv(GarrirenBuildConfig.ENVIRONMENT))
                        .setRegion(ApiRetrieverConfig.AppType.getApp("messenger"))
                        .buildUrl())
                .start();
    }

    public BaseFragment getMessageHandler() {
        return messageHandler;
    }

    public TaskHandlerThread getTaskHandler() {
        return taskHandler;
    }

    public void registerActivity(Activity activity) {
        try {
            // Each call replaces both fields and registers the new tracker with the application;
            // an exception is printed and leaves any field already set as it was.
            taskHandler = new TaskHandlerThread("TaskHandlerThread");
            lifecycleTracker = new ActivityStateTracker();
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleTracker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Cancels the task handler's pending default task (leaving a chat). */
    public void stopAll() {
        // The null check covers calls made before registerActivity has created the handler.
        if (taskHandler != null) taskHandler.cancelTask(null, null);
    }

    public void setMessageHandler(BaseFragment messageHandler) {
        this.messageHandler = messageHandler;
    }
}
