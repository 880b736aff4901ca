/*
 * Builds FirebaseAnalytics by taking a Context from its provider and passing it to the module's
 * provideFirebaseAnalytics. The usual path is create, then get, which fetches the context and
 * calls the static provide method.
 */
package app.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseAnalyticsFactory implements Factory<FirebaseAnalytics>
{
    public final ApiClient module;

    public final Provider<Context> contextProvider;

    public FirebaseAnalyticsFactory(ApiClient module, Provider<Context> contextProvider)
    {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static FirebaseAnalyticsFactory create(ApiClient module, Provider<Context> contextProvider)
    {
        return new FirebaseAnalyticsFactory(module, contextProvider);
    }

    /**
     * A null from the module becomes an exception in checkNotNullFromProvides rather than a null
     * result.
     */
    public static FirebaseAnalytics provideFirebaseAnalytics(ApiClient module, Context context)
    {
        return Preconditions.checkNotNullFromProvides(module.provideFirebaseAnalytics(context));
    }

    @Override
    public FirebaseAnalytics get()
    {
        return provideFirebaseAnalytics(module, contextProvider.get());
    }
}
