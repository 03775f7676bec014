/*
 * Drives a polled data-stream screen. setReadDataStream queues up to five item ids per round from
 * mDataStreamInfos, cycling through the list with the shared currentIndex. updateDataStreamData
 * decodes the returned hex frames and writes each value into the matching list entry. Reading is
 * re-enabled after every reply, and quitting stops the send timer before leaving the system.
 */
package com.jallalor.mds.sdk.obdproject.obdpresenter;

import android.content.Context;

import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.obdproject.view.IOBDDataStreamAndDTCView;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class OBDTSDataStreamAndDTCPresenter extends OBDDataStreamAndDTCPresenter {

    public List<String> mStrIdList = new ArrayList<>();

    public OBDTSDataStreamAndDTCPresenter(Context mContext, ArrayList<DataStreamInfo> mList, String mStrID, AppPreferences mAppPreferences, IOBDDataStreamAndDTCView mDataStreamAndDTCView) {
        super(mContext, mList, mStrID, mAppPreferences, mDataStreamAndDTCView);
    }

    @Override
    public void onClickQuit() {
        // The timer is cancelled first so no further read request is sent while quitting.
        cleanSendTimerTask();
        quitSystem();
    }

    @Override
    protected void setReadDataStream(Vector<String> mVector) {
        // request at most 5 items per round, wrapping back to the start of the list
        int i = 0;
        while (i < 5) {
            i++;
            // Requires a non-empty list and a currentIndex inside it; on an empty list this get
            // call throws.
            mVector.add(mDataStreamInfos.get(currentIndex).getStrID());
            currentIndex++;
            // Reaching the end resets the index and ends the round early. For example, with 7
            // items and currentIndex 5, only ids 5 and 6 are added, and the next round starts at
            // 0.
            if (currentIndex >= mDataStreamInfos.size()) {
                currentIndex = 0;
                return;
            }
        }
    }

    @Override
    protected void updateDataStreamData(UiShowData data) {
        if (data != null) {
            for (int i = 0; i < data.getVectorValue().size(); i++) {
                ParamInfo info = AttributeParser.parseParamInfo((String) data.getVectorValue().get(i));
                // Only type 0 entries are decoded as hex frames; entries of any other type are
                // ignored.
                if (info.getType() == 0) {
                    Vector<Byte> bytes = HexConverter.hexToBytes(info.getValue());
                    DataFrame dataFrame = new DataFrame();
                    Vector<FrameItem> frameItems = new Vector<>();
                    // If parsing fails, this entry is skipped and the view is not refreshed for
                    // it.
                    boolean flag = AttributeParser.parseFrames(bytes, dataFrame, frameItems);
                    if (flag) {

                        int size = frameItems.size();
                        for (int j = 0; j < size; j++) {
                            String key = AttributeParser.toHexId(frameItems.get(j).getKey().getText());
                            String value = AttributeParser.toHexId(frameItems.get(j).getValue().getText());
                            // The value is passed through lookupValue against the global string
                            // table before it is stored.
                            value = AttributeParser.lookupValue(value, FunctionList.getMapStrTable());

                            // pad the id to 4 characters
                            if (key.length() == 1) {
                                // A one-character key such as "7" becomes "0007"; keys of four or
                                // more characters match no branch and stay unchanged.
                                key = "000" + key;
                            } else if (key.length() == 2) {
                                key = "00" + key;
                            } else if (key.length() == 3) {
                                key = "0" + key;
                            }

                            for (DataStreamInfo dataStreamInfo : mDataStreamInfos) {
                                // Null entries and the title and group header rows are never
                                // matched; the first entry whose id equals the padded key takes
                                // the value.
                                if (dataStreamInfo != null && !dataStreamInfo.getStrID().equals("title") && !dataStreamInfo.getStrID().equals("group")) {

                                    if (dataStreamInfo.getStrID().equals(key)) {
                                        dataStreamInfo.setStrValue(value);
                                        break;
                                    }
                                }
                            }
                        }
                        mIOBDDataStreamAndDTCView.updateView();
                        LogUtils.log("AAAA", " mIOBDDataStreamAndDTCView.updateView()");
                    }
                }
            }
        }

        // Runs even when data is null or nothing was decoded, so reads are re-enabled after every
        // reply that does not throw.
        setReadEnable(true);
    }
}
