package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {
    private lateinit var checkResultBean2: JBTCheckResultBean
    private var cachedCalids: String? = null

    /**
     * 获取所有的CalID
     */

    private val allCalids: String
        get() {
            // Stays empty when every field is null or empty.
            var calids = ""
            // Reads the lateinit bean, so this throws UninitializedPropertyAccessException if read
            // before checkResultBean2 is assigned.
            if (!TextUtils.isEmpty(checkResultBean2.fdjcalid)) {
                calids = checkResultBean2.fdjcalid
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid1)) {
                // Testing calids, not the field position, keeps a leading ";" off when earlier
                // fields were skipped.
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid1
                } else {
                    calids += ";" + checkResultBean2.calid1
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid2)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid2
                } else {
                    calids += ";" + checkResultBean2.calid2
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid3)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid3
                } else {
                    calids += ";" + checkResultBean2.calid3
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid4)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid4
                } else {
                    calids += ";" + checkResultBean2.calid4
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid5)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid5
                } else {
                    calids += ";" + checkResultBean2.calid5
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid6)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid6
                } else {
                    calids += ";" + checkResultBean2.calid6
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid7)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid7
                } else {
                    calids += ";" + checkResultBean2.calid7
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid8)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid8
                } else {
                    calids += ";" + checkResultBean2.calid8
                }
            }
            if (!TextUtils.isEmpty(checkResultBean2.calid9)) {
                if (TextUtils.isEmpty(calids)) {
                    calids = checkResultBean2.calid9
                } else {
                    calids += ";" + checkResultBean2.calid9
                }
            }
            return calids
        }
}
