// Stand-in for net.rx.RxObserver (an Rx helper library): an Observer that hands each event to a ResponseCallback.
package net.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RxObserver<T> implements Observer<T> {
    public interface ResponseCallback {
        void onNext(Object o);

        void onError(Throwable e);

        void onComplete();
    }

    private final ResponseCallback mCallback;
    private Disposable mDisposable;

    public RxObserver(ResponseCallback callback) {
        mCallback = callback;
    }

    public Disposable getDisposable() {
        return mDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(T t) {
        mCallback.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        mCallback.onError(e);
    }

    @Override
    public void onComplete() {
        mCallback.onComplete();
    }
}
