/*
 * Single-method listener that receives a list of data stream descriptions together with a car
 * name, logo and car code, all as plain strings.
 */
package com.jallalor.mds.sdk.shfd;

import com.jallalor.mds.sdk.model.DataStreamInfo;

import java.util.List;

public interface ISelectBatterPackDataStreamInfoCallback {
    void selectBatterPackDataStreamInfoCallback(List<DataStreamInfo> streamIds,
                                                String carName,
                                                String logo,
                                                String carCode);
}
