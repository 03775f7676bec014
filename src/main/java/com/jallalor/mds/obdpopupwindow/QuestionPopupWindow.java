/*
 * Shows a full-screen popup with a tip text and two buttons that share one click listener, so the
 * caller tells them apart by view id. Building the popup already dims the host window to alpha
 * 0.5, and dismissing it restores alpha 1. The context must be an Activity, because
 * setBackgroundAlpha casts it.
 */
package com.jallalor.mds.obdpopupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;

public class QuestionPopupWindow extends PopupWindow {

    private Button faultLampOnButton;
    private Button faultLampOffButton;
    private View  contentView;
    private TextView tipView;
    @SuppressLint("ClickableViewAccessibility")
    public QuestionPopupWindow(Context context, String faultLampTip,final View.OnClickListener onClickListener) {
        //设置布局文件
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_question_popupwindow, null);
        tipView = contentView.findViewById(R.id.tvTip);
        faultLampOnButton = contentView.findViewById(R.id.btFaultLampOn);
        faultLampOffButton = contentView.findViewById(R.id.btFaultLampOff);
        faultLampOnButton.setOnClickListener(onClickListener);
        faultLampOffButton.setOnClickListener(onClickListener);

        tipView.setText(faultLampTip);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(false);

        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimationFade);
        setBackgroundDrawable(null);
        setBackgroundAlpha(0.5f,context);

        setOnDismissListener(() -> onPopupDismissed(context));
        // Returns true for a down event outside the content bounds and for ACTION_OUTSIDE. This
        // consumes the touches PopupWindow would treat as outside, so they don't dismiss the
        // popup.
        setTouchInterceptor((v, event) -> {
            final int x = (int) event.getX();
            final int y = (int) event.getY();

            return (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= v.getWidth() || y < 0 || y >= v
                    .getHeight())) || (event.getAction() == MotionEvent.ACTION_OUTSIDE);
        });
    }

    private void onPopupDismissed(Context context){
        setBackgroundAlpha(1f,context);
    }

    public void setBackgroundAlpha(float bgAlpha, Context context) {
        Activity activity=(Activity)context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The dim flag is added on both the dim and the restore call. The visible change comes
        // from the alpha value.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

}
