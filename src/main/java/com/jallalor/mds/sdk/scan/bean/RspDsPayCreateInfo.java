/*
 * Response to creating a payment order: the inherited result and message plus an order number, a
 * creation time and a list of QR codes, made Parcelable. QrCodeInfo cannot parcel itself, so the
 * list is flattened into a count followed by three strings per code. The parcel constructor
 * rebuilds the list by reading exactly the same sequence.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.vin.bean.BaseRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建支付订单
 */
public class RspDsPayCreateInfo extends BaseRsp implements Parcelable {
    private String orderNo;
    private String createTime;
    private List<QrCodeInfo> qrcodes;

    public RspDsPayCreateInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: result, message, orderNo,
     * createTime, the count, then the codes.
     */
    protected RspDsPayCreateInfo(Parcel in) {
        result = in.readString();
        message = in.readString();
        orderNo = in.readString();
        createTime = in.readString();
        int count = in.readInt();
        // A count of -1 leaves qrcodes null, 0 gives an empty list, and 2 reads six strings into
        // two codes. A null list and an empty list therefore stay distinct after the round trip.
        if (count >= 0) {
            qrcodes = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                QrCodeInfo qrCode = new QrCodeInfo();
                qrCode.setType(in.readString());
                qrCode.setTarget(in.readString());
                qrCode.setData(in.readString());
                qrcodes.add(qrCode);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields go first, and any new field must be added at the same position here
        // and in the parcel constructor. Each list element is dereferenced, so the list must not
        // contain null entries.
        dest.writeString(result);
        dest.writeString(message);
        dest.writeString(orderNo);
        dest.writeString(createTime);
        // 二维码逐个写入三个字段，-1 表示没有列表
        dest.writeInt(qrcodes == null ? -1 : qrcodes.size());
        if (qrcodes != null) {
            for (QrCodeInfo qrCode : qrcodes) {
                dest.writeString(qrCode.getType());
                dest.writeString(qrCode.getTarget());
                dest.writeString(qrCode.getData());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RspDsPayCreateInfo> CREATOR = new Creator<RspDsPayCreateInfo>() {
        @Override
        public RspDsPayCreateInfo createFromParcel(Parcel in) {
            return new RspDsPayCreateInfo(in);
        }

        @Override
        public RspDsPayCreateInfo[] newArray(int size) {
            return new RspDsPayCreateInfo[size];
        }
    };

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<QrCodeInfo> getQrcodes() {
        return qrcodes;
    }

    public void setQrcodes(List<QrCodeInfo> qrcodes) {
        this.qrcodes = qrcodes;
    }
}
