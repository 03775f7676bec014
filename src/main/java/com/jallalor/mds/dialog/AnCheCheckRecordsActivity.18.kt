package com.jallalor.mds.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jallalor.mds.sdk.obdproject.anche.bean.AnCheCheckResultBean
import com.jallalor.mds.sdk.obdproject.anche.bean.JBTCheckResultBean
import com.jallalor.mds.sdk.obdproject.view.IOBDChangeDataToQRCodeView

class AnCheCheckRecordsActivity : Activity(), View.OnClickListener, IOBDChangeDataToQRCodeView {

    /**
     * Must be assigned before getQtcalids runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var anCheCheckResultBean: AnCheCheckResultBean

    private var checkResultBean2: JBTCheckResultBean? = null

    // Joins the non-empty qtcalid..qtcalid9 values with ';'
    private fun getQtcalids(): String {
        // Stays "" when all ten fields are null or empty, so the result is then the empty string,
        // not null.
        var qtcalids = ""
        // TextUtils.isEmpty treats null and "" alike, so skipped fields leave no ";;" gaps.
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid)) {
            qtcalids = anCheCheckResultBean.qtcalid
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid1)) {
            // The accumulated string, not the field's position, decides whether a ';' is needed,
            // so the first non-empty value never gets a leading ';'. For example, qtcalid empty,
            // qtcalid1 "A" and qtcalid2 "B" give "A;B".
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid1
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid1
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid2)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid2
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid2
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid3)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid3
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid3
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid4)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid4
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid4
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid5)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid5
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid5
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid6)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid6
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid6
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid7)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid7
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid7
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid8)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid8
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid8
            }
        }
        if (!TextUtils.isEmpty(anCheCheckResultBean.qtcalid9)) {
            qtcalids = if (TextUtils.isEmpty(qtcalids)) {
                anCheCheckResultBean.qtcalid9
            } else {
                "$qtcalids;"+ anCheCheckResultBean.qtcalid9
            }
        }

        // Values appear in field order, qtcalid first and qtcalid9 last.
        return qtcalids
    }
}
