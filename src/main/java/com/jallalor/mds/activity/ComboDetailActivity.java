/*
 * Shows one combo's function list and prices, and runs the buy flow. initData reads the comboId
 * extra (-1 if absent) and asks ComboDetailPresenter for the detail. The presenter answers through
 * the ComboDetailView callbacks, which switch between loading, empty, error, no-network and
 * content states by toggling a CommonErrorView overlay against the content view. Buying goes
 * confirm dialog, createOrder, pay-option dialog, requestPayOrder, then a PayManager launch, with
 * the chosen pay type kept in payType between the last two steps. Most presenter callbacks return
 * early once the activity is finishing.
 */
package com.jallalor.mds.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.adapter.ComboFunctionAdapter;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.MoneyFormatter;
import com.jallalor.mds.sdk.combo.bean.ComboDetailResponseVo;
import com.jallalor.mds.sdk.combo.bean.ComboDetailVo;
import com.jallalor.mds.sdk.combo.bean.ComboVo;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.order.OrderDetailVo;
import com.jallalor.mds.sdk.order.OrderVo;
import com.jallalor.mds.sdk.mvp.presenter.ComboDetailPresenter;
import com.jallalor.mds.sdk.mvp.view.ComboDetailView;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.dialog.MessengerHub;
import com.jallalor.mds.sdk.dialog.OrderDialogListener;
import com.jallalor.mds.sdk.view.CommonErrorView;
import com.jallalor.mds.utils.IntentLauncher;
import com.jallalor.mds.utils.DialogUtils;
import com.jallalor.pay.PayCallbacks;
import com.jallalor.pay.PayManager;

import java.util.List;

public class ComboDetailActivity extends BaseActivity implements ComboDetailView {
    private CommonErrorView errorView;
    private RelativeLayout rootLayout;
    private View contentView;
    private DialogHelper5 loadingDialog;
    private ComboFunctionAdapter adapter;
    private ComboDetailResponseVo comboDetail;
    private ComboDetailPresenter presenter;
    private TextView priceDescView;
    private TextView discountPriceView;
    private TextView remainPriceView;

    /**
     * Stays 0 until a pay option is chosen: option 1 stores 2 and option 2 stores 1.
     * onRequestPayOrderSuccess ignores results while it is 0, uses launchPay for 2 and
     * launchAltPay otherwise.
     */
    private int payType;

    @Override
    public void initData() {
        mTitleView.setTitle(getString(R.string.combo_detail_title), 0);
        int id = getIntent().getIntExtra("comboId", -1);
        presenter = new ComboDetailPresenter(this, this);
        showLoadingState();
        presenter.loadComboDetail(String.valueOf(id));

        // Runs before the detail arrives, so comboDetail is null and the labels show zero amounts
        // with discount "0.0" until onComboDetailLoaded refreshes them.
        refreshPrices();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_combo_detail);

        // Finds the price labels and error view and creates the adapter that initData, the load
        // callbacks and refreshPrices use.
        initView();

        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so a device error dialog does not outlive the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestCreateOrderFail(BaseResponseVo<OrderDetailVo> createOrderBaseResponseVo) {
        if (isFinishing()) {
            return;
        }
        if (createOrderBaseResponseVo != null && !TextUtils.isEmpty(createOrderBaseResponseVo.message)) {
            if (!TextUtils.isEmpty(createOrderBaseResponseVo.message)) {
                ToastUtils.showToast(getActivity(), createOrderBaseResponseVo.message);
            } else {
                HttpRespondCode.handleRespond(this, createOrderBaseResponseVo.message);
            }
        } else {
            // A null response or an empty message falls back to a generic order-failure toast.
            ToastUtils.showToast(this, ("生成订单失败"));
        }
    }

    @Override
    public void onRequestCreateOrderSuccess(OrderDetailVo orderDetailVo) {
        if (isFinishing() || orderDetailVo == null) {
            return;
        }
        OrderVo order = orderDetailVo.order;
        if (order != null) {
            // The dialog gets the order's buy title and payAmount. Option 0 closes the popup,
            // options 1 and 2 request payment for order.orderNo, and any other value does nothing.
            PayManager.getInstance().showPayDialog(getActivity(), orderDetailVo.getBuyTitle(), order.payAmount, new PayCallbacks.PayDialogListener() {
                @Override
                public void onPayOptionSelected(PopupWindow popupWindow, int payOption) {
                    if (payOption == 1) {
                        payType = 2;

                        presenter.requestPayOrder(getActivity(), order.orderNo, payType);

                    } else if (payOption == 2) {
                        payType = 1;
                        if (PayManager.getInstance().isWeChatInstalled(ComboDetailActivity.this)) {
                            ToastUtils.showToast(ComboDetailActivity.this, "请检查是否安装了微信?");
                            return;
                        }
                        presenter.requestPayOrder(getActivity(), order.orderNo, payType);
                    } else if (payOption == 0) {//关闭支付操作
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPayOrderFail(BaseResponseVo<String> baseResponseVo) {
        if (isFinishing()) {
            return;
        }
        // Without a message a generic purchase-failure toast is shown; otherwise the message goes
        // to HttpRespondCode.
        if (baseResponseVo == null || TextUtils.isEmpty(baseResponseVo.message)) {
            ToastUtils.showToast(ComboDetailActivity.this, "购买失败");
        } else {
            HttpRespondCode.handleRespond(this, baseResponseVo.message);
        }
    }

    @Override
    public void onRequestPayOrderSuccess(BaseResponseVo<String> payOrderResponseVoBaseResponseVo) {
        // A result arriving before any pay option was chosen is dropped. data carries the payload
        // handed to PayManager, and empty data shows a payment-failure toast.
        if (isFinishing() || payType == 0) {
            return;
        }
        String d = payOrderResponseVoBaseResponseVo.data;
        if (TextUtils.isEmpty(d)) {
            ToastUtils.showToast(this, "支付失败");
            return;
        }
        if (payType == 2) {
            PayManager.getInstance().launchPay(this, d);
        } else {
            PayManager.getInstance().launchAltPay(this, d);
        }
    }

    /**
     * Original price is the sum of the function amounts; remain is original minus
     * setmeal.discountAmount. E.g. amounts 30 and 70 with discount 80 give original 100, remain
     * 20. The ratio 80 / 100 * 10 gives "8.0", computed only when isValidRatio returns true;
     * otherwise "0.0" is shown.
     */
    private void refreshPrices() {
        float originalPrice = 0f;
        float discountPrice = 0f;
        float remainPrice = 0f;
        // With no detail loaded, all three amounts stay 0.
        if (comboDetail != null) {
            ComboVo setmeal = comboDetail.setmeal;
            List<ComboDetailVo> functionList = comboDetail.functionList;
            if (setmeal != null) {
                discountPrice = setmeal.discountAmount;
            }
            // A null or empty list leaves the original at 0, so the remain turns negative: a
            // discount of 80 with no functions shows a remain of -80.
            if (functionList != null && !functionList.isEmpty()) {
                for (ComboDetailVo function : functionList) {
                    originalPrice += function.amount;
                }
            }
            remainPrice = originalPrice - discountPrice;
        }

        String discount = "0.0";
        if (MoneyFormatter.isValidRatio(discountPrice, originalPrice)) {
            discount = MoneyFormatter.formatRatio(discountPrice / originalPrice * 10,
                    "0.0");
        }

        priceDescView.setText(getString(R.string.combo_detail_price_desc,
                MoneyFormatter.formatMoney(originalPrice), discount));
        discountPriceView.setText(getString(R.string.format_price,
                MoneyFormatter.formatMoney(discountPrice)));
        remainPriceView.setText(getString(R.string.combo_detail_remain_price,
                MoneyFormatter.formatMoney(remainPrice)));
    }

    @Override
    public void showBindVciDialog(String s) {
        // A device error dialog is created only if none is showing, so repeated calls do not stack
        // dialogs; onDestroy dismisses whatever this field holds.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogUtils.showDeviceErrorDialog(getActivity(),s);
        }
    }

    @Override
    public void showError(String errorMsg) {
        if (isFinishing()) {
            return;
        }
        // errorMsg is not displayed; only the generic error state is shown.
        showErrorState();
    }

    @Override
    public void showNotNetWork() {
        if (isFinishing()) {
            return;
        }
        showNoNetworkState();
    }

    /**
     * Each state method except showContentState hides the content view and lets the error view
     * show its matching state; showContentState hides the error view instead.
     */
    protected void showLoadingState() {
        errorView.showLoading();
        contentView.setVisibility(View.GONE);
    }

    protected void showContentState() {
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    protected void showNoNetworkState() {
        errorView.showNoNetwork();
        contentView.setVisibility(View.GONE);
    }

    protected void showEmptyState() {
        errorView.showEmpty();
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void onComboDetailLoaded(ComboDetailResponseVo comboDetailResponseVo) {
        if (isFinishing()) {
            return;
        }
        // Stored even when null, so a later buy passes whatever is held here to createOrder.
        comboDetail = comboDetailResponseVo;
        // A null response or null list shows the empty state; an empty but non-null list shows the
        // content state with no rows.
        if (comboDetailResponseVo == null || comboDetailResponseVo.functionList == null) {
            showEmptyState();
        } else {
            showContentState();
            List<ComboDetailVo> functionList = comboDetailResponseVo.functionList;
            adapter.setData(functionList);
            refreshPrices();
        }
    }

    protected void showErrorState() {
        errorView.showError();
        contentView.setVisibility(View.GONE);
    }

    private void initView() {
        priceDescView = findViewById(R.id.tv_combo_detail_price_desc);
        discountPriceView = findViewById(R.id.tv_combo_detail_discount_price);
        remainPriceView = findViewById(R.id.tv_combo_detail_remain_price);
        RecyclerView recyclerView = findViewById(R.id.rv_combo_detail);
        adapter = new ComboFunctionAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        initErrorView();
    }

    private void initErrorView() {
        rootLayout = findViewById(R.id.rl_root);
        contentView = findViewById(R.id.contentView);
        // Built in code and added to rl_root at match_parent size, hidden until one of the state
        // methods shows it.
        errorView = new CommonErrorView(this);
        errorView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(errorView, params);
    }

    private void bindClickListeners() {
        findViewById(R.id.btn_combo_detail_buy_now).setOnClickListener(this::onBuyClick);
    }

    private void onBuyClick(View view) {
        MessengerHub.showOrderDialog(this, new OrderDialogListener() {
            @Override
            public void onDialogConfirmed(MessengerHub messengerHub, int payType) {
                super.onDialogConfirmed(messengerHub, payType);
                // Creates an order for the currently loaded combo; the presenter answers through
                // onRequestCreateOrderSuccess or onRequestCreateOrderFail.
                presenter.createOrder(comboDetail);
            }
        });
    }

    public static void start(Context context, int comboId) {
        // The comboId extra put here is the one initData reads back, defaulting to -1 when
        // missing.
        Intent intent = new Intent(context, ComboDetailActivity.class);
        intent.putExtra("comboId", comboId);
        IntentLauncher.launchActivity(context, intent);
    }

    @Override
    public android.app.Dialog getHttpRequestProgress() {
        return null;
    }
}
