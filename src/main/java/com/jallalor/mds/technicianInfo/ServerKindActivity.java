/*
 * Lets the user tick any of five fixed service types and posts the chosen names as a
 * comma-separated string through EventBus. initData fills the list from string resources, attaches
 * the click handler and restores the preselection from the "server_data" extra. Clicks and the
 * restore share selectedServers, checkedStates and selectedCount, which the title bar's save
 * action reads.
 */
package com.jallalor.mds.technicianInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.technicalbean.Event;
import com.jallalor.mds.sdk.technicalbean.MessageEvent;
import com.jallalor.mds.view.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerKindActivity extends ActivityBase {

    @ViewInject(R.id.lv_server)
    private ListView serverListView;

    private ArrayList<String> serverNames;
    private ServerKindAdapter serverAdapter;
    /**
     * Position-to-name map; unchecking stores "" rather than removing the key, and the save action
     * skips empty names.
     */
    private HashMap<Integer, String> selectedServers;
    private HashMap<Integer, Boolean> checkedStates;
    private int selectedCount;
    private String[] serverValues;


    /**
     * Marks all positions unchecked, then checks the first row whose name equals each
     * comma-separated value; every match adds one to selectedCount, a repeated value included.
     */
    private void restoreSelection() {

        for (int i = 0; i < serverNames.size(); i++) {

            checkedStates.put(i, false);
        }

        String values = getIntent().getExtras().getString("server_data", "");

        // A missing or empty extra leaves every row unchecked and the adapter's states as they
        // were.
        if (!values.equals("")) {

            serverValues = values.split(",");

            for (int i = 0; i < serverValues.length; i++) {

                for (int j = 0; j < serverNames.size(); j++) {

                    if (serverValues[i].equals(serverNames.get(j))) {

                        selectedServers.put(j, serverNames.get(j));
                        checkedStates.put(j, true);
                        selectedCount++;
                        break;
                    }
                }
            }

            ServerKindAdapter.setCheckedStates(checkedStates);
        }
    }

    private void initData() {
        selectedServers = new HashMap<>();
        checkedStates = new HashMap<>();

        // The order of these five adds fixes the positions used as map keys.
        serverNames = new ArrayList<>();
        serverNames.add(getString(R.string.edit_service_content1));
        serverNames.add(getString(R.string.edit_service_content2));
        serverNames.add(getString(R.string.edit_service_content3));
        serverNames.add(getString(R.string.edit_service_content4));
        serverNames.add(getString(R.string.edit_service_content5));

        serverAdapter = new ServerKindAdapter(serverNames, context);
        serverListView.setAdapter(serverAdapter);
        serverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                // Toggles the row's checkbox and records its new state in the adapter's map, in
                // selectedServers under the row's shown name, and in selectedCount.
                ServerKindAdapter.ViewHolder viewHolder = (ServerKindAdapter.ViewHolder) view.getTag();
                viewHolder.checkBox.toggle(); // reverse
                ServerKindAdapter.getCheckedStates().put(position, viewHolder.checkBox.isChecked());
                if (viewHolder.checkBox.isChecked()) {

                    selectedServers.put(position, viewHolder.nameText.getText().toString());
                    selectedCount++;
                } else {

                    selectedServers.put(position, "");
                    selectedCount--;
                }
            }
        });

        restoreSelection();
    }

    private void setListener() {

        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                onBackPressed();
            }

            @Override
            public void onTitleBarRightViewClickListener() {

                // At least one service must be ticked; there is no upper limit.
                if (selectedCount <= 0) {
                    ToastUtils.showToast(getActivity(), R.string.server_select_count);
                } else {

                    String serverString = "";

                    // Joins non-empty names in the HashMap's iteration order, prefixing each with
                    // a comma, so names A and C give ",A,C".
                    for (Integer seq : selectedServers.keySet()) {

                        if (!selectedServers.get(seq).equals("")) {
                            serverString += "," + selectedServers.get(seq);
                        }
                    }
                    // The length check keeps substring from failing when every stored name is
                    // empty; the leading comma is then cut, giving "A,C".
                    if (serverString.length() > 0) {
                        serverString = serverString.substring(1);
                    }

                    EventBus.getDefault().post(new MessageEvent(serverString, Event.SERVER_KIND_CONFIRM));

                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left);
                }
            }

            @Override
            public void onTitleBarTitleTextClickListener() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        mTitleBar.setTitleText(getString(R.string.server_kind));
        mTitleBar.setLeftIcon(R.drawable.icon_goback);
        mTitleBar.setRightText(R.string.save);
        mLead.setVisibility(View.GONE);

        // Calling setListener before initData is harmless, because the save action reads the maps
        // only when tapped, after initData has created them.
        setListener();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_server_kind;
    }

}
