/*
 * Shows one channel's cases in a ListView backed by items. ReleaseListPresenter loads the cases
 * with the stored guid and reports back through onCaseListLoaded and onReleased. Deletion goes
 * through EventBus: a long press posts a CaseDeleteInfo, and the row is removed only when a
 * matching CaseMessage arrives. The fragment registers when its view is created and unregisters
 * when the view is destroyed.
 */
package com.jallalor.mds.maintaincase.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.maintaincase.model.event.CaseDeleteInfo;
import com.jallalor.mds.sdk.maintaincase.model.event.CaseMessage;
import com.jallalor.mds.sdk.release.list.ReleaseListPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个频道的案例列表（参数 channelType、channelCode、classType）。
 * 长按发出 CaseDeleteInfo 请求删除，收到本频道 what 为2的 CaseMessage 后移除该项
 */
public class ChannelListFragment extends Fragment implements ReleaseListPresenter.CaseListView {

    private final List<ReleaseListPresenter.CaseItem> items = new ArrayList<>();
    private ArrayAdapter<ReleaseListPresenter.CaseItem> adapter;
    private ReleaseListPresenter presenter;
    private String channelCode;
    private int classType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, channelCode stays null, so onCaseMessage ignores every message, and
        // classType stays 0.
        if (args != null) {
            channelCode = args.getString("channelCode");
            classType = args.getInt("classType");
        }
        ListView listView = new ListView(getActivity());
        // items is the adapter's backing list, so it is changed in place and then followed by
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CaseDeleteInfo info = new CaseDeleteInfo();
                info.setCode(channelCode);
                info.setId(items.get(position).getId());
                // This position is echoed back in the CaseMessage and used for removal, so the
                // list must not be reordered in the meantime.
                info.setPostion(position);
                EventBus.getDefault().post(info);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new ReleaseListPresenter(getActivity(), this);
        refresh();
        return listView;
    }

    public void refresh() {
        presenter.loadCases(AppPreferences.getInstance(getActivity(), "shared_file").getGuid(), channelCode, classType);
    }

    @Override
    public void onCaseListLoaded(List<ReleaseListPresenter.CaseItem> list) {
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReleased() {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaseMessage(CaseMessage message) {
        // Handles only what 2 for this channel with an in-range position; position 3 with 3 items
        // is ignored.
        if (message.getWhat() == 2 && channelCode != null && channelCode.equals(message.getCode())
                && message.getPosition() >= 0 && message.getPosition() < items.size()) {
            items.remove(message.getPosition());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
