/*
 * Dagger factory that builds an ErrorMessageMapper from a Context supplied by a provider. get()
 * asks the provider for a Context on each call and wraps it in a new mapper, while newInstance
 * does the same for a caller that already holds a Context.
 */
package app.providers;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContextBoundFactory implements Factory<ErrorMessageMapper> {
    public final Provider<Context> contextProvider;

    public ContextBoundFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextBoundFactory create(Provider<Context> contextProvider) {
        return new ContextBoundFactory(contextProvider);
    }

    public static ErrorMessageMapper newInstance(Context context) {
        return new ErrorMessageMapper(context);
    }

    @Override
    public ErrorMessageMapper get() {
        return newInstance(contextProvider.get());
    }
}
