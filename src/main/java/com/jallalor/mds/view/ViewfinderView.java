/*
 * Paints a camera overlay: a centred frame left clear, a translucent mask over the four bands
 * around it, corner marks, and a scan line that moves down the frame. getFrame recomputes the
 * frame on every call from the requested size, the setMarginSize scale and the current view size,
 * writing into one shared Rect. onDraw keeps the animation running by scheduling a redraw of the
 * frame area after each pass.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 相机取景框：中间留出透明的识别框，框外半透明遮罩，四角画角标，框内有一条上下移动的扫描线。
 * 识别框大小由 setFrameSize / setSize 给出（像素），再乘以 setMarginSize 的比例，居中放置。
 */
public class ViewfinderView extends View {
    /**
     * Delay in milliseconds between scan-line frames.
     */
    private static final long ANIMATION_DELAY = 30;

    /**
     * A value of zero or less means getFrame uses a default share of the view instead.
     */
    private int frameWidth;
    private int frameHeight;
    private float marginSize = 1.0f;
    /**
     * Offset of the scan line from the frame top, kept from one draw to the next.
     */
    private int scanLineTop;
    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Rect frame = new Rect();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.parseColor("#60000000"));
        cornerPaint.setColor(Color.parseColor("#1E6FD9"));
        linePaint.setColor(Color.parseColor("#801E6FD9"));
    }

    /** 识别框相对给定大小的比例 */
    public void setMarginSize(float marginSize) {
        this.marginSize = marginSize;
        invalidate();
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        invalidate();
    }

    public void setSize(int width, int height) {
        setFrameSize(width, height);
    }

    /** 当前识别框在本视图中的位置 */
    Rect getFrame() {
        // With no requested width, the default is three quarters of the view width, capped at the
        // view width before scaling. For example, a view 1080 wide with margin 0.8 gives min(810,
        // 1080) × 0.8 = 648.
        int w = (int) (Math.min(frameWidth > 0 ? frameWidth : getWidth() * 3 / 4, getWidth()) * marginSize);
        int h = (int) (Math.min(frameHeight > 0 ? frameHeight : getHeight() / 2, getHeight()) * marginSize);
        // Capped again because a marginSize above 1 could make the frame larger than the view.
        w = Math.min(w, getWidth());
        h = Math.min(h, getHeight());
        // Integer division centres the frame, and any odd leftover pixel ends up on the right or
        // bottom.
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        frame.set(left, top, left + w, top + h);
        // Returns the shared rect, so a caller holding it will see it change on the next call.
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = getFrame();
        int width = getWidth();
        int height = getHeight();
        // Four rectangles: a full-width band above the frame, strips to its left and right, and a
        // full-width band below it.
        canvas.drawRect(0, 0, width, f.top, maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
        canvas.drawRect(f.right, f.top, width, f.bottom, maskPaint);
        canvas.drawRect(0, f.bottom, width, height, maskPaint);

        // Each corner arm is an eighth of the shorter frame side but never under 8px; its
        // thickness is a sixth of that but never under 3px.
        int len = Math.max(8, Math.min(f.width(), f.height()) / 8);
        int thick = Math.max(3, len / 6);
        canvas.drawRect(f.left, f.top, f.left + len, f.top + thick, cornerPaint);
        canvas.drawRect(f.left, f.top, f.left + thick, f.top + len, cornerPaint);
        canvas.drawRect(f.right - len, f.top, f.right, f.top + thick, cornerPaint);
        canvas.drawRect(f.right - thick, f.top, f.right, f.top + len, cornerPaint);
        canvas.drawRect(f.left, f.bottom - thick, f.left + len, f.bottom, cornerPaint);
        canvas.drawRect(f.left, f.bottom - len, f.left + thick, f.bottom, cornerPaint);
        canvas.drawRect(f.right - len, f.bottom - thick, f.right, f.bottom, cornerPaint);
        canvas.drawRect(f.right - thick, f.bottom - len, f.right, f.bottom, cornerPaint);

        // Skipped when the frame has no height, which avoids a modulo by zero and stops the redraw
        // loop.
        if (f.height() > 0) {
            // The line moves 5px per frame and wraps to the top; a 600px frame wraps after 120
            // frames.
            scanLineTop = (scanLineTop + 5) % f.height();
            canvas.drawRect(f.left + thick, f.top + scanLineTop, f.right - thick, f.top + scanLineTop + 3, linePaint);
            // Only the frame area is invalidated, and onDraw then redraws its contents there,
            // including the line at its new offset.
            postInvalidateDelayed(ANIMATION_DELAY, f.left, f.top, f.right, f.bottom);
        }
    }
}
