/*
 * Receives the outcome of a heartbeat commit, tagged with its type.
 */
package com.jallalor.mds.sdk.scan.presenter;

public interface ICommitHeartbeatCallback {
    void commitHeartbeatSuccess(int type);

    void commitHeartbeatFailure(int type, Throwable throwable);
}
