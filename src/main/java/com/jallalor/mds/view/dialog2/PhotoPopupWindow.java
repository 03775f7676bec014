/*
 * Builds a popup menu as a white vertical list with one centred, padded TextView per label.
 * Clicking a row dismisses the popup first, then passes the clicked view and row index to the
 * listener if one is set. Width and height given in dp are converted to pixels, while negative
 * values pass through as layout constants.
 */
package com.jallalor.mds.view.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 选择照片来源的菜单（如“系统相册”“拍照”），点击一项后关闭并回调其位置。
 */
public class PhotoPopupWindow extends PopupWindow {
    private PopupItemClickListener itemClickListener;

    /**
     * @param width  宽度（dp），小于 0 时为 LayoutParams 常量（如 -2 WRAP_CONTENT）
     * @param height 高度（dp），规则同 width
     */
    public PhotoPopupWindow(Context context, List<String> items, int width, int height) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * density);
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each row's listener reports its own index.
            final int position = i;
            TextView itemView = new TextView(context);
            itemView.setText(items.get(i));
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(pad, pad, pad, pad);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes even when no listener is set.
                    dismiss();
                    if (itemClickListener != null) {
                        // position is the index into the items list passed to the constructor.
                        itemClickListener.ItemClick(v, position);
                    }
                }
            });
            layout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        // Width 200 at density 3 becomes 600px, while -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) stay
        // as they are.
        setWidth(width < 0 ? width : (int) (width * density));
        setHeight(height < 0 ? height : (int) (height * density));
        // Focusable plus outside-touchable lets a tap outside the popup or the Back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable, so only the white list is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItemClickListener(PopupItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface PopupItemClickListener {
        void ItemClick(View v, int position);
    }
}
