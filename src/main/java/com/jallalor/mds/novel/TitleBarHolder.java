/*
 * Looks up the title bar's child views once from a root view and offers setters that show, hide,
 * label and wire them: a first and second path title, left and right buttons, a VCI Bluetooth
 * connection indicator, a notification view and a search bar. Many public methods are aliases that
 * forward to one of these setters. When the root view is null every lookup is skipped and the
 * null-guarded setters do nothing; the search methods have no guard and need the search views to
 * exist.
 */
package com.jallalor.mds.novel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.view.EllipSizeTextView;

public class TitleBarHolder {
    private Context context;
    private View rootView;
    //标题背景
    private View titleBar;
    //标题左边按钮
    private View leftView;
    private ImageView leftIcon;
    //标题第二行文字
    private TextView secondPathText;
    //标题第一行文字
    private EllipSizeTextView cbPathText;
    //底部分割线
    private View titleDivideLine;
    private View titleSecondDivider;
    //标题右边按钮
    private View rightView;
    private TextView rightText;
    private ImageView rightIcon;
    /**
     * VCI connection indicator whose icon and label switch between connected and disconnected
     * states in updateVciState.
     */
    private View vciStateView;
    private ImageView vciConnectIcon;
    private TextView vciConnectText;
    //通知类标题
    private View sunReportView;
    private TextView sunReportText;
    private ImageView sunReportIcon;
    //搜索柱
    private View searchLayout;
    private ImageView searchIcon;
    private TextView searchEdit;
    private ImageView clearSearchIcon;


    public TitleBarHolder(Context context, View rootView) {
        this.rootView = rootView;
        this.context = context;
        // All view fields stay null without a root view, which the later null checks rely on.
        if (rootView != null) {
            titleBar = rootView.findViewById(R.id.titleBarView);
            titleDivideLine = rootView.findViewById(R.id.titleDivideLine);
            titleSecondDivider = rootView.findViewById(R.id.titleDivideLine2);
            vciStateView = rootView.findViewById(R.id.vciState);
            vciConnectIcon = rootView.findViewById(R.id.ivVciConnect);
            vciConnectText = rootView.findViewById(R.id.tvVciConnect);
            leftView = rootView.findViewById(R.id.ttlLeftView);
            leftIcon = rootView.findViewById(R.id.ivLeftIcon);
            sunReportView = rootView.findViewById(R.id.sunReport);
            sunReportText = rootView.findViewById(R.id.tvSunReport);
            sunReportIcon = rootView.findViewById(R.id.ivSunReport);
            cbPathText = rootView.findViewById(R.id.tvCbPath);
            rightView = rootView.findViewById(R.id.ttlRightView);
            rightText = rootView.findViewById(R.id.tvTtlRight);
            rightIcon = rootView.findViewById(R.id.ivTtlRight);
            secondPathText = rootView.findViewById(R.id.tvSecondPath);
            searchLayout = rootView.findViewById(R.id.rl_search);
            searchIcon = rootView.findViewById(R.id.iv_search);
            searchEdit = rootView.findViewById(R.id.et_search);
            clearSearchIcon = rootView.findViewById(R.id.iv_clear_search);
        }
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * 是否显示titlebar
     */
    public void setRootVisibility(int visibility){
        if(rootView == null){
            return;
        }
        rootView.setVisibility(visibility);
    }

    /**
     * 显示太阳和字的View
     */
    public void showSunReport(int visible, String notificationText, View.OnClickListener listener) {
        // Only the container is null-checked; the text view is assumed present whenever the
        // container is.
        if (sunReportView != null) {
            sunReportView.setVisibility(visible);
            sunReportView.setOnClickListener(listener);
            sunReportText.setText(notificationText);
        }
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void clearSearch() {
        // No null check, so the layout must contain et_search.
        searchEdit.setText("");
    }


    /**
     * 显示连接蓝牙的状态
     * @param isConnected 是否已经连接，否则是已断开连接
     */
    public void updateVciState(boolean isConnected, int vciVisible, int visible) {
        if (vciStateView == null) {
            return;
        }
        // vciVisible shows or hides the whole indicator while visible controls only the text, so
        // the icon can appear alone.
        vciStateView.setVisibility(vciVisible);
        vciConnectText.setVisibility(visible);
        // Icon, label and text color all follow the connection state, with the disconnected state
        // using the device-address text color.
        if (isConnected) {
            vciConnectIcon.setImageResource(R.drawable.bluetooth_status_connected);
            vciConnectText.setText(R.string.bluetooth_status_connected);
            vciConnectText.setTextColor(context.getResources().getColor(R.color.bluetooth_state_connected_text_color));
        } else {
            vciConnectIcon.setImageResource(R.drawable.bluetooth_status_disconnected);
            vciConnectText.setText(R.string.bluetooth_status_disconnected);
            vciConnectText.setTextColor(context.getResources().getColor(R.color.dialog_bluetooth_device_address_textview_color));
        }
    }


    /**
     * 显示title右边的按钮
     */
    public void showTitleRight(int visible, Drawable icon, String title, View.OnClickListener listener) {
        if (rightView == null) {
            return;
        }
        rightView.setVisibility(visible);
        // The listener is set even when the view is hidden, so it takes effect once the view is
        // shown.
        rightView.setOnClickListener(listener);
        rightText.setText(title);
        // A null icon hides the icon view, leaving a text-only button.
        if (icon != null) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageDrawable(icon);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }

    public TextView getSecondPathText() {
        return secondPathText;
    }

    /**
     * 显示搜索功能
     * @param visible 是否显示搜索
     * @param hint 空的时候显示的提示内容
     * @param listener 事件
     */
    public void showSearchBar(int visible, String hint, View.OnClickListener listener) {
        // The same visibility applies to the container and the search icon; the clear icon shares
        // the listener, which must tell the two apart by view id.
        searchLayout.setVisibility(visible);
        searchIcon.setVisibility(visible);
        searchEdit.setHint(hint);
        searchIcon.setOnClickListener(listener);
        clearSearchIcon.setOnClickListener(listener);
    }

    /**
     * 显示太阳和字的View，带小图标
     */
    public void showSunReportWithIcon(int visible, String notificationText, int iconVisibility, View.OnClickListener listener) {
        if (sunReportView != null) {
            sunReportView.setVisibility(visible);
            sunReportView.setOnClickListener(listener);
            // The text size is set in pixels from the y25 dimension and is not reset by
            // showSunReport, so later plain calls keep this size.
            sunReportText.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.y25));
            sunReportText.setText(notificationText);
            sunReportIcon.setVisibility(iconVisibility);
        }
    }

    /**
     * 设置二级菜单名
     */
    public void setSecondPath(String path, int visibility) {
        if (secondPathText != null) {
            secondPathText.setText(path);
            secondPathText.setVisibility(visibility);
            // The second divider follows the second path's visibility.
            titleSecondDivider.setVisibility(visibility);
        }
    }

    /**
     * 标题栏左边的按钮
     */
    public void showLeftView(int visible, Drawable icon, View.OnClickListener listener) {
        if (leftView == null) {
            return;
        }
        leftView.setVisibility(visible);
        // A null icon keeps the current image, and a null listener keeps the left view's existing
        // handler.
        if (icon != null){
            leftIcon.setImageDrawable(icon);
        }
        if (listener != null) {
            leftView.setOnClickListener(listener);
        }

        if (cbPathText != null) {
            // The first-level title gets the listener unconditionally, so passing null clears its
            // handler while the left view keeps its own.
            cbPathText.setOnClickListener(listener);
        }

    }

    public String getSearchText() {
        // Surrounding whitespace is trimmed, so input of only spaces returns an empty string.
        return searchEdit.getText().toString().trim();
    }

    public EllipSizeTextView getCbPathText() {
        return cbPathText;
    }

    /**
     * 设置title中第一级标题
     */
    public void setCbPath(String path, int visibility) {
        if (cbPathText != null) {
            cbPathText.setVisibility(visibility);
            cbPathText.setText(path);
        }
        // Every first-level title change clears and hides the second path, so setSecondPath must
        // be called after this to keep a subtitle.
        setSecondPath("", View.GONE);
    }

    /**
     * Alias of setCbPath, as is setTitleText.
     */
    public void setTitle(String title, int visibility) {
        setCbPath(title, visibility);
    }

    public void setTitleText(String title, int visibility) {
        setCbPath(title, visibility);
    }

    /**
     * This and getEllipTitleView return the same first-level title view as getCbPathText.
     */
    public EllipSizeTextView getTitleTextView() {
        return cbPathText;
    }

    public EllipSizeTextView getEllipTitleView() {
        return cbPathText;
    }

    /**
     * Both subtitle getters return the second path text view.
     */
    public TextView getSubtitleView() {
        return secondPathText;
    }

    public TextView getSubTitleView() {
        return secondPathText;
    }

    public ImageView getRightImageView() {
        return rightIcon;
    }

    public View getLeftView() {
        return leftView;
    }

    /**
     * The setRightButton and setRightView overloads forward to showTitleRight; the three-argument
     * form passes no icon, which hides the icon.
     */
    public void setRightButton(int visible, Drawable icon, String title, View.OnClickListener listener) {
        showTitleRight(visible, icon, title, listener);
    }

    public void setRightButton(int visible, String title, View.OnClickListener listener) {
        showTitleRight(visible, null, title, listener);
    }

    public void setRightView(int visible, Drawable icon, String title, View.OnClickListener listener) {
        showTitleRight(visible, icon, title, listener);
    }

    /**
     * Changes only the right button's visibility, leaving its text, icon and listener as they are.
     */
    public void setRightVisibility(int visible) {
        if (rightView != null) {
            rightView.setVisibility(visible);
        }
    }

    /**
     * This overload updates the VCI indicator, not the right button, as does setButtonVisible.
     */
    public void setRightVisibility(boolean isConnected, int vciVisible, int visible) {
        updateVciState(isConnected, vciVisible, visible);
    }

    public void setButtonVisible(boolean isConnected, int vciVisible, int visible) {
        updateVciState(isConnected, vciVisible, visible);
    }

    /**
     * Both left aliases forward to showLeftView with its rules for keeping the previous icon and
     * listener on null.
     */
    public void setLeftButton(int visible, Drawable icon, View.OnClickListener listener) {
        showLeftView(visible, icon, listener);
    }

    public void setLeftIcon(int visible, Drawable icon, View.OnClickListener listener) {
        showLeftView(visible, icon, listener);
    }

    /**
     * Toggles the left button only, without touching its icon or listener.
     */
    public void setBackVisibility(int visible) {
        if (leftView != null) {
            leftView.setVisibility(visible);
        }
    }

    /**
     * Forwards to the notification view with an icon, not to the right button.
     */
    public void setTitleRightText(int visible, String text, int iconVisibility, View.OnClickListener listener) {
        showSunReportWithIcon(visible, text, iconVisibility, listener);
    }
}
