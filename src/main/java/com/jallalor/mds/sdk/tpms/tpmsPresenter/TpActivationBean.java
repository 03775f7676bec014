/*
 * One entry of the activation list. The presenter reads the entry whose selection flag is set,
 * fills its TireBean in place, and sets hasId after a successful sensor read.
 */
package com.jallalor.mds.sdk.tpms.tpmsPresenter;

import java.io.Serializable;

/**
 * 胎压激活列表中的一项: 轮胎数据、是否已读到ID、是否选中
 */
public class TpActivationBean implements Serializable {
    private TireBean tireBean;
    private boolean hasId;
    private boolean selectTag;

    public TireBean getTireBean() {
        return tireBean;
    }

    public void setTireBean(TireBean tireBean) {
        this.tireBean = tireBean;
    }

    public boolean isHasId() {
        return hasId;
    }

    public void setHasId(boolean hasId) {
        this.hasId = hasId;
    }

    public boolean isSelectTag() {
        return selectTag;
    }

    public void setSelectTag(boolean selectTag) {
        this.selectTag = selectTag;
    }
}
