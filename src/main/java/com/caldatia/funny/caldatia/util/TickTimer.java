package com.caldatia.funny.caldatia.util;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;

public final class TickTimer {

    public final static TickTimer INSTANCE = new TickTimer();
    private static int tickCount;
    private static io.reactivex.disposables.Disposable disposable;


    private TickTimer() {
    }

    /**
     * Delay and interval are in milliseconds. Every call subscribes a new observer, and all of
     * them share the static counter and subscription field.
     */
    public final void startInterval(long delay, long interval, int period, kotlin.jvm.functions.Function1<? super Long, Unit> next) {
        // A new interval replaces the running one, so a later call does not tick twice as fast.
        if (disposable != null) {
            disposable.dispose();
        }
        tickCount = 0;
        Observable.interval(delay, interval, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new TickObserver(period, next, interval));
    }

    /** Stops the running interval, as the screen that started it does when it is destroyed. */
    public final void stopInterval() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private final static class TickObserver implements Observer {
        final int period;
        final kotlin.jvm.functions.Function1<? super Long, Unit> next;
        final long interval;

        TickObserver(int period, kotlin.jvm.functions.Function1<? super Long, Unit> next, long interval) {
            this.period = period;
            this.next = next;
            this.interval = interval;
        }

        // Fires on every tick when period is 1, otherwise once the accumulated seconds reach period.
        public void onTick(long tick) {
            if (period == 1) {
                next.invoke(tick);
                return;
            }
            // Adds the interval's milliseconds per tick to a counter shared by every observer. For
            // example, interval 2500 with period 5 adds 2500 per tick and fires on the second tick.
            tickCount += (int) interval;

            if (tickCount >= period * 1000) {
                next.invoke(tick);
                // Resetting to zero drops any overshoot past period.
                tickCount = 0;
            }
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            // Each new subscription overwrites the one kept here.
            TickTimer.disposable = disposable;
        }

        @Override
        public void onNext(Object tick) {
            onTick(((Number) tick).longValue());
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {

        }
    }

}
