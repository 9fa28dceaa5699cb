/*
 * RxJava transformers for Room calls, applied with compose. Each one moves subscription to the io
 * scheduler, and some also deliver results on the Android main thread.
 */
package com.fenvetro.databasemodule.room.utils;

import io.reactivex.CompletableTransformer;
import io.reactivex.FlowableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 数据库 Rx 调用的线程切换：查询在 io 线程执行
 */
public class RoomTransformers {

    /**
     * Private constructor; the class offers only static factories.
     */
    private RoomTransformers() {
    }

    /**
     * io 线程执行，主线程接收结果
     */
    public static <T> SingleTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * io 线程执行，主线程接收结果
     */
    public static <T> SingleTransformer<T, T> singleSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 只把执行放到 io 线程，接收线程由调用方决定
     */
    public static <T> SingleTransformer<T, T> singleTransformer() {
        // Without observeOn, results arrive on an io thread, so a caller that updates views must
        // switch threads itself.
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    /**
     * 只把执行放到 io 线程
     */
    public static CompletableTransformer completableTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    /**
     * io 线程查询，主线程接收每次变化
     */
    public static <T> FlowableTransformer<T, T> threadTransformer() {
        // Flowable variant: every emission, not just one result, is passed to the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
