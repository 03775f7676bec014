/*
 * Feeds a ListView with VCI devices, showing each one's function models, serial, Bluetooth pairing
 * code, Bluetooth address and default status. Views are looked up once per inflated row and cached
 * in a ViewHolder kept as the row's tag. Set-default and delete clicks are not handled here; they
 * are passed by position to the OnDeviceActionListener given in the constructor.
 * getDefaultPosition returns a field that starts at 9999.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.base.BaseListAdapter;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.VciDevice;

import java.util.List;

public class VciDeviceListAdapter extends BaseListAdapter<VciDevice, ListView> {

    private LayoutInflater inflater;
    private OnDeviceActionListener listener;
    /**
     * Only getDefaultPosition reads this field.
     */
    private int defaultPosition = 9999;

    public VciDeviceListAdapter(Context context, List<VciDevice> list, OnDeviceActionListener deviceListener) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        listener = deviceListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when ListView has no view to recycle; otherwise the cached
        // ViewHolder is taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_device_list_item, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.tvDeviceName);
            holder.pinText = (TextView) convertView.findViewById(R.id.tvDevicePin);
            holder.addText = (TextView) convertView.findViewById(R.id.tvDeviceAdd);
            holder.defaultCheckBox = (CheckBox) convertView.findViewById(R.id.cbDeviceDefault);
            holder.deleteText = (TextView) convertView.findViewById(R.id.tvDeviceDelete);
            holder.modelText = (TextView) convertView.findViewById(R.id.tvBatteryReportTimes);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //功能型号
        String vciModel = "";
        // Combo names are joined with a space after each one, so ["A", "B"] becomes "A B "; a null
        // or empty list leaves the model text as only the label.
        List<String> comboNames = list.get(position).getComboNames();
        if (comboNames != null && list.get(position).getComboNames().size() > 0) {
            for (String comboName : list.get(position).getComboNames()) {
                vciModel += comboName + " ";
            }
        }
        holder.modelText.setText(context.getString(R.string.str_vci_device_model) + vciModel);
        //SN码
        String snName = context.getString(R.string.str_vci_sn_code) +
                list.get(position).getVcisn();
        holder.nameText.setText(snName);
        //蓝牙配对码
        String pinName = context.getString(R.string.str_vci_bluetooth_pin) +
                list.get(position).getPairingpwd();
        holder.pinText.setText(pinName);

        //蓝牙地址
        String tempAddr = "";
        String addrStr = list.get(position).getBluetoothadd();
        // The address is split into groups of 4, 4 and the rest, so "AABBCCDDEEFF" shows as "AABB
        // CCDD EEFF". An address shorter than 8 characters throws StringIndexOutOfBoundsException,
        // which is caught, and the field stays empty.
        if (!TextUtils.isEmpty(addrStr)) {
            try {
                String result1 =addrStr.substring(0, 4) ;
                String result2 =addrStr.substring(4, 8) ;
                String result3 =addrStr.substring(8) ;
                tempAddr = result1 + " " + result2 + " " + result3;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.addText.setText(tempAddr);

        //是否为默认设备
        if (list != null) {
            // Only isdefault == 1 marks the default device. Its checkbox is disabled so it cannot
            // be set again, and both branches reset checked, text and enabled so a recycled row
            // does not keep old values.
            if (list.get(position).getIsdefault() == 1) {//默认设备
                holder.defaultCheckBox.setChecked(true);
                holder.defaultCheckBox.setText(R.string.my_device_default_device);
                //默认设备不可点击
                holder.defaultCheckBox.setEnabled(false);
            } else {
                holder.defaultCheckBox.setChecked(false);
                holder.defaultCheckBox.setText(R.string.my_device_set_to_default_device);
                holder.defaultCheckBox.setEnabled(true);
            }

            // The listener is replaced on every bind and captures the final position argument, so
            // the click goes to the row now shown.
            holder.defaultCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    setDefaultDevice(position);

                }
            });


            holder.deleteText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deleting is left to the listener; this adapter does not remove the item or
                    // refresh itself here.
                    listener.onDelete(position);
                }
            });
        }

        return convertView;
    }

    /**
     * The listener runs before notifyDataSetChanged, so any change it makes to the list
     * synchronously is what the redrawn rows show.
     */
    public void setDefaultDevice(final int position) {
        listener.onSetDefault(position);
        notifyDataSetChanged();
    }

    public int getDefaultPosition() {
        return defaultPosition;
    }

    /**
     * Holds the row's views, found once at inflation, so later binds skip findViewById.
     */
    public class ViewHolder {
        public TextView nameText;
        public TextView pinText;
        public TextView addText;
        public TextView deleteText;
        public CheckBox defaultCheckBox;
        public TextView modelText;
    }

    /**
     * Both callbacks receive the adapter position of the clicked row, which indexes the list
     * passed to the constructor.
     */
    public interface OnDeviceActionListener {
        public void onSetDefault(int position);

        public void onDelete(int position);
    }
}
