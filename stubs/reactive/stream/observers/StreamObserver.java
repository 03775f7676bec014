// Stand-in for reactive.stream.observers.StreamObserver (a reactive-streams helper library): an RxJava Observer that
// keeps its subscription so it can be disposed.
package reactive.stream.observers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class StreamObserver<T> implements Observer<T> {
    private Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    public void dispose() {
        if (mDisposable != null) mDisposable.dispose();
    }
}
