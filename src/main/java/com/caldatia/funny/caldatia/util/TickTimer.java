package com.caldatia.funny.caldatia.util;

import b.f_2;

import io.a.e_2;
import io.a.g_2;

import java.util.concurrent.TimeUnit;

public final class TickTimer {

    public final static TickTimer INSTANCE = new TickTimer();
    private static int tickCount;
    private static io.a.b.b_2 disposable;


    private TickTimer() {
    }

    /**
     * Delay and interval are in milliseconds. Every call subscribes a new observer, and all of
     * them share the static counter and subscription field.
     */
    public final void startInterval(long delay, long interval, int period, b.c.a.b_2<? super Long, f_2> next) {
        e_2.a(delay, interval, TimeUnit.MILLISECONDS)
                .a(io.a.a.b.a_2.a())
                .b(io.a.h.a_2.b())
                .a(new TickObserver(period, next, interval));
    }

    private final static class TickObserver implements g_2 {
        final int period;
        final b.c.a.b_2<? super Long, f_2> next;
        final long interval;

        TickObserver(int period, b.c.a.b_2<? super Long, f_2> next, long interval) {
            this.period = period;
            this.next = next;
            this.interval = interval;
        }

        // Fires on every tick when period is 1, otherwise once the accumulated seconds reach period.
        public void onTick(long tick) {
            if (period == 1) {
                next.a(tick);
                return;
            }
            // Adds whole seconds per tick to a counter shared by every observer. For example,
            // interval 2500 with period 5 adds 2 per tick and fires on the third tick.
            tickCount += (int) (interval / 1000);

            if (tickCount >= period) {
                next.a(tick);
                // Resetting to zero drops any overshoot past period.
                tickCount = 0;
            }
        }

        @Override
        public void a(io.a.b.b_2 disposable) {
            // Each new subscription overwrites the one kept here.
            TickTimer.disposable = disposable;
        }

        @Override
        public void a_(Object tick) {
            onTick(((Number) tick).longValue());
        }

        @Override
        public void a(Throwable e) {
        }

        @Override
        public void m_() {

        }
    }

}
