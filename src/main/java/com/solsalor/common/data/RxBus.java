/*
 * Event bus for the whole process: post pushes any object into a serialized PublishProcessor, and
 * observe filters the stream by class. A PublishProcessor replays nothing, so a subscriber only
 * receives events posted after it subscribes. toSerialized lets post be called from several
 * threads. The holder class creates the single instance on first use of getInstance.
 */
package com.solsalor.common.data;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.processors.FlowableProcessor;

/**
 * RxBus
 */

public class RxBus {
    private final FlowableProcessor<Object> bus;

    private RxBus() {
        bus = PublishProcessor.create().toSerialized();
    }

    private static class SingletonHolder {
        private static final RxBus instance = new RxBus();
    }

    public static RxBus getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * ofType passes instances of eventType and its subclasses, cast to T.
     */
    public <T> Flowable<T> observe(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public void post(Object event) {
        bus.onNext(event);
    }
}
