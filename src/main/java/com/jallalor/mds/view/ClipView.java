/*
 * Darkens the whole view with a translucent overlay and cuts a transparent centred window (circle,
 * rectangle or square) outlined in white. setmHorizontalPadding sizes the window from the screen
 * width, setClipType picks its shape, and getClipRect returns the window's bounds so callers can
 * crop the same area. Until the size is set, clipRadius is 0 and the window has no area.
 */
package com.jallalor.mds.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.jallalor.mds.sdk.callback.DebugLog;

public class ClipView extends View {

    /**
     * Half the window's width; it is the circle's radius and half the height for circle and
     * square.
     */
    private int clipRadius;

    /**
     * Twice clipRadius after setmHorizontalPadding, so the rectangle's height (a quarter of this
     * on each side) equals clipRadius.
     */
    private int clipHeight;

    private Paint fillPaint;

    private Paint borderPaint;

    private Xfermode xfermode;

    private int borderWidth;

    private ShapeType clipType = ShapeType.CIRCLE;

    public enum ShapeType {
        CIRCLE, RECTANGLE, SQUARE;
    }

    public ClipView(Context context) {
        this(context, null);
    }

    /**
     * Uses the default display's pixel width, not this view's width.
     */
    public static int getScreenWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint=new Paint();
        borderPaint=new Paint();
        clipType = ShapeType.CIRCLE;
        fillPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // borderWidth is still 0 here, which gives a hairline stroke until setClipBorderWidth is
        // called.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever fillPaint draws, so the fill erases the overlay
        // instead of painting on it.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    /**
     * 获取剪切的矩形区域
     */
    public Rect getClipRect() {
        Rect rect = new Rect();
        // Example: width 1080 and radius 240 give left 300 and right 780.
        rect.left = getWidth() / 2 - clipRadius;
        rect.right = getWidth() / 2 + clipRadius;
        if (clipType == ShapeType.RECTANGLE) {
            // Matches the bounds the RECTANGLE branch of onDraw cuts.
            rect.top = getHeight() / 2 - clipHeight / 4;
            rect.bottom = getHeight() / 2 + clipHeight / 4;
        } else if (clipType == ShapeType.CIRCLE || clipType == ShapeType.SQUARE) {
            rect.top = getHeight() / 2 - clipRadius;
            rect.bottom = getHeight() / 2 + clipRadius;
        }
        return rect;
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 保存当前画布
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // The offscreen layer from saveLayer limits DST_OUT to this overlay, so content beneath
        // the view is not erased.
        canvas.drawColor(Color.parseColor("#a8000000"));
        fillPaint.setXfermode(xfermode);

        if (clipType == ShapeType.CIRCLE){
            canvas.drawCircle(getWidth()/2, getHeight()/2, clipRadius, fillPaint);
            // borderPaint has no xfermode, so the outline is drawn on top after the cut and stays
            // visible.
            canvas.drawCircle(getWidth()/2, getHeight()/2, clipRadius, borderPaint);
        }
        else if (clipType == ShapeType.RECTANGLE){
            DebugLog.d("clipview","==attre="+getHeight()+"--"+getWidth()
                 +"--"+clipHeight);
            canvas.drawRect(getWidth()/2-clipRadius,getHeight()/2-clipHeight/4,
                    getWidth()/2+clipRadius,getHeight()/2+clipHeight/4, fillPaint);
            canvas.drawRect(getWidth()/2-clipRadius,getHeight()/2-clipHeight/4,
                    getWidth()/2+clipRadius,getHeight()/2+clipHeight/4, borderPaint);
        }
        else if (clipType == ShapeType.SQUARE){
            // clipHeight/2 equals clipRadius here, matching getClipRect for SQUARE.
            canvas.drawRect(getWidth()/2-clipRadius,getHeight()/2-clipHeight/2,
                    getWidth()/2+clipRadius,getHeight()/2+clipHeight/2, fillPaint);

            canvas.drawRect(getWidth()/2-clipRadius,getHeight()/2-clipHeight/2,
                    getWidth()/2+clipRadius,getHeight()/2+clipHeight/2, borderPaint);
        }

        // 恢复到之前保存的画布
        canvas.restore();
    }

    public void setmHorizontalPadding(float mHorizontalPadding) {
        // Example: screen 1080 and padding 60 give (1080 - 120) / 4 = 240.
        clipRadius = (int) (getScreenWidth(getContext()) - mHorizontalPadding * 2) / 4;
        clipHeight = clipRadius * 2;
    }

    public void setClipBorderWidth(int circleBorderWidth) {
        this.borderWidth = circleBorderWidth;
        borderPaint.setStrokeWidth(this.borderWidth);
        invalidate();
    }

    public void setClipType(ShapeType clipType){
        // No invalidate here, so the new shape shows on the next redraw.
        this.clipType = clipType;
    }
}
