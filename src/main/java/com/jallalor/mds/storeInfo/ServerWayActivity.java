/*
 * Lets the user tick service ways from a two-row list and pre-ticks rows named in the
 * comma-separated "server_way" intent extra. The title bar's right action posts the ticked labels,
 * joined by commas, on the default EventBus and then closes the screen. Three pieces of state must
 * stay in step: the adapter's static checked-state map, which drives the check boxes;
 * selectedWays, which is keyed by row position; and selectedCount.
 */
package com.jallalor.mds.storeInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.technicalbean.Event;
import com.jallalor.mds.sdk.technicalbean.StoreMessage;
import com.jallalor.mds.sdk.technicalbean.StoreMessageInfo;
import com.jallalor.mds.technicianInfo.ServerWayAdapter;
import com.jallalor.mds.view.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerWayActivity extends ActivityBase {

    @ViewInject(R.id.listView)
    private ListView listView;
    /**
     * Row labels in display order; an index here is the key used in selectedWays and in both
     * checked-state maps.
     */
    private ArrayList<String> wayLabels;
    /**
     * Count of ticked rows; the confirm action refuses to proceed while it is zero or less.
     */
    private int selectedCount;
    private String[] serverWays;
    /**
     * Unticking stores "" rather than removing the key, so empty values must be skipped when the
     * result is built.
     */
    private HashMap<Integer, String> selectedWays;
    private HashMap<Integer, Boolean> stateMap;
    private ServerWayAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_server_way;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields, so it must run before initData uses listView.
        ViewUtils.inject(this);
        mTitleBar.setTitleText(getString(R.string.jinraid_101_s21));
        mTitleBar.setLeftIcon(R.mipmap.back);
        mTitleBar.setRightText(R.string.public_101_s02);
        mLead.setVisibility(View.GONE);
        initData();
        setListener();
    }

    private void initData() {
        selectedWays = new HashMap<>();
        stateMap = new HashMap<>();
        wayLabels = new ArrayList<>();
        wayLabels.add(getString(R.string.jinraid_101_s24));
        wayLabels.add(getString(R.string.jinraid_101_s25));
        adapter = new ServerWayAdapter(wayLabels, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Writing the toggled state into the adapter's shared map keeps the box correct
                // when the row view is recycled.
                ServerWayAdapter.ViewHolder holder = (ServerWayAdapter.ViewHolder) view.getTag();
                holder.checkBox.toggle();

                ServerWayAdapter.getCheckedStates().put(i, holder.checkBox.isChecked());

                // Example: ticking row 1 stores its label and raises the count to 1; unticking it
                // stores "" and lowers the count back to 0.
                if (holder.checkBox.isChecked()) {
                    selectedWays.put(i, holder.textView.getText().toString());
                    selectedCount++;
                } else {
                    selectedWays.put(i, "");
                    selectedCount--;
                }
            }
        });

        restoreSelectedWays();
    }

    private void restoreSelectedWays() {
        // Every row starts unticked; this map reaches the adapter only when the extra is
        // non-empty.
        for (int i = 0; i < wayLabels.size(); i++) {
            stateMap.put(i, false);
        }

        Bundle bundle = getIntent().getExtras();
        // The bundle is read without a null check, so this screen must be started with extras.
        String message = bundle.getString("server_way", "");
        if (!message.equals("")) {
            // Example: "A,B" with both labels present ticks two rows and sets the count to 2;
            // pieces matching no label are ignored.
            serverWays = message.split(",");
            for (int i = 0; i < serverWays.length; i++) {
                for (int j = 0; j < wayLabels.size(); j++) {
                    if (serverWays[i].equals(wayLabels.get(j))) {
                        selectedWays.put(j, wayLabels.get(j));
                        stateMap.put(j, true);
                        selectedCount++;
                        break;
                    }
                }
            }
            ServerWayAdapter.setCheckedStates(stateMap);
        }
    }

    private void setListener() {
        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                ServerWayActivity.this.onBackPressed();
            }

            @Override
            public void onTitleBarRightViewClickListener() {
                if (selectedCount <= 0) {
                    ToastUtils.show(getActivity(), R.string.jinraid_101_s22);
                    return;
                }
                // Builds ",A,B" from the non-empty entries in HashMap key order, then drops the
                // leading comma.
                String label = "";
                for (Integer key : selectedWays.keySet()) {
                    if (!selectedWays.get(key).equals("")) {
                        label += "," + selectedWays.get(key);
                    }
                }
                if (label.length() > 0) {
                    label = label.substring(1);
                }
                StoreMessageInfo info = new StoreMessageInfo();
                info.setMessage(label);
                EventBus.getDefault().post(new StoreMessage(info, Event.STORE_SERVER_WAY_CONFIRM));
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }

            @Override
            public void onTitleBarTitleTextClickListener() {
            }
        });
    }

}
