/*
 * Shows the about screen as a fragment. initView inflates the layout and hands its inner container
 * to an AboutPresenter, along with the host activity and the shared-file helper. When the host is
 * MineActivity, initData puts the about label into its title bar. Back presses unwind child
 * fragments first.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.AboutPresenter;
import com.jallalor.mds.novel.MineActivity;
import com.jallalor.mds.novel.TitleBarHolder;

public class AboutFragment extends BaseFragment {
    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getActivity_2() instanceof MineActivity) {
            TitleBarHolder titleBarHolder = ((MineActivity) getActivity_2()).getTitleView();
            if (titleBarHolder != null) {
                titleBarHolder.setCbPath(getString(R.string.set_about_d80),
                        0);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when a child fragment was popped, and true only when the child back stack
        // was already empty.
        if (getChildFragmentManager().getBackStackEntryCount() != 0) {
            getChildFragmentManager().popBackStack();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View aboutView = inflater.inflate(R.layout.about_view_layout, container, false);
        new AboutPresenter((BaseActivity) this.getActivity_2(), aboutView.findViewById(R.id.aboutViewLayout), mSharedFileUtils);
        return aboutView;
    }
}
