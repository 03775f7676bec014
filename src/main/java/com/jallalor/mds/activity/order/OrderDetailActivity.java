/*
 * Shows one order's details, fetched by order number through OrderDetailPresenter, and lets the
 * user cancel or pay it. initView binds the views and lays a loading/error overlay over the
 * content; initData then reads the order number, creates the presenter and pay timer, and requests
 * the detail. Presenter callbacks switch between the overlay and the content, and
 * renderOrderStatus picks the rows, buttons and timers for each order status. Paying, cancelling
 * or a polled status change all end the same way: timers stop, the detail reloads and a
 * RefreshOrderEvent is posted. orderDetail carries the latest detail to the pay dialog, and
 * payType carries the chosen channel to the pay-success callback.
 */
package com.jallalor.mds.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.CountdownTimer;
import com.jallalor.mds.sdk.callback.MoneyFormatter;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.utils.time.DateFormatter;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.request.BaseResponseVo;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.order.IOrderDetailView;
import com.jallalor.mds.sdk.order.OrderDetailPresenter;
import com.jallalor.mds.sdk.order.OrderDetailVo;
import com.jallalor.mds.sdk.order.OrderVo;
import com.jallalor.mds.sdk.order.event.RefreshOrderEvent;
import com.jallalor.mds.sdk.view.CommonErrorView;
import com.jallalor.mds.utils.IntentLauncher;
import com.jallalor.mds.view.OrderWrapListLayout;
import com.jallalor.pay.PayManager;
import com.jallalor.pay.listener.PayDialogListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view and as a CountdownTimer tick listener; pollTimer is built with this
 * instance as its listener.
 */
public class OrderDetailActivity extends BaseActivity implements IOrderDetailView, CountdownTimer.TickListener {

    /**
     * Read from the "OrderNo" extra in initData; while it is null, onCancelClick does nothing.
     */
    private String orderNo;

    private TextView statusText;
    private OrderWrapListLayout orderListLayout;
    private TextView discountPriceText;
    private TextView srcPriceText;
    private TextView orderNoText;
    private TextView accountText;
    private TextView snText;
    private TextView createTimeText;
    private TextView payTimeText;
    private TextView payTimeTitleText;
    private TextView cancelTimeText;
    private TextView cancelTimeTitleText;

    private TextView payNowButton;
    private TextView cancelButton;
    private TextView statusDescText;
    private TextView shopUserNameText;
    private TextView shopUserPhoneText;
    private View bottomLineView;
    private View bottomBgView;

    /**
     * Counts down the seconds left to pay an unpaid order; stopped whenever the order leaves that
     * state and released in onDestroy.
     */
    private CountdownTimer pollTimer;
    /**
     * Latest detail from the presenter, possibly null; the pay button builds the pay dialog from
     * it, so a pay click before the first load shows nothing.
     */
    private OrderDetailVo orderDetail;

    private OrderDetailPresenter presenter;
    private CommonErrorView errorView;
    private View contentView;
    private RelativeLayout rootLayout;
    /**
     * Created on first use for status 2 orders; every tick asks the presenter for the current
     * status until onOrderChanged stops it.
     */
    private CountdownTimer countdownTimer;
    // Payment channel chosen in the pay dialog; 0 until one is picked
    private int payType;

    /**
     * The extra key must match the one initData reads, or orderNo stays null and no detail can be
     * loaded.
     */
    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("OrderNo", orderNo);
        IntentLauncher.launch(context, intent);
    }

    /**
     * Adds a full-size CommonErrorView on top of the root layout, hidden at first; the show*State
     * methods depend on it, so this must run before initData calls showLoadingState.
     */
    private void initErrorView() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        errorView = new CommonErrorView(this);
        errorView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(errorView, params);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(view -> onCancelClick(view));
        payNowButton.setOnClickListener(view -> onPayClick(view));
    }

    /**
     * Keeps a single timer instance, so rendering status 2 again restarts the existing timer
     * instead of creating another.
     */
    private void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer(1000 * 100, 1, 5, (remainingTime, isFinished, isCancel) -> onCountdownTick(remainingTime, isFinished, isCancel));
        }
        countdownTimer.start();
    }

    /**
     * The tick arguments are ignored; each tick only polls the status, and
     * onRequestOrderStatusSuccess decides whether anything changed.
     */
    private void onCountdownTick(int remainingTime, boolean isFinished, boolean isCancel) {
        if (presenter != null) {
            presenter.requestOrderStatus(orderNo);
        }
    }

    private void stopPolling() {
        if (pollTimer != null) {
            pollTimer.stop();
        }
    }

    @Override
    public void initData() {
        mTitleView.setTitle(getString(R.string.order_detail), 0);
        bindListeners();
        showLoadingState();
        orderNo = getIntent().getStringExtra("OrderNo");
        pollTimer = new CountdownTimer(this);
        // The presenter must exist before loadOrderDetail runs, or that method returns without
        // sending a request.
        presenter = new OrderDetailPresenter(this, this);
        loadOrderDetail();

        // Name and phone come from the logged-in user, not from the order; with no user they keep
        // the layout's text.
        LoginUser loginUser = C90Application.getInstance().getLoginUser();
        if (loginUser != null) {
            shopUserNameText.setText(loginUser.getUsername());
            shopUserPhoneText.setText(loginUser.getTelno());
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
        contentView = findViewById(R.id.contentView);
        statusText = (TextView) findViewById(R.id.tv_order_status);
        statusDescText = (TextView) findViewById(R.id.tv_order_status_desc);
        shopUserNameText = (TextView) findViewById(R.id.tv_shop_user_name);
        shopUserPhoneText = (TextView) findViewById(R.id.tv_shop_user_phone);
        orderListLayout = (OrderWrapListLayout) findViewById(R.id.order_wrap_list_layout);
        discountPriceText = (TextView) findViewById(R.id.tv_shop_cart_order_discount_price);
        srcPriceText = (TextView) findViewById(R.id.tv_shop_cart_order_src_price);

        orderNoText = (TextView) findViewById(R.id.tv_order_no);
        accountText = (TextView) findViewById(R.id.tv_order_account);
        snText = (TextView) findViewById(R.id.tv_order_sn);
        createTimeText = (TextView) findViewById(R.id.tv_order_create_time);
        payTimeText = (TextView) findViewById(R.id.tv_order_pay_time);
        payTimeTitleText = (TextView) findViewById(R.id.tv_order_pay_time_title);
        cancelTimeTitleText = (TextView) findViewById(R.id.tv_order_cancel_time_title);
        cancelTimeText = (TextView) findViewById(R.id.tv_order_cancel_time);

        payNowButton = (TextView) findViewById(R.id.btn_order_pay_now);
        cancelButton = (TextView) findViewById(R.id.btn_order_cancel);
        bottomLineView = findViewById(R.id.view_order_bottom_line);
        bottomBgView = findViewById(R.id.view_order_bottom_bg);
        initErrorView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pollTimer != null) {
            pollTimer.release();
        }
        if (countdownTimer != null) {
            countdownTimer.release();
        }
    }

    @Override
    public void onRequestCancelOrderFail(BaseResponseVo<String> responseVo) {
        if (isFinishing()) {
            return;
        }
        if (responseVo == null) {
            ToastUtils.show(this, "取消订单失败");
            return;
        }
        HttpRespondCode.handleRespond(this, responseVo.message);
    }

    @Override
    public void onRequestCancelOrderSuccess(BaseResponseVo<String> responseVo) {
        if (isFinishing()) {
            return;
        }
        ToastUtils.show(this, "取消订单成功");
        stopPolling();
        loadOrderDetail();
        EventBus.getDefault().post(new RefreshOrderEvent(1));
    }

    @Override
    public void onRequestOrderDetailSuccess(OrderDetailVo orderDetailVo) {
        if (isFinishing()) {
            return;
        }
        orderDetail = orderDetailVo;
        if (orderDetailVo != null && orderDetailVo.order != null) {
            showContentState();
            OrderVo orderVo = orderDetailVo.order;
            renderOrderStatus(orderVo, "yyyy-MM-dd HH:mm");
            orderNoText.setText(orderVo.orderNo);
            accountText.setText(orderVo.contactsTel);
            snText.setText(orderVo.sn);
            // The discount is the order amount minus the paid amount: 10000 and 8000 give 2000.
            // srcPriceText shows payAmount, not orderAmount.
            long discountPrice = orderVo.orderAmount - orderVo.payAmount;
            discountPriceText.setText(MoneyFormatter.formatMoney(discountPrice));
            srcPriceText.setText(MoneyFormatter.formatMoney(orderVo.payAmount));
            createTimeText.setText(DateFormatter.format(orderVo.createTime, "yyyy-MM-dd HH:mm"));
            // A payTime of 0 hides the pay-time row. A nonzero value only sets the text, and the
            // row's visibility is left as renderOrderStatus set it.
            if (orderVo.payTime == 0) {
                setPayTimeVisible(false);
            } else {
                payTimeText.setText(DateFormatter.format(orderVo.payTime, "yyyy-MM-dd HH:mm"));
            }
            orderListLayout.setOrderData(orderDetailVo.orderChildList);
        } else {
            showEmptyState();
        }
    }

    /**
     * Sets the description, buttons, time rows and timers for each status; a status outside 0–6
     * only updates statusText.
     */
    private void renderOrderStatus(OrderVo orderVo, String pattern) {
        statusText.setText(orderVo.orderStatusText);
        switch (orderVo.orderStatus) {
            case 0:
                if (orderVo.expirationTime > 0) {
                    // Both times are in milliseconds, so expirationTime 90500 ms ahead gives 90
                    // seconds, with integer division dropping the remainder. A zero or past expiry
                    // shows "00:00" and never arms pollTimer.
                    long remainingTime = (orderVo.expirationTime - System.currentTimeMillis()) / 1000L;
                    if (remainingTime > 0) {
                        pollTimer.setRemaining((int) remainingTime);
                    } else {
                        showWaitPayDesc("00:00");
                    }
                } else {
                    showWaitPayDesc("00:00");
                }
                // Status 0 is the only case that shows the pay and cancel buttons, which also
                // hides the pay-time row.
                setPayActionsVisible(true);
                setCancelTimeVisible(false);
                break;
            case 1:
            case 2:
                // Only status 2 starts status polling; status 1 shares the rest of this branch.
                if (orderVo.orderStatus == 2) {
                    startCountdown();
                }
                statusDescText.setText(orderVo.orderStatus == 1 ? R.string.order_already_pay_desc : R.string.order_paying_desc);
                setPayActionsVisible(false);
                setCancelTimeVisible(false);
                stopPolling();
                break;
            case 3:
            case 4:
                stopPolling();
                statusDescText.setText(R.string.order_already_cancel_desc);
                setPayActionsVisible(false);
                setCancelTimeVisible(true);
                cancelTimeTitleText.setText(R.string.cancel_time);
                // A closeTime of 0 blanks the field instead of formatting a zero timestamp.
                if (orderVo.closeTime == 0) {
                    cancelTimeText.setText("");
                } else {
                    cancelTimeText.setText(DateFormatter.format(orderVo.closeTime, pattern));
                }
                break;
            case 5:
                stopPolling();
                statusDescText.setText(R.string.order_no_refund_desc);
                setPayActionsVisible(false);
                setCancelTimeVisible(false);
                break;
            case 6:
                stopPolling();
                statusDescText.setText(R.string.order_already_refund_desc);
                setPayActionsVisible(false);
                // Status 6 reuses the cancel-time row under the refund title and shows refundTime
                // in it.
                cancelTimeTitleText.setText(R.string.refund_time);
                setCancelTimeVisible(true);
                if (orderVo.refundTime == 0) {
                    cancelTimeText.setText("");
                } else {
                    cancelTimeText.setText(DateFormatter.format(orderVo.refundTime, pattern));
                }
                break;
        }
    }

    private void setCancelTimeVisible(boolean cancelTimeVisible) {
        int visibility = cancelTimeVisible ? View.VISIBLE : View.GONE;
        cancelTimeText.setVisibility(visibility);
        cancelTimeTitleText.setVisibility(visibility);
    }

    private void setPayTimeVisible(boolean payTimeVisible) {
        int visibility = payTimeVisible ? View.VISIBLE : View.GONE;
        payTimeText.setVisibility(visibility);
        payTimeTitleText.setVisibility(visibility);
    }

    /**
     * The pay-time row is shown exactly when the pay actions are hidden;
     * onRequestOrderDetailSuccess may hide it again afterwards when payTime is 0, so the call
     * order matters.
     */
    private void setPayActionsVisible(boolean payActionsVisible) {
        int visibility = payActionsVisible ? View.VISIBLE : View.GONE;
        payNowButton.setVisibility(visibility);
        bottomBgView.setVisibility(visibility);
        bottomLineView.setVisibility(visibility);
        cancelButton.setVisibility(visibility);
        setPayTimeVisible(!payActionsVisible);
    }

    @Override
    public void onRequestOrderStatusSuccess(BaseResponseVo<Integer> responseVo) {
        if (isFinishing()) {
            return;
        }
        if (responseVo == null) {
            return;
        }
        int status = responseVo.data;
        switch (status) {
            case 1:
                statusDescText.setText(R.string.order_already_pay_desc);
                onOrderChanged();
                break;
            case 2:
                statusDescText.setText(R.string.order_paying_desc);
                break;
            case 3:
            case 4:
                statusDescText.setText(R.string.order_already_cancel_desc);
                onOrderChanged();
                break;
            case 5:
                statusDescText.setText(R.string.order_no_refund_desc);
                onOrderChanged();
                break;
            case 6:
                statusDescText.setText(R.string.order_already_refund_desc);
                onOrderChanged();
                break;
        }
    }

    /**
     * Shared end of a polled status change: stops both timers, reloads the detail and posts
     * RefreshOrderEvent(1).
     */
    private void onOrderChanged() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        stopPolling();
        loadOrderDetail();
        EventBus.getDefault().post(new RefreshOrderEvent(1));
    }

    @Override
    public void onRequestOrderStatusFail(BaseResponseVo<Integer> responseVo) {

    }

    @Override
    public void onRequestPayOrderSuccess(BaseResponseVo<String> responseVo) {
        if (isFinishing()) {
            return;
        }
        if (this.payType == 0) {
            return;
        }
        String orderInfo = responseVo.data;
        if (TextUtils.isEmpty(orderInfo)) {
            ToastUtils.show(this, "支付失败");
            return;
        }
        if (this.payType == 1) {
            PayManager.getInstance().payWeChat(this, orderInfo);
        } else {
            PayManager.getInstance().payAlipay(this, orderInfo);
        }
    }

    @Override
    public void onRequestPayOrderFail(BaseResponseVo<String> responseVo) {
        if (isFinishing()) {
            return;
        }
        if (responseVo == null) {
            ToastUtils.show(this, "订单支付失败");
            return;
        }
        HttpRespondCode.handleRespond(this, responseVo.message);
    }

    /**
     * The dialog's type codes map crosswise: dialog 1 sets payType 2 (the Alipay path), dialog 2
     * sets payType 1 (the WeChat path), and 0 dismisses. payType is stored before the request so
     * the success callback can route on it.
     */
    private void showPayDialog(OrderDetailVo orderDetail) {
        if (orderDetail == null || orderDetail.order == null) {
            return;
        }
        PayManager.getInstance().showPayDialog(getActivity(), orderDetail.getBuyTitle(), orderDetail.order.payAmount, new PayDialogListener() {
            @Override
            public void onPayTypeChosen(PopupWindow popupWindow, int type) {
                if (type == 1) {
                    payType = 2;
                    presenter.requestPayOrder(getActivity(), orderDetail.order.orderNo, payType);
                } else if (type == 2) {
                    payType = 1;
                    if (PayManager.getInstance().isWxInstalled(OrderDetailActivity.this)) {
                        ToastUtils.show(OrderDetailActivity.this, "请检查是否安装了微信?");
                        return;
                    }
                    presenter.requestPayOrder(getActivity(), orderDetail.order.orderNo, payType);
                } else if (type == 0) {
                    //取消
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Does nothing until initData has created the presenter.
     */
    private void loadOrderDetail() {
        if (presenter == null) {
            return;
        }
        presenter.requestOrderDetail(orderNo);
    }

    private void onPayClick(View view) {
        showPayDialog(orderDetail);
    }

    /**
     * Sends the cancel request only once both the order number and the presenter exist; the
     * outcome arrives in the cancel callbacks.
     */
    private void onCancelClick(View view) {
        if (orderNo == null || presenter == null) {
            return;
        }
        presenter.requestCancelOrder(this, orderNo);
    }

    /**
     * Fills the order_wait_pay_desc format string with timeText, for example "00:00" for an
     * expired order.
     */
    private void showWaitPayDesc(String timeText) {
        statusDescText.setText(getString(R.string.order_wait_pay_desc, timeText));
    }

    @Override
    public void onPayStatusChanged(int countDown, boolean isFinished, boolean needRefresh) {
        if (isFinishing()) {
            return;
        }
        String desc = DateFormatter.formatDuration(countDown);
        showWaitPayDesc(desc);
        if (countDown == 0) {
            loadOrderDetail();
        }
    }

    @Override
    public void showError(String s) {
        if (isFinishing()) {
            return;
        }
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
     * Each non-content state hands its mode to errorView and hides the content; only
     * showContentState hides the overlay again.
     */
    protected void showLoadingState() {
        errorView.showLoading();
        contentView.setVisibility(View.GONE);
    }

    protected void showErrorState() {
        errorView.showError();
        contentView.setVisibility(View.GONE);
    }

    protected void showNoNetworkState() {
        errorView.showNoNetwork();
        contentView.setVisibility(View.GONE);
    }

    protected void showEmptyState() {
        errorView.showEmpty();
        contentView.setVisibility(View.GONE);
    }

    protected void showContentState() {
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

}
