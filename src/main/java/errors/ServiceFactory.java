/*
 * Dagger factory that builds a new ExceptionParserHolder around an ExceptionParser. Each get()
 * call takes one from the provider and passes it to newInstance, and create wraps that provider.
 */
package errors;

import app.provider3.ExceptionParser;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<ExceptionParserHolder> {
    public final Provider<ExceptionParser> provider;

    public ServiceFactory(Provider<ExceptionParser> provider) {
        this.provider = provider;
    }

    public static ServiceFactory create(Provider<ExceptionParser> provider) {
        return new ServiceFactory(provider);
    }

    public static ExceptionParserHolder newInstance(ExceptionParser exceptionParser) {
        return new ExceptionParserHolder(exceptionParser);
    }

    @Override
    public ExceptionParserHolder get() {
        return newInstance(provider.get());
    }
}
