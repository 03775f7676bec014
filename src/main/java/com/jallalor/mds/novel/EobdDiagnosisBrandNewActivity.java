/*
 * Adds buying, free-trial and device-restriction handling to a brand's vehicle menu list, on top
 * of the base diagnosis brand screen. Loading is driven by handler messages: onMenuListLoaded
 * stores the filtered menus and posts 8001. handleMessage2 then either refreshes straight away (no
 * network) or asks menuPresenter for the function list, and the replies come back as 8002 or 8003.
 * Every refresh ends in refreshMenuList, which applies permissions, sorts, rebuilds the index bar
 * and may show the combo tip. A tap runs login, then opening a purchased menu, then a
 * free-exchange confirmation or the purchase path: order, pay dialog, pay request, then data- or
 * link-based payment. The pay path carries the chosen channel between callbacks in payType.
 */
package com.jallalor.mds.novel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.activity.ComboDetailActivity;
import com.jallalor.mds.dialog.CommonDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.MiniStoreConfig;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.SpannableUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.event.AddDeviceEvent;
import com.jallalor.mds.sdk.callback.MoneyFormatter;
import com.jallalor.mds.sdk.function.FunctionFreeVo;
import com.jallalor.mds.sdk.function.FunctionVo;
import com.jallalor.mds.sdk.function.FunctionPresenter;
import com.jallalor.mds.sdk.function.FunctionManager;
import com.jallalor.mds.sdk.function.FunctionCallback;
import com.jallalor.mds.sdk.function.FunctionView;
import com.jallalor.mds.sdk.httpbean.DeviceRestrictTypeBean;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.order.OrderDetailVo;
import com.jallalor.mds.sdk.order.OrderPresenter;
import com.jallalor.mds.sdk.order.OrderVo;
import com.jallalor.mds.sdk.sort.ListUtils;
import com.jallalor.mds.sdk.vehiclemenu.PermissionCallback;
import com.jallalor.mds.sdk.vehiclemenu.VehicleMenuHelper;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.utils.DialogUtils;
import com.jallalor.mds.dialog2.BuyFunctionDialog;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.pay.PayManager;
import com.jallalor.pay.listener.PayDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback and view for its presenters, so their results arrive as the overridden
 * methods below.
 */
public class EobdDiagnosisBrandNewActivity extends DiagnosisBrandNewActivity implements FunctionCallback, PermissionCallback, FunctionView {

    /**
     * Merges the loaded functions into the menus and applies the final menu order in
     * refreshMenuList.
     */
    protected VehicleMenuHelper permissionPresenter;
    /**
     * Holds the device-error dialog so a new one is created only when none is showing, which keeps
     * such dialogs from stacking.
     */
    private DialogHelper5 loadingDialog;
    private FunctionManager menuPresenter;
    private FunctionPresenter purchasePresenter;
    /**
     * Pay channel picked in the pay dialog. It is 0 until a choice is made, 1 leads to payWithData
     * and 2 leads to payWithLink in onRequestPayOrderSuccess.
     */
    private int payType;
    /**
     * Shows the remaining free count; onFreeInfoUpdated alone controls its visibility and text.
     */
    private TextView freeCountView;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The lookup comes after super.initView, so the base layout is already in place.
        super.initView(savedInstanceState);
        freeCountView = findViewById(R.id.tvFreeCount);
        menuPresenter = new FunctionManager(this, this);
        permissionPresenter = new VehicleMenuHelper(this);
        purchasePresenter = new FunctionPresenter(this, this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorded url lives in a process-wide singleton. Clearing it means a later
        // updateBluetoothConnectState finds it empty and skips the device-change check.
        MiniStoreConfig.getInstance().shopListUrl = null;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        // Only an add-device event with its refresh flag set triggers a new free-trial check,
        // which forces a refresh.
        if (event instanceof AddDeviceEvent && ((AddDeviceEvent) event).refresh) {
            menuPresenter.checkFreeTrial(true);
        }

    }

    private void showFunctionDialog(final VehicleMenu menu) {
        // The title stays null when the menu's vehicle number is empty or no displayed function
        // matches it. Otherwise it is the description of the first match.
        String title = null;
        for (FunctionVo functionVo : menuPresenter.getDisplayFunctions()) {
            if (!TextUtils.isEmpty(menu.getVehicleNum()) && menu.getVehicleNum().equals(functionVo.vehicleNum)) {
                title = functionVo.description;
                break;
            }
        }
        BuyFunctionDialog dialog = BuyFunctionDialog.newInstance(FunctionVo.build(menu, title), moduleLabel);
        dialog.show(getSupportFragmentManager(), "function_bug_dialog");
        dialog.setOnOptITemClickListener(new BuyFunctionDialog.OnFunctionItemClickListener() {
            @Override
            public void onBuyNow(FunctionVo item) {
                dialog.dismiss();
                List<OrderPresenter.CreateOrderRequest> requests = new ArrayList<>();
                // Buy now places a one-line order for this function with quantity 1. The reply
                // arrives in onRequestCreateOrderSuccess or onRequestCreateOrderFail.
                OrderPresenter.CreateOrderRequest request = new OrderPresenter.CreateOrderRequest(MoneyFormatter.formatId(item.id), 1);
                requests.add(request);
                purchasePresenter.requestCreateOrder(requests);
            }

            @Override
            public void onAddToCart(FunctionVo item) {
                dialog.dismiss();
                purchasePresenter.addToCart(item);
            }
        });
    }


    /**
     * 显示弹窗，提示使用免费权限
     */
    private void showFreeFunctionDialog(final VehicleMenu menu) {
        // Uses the same title lookup as showFunctionDialog.
        String title = null;
        for (FunctionVo functionVo : menuPresenter.getDisplayFunctions()) {
            if (!TextUtils.isEmpty(menu.getVehicleNum()) && menu.getVehicleNum().equals(functionVo.vehicleNum)) {
                title = functionVo.description;
                break;
            }
        }
        // The extra true opens the dialog in free mode. Here buy now chooses the function through
        // menuPresenter instead of placing an order, and add to cart only closes the dialog.
        BuyFunctionDialog dialog = BuyFunctionDialog.newInstance(FunctionVo.build(menu, title), moduleLabel, true);
        dialog.show(getSupportFragmentManager(), "function_bug_dialog");
        dialog.setOnOptITemClickListener(new BuyFunctionDialog.OnFunctionItemClickListener() {
            @Override
            public void onBuyNow(FunctionVo item) {
                dialog.dismiss();
                menuPresenter.chooseFunction(menu);
            }

            @Override
            public void onAddToCart(FunctionVo item) {
                dialog.dismiss();

            }
        });
    }


    /**
     * Returns true when the tap has been fully handled here, and false to let onMenuSelected show
     * the purchase dialog.
     */
    private boolean handleMenuPurchase(VehicleMenu menu) {
        if (!menu.buySeparately) {
            // A menu that can't be bought on its own goes to its combo's detail screen. When its
            // combo id is 0 the screen is closed instead.
            int comboId = menu.buySetmeal;
            if (comboId != 0) {
                ComboDetailActivity.start(getActivity(), comboId);
            } else {
                //该车型下无套餐，即无法购买
                finish();
            }
            return true;
        } else if (menu.isShowFreeFlag) {
            showFreeFunctionDialog(menu);
            return true;
        } else if (!menu.isPriceMatch()) {
            return true;
        }
        return false;
    }

    /**
     * updatePermission is true only for message 8002, after the function list has loaded. Only
     * then are the displayed functions merged into allMenus.
     */
    private void refreshMenuList(boolean updatePermission) {
        if (updatePermission) {
            allMenus = permissionPresenter.mergeFunctions(moduleLabel, menuPresenter.getDisplayFunctions(), allMenus);
        }
        //变更允许让用户访问车型的权限
        String restrictJson = mSharedFileUtils.getRestrictJson();
        // All menus are allowed when there is no stored restriction, the stored list is "[]", or
        // no device is connected.
        if (TextUtils.isEmpty(restrictJson)
                || restrictJson.equals("[]")
                || currentVci == null) {
            for (int i = 0; i < allMenus.size(); i++) {
                VehicleMenu menu = allMenus.get(i);
                menu.setHavePermission(true);
            }
        } else {
            List<DeviceRestrictTypeBean> restrictTypeBeans = GsonUtils.fromJson(restrictJson, new TypeToken<List<DeviceRestrictTypeBean>>() {
            }.getType());

            // Only entries whose serial matches the connected device count. If none matches, each
            // menu keeps the permission it already had.
            for (int i = 0; i < restrictTypeBeans.size(); i++) {
                if (restrictTypeBeans.get(i).getVcisn().equals(currentVci.getVcisn())) {

                    // An entry with impose type 5 calls applyRestriction. Any other matching entry
                    // allows every menu.
                    if (restrictTypeBeans.get(i).getImposeType() == 5) {
                        applyRestriction();
                    } else {
                        for (int j = 0; j < allMenus.size(); j++) {
                            VehicleMenu menu = allMenus.get(j);
                            menu.setHavePermission(true);
                        }
                    }

                }
            }
        }


        menuList.clear();
        List<VehicleMenu> sortIn = new ArrayList<>();

        // The menus are sorted by ListUtils first, then reordered by permissionPresenter before
        // being copied into menuList, so the list shows the second order.
        ListUtils.sortList(allMenus);
        sortIn.addAll(allMenus);
        permissionPresenter.sortMenus(allMenus);
        menuList.addAll(allMenus);

        // Collects each sort letter once, in order of first appearance. For letters A, A, B, A the
        // index bar gets [A, B].
        List<String> sortIndex = new ArrayList<>();
        for (VehicleMenu menu : menuList) {
            if (!sortIndex.contains(menu.getSortLetter())) {
                sortIndex.add(menu.getSortLetter());
            }
        }
        String[] indexArray = ListUtils.toStringArray(sortIndex);
        indexBar.setIndexItems(indexArray);

        menuAdapter.setDefault(true);
        menuAdapter.notifyDataSetChanged();
        // The global loading dialog is closed only once the list is shown, and only after that may
        // the combo tip appear.
        LoadingDialog.dismiss();

        //显示到这里才开始购买套餐弹窗
        showBuyComboDialog();
    }


    /**
     * 车型列表中是否存在未购买且不可单独购买的车型
     */
    private boolean hasUnpurchasedMenu() {
        // Scans menuList, which is refilled in refreshMenuList before showBuyComboDialog calls
        // this.
        for (VehicleMenu vehicleMenu : menuList) {
            if (!vehicleMenu.isAlreadyBuy && !vehicleMenu.buySeparately) {
                return true;
            }
        }
        return false;
    }


    /**
     * 免费或自用开通
     */
    private void onFreeConfirm(VehicleMenu menu, DialogInterface dialogInterface, int which) {
        // The final flag is true when the menu has no free flag. A successful exchange comes back
        // through onExchangeSuccess and continues in onMenuSelected.
        dialogInterface.dismiss();
        purchasePresenter.checkExchangeStatus(AppConfig.exchangeType, "018024", AppConfig.exchangeScene,
                mSharedFileUtils.getAccountId(), !menu.isShowFreeFlag, menu);
    }


    /**
     * 未弹过窗、没有剩余免费次数并且车型列表中存在未购买且不可单独购买的，就显示购买套餐的提示框
     */
    private void showBuyComboDialog() {
        // The tip needs free info with no remaining device count (0 or less) and at least one
        // unbought menu that can't be bought separately. Null free info means no tip.
        if (!mSharedFileUtils.isComboDialogShown()
            && MiniStoreConfig.getInstance().earnListUrl != null
            && MiniStoreConfig.getInstance().earnListUrl.deviceTime <= 0
            && hasUnpurchasedMenu()
        ) {
            // The shown flag is saved before showing, so the tip is offered once even if show
            // throws.
            mSharedFileUtils.setComboDialogShown(true);
            String tip = "部分品牌功能可以通过购买更加优惠的套餐进行批量开通";
            String title = getString(R.string.default_tip_title);
            final CommonDialog dialog = CommonDialog.newInstance(tip, title, 1);
            dialog.setButtonListener(new CommonDialog.ButtonListener() {
                @Override
                public void onLeftClick() {
                    dialog.dismiss();

                }

                @Override
                public void onRightClick() {
                }
            });
            try {
                // Exceptions from showing are caught here so that a failure to show the tip does
                // not propagate out of refreshMenuList.
                dialog.show(getSupportFragmentManager(), "ComboFavourableDialog");
            } catch (Exception e) {
                String message = "showBuyComboFavourableDialog: " + e.getMessage();
            }
        }
    }


    private void onMenuSelected(VehicleMenu menu) {
        // Purchase rules come first. Only a menu they leave unhandled gets the buy/add-to-cart
        // dialog.
        if (handleMenuPurchase(menu)) {
            return;
        }
        showFunctionDialog(menu);
    }

    @Override
    public void onItemClick(View view, int position) {

        // Drops the tap unless the fast-click check on the parent view, with a 400 ms window,
        // returns 1.
        if (ClickUtils.checkFastClick(view.getParent(), 400L) != 1) return;
        if (!loggedIn) {
            gotoLoginActivity();
        } else {
            final VehicleMenu menu = menuList.get(position);
            // A non-empty menu that is already bought opens directly, ahead of any buy or free
            // path.
            if (!menu.isEmpty() && menu.isAlreadyBuy) {
                openPurchasedMenu(position);
            } else if (menuPresenter.isSnBound()) {
                String captionTip;
                if (!menu.isShowFreeFlag) {
                    captionTip = null;
                } else {
                    captionTip = "请确认是否为当前连接设备免费开通使用权限，并更换该设备为默认设备？";
                }
                DialogUtils.showConfirmDialog(getActivity(), captionTip
                        , (dialog, which) -> {
                            onFreeConfirm(menu, dialog, which);
                        });
            } else {
                onMenuSelected(menu);
            }
        }
    }

    @Override
    public void showBindVciDialog(String message) {
        // Reuses any error dialog still on screen, so repeated bind errors show one dialog.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogUtils.showDeviceErrorDialog(getActivity(), message);
        }
    }

    @Override
    protected void updateBluetoothConnectState(boolean isConnected) {
        super.updateBluetoothConnectState(isConnected);
        // Skipped while finishing so no refresh starts on a closing screen.
        if (isFinishing()) {
            return;
        }
        String shopUrl = MiniStoreConfig.getInstance().shopListUrl;
        // A device change is noted only when a url was recorded and it differs from the connected
        // VCI serial. The forced free-trial check then refreshes the free state.
        if (!TextUtils.isEmpty(shopUrl) && !shopUrl.equals(BluetoothConnectManager.getInstance().getVciSn())) {
            //当前连接的设备与记录的不一致
            mSharedFileUtils.setDeviceChanged(true);
            menuPresenter.checkFreeTrial(true);
        }
    }

    @Override
    public void onAddToCartSuccess() {
        ToastUtils.showToast(getActivity(), "添加购物车成功");
    }

    @Override
    public void onAddToCartFailure(BaseHttpRespond respond) {
        // A missing reply or empty message gets the generic add-to-cart failure toast.
        if (respond == null || TextUtils.isEmpty(respond.getMessage())) {
            ToastUtils.showToast(getActivity(), "添加购物车失败");
            return;
        }
        if (!TextUtils.isEmpty(respond.getMessage())) {
            ToastUtils.showToast(getActivity(), respond.getMessage());
        } else {
            HttpRespondCode.handleRespond(getActivity(), respond.getResult());
        }
    }

    @Override
    public void onPlaceOrder(PlaceOrderBean bean) {

    }

    @Override
    public void onRequestCreateOrderFail(BaseResponseVo<OrderDetailVo> respond) {
        // Shows the server's message when there is one, otherwise a generic order failure toast.
        if (respond != null && !TextUtils.isEmpty(respond.message)) {
            if (!TextUtils.isEmpty(respond.message)) {
                ToastUtils.showToast(getActivity(), respond.message);
            } else {
                HttpRespondCode.handleRespond(getActivity(), respond.result);
            }
        } else {
            ToastUtils.showToast(getActivity(), "创建订单失败");

        }
    }

    @Override
    public void onRequestCreateOrderSuccess(OrderDetailVo response) {
        // Without an order in the reply, no pay dialog opens.
        if (response == null || response.order == null) {
            return;
        }
        final OrderVo order = response.order;
        PayManager.getInstance().showPayDialog(getActivity(), response.getBuyTitle(), order.payAmount, new PayDialogListener() {
            @Override
            public void onPayChoose(PopupWindow popupWindow, int item) {
                // Pay choice 1 sets payType 2 and choice 2 sets payType 1, each then requesting
                // payment for the order number. Choice 0 only closes the window.
                if (item == 1) {
                    payType = 2;
                    purchasePresenter.requestPayOrder(getActivity(), order.orderNo, payType);
                } else if (item == 2) {
                    payType = 1;
                    if (PayManager.getInstance().isWxInstalled(getActivity())) {
                        ToastUtils.showToast(getActivity(), "请检查是否安装了微信?");
                        return;
                    }
                    purchasePresenter.requestPayOrder(getActivity(), order.orderNo, payType);
                } else if (item == 0) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onRequestPayOrderFail(BaseResponseVo<String> respond) {
        // A reply with a message is passed to HttpRespondCode, otherwise a generic purchase
        // failure toast is shown.
        if (respond != null && !TextUtils.isEmpty(respond.message)) {
            HttpRespondCode.handleRespond(getActivity(), respond.message);
        } else {
            ToastUtils.showToast(getActivity(), "购买失败");
        }
    }

    @Override
    public void onRequestPayOrderSuccess(BaseResponseVo<String> response) {
        // A payType of 0 means no channel was picked, so the reply is ignored.
        if (payType == 0) {
            return;
        }
        String data = response.data;
        // Empty pay data means nothing can be launched, so a failure toast is shown instead.
        if (TextUtils.isEmpty(data)) {
            ToastUtils.showToast(getActivity(), "支付失败");
        } else {
            if (payType == 1) {
                PayManager.getInstance().payWithData(getActivity(), data);
            } else {
                PayManager.getInstance().payWithLink(getActivity(), data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Dialog getHttpRequestProgress() {
        // Returning null means no progress dialog is provided for presenter requests.
        return null;
    }

    @Override
    public void onFunctionChosen(final VehicleMenu vehicleMenu) {
        // The free info is read from the singleton before the null checks. Without it no success
        // dialog is shown.
        FunctionFreeVo freeVo = MiniStoreConfig.getInstance().earnListUrl;
        if (vehicleMenu == null || isFinishing() || isDestroyed()) return;
        if (freeVo == null) return;
        // The count shown is one less than the device count, so deviceTime 3 appears as 2
        // remaining.
        int availableCount = freeVo.deviceTime - 1;
        String vehicle = brandName + "-" + vehicleMenu.getCaption();
        String text = getString(R.string.function_open_free_success_dialog_desc, vehicle, availableCount);
        // Highlights both the remaining count and the "brand-caption" text in orange. The
        // highlighted span replaces the plain message set by newInstance.
        SpannableString message = SpannableUtils.highlight(text, "" + (availableCount), vehicle, Color.parseColor("#EC6D00"), false);
        final CommonDialog dialog = CommonDialog.newInstance(text
                , getString(R.string.default_tip_title)
                , 1);
        dialog.setMessage(message);
        dialog.setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "use_free_success");
    }

    @Override
    public void onLoadFailed() {
        if (isFinishing()) {
            return;
        }
        // 8003 refreshes the list without merging functions.
        handler.sendEmptyMessage(8003);
    }


    @Override
    public void onFreeUnavailable() {
        // Losing the free option clears the stored login info.
        clearLoginUserInfo();
    }


    @Override
    public void onMenuListLoaded(List<VehicleMenu> menus) {
        // Replaces the whole list with the filtered menus before posting 8001, so handleMessage2
        // always works on the newest list.
        allMenus.clear();
        allMenus.addAll(filterMenus(menus));
        handler.sendEmptyMessage(8001);
    }

    @Override
    public void onFunctionsLoaded(List<FunctionVo> list) {
        if (isFinishing()) {
            return;
        }
        // 8002 leads to refreshMenuList(true), which reads the display functions from
        // menuPresenter.
        handler.sendEmptyMessage(8002);
    }


    @Override
    public void onExchangeSuccess(String functionId, boolean default2Use, VehicleMenu currentMenu) {
        // After a successful exchange the tap continues through the normal purchase rules in
        // onMenuSelected.
        onMenuSelected(currentMenu);
    }

    @Override
    public void onResultError(String error) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogUtils.showDeviceErrorDialog(getActivity(), error);
        }
    }

    @Override
    public void onChoiceFailed(BaseResponseVo<Boolean> respond) {
        if (isFinishing() || isDestroyed()) return;
        if (respond != null && !TextUtils.isEmpty(respond.message)) {
            // Result "56014" opens the bind error dialog. Any other failure that carries a message
            // just shows that message.
            if (respond.result.equals("56014")) {
                DialogUtils.showBindErrorDialog(getActivity(), respond.result);
            } else {
                ToastUtils.showToast(this, respond.message);
            }
        } else {
            // A reply with no message falls back to a generic retry toast.
            ToastUtils.showToast(this, "免费开通失败，请重试...");
        }
    }


    @Override
    public void onFreeInfoUpdated(FunctionFreeVo info) {

        // The count is visible only when free use is enabled in preferences and info is present. A
        // device count of 0 then hides it again.
        boolean freeEnable = mSharedFileUtils.isFreeEnabled() && info != null;
        freeCountView.setVisibility(freeEnable ? View.VISIBLE : View.GONE);
        if (info == null) return;
        if (info.deviceTime == 0) {
            freeCountView.setVisibility(View.GONE);
            return;
        }
        freeCountView.setText(getString(R.string.function_free_count, info.configTime, info.deviceTime));
        // The new-device tip appears only for a positive count while the screen is active. A
        // negative count updates the text but shows no dialog.
        if (info.deviceTime > 0 && !isFinishing() && !isDestroyed()
                && !getSupportFragmentManager().isStateSaved()) {
            String tip = getString(R.string.function_open_free_new_device_dialog_desc, info.configTime);
            final CommonDialog dialog = CommonDialog.newInstance(tip, getString(R.string.default_tip_title), 1);
            dialog.setButtonListener(new CommonDialog.ButtonListener() {
                @Override
                public void onLeftClick() {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick() {

                }
            });
            dialog.show(getSupportFragmentManager(), "use_free_count");
        }

    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 8001:
                // Offline, the list is refreshed without functions. Online, the function list is
                // loaded, and refreshMenuList is called later for 8002 or 8003.
                if (!NetWorkUtils.isAvailable(getActivity())) {
                    refreshMenuList(false);
                } else {
                    menuPresenter.loadFunctionList();
                }
                break;
            case 8002:
                refreshMenuList(true);
                break;
            case 8003:
                refreshMenuList(false);
                break;
            default:
                break;
        }
    }


}
