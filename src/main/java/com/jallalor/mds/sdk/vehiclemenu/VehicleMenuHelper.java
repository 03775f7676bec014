/*
 * Prepares the vehicle function menu for display and purchase. mergeFunctions pairs menu entries
 * with function records by vehicle number, caches each entry's local icon path and network icon
 * URL, and copies price and purchase state onto the matched menus. sortMenus then puts purchased
 * menus first and marks where each group's title goes. placeOrder posts an order request and
 * passes a successful result to the view.
 */
package com.jallalor.mds.sdk.vehiclemenu;

import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.function.FunctionVo;
import com.jallalor.mds.sdk.function.cache.FunctionDb;
import com.jallalor.mds.sdk.function.cache.IconCache;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.sort.VehicleMenuComparator;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class VehicleMenuHelper extends BasePresenter {

    /**
     * Receives the order result and supplies the activity and progress handle used by the request
     * callback.
     */
    private PermissionCallback view;

    public VehicleMenuHelper(PermissionCallback view) {
        this.view = view;
    }

    private String buildLocalIconPath(String menuPath, VehicleMenu vehicleMenu) {
        String menuLocalIconPath;
        // When menuPath contains "All/", its last four characters (the length of "All/") are
        // dropped, so "/menu/CN/All/" becomes "/menu/CN/"; this removes the marker only when it
        // ends the path.
        if (menuPath.contains("All/")) {
            menuLocalIconPath = menuPath.substring(0, menuPath.length() - 4);
        } else {
            menuLocalIconPath = menuPath;
        }
        // Backslashes in the icon name become forward slashes: path "BMW" and icon "img\a.png"
        // give "/menu/CN/BMW/img/a.png" where the separator is "/".
        menuLocalIconPath += vehicleMenu.getPath() + File.separator + vehicleMenu.getIcon().replace("\\", "/");

        return menuLocalIconPath;
    }

    private String buildNetIconUrl(String menuPath, VehicleMenu vehicleMenu) {
        String menuNetIconUrl;

        if (menuPath.contains("All/")) {
            menuNetIconUrl = menuPath.substring(0, menuPath.length() - 4);
        } else {
            menuNetIconUrl = menuPath;
        }
        // 去掉本地菜单根目录，得到相对路径后拼接到网络图片地址上
        menuNetIconUrl = menuNetIconUrl.substring(StoragePaths.menuPath.length());
        menuNetIconUrl += vehicleMenu.getPath() + File.separator + vehicleMenu.getIcon().replace("\\", "/");

        menuNetIconUrl = AppConfig.functionImageUrl + menuNetIconUrl;

        return menuNetIconUrl;
    }

    public List<VehicleMenu> mergeFunctions(String menuPath, List<FunctionVo> functionVos, List<VehicleMenu> vehicleMenus) {
        List<VehicleMenu> results = new ArrayList<>();
        // Returns before any icon is cached when there are no function records.
        if (functionVos == null || functionVos.isEmpty()) {
            return results;
        }

        for (VehicleMenu vehicleMenu : vehicleMenus) {
            // Every menu with a vehicle number has its icon locations saved, whether or not a
            // function record matches it.
            if (!TextUtils.isEmpty(vehicleMenu.getVehicleNum())) {
                FunctionDb functionDb = new FunctionDb();
                functionDb.chinese = vehicleMenu.getChinese();
                functionDb.english = vehicleMenu.getEnglish();
                functionDb.vehicleNum = vehicleMenu.getVehicleNum();
                functionDb.iconLocalFilePath = buildLocalIconPath(menuPath, vehicleMenu);
                functionDb.iconNetUrl = buildNetIconUrl(menuPath, vehicleMenu);
                IconCache.getInstance().saveFunction(functionDb);
            }

            for (FunctionVo function : functionVos) {
                // Only the first record with the same vehicle number is used, because break ends
                // the scan; menus without a match are left out, and the result keeps the input
                // order.
                if (!TextUtils.isEmpty(vehicleMenu.getVehicleNum())
                        && vehicleMenu.getVehicleNum().equals(function.vehicleNum)) {
                    // The menu objects themselves are changed, so the caller's vehicleMenus list
                    // sees these values too.
                    vehicleMenu.amount = function.amount;
                    vehicleMenu.functionId = function.id;
                    vehicleMenu.discountAmount = function.discountAmount;
                    vehicleMenu.buySeparately = function.buySeparately;
                    vehicleMenu.buySetmeal = function.buySetmeal;
                    vehicleMenu.isShowFreeFlag = function.isShowFreeFlag;
                    // Purchase state is only ever set to true here, so a menu already marked as
                    // bought stays bought.
                    if (function.isAlreadyBuy) {
                        vehicleMenu.isAlreadyBuy = true;
                    }

                    results.add(vehicleMenu);
                    break;
                }
            }
        }

        return results;
    }

    public void placeOrder(String url, String clientNum, String guid, String orderNumber, String payType, String vciNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "ims.valueAdded.placeOrder");
        params.put("clientNum", clientNum);
        params.put("guid", guid);
        params.put("orderNumber", orderNumber);
        params.put("payType", payType);
        params.put("vciNum", vciNum);

        // mOkHttpRequest comes from BasePresenter; the view supplies the activity and progress
        // handle for the callback.
        mOkHttpRequest.post(url, params, new DialogOkhttpCallback<PlaceOrderBean>(view.getActivity(), view.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, PlaceOrderBean enity) {
                super.onSuccess(response, enity);

                // Only result code "10000" reaches the view; any other result is handled by the
                // superclass call alone.
                if ("10000".equals(enity.getResult())) {
                    view.onOrderPlaced(enity);
                }
            }
        });
    }

    /**
     * Rearranges the list in place: bought menus keep their relative order, and unbought ones are
     * sorted by VehicleMenuComparator, so [A unbought, B bought, C unbought] becomes B followed by
     * A and C in comparator order.
     */
    public void sortMenus(List<VehicleMenu> vehicleMenus) {
        List<VehicleMenu> buyedVehicleMenus = new ArrayList<>();
        List<VehicleMenu> unbuyVehicleMenus = new ArrayList<>();
        for (VehicleMenu vehicleMenu : vehicleMenus) {
            if (vehicleMenu.isAlreadyBuy) {
                buyedVehicleMenus.add(vehicleMenu);
            } else {
                unbuyVehicleMenus.add(vehicleMenu);
            }
        }

        Collections.sort(unbuyVehicleMenus, new VehicleMenuComparator());

        // The list is cleared only after both groups hold every element, so no menu is lost.
        vehicleMenus.clear();
        if (!buyedVehicleMenus.isEmpty()) {
            // The first item of each group gets the flag that shows its section title; flags on
            // the other items are not reset here.
            buyedVehicleMenus.get(0).isShowAlreadyBuyTitle = true;
        }

        if (!unbuyVehicleMenus.isEmpty()) {
            unbuyVehicleMenus.get(0).isShowNoAlreadyBuyTitle = true;
        }

        vehicleMenus.addAll(buyedVehicleMenus);
        vehicleMenus.addAll(unbuyVehicleMenus);
    }
}
