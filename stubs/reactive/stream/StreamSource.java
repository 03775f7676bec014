// Stand-in for reactive.stream.StreamSource (a reactive-streams helper library): the code that emits a Stream's items.
package reactive.stream;

public interface StreamSource<T> {
    void subscribe(StreamEmitter<T> emitter) throws Exception;
}
