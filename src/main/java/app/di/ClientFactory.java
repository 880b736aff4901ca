/*
 * Supplies a TaskExecutor by passing a NamedThreadExecutor to the module's provideTaskExecutor
 * method. The executor is taken from its provider on every get call and is not cached here.
 */
package app.di;

import app.executor.NamedThreadExecutor;

import scheduling.TaskExecutor;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientFactory implements Factory<TaskExecutor>
{
    public final ApiClient module;

    public final Provider<NamedThreadExecutor> dependencyProvider;

    public ClientFactory(ApiClient module, Provider<NamedThreadExecutor> dependencyProvider)
    {
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    public static ClientFactory create(ApiClient module, Provider<NamedThreadExecutor> dependencyProvider)
    {
        return new ClientFactory(module, dependencyProvider);
    }

    /**
     * This static form can be called without a factory instance. checkNotNullFromProvides throws
     * if the module returns null, so callers never receive null.
     */
    public static TaskExecutor provideClient(ApiClient module, NamedThreadExecutor dependency)
    {
        return Preconditions.checkNotNullFromProvides(module.provideTaskExecutor(dependency));
    }

    @Override
    public TaskExecutor get()
    {
        return provideClient(module, dependencyProvider.get());
    }
}
