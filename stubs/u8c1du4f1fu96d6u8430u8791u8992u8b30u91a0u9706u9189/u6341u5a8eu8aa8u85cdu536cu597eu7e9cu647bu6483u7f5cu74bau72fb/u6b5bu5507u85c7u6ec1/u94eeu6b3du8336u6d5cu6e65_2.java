// Stand-in for a function interface of a shaded RxJava copy under the name its callers use: a mapping function usable
// in RxJava's map().
package u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189.u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u6b5bu5507u85c7u6ec1;

import io.reactivex.functions.Function;

public interface u94eeu6b3du8336u6d5cu6e65_2<T, R> extends Function<T, R> {
}
