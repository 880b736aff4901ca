/*
 * Supplies a PostExecutionThread by handing a NoOpCallback to the module's
 * providePostExecutionThread method. The callback is taken from its provider on every get call.
 */
package app.di;

import app.providers.NoOpCallback;

import concurrent.PostExecutionThread;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceFactory implements Factory<PostExecutionThread>
{
    public final ApiClient module;

    public final Provider<NoOpCallback> dependencyProvider;

    public ServiceFactory(ApiClient module, Provider<NoOpCallback> dependencyProvider)
    {
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    public static ServiceFactory create(ApiClient module, Provider<NoOpCallback> dependencyProvider)
    {
        return new ServiceFactory(module, dependencyProvider);
    }

    /**
     * Can be called directly with an already built dependency. checkNotNullFromProvides throws if
     * the module returns null, so get never yields null.
     */
    public static PostExecutionThread provideService(ApiClient module, NoOpCallback dependency)
    {
        return Preconditions.checkNotNullFromProvides(module.providePostExecutionThread(dependency));
    }

    @Override
    public PostExecutionThread get()
    {
        return provideService(module, dependencyProvider.get());
    }
}
