// Stand-in for reactive.stream.StreamEmitter (a reactive-streams helper library): hands items to a Stream's observer.
package reactive.stream;

public interface StreamEmitter<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();

    boolean isDisposed();
}
