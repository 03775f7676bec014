/*
 * Holds an immutable range of Comparable values that includes both ends and answers whether a
 * value falls inside it. The constructor refuses a lower bound above the upper one, so every
 * instance keeps lower <= upper.
 */
package com.alibaba.android.vlayout;

import androidx.annotation.NonNull;

/**
 * Immutable closed range [lower, upper] of comparable values.
 */
public final class u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2<T extends Comparable<? super T>> {
    private final T lower;
    private final T upper;

    public u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2(@NonNull T lower, @NonNull T upper) {
        // Equal bounds are allowed: (3, 3) is a one-value range, while (4, 3) throws.
        if (lower.compareTo(upper) > 0) throw new IllegalArgumentException("lower must be less than or equal to upper");
        this.lower = lower;
        this.upper = upper;
    }

    /**
     * create
     */
    public static <T extends Comparable<? super T>> u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2<T> 賍螠稺抬郺譈见覿蚞迻鸵沘(@NonNull T lower, @NonNull T upper) {
        return new u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2<>(lower, upper);
    }

    /**
     * getLower
     */
    public T 铮欽茶浜湥() {
        return lower;
    }

    /**
     * getUpper
     */
    public T 啎豬镎躚() {
        return upper;
    }

    /**
     * contains: both bounds are inside the range.
     */
    public boolean 愖辳薡煜梠緒赢(@NonNull T value) {
        // Both ends count: in [2, 5], the values 2 and 5 are inside and 6 is not.
        return value.compareTo(lower) >= 0 && value.compareTo(upper) <= 0;
    }

    @Override
    public String toString() {
        return String.format("[%s, %s]", lower, upper);
    }
}
