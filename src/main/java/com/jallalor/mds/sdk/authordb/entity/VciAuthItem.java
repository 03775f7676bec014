/*
 * ORM row mapped to table vci_auth, with each field bound to a column through its DbColumn
 * annotation and id marked as the key.
 */
package com.jallalor.mds.sdk.authordb.entity;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * VCI 授权项：设备序列号与授权内容
 */
@DbTable(name = "vci_auth")
public class VciAuthItem {
    /**
     * The class offers no setter for id.
     */
    @DbColumn(name = "id", isId = true)
    private int id;
    @DbColumn(name = "vciSn")
    private String vciSn;
    @DbColumn(name = "content")
    private String content;

    public int getId() {
        return id;
    }

    public String getVciSn() {
        return vciSn;
    }

    public void setVcisn(String vciSn) {
        this.vciSn = vciSn;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
