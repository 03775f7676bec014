/*
 * Builds the account-cancellation screen. initView reads the application's logged-in user; if
 * there is none, it starts login and returns the inflated layout with nothing attached. Otherwise
 * it creates a CancelAccountView over the inner container and labels the MineActivity title bar.
 * onDestroyView releases that view, and back presses always return false.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.CancelAccountView;
import com.jallalor.mds.novel.MineActivity;
import com.jallalor.mds.novel.TitleBarHolder;
import com.jallalor.mds.sdk.httpbean.LoginUser;

public class CancelAccountFragment extends BaseFragment {

    /**
     * Stays null when no user was logged in at inflation, which is why onDestroyView checks it
     * before calling onDestroy.
     */
    private CancelAccountView cancelAccountView;

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.apply_for_cancel_account_layout, container, false);
        LoginUser mLoginUser = C90Application.getInstance().getLoginUser();
        if (mLoginUser == null) {
            startLoginActivity();
        } else {
            cancelAccountView = new CancelAccountView((BaseActivity) this.getActivity_2(), view.findViewById(R.id.applyForCancelAccountLayout), mLoginUser, mSharedFileUtils);
            if (getActivity_2() instanceof MineActivity) {
                TitleBarHolder titleBarHolder = ((MineActivity) getActivity_2()).getTitleView();
                if (titleBarHolder != null) {
                    titleBarHolder.setCbPath(getString(R.string.cancel_account),
                            0);
                }
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cancelAccountView != null) {
            cancelAccountView.onDestroy();
        }
    }
}
