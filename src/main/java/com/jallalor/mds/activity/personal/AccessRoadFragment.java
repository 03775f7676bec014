/*
 * Edits the station server address and port held in mSharedFileUtils. initData fills both fields
 * from the stored values. The save button checks both fields before writing them back and showing
 * a toast. Nothing is stored unless both pass.
 */
package com.jallalor.mds.activity.personal;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;

/**
 * 接入线路：检测站服务器的地址和端口
 */
public class AccessRoadFragment extends BaseFragment implements View.OnClickListener {
    private EditText addressEdit, portEdit;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_two_field_setting, container, false);
        ((TextView) view.findViewById(R.id.tvSettingLabel1)).setText(R.string.sa_access_address);
        ((TextView) view.findViewById(R.id.tvSettingLabel2)).setText(R.string.sa_access_port);
        addressEdit = (EditText) view.findViewById(R.id.etSettingValue1);
        portEdit = (EditText) view.findViewById(R.id.etSettingValue2);
        // The number keyboard still allows an empty field or a value too long for int, so the
        // parse below is guarded.
        portEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        addressEdit.setText(mSharedFileUtils.getAncheSocketAddr());
        portEdit.setText(String.valueOf(mSharedFileUtils.getAncheSocketPort()));
    }

    @Override
    public void setListener() {
        // The save button comes from the layout inflated in initView, so it is looked up on the
        // root view rather than kept in a field.
        rootView.findViewById(R.id.btSettingSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String address = addressEdit.getText().toString().trim();
        int port;
        try {
            port = Integer.parseInt(portEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // -1 marks unparsable input so the range check rejects it; for example, "" or
            // "99999999999" fails parseInt.
            port = -1;
        }
        // The port must be within 1–65535: "8080" passes, while "0" and "70000" are rejected. The
        // address only has to be non-empty after trimming; its format is not checked.
        if (TextUtils.isEmpty(address) || port <= 0 || port > 65535) {
            ToastUtils.show(getHostActivity(), getString(R.string.sa_input_invalid));
            return;
        }
        mSharedFileUtils.setAncheSocketAddr(address);
        mSharedFileUtils.setAncheSocketPort(port);
        ToastUtils.show(getHostActivity(), getString(R.string.sa_saved));
    }
}
