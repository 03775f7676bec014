/*
 * Non-cancelable dialog that offers two choices about the vehicle model and relays either "don't
 * specify model" or "reselect model" to a ModelSelectListener. It inherits full-screen window
 * setup, the preferences helper and state-loss-tolerant show from BaseDialogFragment. listener is
 * protected and has no setter here, so a subclass or a class in the same package must assign it.
 */
package com.jallalor.mds.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallalor.mds.hjgc.R;

public class NotSpecifyModelDialog extends BaseDialogFragment implements View.OnClickListener {

    protected ModelSelectListener listener;

    @Override
    public void onClick(View view) {
        // Neither tap dismisses the dialog, and with no listener both do nothing.
        switch (view.getId()){
            case R.id.not_selection_model_bt:

                if (listener != null) {
                    listener.onNotSpecifyModel();
                }
                break;
            case R.id.reselection_model_bt:

                if (listener != null) {
                    listener.onReselectModel();
                }
                break;
        }
    }

    public interface ModelSelectListener{

        void onNotSpecifyModel();

        void onReselectModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_scan_not_specify_model, null);
        v.findViewById(R.id.reselection_model_bt).setOnClickListener(this);
        v.findViewById(R.id.not_selection_model_bt).setOnClickListener(this);
        // Back presses and outside taps cannot close the dialog, so only the listener's reaction
        // can close it.
        setCancelable(false);
        return v;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Dismisses and clears the inherited dialog field only when something has set it.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
