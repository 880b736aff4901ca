package co.garriren.city.messenger.domain.interactor;

import androidx.annotation.Keep;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import io.reactivex.Maybe;

@Keep
public abstract class TimerUseCase<T> {

    /**
     * The delay is in seconds. It is set only by the constructor and applies to every execute().
     */
    private int timer;

    public TimerUseCase(int timer) {
        this.timer = timer;
    }

    public Maybe execute() {
        Maybe source = this.buildUseCaseObservable();
        // The delay timer runs on the computation scheduler. After the delay, the source is
        // subscribed from that timer's thread, so subscribeOn(io) covers only the initial
        // subscription. With timer 5, the source starts 5 seconds after subscribing.
        return source.delaySubscription(timer, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public abstract Maybe buildUseCaseObservable();
}
