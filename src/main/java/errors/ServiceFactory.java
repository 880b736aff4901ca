package errors;

import app.provider3.ExceptionParser;

import uy.a_2;

import yx.d_2;

public final class ServiceFactory implements d_2<ExceptionParserHolder> {
    public final a_2<ExceptionParser> provider;

    public ServiceFactory(a_2<ExceptionParser> provider) {
        this.provider = provider;
    }

    public static ServiceFactory create(a_2<ExceptionParser> provider) {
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
