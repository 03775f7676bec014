/*
 * Base for presenters that hold a page reference of type V. addSubscribe runs the Observable on
 * the IO scheduler, delivers results through the main Looper to an RxObserver wrapping the
 * callback, and records its disposable. detach disposes every recorded subscription and drops the
 * view, so callers should invoke it when the page is closed.
 */
package com.jallalor.mds.sdk.common.base;

import android.os.Handler;
import android.os.Looper;

import net.rx.RxObserver;
import io.reactivex.observers.DisposableObserver;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 持有页面的 Presenter 基类：请求在 IO 线程执行、结果回到主线程，页面关闭时 detach 取消全部订阅
 */
public class BasePresenter<V> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Wraps Handler.post as an Executor, so observeOn hands every emission to the main Looper.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN::post);

    protected V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(V view) {
        this.view = view;
    }

    protected <T> void addSubscribe(Observable<T> observable, RxObserver.ResponseCallback callback) {
        RxObserver<T> observer = new RxObserver<>(callback);
        observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD).subscribe(observer);
        // Only a non-null disposable from the observer is recorded; anything not recorded is not
        // cancelled by detach.
        if (observer.getDisposable() != null) {
            disposables.add(observer.getDisposable());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void subscribe(Observable observable, DisposableObserver observer) {
        observable.subscribe(observer);
    }

    public void detach() {
        // clear, unlike dispose, leaves the container usable, so a presenter can still add
        // subscriptions after detach.
        disposables.clear();
        view = null;
    }
}
