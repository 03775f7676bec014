/*
 * Shows a login-help page whose single button opens the phone dialer with the service number from
 * the string resources. initView inflates the layout and keeps the button, and setListener, which
 * needs that reference to be set already, sends its clicks to onClick.
 */
package com.jallalor.mds.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;

/**
 * 登录帮助：说明及拨打客服电话
 */
public class LoginHelpFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in initView; setListener dereferences it, so it must be non-null by then.
     */
    private Button callButton;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_login_help, container, false);
        callButton = (Button) view.findViewById(R.id.btLoginHelpCall);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
    }

    @Override
    public void setListener() {
        callButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btLoginHelpCall) {
            // ACTION_DIAL only fills in the number in the dialer and the user still places the
            // call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.jbt_service_phone)));
            startActivity(intent);
        }
    }
}
