package com.jallalor.mds.sdk.feedback;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.feedback.model.BrushLogBean;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vin.HmacMd5;
import com.jallalor.mds.sdk.vin.RandomUtils;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.Response;

public class BrushLogUpoadPresenter extends BasePresenter {
    public BrushLogUpoadPresenter(Context context) {
        super();
        this.mContext = context;
        mOkHttpRequest = OkHttpRequest.getInstance();
    }

    /**
     * Sends every stored flash log record in one request and returns at once when there are none.
     * The records sent are deleted only after a successful reply; on failure they stay for the next
     * call, and a record saved while the request is in flight stays for the next call too.
     */
    public void uploadBrushRecord() {
        //查询
        BrushLogDBManager db = BrushLogDBManager.getInstance().init();
        List<BrushLogBean> brushLogBeanList = db.getBrushLogBeanList();
        if (brushLogBeanList == null || brushLogBeanList.size() == 0) {
            return;
        }
        String uploadStr = GsonUtils.toJsonStr(brushLogBeanList);
        long timeStamp = System.currentTimeMillis();
        String ranStr = RandomUtils.randomString(6);
        TreeMap<String, String> upload = new TreeMap<>();

        upload.put("uploadInfo", uploadStr);
        upload.put("timestamp", String.valueOf(timeStamp));
        upload.put("ranstr", ranStr);
        // 签名原文: 随机串 + 按键名排序的键值对 + 时间戳
        StringBuilder builder = new StringBuilder();
        // TreeMap yields keys in sorted order: ranstr, timestamp, uploadInfo. The signed text is
        // therefore ranStr + "ranstr" + ranStr + "timestamp" + ts + "uploadInfo" + json + ts.
        for (String it : upload.keySet()) {
            builder.append(it);
            builder.append(upload.get(it));
        }
        // The receiver must rebuild exactly this text. Moving the prefix or suffix changes the
        // signature.
        builder.insert(0, ranStr);
        builder.append(timeStamp);
        // sign and method are added after the text is built, so neither is part of what is signed.
        upload.put("sign", HmacMd5.encode(String.format("API_SECRET_PLACEHOLDER^%s@%s", ranStr, timeStamp), builder.toString()));
        upload.put("method", "ims.ecu.log.upload");
        mOkHttpRequest.post(AppConfig.apiV2BaseUrl, upload, new SimpleOkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String s) {
                LogUtils.logMessage("AAA", s);
                // The session is closed here and reopened by init() on the next upload.
                db.deleteBrushLogBeans(brushLogBeanList);
                db.close();
            }

            @Override
            public void onTokenError(Response response, int code) {

            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                LogUtils.logMessage("AAA", e.getMessage());
            }
        });
    }

}
