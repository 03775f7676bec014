// Stand-in for com.kingja.loadsir.core.LoadSir (kingja LoadSir): holds the app-wide default state-page callback set
// up by its Builder.
package com.kingja.loadsir.core;

public class LoadSir {
    private static volatile LoadSir sDefault;
    private final Class<?> mDefaultCallback;

    private LoadSir(Builder builder) {
        mDefaultCallback = builder.mDefaultCallback;
    }

    public static LoadSir getDefault() {
        if (sDefault == null) sDefault = new LoadSir(new Builder());
        return sDefault;
    }

    public Class<?> getDefaultCallback() {
        return mDefaultCallback;
    }

    public static Builder 愖辳薡煜梠緒赢() {
        return new Builder();
    }

    public static class Builder {
        private Class<?> mDefaultCallback;

        public Builder setDefaultCallback(Class<?> callback) {
            mDefaultCallback = callback;
            return this;
        }

        /** commit: makes this the default LoadSir. */
        public void 捁媎誨藍卬奾纜摻撃罜璺狻() {
            sDefault = new LoadSir(this);
        }
    }
}
