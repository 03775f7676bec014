/*
 * Lists saved tester names as buttons, and tapping a name passes it to the listener. A long press
 * shows that row's delete icon and reports the name for signature. In delete mode, tapping the
 * icon removes the name, saves the remaining list as JSON through AppPreferences and redraws.
 */
package com.jallalor.mds.obdpopupwindow;

import android.content.Context;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.base.TestPersonListener;

import java.util.List;

public class TestPersonAdapter extends BaseRecyclerAdapter2<String> {

    private TestPersonListener listener;
    private AppPreferences sharedFileUtils;
    /**
     * Kept so names can be removed and the remaining list written back as JSON.
     */
    private List<String> data;
    private boolean deleteMode;

    public TestPersonAdapter(Context context, List<String> data, AppPreferences sharedFileUtils, TestPersonListener listener) {
        super(context, data, R.layout.test_person_list_item_view);
        this.listener = listener;
        this.sharedFileUtils = sharedFileUtils;
        this.data = data;
    }

    public boolean getDeleteMode() {
        return deleteMode;
    }

    /**
     * Redraws every row, so each bind re-applies the icon visibility from this flag.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, final String item, int position) {
        holder.getButton(R.id.btTestPerson).setText(item);
        holder.getImageView(R.id.ivDelete).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        holder.getButton(R.id.btTestPerson).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setPersonName(item);
            }
        });
        holder.getButton(R.id.btTestPerson).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.getImageView(R.id.ivDelete).setVisibility(View.VISIBLE);
                listener.setSignatureRequired(item);
                // Returning false leaves the event unconsumed, so a normal click, and with it
                // setPersonName, can follow the long press.
                return false;
            }
        });
        // The visibility was just set from deleteMode above, so the delete listener is attached
        // only while delete mode is on.
        if (holder.getImageView(R.id.ivDelete).getVisibility() == View.VISIBLE) {
            holder.getImageView(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.remove(item);
                    // Saves right after the removal so the stored names match the shown list;
                    // remove(Object) drops only the first copy of a duplicate name.
                    sharedFileUtils.setTestPerson(GsonUtils.toJsonStr(data));
                    notifyDataSetChanged();
                }
            });
        }
    }
}
