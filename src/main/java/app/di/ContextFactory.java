/*
 * Supplies a Context by handing the Application from its provider to the module's provideContext
 * method. The provider is asked again on every get call.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context>
{
    public final ApiClient module;

    public final Provider<Application> applicationProvider;

    public ContextFactory(ApiClient module, Provider<Application> applicationProvider)
    {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ContextFactory create(ApiClient module, Provider<Application> applicationProvider)
    {
        return new ContextFactory(module, applicationProvider);
    }

    /**
     * The parameter named Module plays the same role as the factory's module field. A null result
     * from provideContext makes checkNotNullFromProvides throw instead of being returned.
     */
    public static Context provideContext(ApiClient Module, Application application)
    {
        return Preconditions.checkNotNullFromProvides(Module.provideContext(application));
    }

    @Override
    public Context get()
    {
        return provideContext(module, applicationProvider.get());
    }
}
