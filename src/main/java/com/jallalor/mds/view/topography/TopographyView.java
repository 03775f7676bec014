/*
 * Draws a vehicle's systems as rounded boxes placed by each node's fractional x and y, with a drop
 * line from each box to a horizontal bus at mid-height. Per-system fill colors and the highlighted
 * name are keyed by systemEnName. A posted Runnable toggles the highlight outline for blinking.
 * The whole drawing is scaled about the view center. onDraw records each box's unscaled rect, and
 * findNode maps a touch back through the scale to those rects, so hit testing reflects the last
 * draw.
 */
package com.jallalor.mds.view.topography;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 车辆系统拓扑图：按节点的相对坐标画出各系统，并用竖线连到中间的总线。
 * 正在扫描的系统（highlightSystem）闪烁描边，扫描结果用 setSystemState/setSystemColor 着色；
 * 点击系统回调 setOnSelectListener 的函数。
 */
public class TopographyView extends View {
    private static final int DEFAULT_COLOR = Color.parseColor("#C8C8C8");
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 3f;
    private static final long BLINK_MILLIS = 500;

    private final List<TopographyNode> nodes = new ArrayList<>();
    /**
     * Fill color per English system name, used in place of DEFAULT_COLOR. It is emptied whenever
     * the car type changes.
     */
    private final Map<String, Integer> colors = new HashMap<>();
    /**
     * Unscaled box of each node from the last onDraw, which findNode reads.
     */
    private final Map<String, RectF> nodeRects = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String highlightName;
    /**
     * The outline is drawn only while this is true, so toggling every 500 ms blinks it on a
     * one-second cycle.
     */
    private boolean blinkOn = true;
    private boolean paused;
    private float scale = 1f;
    private Function1<TopographyNode, Unit> onSelectListener;

    private final Runnable blinker = new Runnable() {
        @Override
        public void run() {
            blinkOn = !blinkOn;
            invalidate();
            // Re-posts itself only while a system is highlighted and blinking is not paused.
            // Otherwise the last toggle is the final one.
            if (highlightName != null && !paused) {
                postDelayed(this, BLINK_MILLIS);
            }
        }
    };

    public TopographyView(Context context) {
        this(context, null);
    }

    public TopographyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setCarType(BaicCarType carType) {
        nodes.clear();
        // Drops the colors of the previous vehicle. highlightName is kept.
        colors.clear();
        if (carType != null) {
            nodes.addAll(carType.getNodes());
        }
        invalidate();
    }

    /**
     * 标出正在扫描的系统；state 为 "1" 时闪烁
     */
    public void highlightSystem(String systemEnName, String state) {
        highlightName = systemEnName;
        // Cancels any pending blink first so only one blinker runs. It then shows the outline at
        // once, steady for any state but "1".
        removeCallbacks(blinker);
        paused = false;
        blinkOn = true;
        if ("1".equals(state)) {
            postDelayed(blinker, BLINK_MILLIS);
        }
        invalidate();
    }

    public void setSystemState(String systemEnName, int color) {
        setSystemColor(systemEnName, color);
    }

    public void setSystemColor(String systemEnName, int color) {
        colors.put(systemEnName, color);
        invalidate();
    }

    public Integer getSystemColor(String systemEnName) {
        return colors.get(systemEnName);
    }

    /** 暂停闪烁，保持当前系统的描边 */
    public void pause() {
        paused = true;
        // Forces the outline on so the paused system stays marked. The next highlightSystem call
        // restarts blinking.
        blinkOn = true;
        removeCallbacks(blinker);
        invalidate();
    }

    public void zoomIn(float step) {
        setScale(scale + step);
    }

    public void zoomOut(float step) {
        setScale(scale - step);
    }

    public float getScale() {
        return scale;
    }

    private void setScale(float value) {
        // Clamps to the 0.5 to 3 range, so zoomIn(0.5) from 2.8 gives 3.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, value));
        invalidate();
    }

    public void setOnSelectListener(Function1<TopographyNode, Unit> listener) {
        onSelectListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(blinker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared on every draw so nodes no longer drawn cannot be hit, including when there are
        // no nodes.
        nodeRects.clear();
        if (nodes.isEmpty()) {
            return;
        }
        canvas.save();
        // Scales about the center, the fixed point that findNode uses to undo the zoom.
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        float busY = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(getWidth() * 0.05f, busY, getWidth() * 0.95f, busY, paint);
        // Each box is 80 by 32 dp, centered on the node point.
        float halfW = 40 * density;
        float halfH = 16 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * density);
        for (TopographyNode node : nodes) {
            float cx = node.getX() * getWidth();
            float cy = node.getY() * getHeight();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1 * density);
            paint.setColor(Color.GRAY);
            canvas.drawLine(cx, cy, cx, busY, paint);
            RectF rect = new RectF(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
            // Nodes sharing an English name share one entry, and the last one drawn wins.
            nodeRects.put(node.getSystemEnName(), rect);
            Integer color = colors.get(node.getSystemEnName());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color == null ? DEFAULT_COLOR : color);
            canvas.drawRoundRect(rect, 6 * density, 6 * density, paint);
            if (node.getSystemEnName().equals(highlightName) && blinkOn) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3 * density);
                paint.setColor(Color.parseColor("#3F9BF6"));
                canvas.drawRoundRect(rect, 6 * density, 6 * density, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            // Offsetting the baseline 4 dp below center roughly centers the 11 dp text in the box.
            canvas.drawText(node.getSystemName(), cx, cy + 4 * density, paint);
        }
        canvas.restore();
    }

    /**
     * 视图坐标 (x, y) 处的系统，没有时为 null
     */
    TopographyNode findNode(float x, float y) {
        // 转回未缩放的坐标
        float px = (x - getWidth() / 2f) / scale + getWidth() / 2f;
        // Inverts the zoom about the center. With a width of 400 and scale 2, a touch at x 300
        // maps to (300 - 200) / 2 + 200 = 250.
        float py = (y - getHeight() / 2f) / scale + getHeight() / 2f;
        for (TopographyNode node : nodes) {
            RectF rect = nodeRects.get(node.getSystemEnName());
            // A null rect means the node was not in the last draw. Before the first draw every
            // lookup returns null.
            if (rect != null && rect.contains(px, py)) {
                return node;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Claiming DOWN is what makes the view receive the matching UP.
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            TopographyNode node = findNode(event.getX(), event.getY());
            if (node != null && onSelectListener != null) {
                onSelectListener.invoke(node);
                return true;
            }
        }
        // An UP outside every box, or with no listener, falls through to View's normal handling.
        return super.onTouchEvent(event);
    }
}
