/*
 * Shows a popup listing four fixed tips for exceptional cases. Tapping a tip reports a
 * one-character label to the PdfDocumentWriter listener through onCaseChosen, and the cancel
 * button closes the popup. The constructor dims the host activity's window to alpha 0.5. A dismiss
 * listener sets it back to 1.0 however the popup is closed, whether by cancel or by losing focus.
 * Because setWindowAlpha casts the context, the context passed in must be an Activity. The label
 * for a tap comes from its list position through labelForIndex, so the order of the tips list
 * fixes which label each row sends.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.adapter.TipsAdapter;
import com.jallalor.mds.common.PdfDocumentWriter;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.qd.ItemSpaceDecoration;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExceptionalCasePopupWindow extends PopupWindow {
    private View contentView;
    private RecyclerView recyclerView;
    private Button cancelButton;
    private TipsAdapter adapter;
    private List<String> tips;
    private PdfDocumentWriter listener;

    public ExceptionalCasePopupWindow(Context context,PdfDocumentWriter listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_exceptional_case_popupwindow,null);
        recyclerView = contentView.findViewById(R.id.rvList);
        cancelButton = contentView.findViewById(R.id.btCancel);
        this.listener =listener;
        // The order of these entries matches labelForIndex, so the first row sends "1" and the
        // fourth sends "4".
        tips = new ArrayList<>(Arrays.asList(
                "1、必须使用工具拆卸，才能连接 OBD 接口",
                "2、连接 OBD 诊断仪后，通信不稳定或死机",
                "3、OBD 信息读取不成功或车辆适用 OBD 读取保护功能",
                "4、其他特殊情况"));

        adapter = new TipsAdapter(context,tips);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemSpaceDecoration(context));
        recyclerView.setAdapter(adapter);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationFade);
        // Gives the popup a non-null background drawable built from an empty path.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(),""));
        setWindowAlpha(0.5f,context);
        // The restore runs on every dismiss, so the dimming set just above is always undone when
        // the popup closes.
        setOnDismissListener(() -> restoreWindowAlpha(context));

        adapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 2, for example, sends "3" to the listener.
                listener.onCaseChosen(labelForIndex(position));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The cast throws ClassCastException for a context that is not an Activity. FLAG_DIM_BEHIND is
     * added on every call, including the restore to 1.0.
     */
    private void setWindowAlpha(float alpha,Context context){
        Activity activity=(Activity) context;
        WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
        lp.alpha=alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
    private void restoreWindowAlpha(Context context){
        setWindowAlpha(1.0f,context);
    }
    /**
     * Maps positions 0 to 3 to "1" to "4". Any other position gives an empty string.
     */
    private String labelForIndex(int index){
        switch (index){
            case 0: return "1";
            case 1: return "2";
            case 2: return "3";
            case 3: return "4";
        }
        return "";
    }
}
