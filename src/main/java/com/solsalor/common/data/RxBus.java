package com.solsalor.common.data;

import io.reactivex.c_2;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.processors.a_2;

/**
 * RxBus
 */

public class RxBus {
    private final a_2<Object> bus;

    private RxBus() {
        bus = PublishProcessor.f().e();
    }

    /**
     * The holder defers building the bus until the first getInstance call, and class
     * initialization runs only once.
     */
    private static class SingletonHolder {
        private static final RxBus instance = new RxBus();
    }

    public static RxBus getInstance() {
        return SingletonHolder.instance;
    }

    public <T> c_2<T> observe(Class<T> eventType) {
        return bus.b(eventType);
    }

    public void post(Object event) {
        bus.c(event);
    }
}
