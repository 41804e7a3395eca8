/*
 * Serves as a retryWhen handler: while retries remain, each upstream error becomes a timer of
 * delay seconds whose emission resubscribes the source. Once count retries are used, the error is
 * passed on and ends the stream.
 */
package com.solsalor.common.data.http;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

public class HttpRetry implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int count;//通过构造函数 传入总次数
    private final int delay;//通过构造函数 传入每次重试间隔
    /**
     * Never reset, so one instance shares its budget across every stream it handles; with count 3,
     * the fourth error fails at once.
     */
    private int retryCount = 0;//记录当前已重试次数

    public HttpRetry(int count, int delay) {
        this.count = count;
        this.delay = delay;
    }

    /**
     * apply一定要返回一个新的流：
     * 如果返回的是onError或者onComplete，则并不会重试。
     */
    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                if (retryCount < count) {
                    retryCount++;
                    return Observable.timer(delay, TimeUnit.SECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
