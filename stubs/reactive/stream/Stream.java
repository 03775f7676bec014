// Stand-in for reactive.stream.Stream (a reactive-streams helper library): an RxJava Observable made from a
// StreamSource.
package reactive.stream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

public final class Stream<T> extends Observable<T> {
    private final Observable<T> mSource;

    private Stream(Observable<T> source) {
        mSource = source;
    }

    public static <T> Stream<T> create(StreamSource<T> source) {
        return new Stream<>(Observable.create((ObservableEmitter<T> e) -> source.subscribe(new StreamEmitter<T>() {
            @Override
            public void onNext(T value) {
                e.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                e.onError(error);
            }

            @Override
            public void onComplete() {
                e.onComplete();
            }

            @Override
            public boolean isDisposed() {
                return e.isDisposed();
            }
        })));
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        mSource.subscribe(observer);
    }
}
