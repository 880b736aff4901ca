package app.startup;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.startup.InitializationProvider;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tracing.SystemTrace;

/**
 * The entry point to discover and invoke {@link Initializer}s.
 */
public final class StartupManager {

    /**
     * Holds only the application context (see constructor), so the static field never keeps an
     * Activity alive. It is volatile so the double-checked read in getInstance sees a fully built
     * instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile StartupManager sInstance;

    /**
     * The same lock guards singleton creation and every initialize call, so initializers run one
     * at a time across threads.
     */
    public static final Object sLock = new Object();

    @NonNull
    public final Context mContext;

    @NonNull
    public final Set<Class<? extends Initializer<?>>> mInitializers;

    @NonNull
    public final Map<Class<?>, Object> mInitialized;

    /**
     * @param context The Application context.
     */
    public StartupManager(@NonNull Context context) {
        // Storing the application context keeps the singleton from retaining whatever
        // shorter-lived context the caller passed.
        mContext = context.getApplicationContext();
        mInitializers = new HashSet<>();
        mInitialized = new HashMap<>();
    }

    /**
     * Retrieves an instance of the {@link StartupManager} given a {@code context}.
     *
     * @param context The context used to initialize providers.
     */
    @NonNull
    public static StartupManager getInstance(@NonNull Context context) {
        // The outer check skips locking once created. Later calls with a different context still
        // get the first instance.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new StartupManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Discovers {@link Initializer}s at runtime using {@link InitializationProvider} metadata.
     *
     * @throws StartupException Thrown when there are errors querying {@link PackageManager}
     *                          for metadata or loading a listed class.
     */
    public void discoverInitializers() {
        try {
            SystemTrace.beginSection("Startup");
            ComponentName componentName = new ComponentName(mContext.getPackageName(),
                    InitializationProvider.class.getName());
            ProviderInfo providerInfo = mContext.getPackageManager()
                    .getProviderInfo(componentName, PackageManager.GET_META_DATA);
            Bundle metadata = providerInfo.metaData;
            Set<Class<?>> components = new HashSet<>();
            // Meta-data keys are class names. Only entries whose value equals this string are
            // treated as initializers.
            String startup = mContext.getString(StartupResources.metadataValueRes);
            if (metadata != null) {
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    // Non-string values come back null and fail the equals check below, so they
                    // are skipped.
                    String value = metadata.getString(key, null);
                    if (startup.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        // Listed classes that do not implement Initializer are skipped without
                        // error. A class that cannot be loaded aborts discovery with
                        // StartupException.
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            @SuppressWarnings("unchecked")
                            Class<? extends Initializer<?>> component =
                                    (Class<? extends Initializer<?>>) clazz;
                            mInitializers.add(component);
                            // One set is shared across all entries. It is empty again after each
                            // successful call, because initialize removes every component it
                            // finishes.
                            initialize(component, components);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException exception) {
            throw new StartupException(exception);
        } finally {
            SystemTrace.endSection();
        }
    }

    /**
     * Initializes {@linkplain Initializer} once. All of it's dependencies
     * are initialized first and {@code T} is returned as a result of invoking
     * {@link Initializer#create(Context)}.
     *
     * @param component    The {@code Class<? extends Initializer<T>>}.
     * @param initializing {@code Set} of {@code Class<? extends Initializer<?>} that
     *                     are in the process of initialization.
     *                     <p>
     *                     This is used to detect and raise an exception when a cycle is detected.
     *                     <p>
     *                     A cycle in this context is defined as a graph of dependencies that
     *                     has the following path <code>A -> B -> C -> A</code> where {@code A}
     *                     depends on {@code B}, {@code B} depends on {@code C} and {@code C}
     *                     depends on {@code A}.
     * @param <T>          The type to be initialized by the {@code component}.
     */
    @SuppressWarnings("unchecked")
    public <T> T initialize(
            @NonNull Class<? extends Initializer<?>> component,
            @NonNull Set<Class<?>> initializing) {
        synchronized (sLock) {
            // Read once so the begin/end decision does not change mid-call if tracing is toggled.
            boolean traceEnabled = SystemTrace.isEnabled();
            try {
                if (traceEnabled) {
                    SystemTrace.beginSection(component.getSimpleName());
                }
                // Seeing the component already in progress means it was reached through its own
                // dependency chain. Example: A needs B and B needs A. Requesting A again finds {A,
                // B} in the set.
                if (initializing.contains(component)) {
                    String message = String.format("Cannot initialize %s. Cycle detected.",
                            component.getName());
                    throw new IllegalStateException(message);
                }
                T result = null;
                if (!mInitialized.containsKey(component)) {
                    // Added before dependencies run, so a path leading back here is caught by the
                    // check above.
                    initializing.add(component);
                    try {
                        // Requires an accessible no-arg constructor. Any failure in this block is
                        // rethrown as StartupException, including a cycle reported by a nested
                        // call.
                        Object instance = component.getDeclaredConstructor().newInstance();
                        Initializer<T> initializer = (Initializer<T>) instance;
                        List<Class<? extends Initializer<?>>> dependencies =
                                initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class<? extends Initializer<?>> clazz : dependencies) {
                                // Dependencies only fix the order; their results are not passed to
                                // create.
                                if (!mInitialized.containsKey(clazz)) {
                                    initialize(clazz, initializing);
                                }
                            }
                        }
                        result = initializer.create(mContext);
                        initializing.remove(component);
                        // A null result is cached too. containsKey, not get, decides whether
                        // create has already run.
                        mInitialized.put(component, result);
                    } catch (Throwable throwable) {
                        throw new StartupException(throwable);
                    }
                } else {
                    // Unchecked cast: the caller's T must match what this component's create
                    // returned.
                    result = (T) mInitialized.get(component);
                }
                return result;
            } finally {
                if (traceEnabled) {
                    SystemTrace.endSection();
                }
            }
        }
    }
}
