package com.jallalor.mds.sdk.vehicledata;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.NetworkHelper;
import com.jallalor.mds.sdk.httpbean.BeanRsp;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.view.UpgradeManagerView;
import com.jallalor.mds.sdk.view.VehicleDataView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步服务器车型数据（可下载的车型程序表）。本地数据的 MD5 与服务器一致时服务器不再下发列表。
 * 结果码：0 有新数据并已存入应用库、1 与本地一致、2 请求失败、3 服务器返回错误
 */
public class VehicleDataManager extends BasePresenter {
    public static final int RESULT_UPDATED = 0;
    public static final int RESULT_UNCHANGED = 1;
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_ERROR = 3;

    private final HttpProgressProvider view;

    public VehicleDataManager(VehicleDataView view) {
        this.view = view;
    }

    public VehicleDataManager(UpgradeManagerView view) {
        this.view = view;
    }

    /**
     * 发出的 MD5 与登录凭证取自偏好设置（上次同步保存的 MD5）；调用方给的首尾参数因页面而异
     * （首页为 MD5、guid，升级页为用户名、国家或设备编号），不另发送。
     *
     * @param account    用户名（或 MD5）
     * @param customerNo 客户编号
     * @param code       国家或设备编号（或 guid）
     */
    public void updateVehicleData(String account, String customerNo, String code) {
        AppPreferences prefs = prefs();
        final String md5 = prefs == null ? "0" : prefs.getVehicleDataMd5();
        String guid = prefs == null ? null : prefs.getGuid();
        Map<String, Object> params = new HashMap<>();
        params.put("method", "ims.vehicle.data.list");
        params.put("customerno", customerNo);
        params.put("md5", TextUtils.isEmpty(md5) ? "0" : md5);
        params.put("brand", AppConfig.brandName);
        if (!TextUtils.isEmpty(guid)) {
            params.put("guid", guid);
        }
        mOkHttpRequest.get(AppConfig.clientServletNewUrl, params, new DialogOkhttpCallback<BeanRsp<VehicleDataList>>(
                view instanceof ContextProvider ? ((ContextProvider) view).getActivity() : null, view.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, BeanRsp<VehicleDataList> rsp) {
                if (rsp == null || !rsp.isSuccess()) {
                    deliver(RESULT_ERROR, null);
                    return;
                }
                VehicleDataList data = rsp.getData();
                if (data == null || data.list == null || TextUtils.equals(data.md5, md5)) {
                    deliver(RESULT_UNCHANGED, null);
                    return;
                }
                save(data);
                deliver(RESULT_UPDATED, data.list);
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                deliver(RESULT_FAILED, null);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                deliver(RESULT_ERROR, null);
            }

            @Override
            public void onTokenError(Response response, int code) {
                super.onTokenError(response, code);
                if (view instanceof ContextProvider) {
                    ((ContextProvider) view).loginAgain();
                } else if (view instanceof UpgradeManagerView) {
                    ((UpgradeManagerView) view).loginAgain();
                }
            }
        });
    }

    /** 新列表替换应用库 vehicleData 表，并记下它的 MD5 */
    private void save(VehicleDataList data) {
        try (DbSession session = NetworkHelper.getDbSession(null)) {
            session.createTable(VehicleData.class);
            session.deleteAll(VehicleData.class);
            session.saveAll(data.list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppPreferences prefs = prefs();
        if (prefs != null && data.md5 != null) {
            prefs.setVehicleDataMd5(data.md5);
        }
    }

    private AppPreferences prefs() {
        if (view instanceof ContextProvider) {
            return ((ContextProvider) view).getSharedFileUtils();
        }
        Context context = NetworkHelper.NetworkConfig.getContext();
        return context == null ? null : AppPreferences.getInstance(context, "shared_file");
    }

    private void deliver(int status, List<VehicleData> list) {
        List<VehicleData> data = list == null ? new ArrayList<VehicleData>() : list;
        if (view instanceof VehicleDataView) {
            ((VehicleDataView) view).getNetVehicleDataResult(status, data);
        } else if (view instanceof UpgradeManagerView) {
            ((UpgradeManagerView) view).getNetVehicleDataResult(status, data);
        }
    }

    /** 服务器返回的车型数据及其 MD5 */
    static class VehicleDataList {
        String md5;
        List<VehicleData> list;
    }
}
