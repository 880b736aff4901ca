package co.garriren.city.messenger.domain.interactor;

import androidx.annotation.Keep;

import by.a_2;

import java.util.concurrent.TimeUnit;

import zx.f_2;

@Keep
public abstract class TimerUseCase<T> {

    private int timer;

    /**
     * timer is read as seconds by execute; for example 30 means 30 seconds.
     */
    public TimerUseCase(int timer) {
        this.timer = timer;
    }

    public f_2 execute() {
        this.buildUseCaseObservable();
        return f_2.f(timer, TimeUnit.SECONDS)
                .e(sy.a_2.c())
                .c(a_2.a());
    }

    public abstract f_2 buildUseCaseObservable();
}
