/*
 * Edits two stored settings in a two-field form: the periodic report interval and the address
 * printed on reports. initData fills the fields from mSharedFileUtils and converts the stored
 * milliseconds to seconds. The save button checks the number, converts it back to milliseconds and
 * writes both values.
 */
package com.jallalor.mds.activity.personal;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;

/**
 * 报告设置：定时上报间隔（秒）和报告上打印的地址
 */
public class ReportSettingFragment extends BaseFragment implements View.OnClickListener {
    private EditText intervalEdit, addressEdit;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_two_field_setting, container, false);
        ((TextView) view.findViewById(R.id.tvSettingLabel1)).setText(R.string.sa_report_interval);
        ((TextView) view.findViewById(R.id.tvSettingLabel2)).setText(R.string.sa_report_address);
        intervalEdit = (EditText) view.findViewById(R.id.etSettingValue1);
        // Limits the keyboard to digits, but the field can still be empty, so onClick parses it
        // defensively.
        intervalEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        addressEdit = (EditText) view.findViewById(R.id.etSettingValue2);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        // 保存的间隔单位为毫秒
        intervalEdit.setText(String.valueOf(mSharedFileUtils.getRegularReport() / 1000));
        addressEdit.setText(mSharedFileUtils.getAddress());
    }

    @Override
    public void setListener() {
        rootView.findViewById(R.id.btSettingSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int seconds;
        try {
            // Empty or non-numeric text, or a number beyond int range, throws here and is mapped
            // to 0, so the range check below rejects it.
            seconds = Integer.parseInt(intervalEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        // The upper bound keeps seconds * 1000 within int range: Integer.MAX_VALUE / 1000 is
        // 2147483, and 2147483 * 1000 = 2147483000 still fits. Nothing is saved when the check
        // fails.
        if (seconds <= 0 || seconds > Integer.MAX_VALUE / 1000) {
            ToastUtils.show(getHostActivity(), getString(R.string.sa_input_invalid));
            return;
        }
        mSharedFileUtils.setRegularReport(seconds * 1000);
        // The address is saved as trimmed text and may be empty.
        mSharedFileUtils.setAddress(addressEdit.getText().toString().trim());
        ToastUtils.show(getHostActivity(), getString(R.string.sa_saved));
    }
}
