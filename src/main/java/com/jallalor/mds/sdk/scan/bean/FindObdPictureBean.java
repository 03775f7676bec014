/*
 * Immutable label with two int picture ids, one small and one big; the ids are stored exactly as
 * passed.
 */
package com.jallalor.mds.sdk.scan.bean;

/**
 * OBD 接口位置图：标签、小图、大图资源
 */
public class FindObdPictureBean {
    private final String label;
    private final int smallPictureId;
    private final int bigPictureId;

    public FindObdPictureBean(String label, int smallPictureId, int bigPictureId) {
        this.label = label;
        this.smallPictureId = smallPictureId;
        this.bigPictureId = bigPictureId;
    }

    public String getLabel() {
        return label;
    }

    public int getSmallPictureId() {
        return smallPictureId;
    }

    public int getBigPictureId() {
        return bigPictureId;
    }
}
