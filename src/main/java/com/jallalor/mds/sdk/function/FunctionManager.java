package com.jallalor.mds.sdk.function;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.MiniStoreConfig;
import com.jallalor.mds.sdk.callback.MoneyFormatter;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.vin.network.VinService;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import cipher.utils.auth.codec.CryptoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Function management presenter for the {@code e.function.*} HTTP API.
 *
 * <p>It loads the function catalog, refreshes the free-trial status for the
 * current SN, loads the functions authorized for that SN and opens a function
 * for free. Authorization response data is decrypted locally and merged with the
 * catalog before being returned to the UI.</p>
 */
public class FunctionManager extends BasePresenter {
    private static final String logTag = "\u8ccd\u87a0\u7a3a\u62ac\u90fa\u8b48\u89c1\u89bf\u869e\u8ffb\u9e35\u6c98";

    /**
     * Full function list returned by {@code e.function.list}.
     */
    private List<FunctionVo> serverFunctions;

    /**
     * Decrypted list returned by {@code e.function.list.auth} for the current SN.
     */
    private List<FunctionVo> decryptedFunctions;

    /**
     * Every result is reported through this callback. checkFreeTrial and chooseFunction use it
     * without a null check, so it must be non-null whenever they run.
     */
    private final FunctionCallback callback;

    /**
     * When set, authorized-function results are reported as the merged authorized
     * list instead of the catalog.
     */
    public boolean deferredRefresh = false;

    public FunctionManager(FunctionCallback callback, Context ctx) {
        super(ctx);
        this.callback = callback;
    }

    /**
     * Resolves the current SN used by all function API calls.
     *
     * <p>When a Bluetooth VCI is connected, the connected device SN wins. Otherwise
     * the app falls back to {@code AppConfig.orderNo}. The selected SN is also stored
     * on {@code MiniStoreConfig.shopListUrl}.</p>
     *
     * @return effective SN used for the next function request
     */
    private String setCurrentSn() {
        // The order number is the fallback SN, both when no VCI is connected and when a connected
        // VCI reports an empty SN.
        String sn = AppConfig.orderNo;
        if (BluetoothConnectManager.getInstance().isConnected()) {
            sn = BluetoothConnectManager.getInstance().getVciSn();
            if (TextUtils.isEmpty(sn)) {
                sn = AppConfig.orderNo;
            }
        }
        // This is overwritten on every SN-based request, so it always holds the SN of the most
        // recent call.
        MiniStoreConfig.getInstance().shopListUrl = sn;
        return sn;
    }

    /**
     * Applies free-trial state to each catalog function.
     *
     * <p>Functions with a zero {@code discountAmount} are marked as already bought;
     * the free flag is shown when free time is left.</p>
     */
    private void updateFreeFlags(int freeLeft) {
        for (FunctionVo vo : serverFunctions) {
            // Only an exact zero discount counts as bought. Any positive price resets the flag,
            // which getDisplayFunctions relies on before it marks owned entries.
            vo.isAlreadyBuy = MoneyFormatter.parse(vo.discountAmount).floatValue() == 0d;
            // Every entry gets the same free flag; it depends only on freeLeft.
            vo.isShowFreeFlag = freeLeft > 0;
        }
    }

    /**
     * Loads the function catalog through {@code e.function.list}.
     *
     * <p>This request does not include an SN.</p>
     */
    public void loadFunctionList() {
        OkHttpRequest okHttpRequest = VinService.getInstance().getOkHttpRequest();
        // These early returns fire no callback, so the UI gets neither a list nor a failure.
        if (null == okHttpRequest) {
            return;
        }
        if (null == callback || mContext == null) {
            return;
        }
        if (!NetWorkUtils.isAvailable(mContext)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("method", "e.function.list");

        okHttpRequest.post(AppConfig.ezhenduanBaseUrl, params, new SimpleOkHttpCallback<BaseResponseVo<List<FunctionVo>>>() {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                // After a failure the catalog is null, and getDisplayFunctions may then return
                // null.
                serverFunctions = null;
                callback.onLoadFailed();
            }

            @Override
            public void onSuccess(Response response, BaseResponseVo<List<FunctionVo>> vo) {
                super.onSuccess(response, vo);
                // The catalog is stored even when the result is not a success.
                serverFunctions = vo.data;
                // The chain is catalog, then free state, then authorized list, so each later step
                // sees the values stored by the one before.
                if (vo.isSuccess()) {
                    // Refresh the free-trial state, then the authorized list.
                    checkFreeTrial(true);
                } else {
                    callback.onLoadFailed();
                }
            }
        });
    }

    /**
     * Checks free-trial status through {@code e.user.free}.
     *
     * <p>When a user token is absent the callback reports "free unavailable"
     * without a request.</p>
     */
    public void checkFreeTrial(boolean autoLoadOwnedFunc) {
        // Without a token the authorized list is still fetched, and earnListUrl keeps its previous
        // value.
        if (TextUtils.isEmpty(mSharedFileUtils.getToken())) {
            if (autoLoadOwnedFunc) {
                fetchAuthorizedFunctions();
            }
            callback.onFreeUnavailable();
            return;
        }
        String sn = setCurrentSn();
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("method", "e.user.free");
        params.put("sn", sn);
        startRequestByVinService(params, new SimpleOkHttpCallback<BaseResponseVo<FunctionFreeVo>>() {
            @Override
            public void onSuccess(Response response, BaseResponseVo<FunctionFreeVo> vo) {
                super.onSuccess(response, vo);
                if (vo.isSuccess()) {
                    MiniStoreConfig.getInstance().earnListUrl = vo.data;
                } else if (TextUtils.equals(vo.result, "53006")) {
                    callback.onFreeUnavailable();
                } else {
                    MiniStoreConfig.getInstance().earnListUrl = null;
                    callback.onResultError(vo.result);
                }
                // This fires on every handled result, with null after a generic error.
                callback.onFreeInfoUpdated(MiniStoreConfig.getInstance().earnListUrl);
                // This runs after earnListUrl is stored, so getDisplayFunctions reads the new
                // deviceTime.
                if (autoLoadOwnedFunc) {
                    fetchAuthorizedFunctions();
                }
            }
        });
    }

    /**
     * Enriches the decrypted authorized-function data with catalog fields.
     *
     * <p>Entries are matched by {@code vehicleNum}; description, id, amounts and
     * type are copied from the catalog.</p>
     */
    public List<FunctionVo> mergeServerFunctions() {
        // This returns an empty list rather than null when either list is missing.
        if (null == serverFunctions || null == decryptedFunctions) {
            return new ArrayList<>();
        }
        // The decrypted entries are changed in place, and the same field instance is returned. The
        // first catalog match wins; unmatched entries keep their decrypted values.
        for (FunctionVo userFunc : decryptedFunctions) {
            for (FunctionVo serverFunc : serverFunctions) {
                if (!TextUtils.isEmpty(userFunc.vehicleNum) && userFunc.vehicleNum.equals(serverFunc.vehicleNum)) {
                    userFunc.description = serverFunc.description;
                    userFunc.id = serverFunc.id;
                    userFunc.amount = serverFunc.amount;
                    userFunc.discountAmount = serverFunc.discountAmount;
                    userFunc.type = serverFunc.type;
                    break;
                }
            }
        }
        return decryptedFunctions;
    }

    /**
     * Resolves the list that should be shown in the diagnostic UI.
     *
     * <p>The catalog is returned with free flags applied; catalog entries that appear
     * in a non-empty decrypted list are also marked as already bought.</p>
     */
    public List<FunctionVo> getDisplayFunctions() {
        int freeLeft = 0;
        // Without free info, freeLeft stays 0 and no free flag is shown.
        if (MiniStoreConfig.getInstance().earnListUrl != null) {
            freeLeft = MiniStoreConfig.getInstance().earnListUrl.deviceTime;
        }
        if (decryptedFunctions == null || decryptedFunctions.isEmpty()) {
            if (null != serverFunctions && !serverFunctions.isEmpty()) {
                updateFreeFlags(freeLeft);
            }
            // With no authorized entries the catalog is returned as-is, and it may be null.
            return serverFunctions;
        }
        if (null == serverFunctions) {
            return new ArrayList<>();
        }
        // Flags are reset from prices first; owned entries are then forced to true, so this order
        // matters.
        updateFreeFlags(freeLeft);
        for (FunctionVo vo : decryptedFunctions) {
            for (FunctionVo vo2 : serverFunctions) {
                if (!TextUtils.isEmpty(vo.vehicleNum) && vo.vehicleNum.equals(vo2.vehicleNum)) {
                    vo2.isAlreadyBuy = true;
                    break;
                }
            }
        }
        return serverFunctions;
    }

    /**
     * Returns true only when a connected VCI reports a non-empty SN that differs from
     * AppConfig.orderNo.
     */
    public boolean isSnBound() {
        boolean connected = BluetoothConnectManager.getInstance().isConnected();
        if (connected) {
            String sn = BluetoothConnectManager.getInstance().getVciSn();
            if (!TextUtils.isEmpty(sn)
                    && !sn.equals(AppConfig.orderNo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a function for the current SN through {@code e.function.choice}.
     *
     * <p>The menu's {@code functionId} is sent as request parameter {@code id}.
     * After success the free-trial state and the authorized function list are
     * refreshed.</p>
     */
    public void chooseFunction(VehicleMenu vehicleMenu) {
        // vehicleMenu must be non-null. An empty functionId sends no request and fires no
        // callback.
        String funcId = vehicleMenu.functionId;
        if (TextUtils.isEmpty(funcId)) {
            return;
        }

        String sn = setCurrentSn();

        HashMap<String, Object> params = new HashMap<>(3);
        params.put("method", "e.function.choice");
        params.put("sn", sn);
        params.put("id", funcId);

        startRequestByVinService(params, new DialogOkhttpCallback<BaseResponseVo<Boolean>>(mContext, "正在免费开通中...") {

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // Null means no server response is available to report.
                callback.onChoiceFailed(null);
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                callback.onChoiceFailed(null);
            }

            @Override
            public void onSuccess(Response response, BaseResponseVo<Boolean> vo) {
                super.onSuccess(response, vo);
                if (vo.isSuccess()) {
                    // Refresh free-trial state and the authorized list.
                    checkFreeTrial(true);
                    // checkFreeTrial is asynchronous, so this fires before the refreshed list
                    // arrives.
                    callback.onFunctionChosen(vehicleMenu);
                } else {
                    callback.onChoiceFailed(vo);
                }
            }
        });
    }

    /**
     * Loads authorization-aware functions through {@code e.function.list.auth}.
     *
     * <p>The payload is encrypted. It is decrypted using the SN, the
     * server-provided {@code timestamp} and {@code ranstr}, and a fixed key.
     * Decryption or parsing failures clear the authorized list, so the catalog is
     * shown.</p>
     */
    public void fetchAuthorizedFunctions() {
        OkHttpRequest okHttpRequest = VinService.getInstance().getOkHttpRequest();
        if (null == okHttpRequest) {
            return;
        }
        if (null == callback || mContext == null) {
            return;
        }
        if (!NetWorkUtils.isAvailable(mContext)) {
            // Offline, the cached lists are reported unchanged.
            callback.onFunctionsLoaded(getDisplayFunctions());
            return;
        }
        // This sn is captured by the callback and reused for decryption, so the request and the
        // decryption share one SN.
        String sn = setCurrentSn();

        HashMap<String, Object> params = new HashMap<>(2);
        params.put("method", "e.function.list.auth");
        params.put("sn", sn);

        okHttpRequest.post(AppConfig.ezhenduanBaseUrl, params, new SimpleOkHttpCallback<BaseResponseVo<BuyFunctionEncryptVo>>() {
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                callback.onFunctionsLoaded(getDisplayFunctions());
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                callback.onFunctionsLoaded(getDisplayFunctions());
            }

            @Override
            public void onSuccess(Response response, BaseResponseVo<BuyFunctionEncryptVo> vo) {
                super.onSuccess(response, vo);
                if (vo.isSuccess()) {
                    try {
                        BuyFunctionEncryptVo data = vo.data;
                        // Decryption inputs built from the SN, timestamp and random string.
                        String signSource = String.format("EXAMPLEAPI^%s@%s", sn, data.timestamp);
                        String signSalt = String.format("EXAMPLEAPI^SALT^%s", data.ranstr);
                        String decryptStr = CryptoUtils.decrypt(data.plaintext, signSource, signSalt, "DECRYPT_KEY_PLACEHOLDER", 20202);
                        // The decrypted payload is written to the debug log.
                        LogUtils.debug(logTag, "解密数据：" + decryptStr);
                        if (null == decryptStr || TextUtils.isEmpty(decryptStr)) {
                            decryptedFunctions = null;
                        } else {
                            ArrayList<FunctionVo> functionVos = GsonUtils.jsonToArrayList(decryptStr, FunctionVo.class);
                            decryptedFunctions = functionVos;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        decryptedFunctions = null;
                    }

                } else {
                    decryptedFunctions = null;
                }
                // The flag is read when the response arrives, not when the request starts.
                if (deferredRefresh) {
                    // This can be an empty list when the catalog was not loaded.
                    callback.onFunctionsLoaded(mergeServerFunctions());
                } else {
                    callback.onFunctionsLoaded(getDisplayFunctions());
                }
            }
        });
    }

    private <T> void startRequestByVinService(HashMap<String, Object> params, BaseOkHttpCallback<T> callback) {
        VinService.getInstance().getOkHttpRequest().post(AppConfig.ezhenduanBaseUrl, params, callback);
    }
}
