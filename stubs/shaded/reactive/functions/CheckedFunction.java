// Stand-in for shaded.reactive.functions.CheckedFunction (a shaded copy of RxJava's functions): a mapping function
// usable in RxJava's map().
package shaded.reactive.functions;

import io.reactivex.functions.Function;

public interface CheckedFunction<T, R> extends Function<T, R> {
}
