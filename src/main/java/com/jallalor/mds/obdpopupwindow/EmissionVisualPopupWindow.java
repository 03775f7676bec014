/*
 * Builds a popup with a two-choice radio group, an editable upload address and an upload button,
 * all wired to the given ObdSelectView. The radio group reports each type change to the view right
 * away. The upload button sends the address as currently typed and then closes the popup.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jallalor.mds.common.ObdSelectView;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 排放外观检验弹窗：选 OBD 类型，按保存的地址上传 OBD 信息。
 */
public class EmissionVisualPopupWindow extends PopupWindow {

    public EmissionVisualPopupWindow(Activity activity, int obdType, ObdSelectView view, AppPreferences prefs) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        RadioGroup group = new RadioGroup(activity);
        for (int i = 0; i < 2; i++) {
            RadioButton rb = new RadioButton(activity);
            // Button ids are the index plus one, so the "OBD" button has id 1 and the "非 OBD"
            // button has id 2.
            rb.setId(i + 1);
            rb.setText(i == 0 ? "OBD" : "非 OBD");
            group.addView(rb);
        }
        // obdType 0 checks id 1 and obdType 1 checks id 2; any other value matches no button, so
        // none appears checked.
        group.check(obdType + 1);
        // Turns the id back into a zero-based type, so checking "非 OBD" reports 1.
        group.setOnCheckedChangeListener((g, checkedId) -> view.onObdTypeChanged(checkedId - 1));
        root.addView(group);
        EditText etUrl = new EditText(activity);
        etUrl.setText(prefs.getAddress());
        root.addView(etUrl);
        Button btUpload = new Button(activity);
        btUpload.setText("上传");
        // The trimmed address goes to uploadObdInfo before dismiss; an edited address is not
        // written back to prefs here.
        btUpload.setOnClickListener(v -> {
            view.uploadObdInfo(etUrl.getText().toString().trim());
            dismiss();
        });
        root.addView(btUpload);
    }
}
