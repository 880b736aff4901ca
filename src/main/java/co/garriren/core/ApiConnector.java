/*
 * Connects to a remote configuration service by querying two endpoint configs at once and
 * reporting the first usable result to a caller-supplied listener. A caller obtains the connector
 * through create, calls initBuilder, then the builder setters and setVersion, and finally start on
 * the returned starter. start validates its inputs and dispatches to comConfig and irConfig in
 * parallel. Empty responses, or failures from both sides, schedule a retry on the main thread
 * keyed by a hash of the requested services. Retry counters, runnables and handlers live in static
 * maps in ApiConstants, so every connector with the same key shares them.
 */
package co.garriren.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.callbacks2.BaseCallback;
import app.callbacks2.Callback;
import app.callbacks2.EventListener;
import co.garriren.core.theme.data.api.model.BaseApiConfig;
import co.garriren.core.coreutils.utils.ApiRetrieverConfig;
import app.device.ApiConstants;
import dispatch.ApiRequestDispatcher;
import app.api.model.ApiConfigListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ApiConnector {
    /**
     * Lazily created by getUrlBuilder and shared by all callers, since it is static.
     */
    public static ApiUrlBuilder urlBuilder;
    /**
     * Replaced on each create call, so it always refers to the most recently created connector.
     */
    public static ApiConnector instance;
    public String version;
    public Context context;
    public BaseCallback listener;
    public ApiConnectorBuilder builder;
    /**
     * Holds the config most recently chosen; selectConfig flips it between comConfig and irConfig,
     * and start leaves it set to irConfig after its two initial dispatches.
     */
    public BaseApiConfig config = ApiConstants.comConfig;

    public BaseCallback primaryResponseListener;
    public Callback primaryCallback;
    public BaseCallback secondaryResponseListener;
    public Callback secondaryCallback;
    /**
     * Replaced by setServices; start falls back to API, BASE and PUSH when this is null or empty,
     * and hashServices turns it into the retry key.
     */
    public ServiceType2[] services = new ServiceType2[]{ServiceType2.BASE};
    public boolean forceRefresh = false;
    /**
     * Set true by whichever response listener first receives a non-empty filtered config list;
     * after that, every further response and failure is ignored.
     */
    public boolean connected = false;
    /**
     * Set by the response listeners' onReady; a retry from onReady is scheduled only once both
     * failure flags are true.
     */
    public boolean primaryFailed = false;
    public boolean secondaryFailed = false;

    public ApiConnector() {
    }

    /**
     * Each call builds a new connector and overwrites the static instance.
     */
    public static ApiConnector create() {
        instance = new ApiConnector();
        return instance;
    }

    public static ApiUrlBuilder getUrlBuilder() {
        if (urlBuilder == null) {
            urlBuilder = new ApiUrlBuilder();
        }
        return urlBuilder;
    }

    /**
     * Does nothing unless both a runnable and a handler are registered for the tag; otherwise it
     * unposts the runnable and clears all three map entries, so the next schedule for that tag
     * restarts its count from 1.
     */
    public void cancel(int tag) {
        Runnable runnable = ApiConstants.pendingRunnables.get(tag);
        Handler handler = ApiConstants.pendingHandlers.get(tag);
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
            ApiConstants.pendingRunnables.remove(tag);
            ApiConstants.pendingHandlers.remove(tag);
            ApiConstants.pendingCounts.remove(tag);
        }
    }

    // Alternates between the two known configs on each call
    public final BaseApiConfig selectConfig() {
        // With no current config, the first choice is comConfig; otherwise the choice depends only
        // on whether the current url matches comConfig's url.
        if (config == null) {
            config = ApiConstants.comConfig;
        } else {
            if (config.url.equals(ApiConstants.comConfig.url)) {
                config = ApiConstants.irConfig;
            } else {
                config = ApiConstants.comConfig;
            }
        }
        return config;
    }

    /**
     * Counts attempts per request code and posts callback.onStart on the main thread 3000 ms
     * later, reusing any runnable already stored for the code. For example, with no stored count,
     * index becomes 1 and onCode receives 3000 when the dispatcher is not connected. The 21st call
     * in a row reads 20, stores 21, and takes the onFinish branch instead of posting.
     */
    public void scheduleRequest(int coderq, final Callback callback) {
        try {
            int index = 0;
            Runnable internalRunnable = ApiConstants.pendingRunnables.get(coderq);
            Handler internalHandler = ApiConstants.pendingHandlers.get(coderq);
            if (ApiConstants.pendingCounts.containsKey(coderq)) {
                index = ApiConstants.pendingCounts.get(coderq);
            }
            // A stored count above 20 starts over from 0, so the counter stays within 0 to 21.
            if (index > 20) {
                index = 0;
            }
            ApiConstants.pendingCounts.put(coderq, ++index);
            // The stored runnable is reused, so a later call with a different callback still runs
            // the callback captured by the first call for this code.
            if (internalRunnable == null) {
                internalRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                };
            }
            if (internalHandler == null) {
                internalHandler = new Handler(Looper.getMainLooper());
            }

            // Removing before posting leaves at most one pending run of this runnable per code.
            internalHandler.removeCallbacks(internalRunnable);
            ApiConstants.pendingRunnables.put(coderq, internalRunnable);
            ApiConstants.pendingHandlers.put(coderq, internalHandler);
            if (index <= 20) {
                int delay = index * (3000);
                internalHandler.postDelayed(internalRunnable, (3000));
                if (callback != null) {
                    if (!ApiRequestDispatcher.getInstance().isConnected())
                        callback.onCode(delay);
                }
            } else {
                // Past the limit, onFinish is reported and the count is reset to 0, so the next
                // call for this code starts again at attempt 1.
                if (callback != null) {
                    callback.onFinish();
                }
                ApiConstants.pendingCounts.put(coderq, 0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the same counting as scheduleRequest, but the posted runnable starts both callbacks,
     * which lets the two parallel requests retry together.
     */
    public void scheduleDualRequest(int coderq, final Callback callbackFirst, final Callback callbackSecond) {
        try {
            int index = 0;
            Runnable internalRunnable = ApiConstants.pendingRunnables.get(coderq);
            Handler internalHandler = ApiConstants.pendingHandlers.get(coderq);
            if (ApiConstants.pendingCounts.containsKey(coderq)) {
                index = ApiConstants.pendingCounts.get(coderq);
            }
            if (index > 20) {
                index = 0;
            }
            ApiConstants.pendingCounts.put(coderq, ++index);
            Runnable previousRunnable = internalRunnable;
            // A new runnable is built on every call so that it captures the current pair of
            // callbacks instead of whatever was stored earlier.
            internalRunnable = new Runnable() {
                @Override
                public void run() {
                    if (callbackFirst != null) {
                        callbackFirst.onStart();
                    }
                    if (callbackSecond != null) {
                        callbackSecond.onStart();
                    }
                }
            };
            if (internalHandler == null) {
                internalHandler = new Handler(Looper.getMainLooper());
            }

            // Unposting the earlier runnable means repeated retry requests within the 3000 ms
            // window collapse into the latest one.
            if (previousRunnable != null) {
                internalHandler.removeCallbacks(previousRunnable);
            }
            ApiConstants.pendingRunnables.put(coderq, internalRunnable);
            ApiConstants.pendingHandlers.put(coderq, internalHandler);
            if (index <= 20) {
                int delay = index * (3000);
                internalHandler.postDelayed(internalRunnable, (3000));
                // Only callbackFirst receives progress and finish notifications; callbackSecond is
                // only started.
                if (callbackFirst != null) {
                    if (!ApiRequestDispatcher.getInstance().isConnected())
                        callbackFirst.onCode(delay);
                }
            } else {
                if (callbackFirst != null) {
                    callbackFirst.onFinish();
                }
                ApiConstants.pendingCounts.put(coderq, 0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The builder stored here is the object the setters return, so this must be called before
     * chaining them.
     */
    public ApiConnectorBuilder initBuilder(Context context) {
        builder = new ApiConnectorBuilder(context);
        return builder;
    }

    /**
     * Each constant carries the lowercase string sent to the dispatcher and summed by
     * hashServices.
     */
    public enum ServiceType2 {
        AUTHENTICATE("authenticate"),
        STORE_VIEW("store_view"),
        ADDRESS("address"),
        ANALYS("analys"),
        STRING("string"),
        WALLET("wallet"),
        IMAGE("image"),
        VIDEO("video"),
        AUDIO("audio"),
        PUSH("push"),
        FILE("file"),
        BASE("base"),
        CALL("call"),
        MAP("map"),
        API("api"),
        TRANSPORTATION("transportation");

        private String _value;

        ServiceType2(String service) {
            _value = service;
        }

        public String getValue() {
            return _value;
        }
    }

    /**
     * Builds an identifier string from app id, platform, environment and region; os defaults to
     * ANDROID while environment and region start as null.
     */
    public static class ApiUrlBuilder {

        public String appId = "";
        public ApiRetrieverConfig.Environment2 environment;
        public ApiRetrieverConfig.AppType region;
        public ApiRetrieverConfig.Platform os = ApiRetrieverConfig.Platform.ANDROID;

        public ApiUrlBuilder() {
        }

        public ApiUrlBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ApiUrlBuilder setEnvironment(ApiRetrieverConfig.Environment2 environment) {
            this.environment = environment;
            return this;
        }

        public ApiUrlBuilder setRegion(ApiRetrieverConfig.AppType region) {
            this.region = region;
            return this;
        }

        public ApiUrlBuilder setOs(ApiRetrieverConfig.Platform os) {
            this.os = os;
            return this;
        }

        /**
         * Returns an empty string if any part is null; an empty appId still passes, giving a
         * leading dot, for example "" with ANDROID yields "." followed by the platform,
         * environment and region values joined by dots.
         */
        public String buildUrl() {
            if (appId == null ||
                    region == null ||
                    environment == null ||
                    os == null) {
                return "";
            }
            return appId + "." +
                    os.getValue() + "." +
                    environment.getValue() + "." +
                    region.getValue();
        }

        public void printUrl() {
            if (appId == null ||
                    region == null ||
                    environment == null ||
                    os == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(appId)
                    .append(".")
                    .append(os.getValue())
                    .append(".")
                    .append(environment.getValue())
                    .append(".")
                    .append(region.getValue());
        }
    }

    public class ApiConnectorBuilder {
        public ConnectorStarter starter;

        public ApiConnectorBuilder(Context context) {
            ApiConnector.this.context = context;
        }

        /**
         * Each setter lazily creates the starter and returns the connector's builder field, which
         * is this object only when it came from initBuilder.
         */
        public ApiConnectorBuilder setServices(ServiceType2... services) {
            if (starter == null) {
                starter = new ConnectorStarter();
            }
            ApiConnector.this.services = services;
            return builder;
        }

        /**
         * Adds each service string's hashCode to 1, so null or empty input gives 1, and the same
         * services in any order give the same key. Any exception, such as from a null element,
         * also yields 1.
         */
        public final int hashServices(ServiceType2[] services) {
            try {
                int hash = 1;
                if (services == null || services.length == 0) {
                    return hash;
                }
                for (ServiceType2 service : services) {
                    hash += service.getValue().hashCode();
                }
                return hash;
            } catch (Exception ex) {
                return 1;
            }
        }

        public ApiConnectorBuilder setListener(BaseCallback listener) {
            if (starter == null) {
                starter = new ConnectorStarter();
            }
            ApiConnector.this.listener = listener;
            return builder;
        }

        public ApiConnectorBuilder setForceRefresh(boolean refresh) {
            if (starter == null) {
                starter = new ConnectorStarter();
            }
            ApiConnector.this.forceRefresh = refresh;
            return builder;
        }

        /**
         * Keeps only configs whose url and urlName are both non-null and non-empty; null or empty
         * input gives a new empty list.
         */
        public final List<BaseApiConfig> filterConfigs(List<BaseApiConfig> configs) {
            List<BaseApiConfig> filtered = new ArrayList<>();
            if (configs == null || configs.size() == 0) {
                return filtered;
            }
            for (BaseApiConfig config : configs) {
                if (config.url != null) {
                    if (config.urlName != null) {
                        if (!config.urlName.equals("")) {
                            if (!config.url.equals("")) {
                                filtered.add(config);
                            }
                        }
                    }
                }
            }
            return filtered;
        }

        /**
         * Ends the setter chain by returning the starter on which start is called.
         */
        public ConnectorStarter setVersion(String version) {
            if (starter == null) {
                starter = new ConnectorStarter();
            }
            ApiConnector.this.version = version;
            return starter;
        }

        public class ConnectorStarter {

            /**
             * Throws NullPointerException when the listener, context or version is missing, or
             * when the version is empty. It then resets connected, builds the retry callbacks and
             * response listeners, and fires both initial requests.
             */
            public ConnectorStarter start() throws NullPointerException {
                Objects.requireNonNull(listener, "interface should be set");
                if (version == null) {
                    throw new NullPointerException("version is null");
                }
                if (version.equals("")) {
                    throw new NullPointerException("version is null");
                }
                Objects.requireNonNull(context, "context is null");
                if (services == null || services.length == 0) {
                    services = new ServiceType2[]{ServiceType2.API, ServiceType2.BASE, ServiceType2.PUSH};
                }

                connected = false;
                // Used as the first callback of each dual retry; its onStart dispatches with
                // selectConfig, so it and the secondary callback, started in turn by the same
                // runnable, pick opposite configs.
                primaryCallback = new Callback() {
                    @Override
                    public void onCode(int i) {
                        if (listener != null)
                            listener.onProgress(i);
                    }

                    @Override
                    public void onStart() {
                        ApiRequestDispatcher.getInstance().dispatch(
                                forceRefresh,
                                selectConfig(),
                                primaryResponseListener,
                                services,
                                version);
                    }

                    @Override
                    public void onFinish() {
                        // The listener must also implement EventListener, or this cast throws
                        // ClassCastException.
                        EventListener eventListener = (EventListener) listener;
                        if (eventListener != null)
                            eventListener.onReady();
                    }
                };
                secondaryCallback = new Callback() {
                    @Override
                    public void onCode(int i) {
                        if (listener != null)
                            listener.onProgress(i);
                    }

                    @Override
                    public void onStart() {
                        ApiRequestDispatcher.getInstance().dispatch(
                                forceRefresh,
                                selectConfig(),
                                secondaryResponseListener,
                                services,
                                version);
                    }

                    @Override
                    public void onFinish() {
                        EventListener eventListener = (EventListener) listener;
                        if (eventListener != null)
                            eventListener.onReady();
                    }
                };
                // Handles the comConfig side: response configs are filtered in place before the
                // connected check, so even ignored responses carry the filtered list.
                primaryResponseListener = new BaseCallback() {
                    @Override
                    public void onEvent(ApiConfigListResponse response) {
                        Log.wtf(ApiConnector.class.getSimpleName(), "success: api-one.example");
                        if (response == null) {
                            return;
                        }
                        List<BaseApiConfig> configs = filterConfigs(response.configs);
                        response.configs = configs;
                        if (connected) {
                            return;
                        }
                        // An empty list after filtering counts as a miss and triggers a dual retry
                        // rather than a delivery to the listener.
                        if (configs == null || configs.size() == 0) {
                            //retry
                            int coderq = hashServices(services);
                            scheduleDualRequest(coderq, primaryCallback, secondaryCallback);
                            return;
                        }
                        connected = true;
                        EventListener eventListener = (EventListener) listener;
                        if (eventListener != null)
                            eventListener.onEvent(response);
                    }

                    // Marks this side as failed and schedules a dual retry only if the other side
                    // has already failed too, so one failure alone does not retry.
                    @Override
                    public void onReady() {
                        if (connected) {
                            return;
                        }
                        primaryFailed = true;
                        if (secondaryFailed) {
                            int coderq = hashServices(services);
                            scheduleDualRequest(coderq, primaryCallback, secondaryCallback);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (listener != null)
                            listener.onProgress(progress);
                    }
                };
                secondaryResponseListener = new BaseCallback() {
                    @Override
                    public void onEvent(ApiConfigListResponse response) {
                        if (response == null) {
                            return;
                        }
                        Log.wtf(ApiConnector.class.getSimpleName(), "success: api-two.example");
                        List<BaseApiConfig> configs = filterConfigs(response.configs);
                        response.configs = configs;
                        if (connected) {
                            return;
                        }
                        if (configs == null || configs.size() == 0) {
                            //retry
                            int coderq = hashServices(services);
                            scheduleDualRequest(coderq, primaryCallback, secondaryCallback);
                            return;
                        }
                        connected = true;
                        EventListener eventListener = (EventListener) listener;
                        if (eventListener != null)
                            eventListener.onEvent(response);
                    }

                    @Override
                    public void onReady() {
                        if (connected) {
                            return;
                        }
                        secondaryFailed = true;
                        if (primaryFailed) {
                            int coderq = hashServices(services);
                            scheduleDualRequest(coderq, primaryCallback, secondaryCallback);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (listener != null)
                            listener.onProgress(progress);
                    }

                };
                // Both dispatches run immediately, with no delay; the assignments leave config at
                // irConfig, so the first selectConfig in a retry returns comConfig unless the two
                // urls are equal.
                ApiRequestDispatcher.getInstance().dispatch(forceRefresh, config = ApiConstants.comConfig,
                        primaryResponseListener, services, version);
                ApiRequestDispatcher.getInstance().dispatch(forceRefresh, config = ApiConstants.irConfig,
                        secondaryResponseListener, services, version);
                return starter;
            }

        }
    }
}
