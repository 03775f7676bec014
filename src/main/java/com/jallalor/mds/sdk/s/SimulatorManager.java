/*
 * Process-wide singleton that exposes one enabled flag.
 */
package com.jallalor.mds.sdk.s;

public class SimulatorManager {
    private static SimulatorManager instance;
    private boolean enabled;

    /**
     * Synchronized so concurrent first calls create a single instance; later calls return that
     * instance.
     */
    public static synchronized SimulatorManager getInstance() {
        if (instance == null) {
            instance = new SimulatorManager();
        }
        return instance;
    }

    /**
     * Plain boolean field, so it is false until set.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
