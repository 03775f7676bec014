/*
 * Full-screen dialog that asks for an operator name, date-time and place, then stores them as an
 * ObdTsRecord. onCreateView fills the fields from the preference store (last name and place) and
 * the current time. Confirming checks the operator, saves the record through ObdTsDbManager,
 * writes name and place back to the store for the next opening, dismisses, and passes the record
 * id to the listener. The store must be set before onCreateView reads it: either by the full
 * constructor or by the fallback in onCreate.
 */
package com.jallalor.mds.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.vin.bean.ObdTsRecord;
import com.jallalor.mds.sdk.vin.db.ObdTsDbManager;
import com.jallalor.mds.dialog2.BaseDialogFragment;
import com.jallalor.mds.utils.DateFormatUtil;
import com.ruffian.library.widget.REditText;

public class ObdTsAuthorDialog extends BaseDialogFragment implements View.OnClickListener {

    private REditText authorEdit;

    private REditText dateTimeEdit;

    private REditText placeEdit;

    private AppPreferences sharedFileUtils;

    //请求来源
    private int sourceType = 0;

    /**
     * Main constructor; the store, source type and listener given here are used in onClick and
     * onCreateView.
     */
    public ObdTsAuthorDialog(AppPreferences sharedFileUtils, int sourceType,  AuthorSaveListener saveListener) {
        this.sharedFileUtils = sharedFileUtils;
        this.sourceType = sourceType;
        this.saveListener = saveListener;
    }

    /**
     * Used when the system recreates the dialog (rotation, process restore). The store is then the
     * shared settings file taken in onCreate; the source type (0) and the listener are not restored.
     */
    public ObdTsAuthorDialog() {
    }

    /**
     * Optional; when null the save still happens but nobody is notified.
     */
    public AuthorSaveListener saveListener;

    public interface AuthorSaveListener {
         /**
          * Receives the id field of the record after ObdTsDbManager.saveRecord has run on it.
          */
         void onRecordSaved(Long id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent window background plus -1 (MATCH_PARENT) for both width and height makes
        // the dialog window fill the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(-1, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_yes:
                // Only the operator is required; date-time and place may be empty and are saved as
                // empty strings.
                if (TextUtils.isEmpty(authorEdit.getText().toString())) {
                    ToastUtils.showToast(getContext(), "请填写操作员");
                    return;
                }
                ObdTsRecord obdTsRecord = new ObdTsRecord(authorEdit.getText().toString(), dateTimeEdit.getText().toString(), placeEdit.getText().toString(), sourceType);
                ObdTsDbManager.saveRecord(obdTsRecord);
                // Name and place are kept so the next dialog opens prefilled; the date is not kept
                // because it is reset to the current time.
                sharedFileUtils.setObdTsName(authorEdit.getText().toString());
                sharedFileUtils.setObdTsPlace(placeEdit.getText().toString());

                // The listener is read into a local before dismiss and called only after dismiss,
                // so the callback sees the value held at confirm time.
                AuthorSaveListener saveListener = this.saveListener;

                dismiss();

                if(saveListener != null) {
                    saveListener.onRecordSaved(obdTsRecord.id);
                }

                break;
        }
    }

    public void reset() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set when the no-argument constructor was used, so onCreateView never reads a null store.
        if (sharedFileUtils == null) {
            sharedFileUtils = sharedPrefs;
        }
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the view is added, since Android rejects requestFeature once window
        // content exists.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.layout_obdts_author_popup_window, container, false);
        authorEdit = contentView.findViewById(R.id.et_auther);
        dateTimeEdit = contentView.findViewById(R.id.et_datetime);
        placeEdit = contentView.findViewById(R.id.et_palce);
        contentView.findViewById(R.id.rt_yes).setOnClickListener(this);
        authorEdit.setText(sharedFileUtils.getObdTsName());
        placeEdit.setText(sharedFileUtils.getObdTsPlace());
        // Each time the view is created the date-time is reset to now, even if the user edited it
        // before recreation.
        dateTimeEdit.setText(DateFormatUtil.getCurrentTime());
        return contentView;
    }
}
