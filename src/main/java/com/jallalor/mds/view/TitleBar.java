/*
 * Title bar view that inflates a fixed layout into itself and keeps references to its left icon
 * and text, title text, right icon and text, and two connection-state icons. The constructor reads
 * optional XML attributes into per-slot text size and color fields before it calls the text
 * setters, because each text setter reapplies those stored values whenever it shows text. Clicks
 * on the left area, the right area and the title go through onClick to one
 * TitleBarViewClickListener, which may be unset. setCustomView swaps the inflated children for a
 * view the caller supplies.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.TintTypedArray;

import com.jallalor.mds.hjgc.R;

/**
 * Acts as its own click listener, so the three clickable areas share one dispatch in onClick.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener{

    private LayoutInflater inflater;
    private TextView leftText;
    private TextView rightText;
    private TextView titleText;
    private View leftView;
    private View rightView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private RelativeLayout container;
    private Context context;

    /**
     * Left text size in raw pixels, or -1 to keep the size from the layout; setLeftText applies it
     * only when it is not -1. The right and title size fields follow the same rule.
     */
    private float leftTextSize;
    /**
     * Color that setLeftText applies every time it shows text, so a color set directly on the view
     * is replaced on the next setLeftText call.
     */
    private int leftTextColor;
    private float rightTextSize;
    private int rightTextColor;
    private float titleTextSize;
    private int titleTextColor;
    /**
     * Connection-state icons that this class only shows or hides; their images come from the
     * layout.
     */
    private ImageView vciConnectIcon;
    private ImageView serverConnectIcon;

    public TitleBar(Context context) {
        this(context, null);

    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so all setup runs in this one body.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Views must be looked up before the attribute block, because the setters called below
        // write straight into them.
        initViews();
        if (attrs != null) {
            TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.TitleBar, defStyleAttr, 0);
            Drawable rightIcon = typedArray.g(R.styleable.TitleBar_right_icon);
            if (rightIcon != null) {
                setRightIcon(rightIcon);
            }

            CharSequence leftText = typedArray.p(R.styleable.TitleBar_left_text);
            // Size and color are stored before setLeftText runs, because setLeftText reads these
            // fields; the -1 given here is the value setLeftText treats as no size. The title and
            // right text keep the same order.
            leftTextSize = typedArray.d(R.styleable.TitleBar_left_text_size, -1);
            leftTextColor = typedArray.b(R.styleable.TitleBar_left_text_color, context.getResources().getColor(R.color.color_808080));
            if (leftText != null) {
                setLeftText(leftText);
            }
            CharSequence titleText = typedArray.p(R.styleable.TitleBar_title_text);
            titleTextSize = typedArray.f(R.styleable.TitleBar_title_text_size, -1);
            titleTextColor = typedArray.b(R.styleable.TitleBar_title_text_color, context.getResources().getColor(R.color.title_text_color));
            if (titleText != null) {
                setTitleText(titleText);
            }
            Drawable leftIcon = typedArray.g(R.styleable.TitleBar_left_icon);
            if (leftIcon != null) {
                setLeftIcon(leftIcon);
            }
            CharSequence rightText = typedArray.p(R.styleable.TitleBar_right_text);
            rightTextSize = typedArray.d(R.styleable.TitleBar_right_text_size, -1);
            rightTextColor = typedArray.b(R.styleable.TitleBar_right_text_color, context.getResources().getColor(R.color.color_808080));
            if (rightText != null) {
                setRightText(rightText);
            }
            typedArray.recycle();
        } else {
            // Without attributes no text or icon is set, so the layout's own content stays. The
            // fields still get the -1 size and the resource colors that later setter calls rely
            // on.
            leftTextSize = -1;
            titleTextSize = -1;
            rightTextSize = -1;
            leftTextColor = context.getResources().getColor(R.color.color_808080);
            titleTextColor = context.getResources().getColor(R.color.title_text_color);
            rightTextColor = context.getResources().getColor(R.color.color_808080);
        }
    }

    private void initViews() {
        // The null check makes a repeat call do nothing, so the views are inflated and the
        // listeners attached only once.
        if (container == null) {
            inflater = LayoutInflater.from(getContext());
            // Inflating with this bar as root attaches the layout to it and returns the bar
            // itself, so container is this TitleBar and the lookups search its new children.
            container = (RelativeLayout) inflater.inflate(R.layout.layout_title_bar_default, TitleBar.this);
            leftIcon = container.findViewById(R.id.main_titlebar_left_icon);
            leftText = container.findViewById(R.id.main_titlebar_left_text);
            titleText = container.findViewById(R.id.main_titlebar_text);
            rightIcon = container.findViewById(R.id.main_titlebar_right_icon);
            rightText = container.findViewById(R.id.main_titlebar_right_text);
            leftView = container.findViewById(R.id.main_titlebar_left_icon_layout);
            rightView = container.findViewById(R.id.main_titlebar_right_icon_layout);
            // Listeners go on the wrapper layouts rather than on the icons, so a tap anywhere in
            // the left or right area reaches onClick.
            leftView.setOnClickListener(this);
            rightView.setOnClickListener(this);
            titleText.setOnClickListener(this);

            vciConnectIcon = container.findViewById(R.id.iv_connect_vci_state);
            serverConnectIcon = container.findViewById(R.id.iv_connect_server_state);

        }
    }

    public void setCustomView(int layout) {
        // attachToRoot is false, so the new view only takes layout params from this bar; it is
        // added after the old children are cleared.
        View view = this.inflater.inflate(layout, TitleBar.this, false);
        container.removeAllViews();
        container.addView(view);
    }


    /**
     * 设置自定义View
     * @param view
     */
    public void setCustomView(View view) {
        // This removes every inflated child, but the view fields still point at those children, so
        // later setters change views that are no longer on screen.
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * 是否显示左边文字
     *
     * @param visibility
     */
    private void setLeftTextVisibility(int visibility) {
        leftText.setVisibility(visibility);
    }

    public void setTitleTextVisibility(int visibility){
        titleText.setVisibility(visibility);
    }

    public void setServerConnectIconVisibility(int visibility){
        serverConnectIcon.setVisibility(visibility);
    }



    public void setVciConnectIconVisibility(int visibility){
        vciConnectIcon.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; with no listener set, the click is dropped.
        switch (view.getId()) {
            case R.id.main_titlebar_left_icon_layout:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onTitleBarLeftViewClickListener();
                }
                break;
            case R.id.main_titlebar_right_icon_layout:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onTitleBarRightViewClickListener();
                }
                break;
            case R.id.main_titlebar_text:
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onTitleBarTitleTextClickListener();
                }
                break;
        }
    }

    public void setLeftIcon(int res) {
        setLeftIcon(this.context.getResources().getDrawable(res));
    }

    /**
     * Setting a drawable also makes the icon visible, so callers need no separate visibility call.
     */
    public void setLeftIcon(Drawable res) {
        if (this.leftIcon != null) {
            this.leftIcon.setImageDrawable(res);
            setLeftIconVisibility(VISIBLE);
        } else {
            setLeftIconVisibility(VISIBLE);
        }

    }

    public void setLeftIconVisibility(int visibility) {
        this.leftIcon.setVisibility(visibility);
    }

    public void setLeftText(int res) {
        setLeftText(getContext().getText(res));
    }

    public void setLeftText(CharSequence res) {
        // Null or empty text hides the view rather than clearing it. Otherwise the text, the
        // stored color and, if set, the pixel size are applied, and then the view is shown. For
        // example, leftTextSize 42 gives setTextSize(COMPLEX_UNIT_PX, 42), a size that is not
        // scaled by the user's font setting.
        if (TextUtils.isEmpty(res)) {
            setLeftTextVisibility(GONE);
        } else {
            leftText.setText(res);
            leftText.setTextColor(leftTextColor);
            if (leftTextSize != -1) {
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            }
            setLeftTextVisibility(VISIBLE);
        }
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and null stops all callbacks.
     */
    public void setOnTitleBarViewClickListener(TitleBarViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

    public void setRightIcon(int res) {
        setRightIcon(this.context.getResources().getDrawable(res));
    }

    public void setRightIcon(Drawable res) {
        if (rightIcon != null) {
            this.rightIcon.setImageDrawable(res);
            setRightIconVisibility(VISIBLE);
        } else {
            setRightIconVisibility(GONE);
        }
    }

    public void setRightIconVisibility(int visibility) {
        this.rightIcon.setVisibility(visibility);
    }

    public void setRightText(int res) {
        setRightText(getContext().getText(res));
    }

    public void setRightText(CharSequence res) {
        if (TextUtils.isEmpty(res)) {
            setRightTextVisibility(GONE);
        } else {
            rightText.setText(res);
            rightText.setTextColor(rightTextColor);
            if (rightTextSize != -1) {
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            }
            setRightTextVisibility(VISIBLE);
        }
    }

    public void setRightTextColor(@ColorInt int color){
        rightText.setTextColor(color);
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setTitleText(int res) {
        setTitleText(getContext().getText(res));
    }

    public void setTitleText(CharSequence res) {
        if (TextUtils.isEmpty(res)) {
            setTitleTextVisibility(GONE);
        } else {
            titleText.setText(res);
            titleText.setTextColor(titleTextColor);
            if (titleTextSize != -1) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }
            setTitleTextVisibility(VISIBLE);
        }
    }

    /**
     * The color lasts only until the next setTitleText, which puts back titleTextColor.
     */
    public void setTitleTextColor(@ColorInt int color){
        titleText.setTextColor(color);
    }


    /**
     * One callback per clickable area, called from onClick for the left area, the right area and
     * the title text.
     */
    public interface TitleBarViewClickListener {
        void onTitleBarLeftViewClickListener();

        void onTitleBarRightViewClickListener();

        void onTitleBarTitleTextClickListener();
    }

    private TitleBarViewClickListener mOnViewClickListener;

}
