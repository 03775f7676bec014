/*
 * Shows a list of TPMS activation entries, passed in through the fragment arguments, and lets the
 * user pick one. A click marks that entry selected, wipes any ID and tire readings it held, and
 * posts the whole list on EventBus as a Message with what 100006. Other code can push back a new
 * list, which replaces the shown one. It can also send a Message with what 100007 whose Boolean
 * sets the busy flag that blocks clicks.
 */
package com.jallalor.mds.tpms;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TpActivationBean;
import com.jallalor.mds.adapter.tpms.TpActivationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TpActivationFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TpActivationAdapter adapter;
    private List<TpActivationBean> beanList = new ArrayList<>();
    /**
     * True while clicks must be ignored; only a 100007 Message changes it.
     */
    private boolean busy = false;
    private boolean hcTpms = false;

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle arguments) throws Exception {
        adapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // While busy, clicks are dropped completely, so selection and stored IDs stay as
                // they were.
                if (busy) return;
                // Afterwards exactly one entry, the clicked one, is selected, and every other
                // entry is deselected.
                for (int i = 0; i < beanList.size(); i++) {
                    if (i == position) {
                        beanList.get(i).setSelectTag(true);
                        // Picking an entry that already has an ID resets it to the no-ID state and
                        // blanks its PL, ID, pressure and temperature fields.
                        if (beanList.get(i).isHasId()) {
                            beanList.get(i).setHasId(false);
                            beanList.get(i).getTireBean().setPL("");
                            beanList.get(i).getTireBean().setID("");
                            // 胎压
                            beanList.get(i).getTireBean().setQY("");
                            //温度
                            beanList.get(i).getTireBean().setWD("");
                        }
                    } else {
                        beanList.get(i).setSelectTag(false);
                    }
                }
                // Sticky events are cleared before posting. The list is sent as the live object,
                // so receivers see any later edits made to it here.
                EventBus.getDefault().removeAllStickyEvents();
                Message message = new Message();
                message.what = 100006;
                message.obj = beanList;
                EventBus.getDefault().post(message);
                adapter.setData(beanList);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tp_activation, container, false);
        recyclerView = view.findViewById(R.id.tp_activation_recycler_view);
        // The list arrives serialized under "FunctionMenu" and is cast unchecked. The adapter
        // receives this same list.
        beanList = (List<TpActivationBean>) getArguments().getSerializable("FunctionMenu");
        hcTpms = getArguments().getBoolean("isHcTpms");
        // The adapter receives four layouts by position; the first and third are the same item
        // layout.
        int[] layouts = new int[]{
                R.layout.item_tp_activation,
                R.layout.item_tp_activating,
                R.layout.item_tp_activation,
                R.layout.item_tp_activation_fail};
        adapter = new TpActivationAdapter(getContext(), beanList, layouts, hcTpms);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTpActivationBeanEvent(List<TpActivationBean> event) {
        if (null != event) {
            // The incoming list replaces beanList, so later clicks edit and post that list. A null
            // event is ignored.
            beanList = event;
            adapter.setData(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTpmsListEvent(Message message) {
        if (null == message) return;
        switch (message.what) {
            case 100007:
                // The cast unboxes obj, so a 100007 Message must carry a non-null Boolean. Any
                // other what value, such as the 100006 this fragment posts, leaves busy unchanged.
                busy = (boolean) message.obj;
                break;
        }
    }
}
