/*
 * Shows a fixed 300 by 300 pixel popup holding a list of the given strings and forwards each row
 * tap to whichever listener was last set. The constructor inflates the layout and wires the list
 * immediately, so the data must be ready before construction. The listener can be set afterwards
 * because it is read only when a row is tapped, and taps that arrive while it is null are ignored.
 */
package com.jallalor.mds.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jallalor.mds.R;

import java.util.List;

public class ProblemfeedbackPopWindow extends PopupWindow {

    private Context context;
    private ItemProblemPopWindow itemProblemPopWindow;
    private List<String> data;

    public ProblemfeedbackPopWindow(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_problemfeedback_popwindow, null);
        setContentView(view);
        // Width and height are raw pixels, not dp, so the popup takes up a smaller share of the
        // screen on denser displays.
        setWidth(300);
        setHeight(300);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_device_info));
        ListView lvProblem = (ListView) view.findViewById(R.id.lv_item_problemfeedback);
        lvProblem.setAdapter(new ProblemfeedbackListPopWindowAdapter(context, data));
        lvProblem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemProblemPopWindow != null) {
                    itemProblemPopWindow.ItemClick(view, position);
                }
            }
        });
    }

    public void setItemProblemPopWindowClick(ItemProblemPopWindow listener) {
        this.itemProblemPopWindow = listener;
    }

    /**
     * Receives the tapped row view and its zero-based position in the list passed to the
     * constructor.
     */
    public interface ItemProblemPopWindow {
        void ItemClick(View view, int position);
    }
}
