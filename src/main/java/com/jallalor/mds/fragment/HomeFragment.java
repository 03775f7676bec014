/*
 * Home tab showing the logged-in user name, the saved VCI serial number, and a list of entries
 * that open the record and report activities. initData fills the list labels and setListener wires
 * clicks. onResume refreshes the two text views each time the tab comes back into view.
 */
package com.jallalor.mds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.ReportListActivity;
import com.jallalor.mds.activity.ScanRecordActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.LoginUser;

/**
 * 首页标签：登录用户、当前 VCI 序列号，以及检测记录和报告入口
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Indexed by list position, so its order must match the label array in initData: position 0
     * opens the scan records and position 1 the report list.
     */
    private final Class<?>[] entryClasses = {ScanRecordActivity.class, ReportListActivity.class};
    private TextView welcomeText, vciText;
    private ListView listView;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        welcomeText = (TextView) view.findViewById(R.id.tvHomeWelcome);
        vciText = (TextView) view.findViewById(R.id.tvHomeVci);
        listView = (ListView) view.findViewById(R.id.lvHomeEntries);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        listView.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.sa_entry_records), getString(R.string.sa_entry_report_list)}));
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(this);
    }

    /**
     * Refreshed here rather than in initData, so that a login or a newly saved serial number shows
     * when the user returns to this tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoginUser user = C90Application.getInstance().getLoginUser();
        // Without a logged-in user the not-logged-in text is shown instead of a name.
        welcomeText.setText(user == null ? getString(R.string.sa_not_logged_in) : user.getUsername());
        String sn = mSharedFileUtils.getScanDeviceSn();
        // An empty or null serial number leaves the line blank instead of showing a bare "VCI: "
        // prefix.
        vciText.setText(TextUtils.isEmpty(sn) ? "" : "VCI: " + sn);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getHostActivity(), entryClasses[position]));
    }
}
