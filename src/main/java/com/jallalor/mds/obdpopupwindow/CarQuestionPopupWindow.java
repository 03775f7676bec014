/*
 * Shows one popup that holds three alternative panels from one inflated layout: a yes/no question,
 * a connection-failed prompt and an on/off switch question. The constructor sizes each panel,
 * button and text from dimension resources, then wires all six buttons to the one listener the
 * caller passes in. Creating the popup dims the host activity at once, and dismissing it restores
 * full opacity. After that, showQuestion, showConnectionFailed and showObdNote each make one panel
 * visible and hide the other two.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;

/**
 * The context must be an Activity, because setWindowAlpha casts it. Any other context fails with
 * ClassCastException inside the constructor.
 */
public class CarQuestionPopupWindow extends PopupWindow{
    private Context context;
    private View contentView;

    private LinearLayout questionLayout;
    private Button yesButton;
    private Button noButton;

    private RelativeLayout connectionFailedLayout;
    private Button successButton;
    private Button failedButton;

    private View question9Layout;//开关问题layout
    private Button yesButton9;
    private Button noButton9;
    private TextView obdNoteLightView;

    public CarQuestionPopupWindow(final Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        // The layout is inflated with a null parent, so the root's own layout params are not
        // applied. The popup's size comes from the WRAP_CONTENT calls further down.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_an_che_question_popupwindow, null);
        questionLayout = (LinearLayout) contentView.findViewById(R.id.llQuestion);
        yesButton = (Button) contentView.findViewById(R.id.btYes);
        noButton = (Button) contentView.findViewById(R.id.btNo);

        // These params belong to a child of the inflated tree, so they exist before the view is
        // attached. Width and height are set in raw pixels taken from dimension resources.
        ViewGroup.LayoutParams layoutParams = questionLayout.getLayoutParams();
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.x700);
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.y450);
        questionLayout.setLayoutParams(layoutParams);

        TextView msg = contentView.findViewById(R.id.tvQuestionMsg);
        // COMPLEX_UNIT_PX makes the pixel value from getDimensionPixelSize the final size, with no
        // second sp scaling.
        msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.y32));

        TextView hint = contentView.findViewById(R.id.tvQuestionHint);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.y32));

        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.y32));
        // The width is changed on the params object in place, without setLayoutParams. It still
        // applies because nothing has been laid out yet.
        yesButton.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.x180);
        yesButton.setHeight(context.getResources().getDimensionPixelSize(R.dimen.y68));
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.y32));
        noButton.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.x180);
        noButton.setHeight(context.getResources().getDimensionPixelSize(R.dimen.y68));

        question9Layout = contentView.findViewById(R.id.llQuestion9);
        yesButton9 = (Button) contentView.findViewById(R.id.btYes9);
        noButton9 = (Button) contentView.findViewById(R.id.btNo9);
        obdNoteLightView = (TextView) contentView.findViewById(R.id.tvObdNoteLight);

        // The switch panel gets the same width as the question panel but a taller height resource.
        ViewGroup.LayoutParams layoutParams9 = question9Layout.getLayoutParams();
        layoutParams9.width = context.getResources().getDimensionPixelSize(R.dimen.x700);
        layoutParams9.height = context.getResources().getDimensionPixelSize(R.dimen.y480);
        question9Layout.setLayoutParams(layoutParams9);

        yesButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.y32));
        yesButton9.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.x180);
        yesButton9.setHeight(context.getResources().getDimensionPixelSize(R.dimen.y68));
        noButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.y32));
        noButton9.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.x180);
        noButton9.setHeight(context.getResources().getDimensionPixelSize(R.dimen.y68));
        TextView hint9 = contentView.findViewById(R.id.tvObdNoteLightHint);
        hint9.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.y32));
        TextView label = contentView.findViewById(R.id.tvObdNoteLightLebal);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.y32));
        obdNoteLightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.y32));

        connectionFailedLayout = (RelativeLayout) contentView.findViewById(R.id.llConnectionFailed);
        successButton = (Button) contentView.findViewById(R.id.btSuccess);
        failedButton = (Button) contentView.findViewById(R.id.btFailed);

        // One listener serves all six buttons, so the caller must tell them apart by view id. None
        // of the buttons dismisses the popup here.
        successButton.setOnClickListener(onClickListener);
        failedButton.setOnClickListener(onClickListener);
        yesButton.setOnClickListener(onClickListener);
        noButton.setOnClickListener(onClickListener);
        yesButton9.setOnClickListener(onClickListener);
        noButton9.setOnClickListener(onClickListener);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // Outside touches are not delivered for dismissal. The touch interceptor below also
        // swallows them, so a tap outside the content leaves the popup open.
        setOutsideTouchable(false);

        setAnimationStyle(R.style.AnimationFade);
        setBackgroundDrawable(null);
        // Dimming happens when the popup is constructed, not when it is shown. Creating one
        // without showing it leaves the activity dimmed until dismiss runs.
        setWindowAlpha(0.5f, context);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f, context);
            }
        });
        // Returning true consumes the event before PopupWindow's own handling. Returning false
        // lets it handle the event normally.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // A touch counts as outside when it lands outside the content view's own bounds.
                // For example, with a content width of 700 px, a down at x = -5 or x = 700 is
                // swallowed, while x = 699 passes.
                if ((event.getAction() == MotionEvent.ACTION_DOWN)
                        && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v.getHeight()))) {
                    return true;
                }

                // ACTION_OUTSIDE events are consumed too, so no outside event can close the popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * 设置窗体亮度
     *
     * @param f
     */
    private void setWindowAlpha(float f, Context context) {
        // A non-Activity context throws ClassCastException here.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = f;
        // FLAG_DIM_BEHIND is only ever added, never cleared. The visible effect is undone solely
        // by setting alpha back to 1f.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * 显示开关问题
     */
    public void showObdNote(boolean isOpen) {
        // The panel is switched by visibility alone, so the other panels keep their state between
        // switches.
        questionLayout.setVisibility(View.GONE);
        connectionFailedLayout.setVisibility(View.GONE);
        question9Layout.setVisibility(View.VISIBLE);
        // The switch state is shown as text in the label: "打开" when true and "关闭" when false.
        if (isOpen) {
            obdNoteLightView.setText("打开");
        } else {
            obdNoteLightView.setText("关闭");
        }
    }

    /**
     * 显示提示操作
     */
    public void showConnectionFailed() {
        // Only the connection-failed panel stays visible, and its success and failed buttons
        // report through the shared listener.
        questionLayout.setVisibility(View.GONE);
        connectionFailedLayout.setVisibility(View.VISIBLE);
        question9Layout.setVisibility(View.GONE);
    }

    /**
     * 显示疑问问题
     */
    public void showQuestion() {
        // Only the yes/no question panel is visible after this call.
        questionLayout.setVisibility(View.VISIBLE);
        connectionFailedLayout.setVisibility(View.GONE);
        question9Layout.setVisibility(View.GONE);
    }
}
