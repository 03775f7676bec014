/*
 * Shows the cases of one class in a nested ChannelListFragment and lets the user publish a new
 * case from a text dialog. onCreateView reads classType, creates the presenter and places the list
 * inside a FrameLayout. release() collects text and passes it to the presenter together with the
 * stored user guid and classType. The presenter's onReleased callback then refreshes that same
 * list fragment. The presenter and list fragment are created only in onCreateView, so release and
 * onReleased need it to have run first.
 */
package com.jallalor.mds.maintaincase.ui.release;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.maintaincase.ui.ChannelListFragment;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.release.list.ReleaseListPresenter;
import com.jallalor.mds.sdk.release.view.Releasable;

import java.util.List;

/**
 * 图片库（classType 2）与故障交流（classType 3）：显示该分类的案例列表，发布按钮输入内容后发布
 */
public class ReleaseFragment extends Fragment implements Releasable, ReleaseListPresenter.CaseListView {

    private int classType;
    private ReleaseListPresenter presenter;
    private ChannelListFragment listFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When there are no arguments, classType is 0; getInt also gives 0 if the bundle exists
        // but has no classType key.
        classType = getArguments() == null ? 0 : getArguments().getInt("classType");
        presenter = new ReleaseListPresenter(getActivity(), this);
        FrameLayout content = new FrameLayout(getActivity());
        // The container needs an id before replace can attach the child fragment to it;
        // generateViewId gives one that doesn't clash with ids from layouts.
        content.setId(View.generateViewId());
        listFragment = new ChannelListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelType", 5);
        // 发布的案例以"myRelease"删除（宿主 sendReleaseRequest 按此发出删除请求）
        bundle.putString("channelCode", "myRelease");
        bundle.putInt("classType", classType);
        listFragment.setArguments(bundle);
        // The child fragment manager is used so the list's lifecycle is tied to this fragment.
        getChildFragmentManager().beginTransaction().replace(content.getId(), listFragment).commit();
        return content;
    }

    @Override
    public void release() {
        final EditText input = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input that is empty or only spaces after trimming is dropped with no
                        // request and no message.
                        String text = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(text)) {
                            presenter.releaseCase(AppPreferences.getInstance(getActivity(), "shared_file").getGuid(), classType, text);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onCaseListLoaded(List<ReleaseListPresenter.CaseItem> items) {
    }

    @Override
    public void onReleased() {
        // The list reloads after a successful publish.
        listFragment.refresh();
    }
}
