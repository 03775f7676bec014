/*
 * Data-stream and DTC presenter that keeps all of its parent's behaviour except showLoading, which
 * it overrides to do nothing.
 */
package com.jallalor.mds.sdk.obdproject.obdpresenter;

import android.content.Context;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView;

import java.util.ArrayList;

public class CbbDataStreamAndDTCPresenter extends OBDDataStreamAndDTCPresenter {

    public CbbDataStreamAndDTCPresenter(Context mContext, ArrayList<DataStreamInfo> mList, String mStrID, AppPreferences mAppPreferences, IOBDDataStreamAndDTCView mDataStreamAndDTCView) {
        super(mContext, mList, mStrID, mAppPreferences, mDataStreamAndDTCView);
    }

    /**
     * Empty body, so any showLoading call on this presenter has no visible effect.
     */
    @Override
    public void showLoading() {
    }
}
