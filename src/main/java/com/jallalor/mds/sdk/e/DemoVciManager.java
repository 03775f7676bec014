/*
 * Lazily created singleton, synchronized on creation, exposing one boolean flag that starts false;
 * this class only reads it.
 */
package com.jallalor.mds.sdk.e;

public class DemoVciManager {
    private static DemoVciManager instance;
    private boolean enabled;

    public static synchronized DemoVciManager getInstance() {
        if (instance == null) {
            instance = new DemoVciManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
