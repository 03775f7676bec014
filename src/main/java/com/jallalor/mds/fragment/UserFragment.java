/*
 * Shows the logged-in user from C90Application, a list of two entries and a button whose action
 * depends on login state. The user fields are refreshed in onResume, so a login or logout done on
 * another page shows when the user comes back. The button checks login state again at click time:
 * with no user it opens the login page, otherwise it logs out.
 */
package com.jallalor.mds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.AboutActivity;
import com.jallalor.mds.activity.SystemSettingsActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.LoginUser;

/**
 * 首页"我的"标签：当前登录用户信息、设置入口、登录/退出
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected TextView nameText, phoneText, emailText, companyText;
    protected Button loginButton;
    protected ListView entryList;
    /**
     * Index-aligned with the entry strings in initData: row 0 opens SystemSettingsActivity and row
     * 1 opens AboutActivity.
     */
    protected final Class<?>[] entryClasses = {SystemSettingsActivity.class, AboutActivity.class};

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        nameText = (TextView) view.findViewById(R.id.tvUserName);
        phoneText = (TextView) view.findViewById(R.id.tvUserPhone);
        emailText = (TextView) view.findViewById(R.id.tvUserEmail);
        companyText = (TextView) view.findViewById(R.id.tvUserCompany);
        loginButton = (Button) view.findViewById(R.id.btUserLogin);
        entryList = (ListView) view.findViewById(R.id.lvUserEntries);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        entryList.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.sa_entry_settings), getString(R.string.sa_entry_about)}));
    }

    @Override
    public void setListener() {
        loginButton.setOnClickListener(this);
        entryList.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // showUser writes to the views set in initView, so those must exist by the time the
        // fragment resumes.
        showUser(C90Application.getInstance().getLoginUser());
    }

    /**
     * A null user gets the not-logged-in name, empty phone, email and company, and the login
     * label. Otherwise each field shows the user's value and the button reads logout.
     */
    protected void showUser(LoginUser user) {
        if (user == null) {
            nameText.setText(R.string.sa_not_logged_in);
            phoneText.setText("");
            emailText.setText("");
            companyText.setText("");
            loginButton.setText(R.string.sa_entry_login);
        } else {
            nameText.setText(user.getUsername());
            phoneText.setText(user.getTelno());
            emailText.setText(user.getEmail());
            companyText.setText(user.getCompany());
            loginButton.setText(R.string.sa_logout);
        }
    }

    @Override
    public void onClick(View v) {
        // Login state is read at click time rather than taken from the label set in onResume, so a
        // change since the last resume is still honored.
        if (C90Application.getInstance().getLoginUser() == null) {
            gotoLoginActivity();
        } else {
            // 退出登录后回到登录页
            setCancleApp();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into entryClasses, so the list strings and this array must keep
        // the same length and order.
        startActivity(new Intent(getHostActivity(), entryClasses[position]));
    }
}
