package co.garriren.city.messenger.domain.interactor;

import androidx.annotation.Keep;

import by.a_2;

import zx.f_2;

@Keep
public abstract class UseCase<T> {

    /**
     * Subclasses only build the source; every use case shares this chain.
     */
    public f_2<T> execute(){
        return buildUseCaseObservable()
                .e(sy.a_2.c())
                .c(a_2.a());
    }

    public abstract f_2<T> buildUseCaseObservable();
}
