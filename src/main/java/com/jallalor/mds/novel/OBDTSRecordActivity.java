/*
 * Shows the stored diagnostic records from ObdTsDbManager in a three-column grid. A tap opens
 * OBDTSDataStreamActivity for that record, and a long press offers deleting that record or all
 * records. Each delete runs on its own single-thread executor, removes both the record and its
 * detail rows, then posts a result code to the main-thread handler. The handler closes the loading
 * dialog, changes the shared records list in place, and refreshes the adapter that renders that
 * same list.
 */
package com.jallalor.mds.novel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.adapter.ObdTsRecordAdapter;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.vin.bean.ObdTsRecord;
import com.jallalor.mds.sdk.vin.db.ObdTsDbManager;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.lzy.imagepicker.util.Utils;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 诊断记录
 */
public class OBDTSRecordActivity extends BaseActivity {


    private RecyclerView recyclerView;

    /**
     * Backing list handed to the adapter, so edits made here show after notifyDataSetChanged
     * without a new adapter.
     */
    private List<ObdTsRecord> records;
    private ObdTsRecordAdapter recordAdapter;

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_obdts_record);
        records = ObdTsDbManager.getRecord();
        recyclerView = findViewById(R.id.rv_obdts_record);

        recordAdapter = new ObdTsRecordAdapter(this, records, R.layout.item_obdts_data_record);
        recyclerView.setLayoutManager(new GridLayoutManager(OBDTSRecordActivity.this, 3));
        // 添加分割线
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Utils.dp2px(this, 2), false));
        recyclerView.setAdapter(recordAdapter);

        recordAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                int flag = ClickUtils.checkClick(v, 1000L);
                // Any result other than 1 from the click check drops the tap without opening a
                // detail.
                if (flag != 1) return;

                openRecordDetail(position);
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                showDeleteDialog(position);
                return false;
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        mTitleView.setTitle("检测记录", 0);
    }

    /**
     * Built without an explicit Looper, so it is bound to the thread that creates the activity,
     * the main thread. Worker results therefore reach the list and adapter only here. The codes
     * are 101 (one record deleted, obj is its id), 103 (all deleted), and anything else, in
     * practice 102, for failure.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Runs first for every code, so the loading dialog shown before the delete started
            // closes on success and failure alike.
            LoadingDialog.dismiss();

            if (msg.what == 101) {
                Long recordId = (Long) msg.obj;
                int del_position = -1;
                // Looks the record up by id rather than by the tapped position. The whole list is
                // scanned, so with duplicate ids the last match wins.
                for (int i = 0; i < records.size(); i++) {
                    ObdTsRecord record = records.get(i);
                    if (Objects.equals(record.getId(), recordId)) {
                        del_position = i;
                    }
                }
                // The int argument selects remove-by-index. -1 means the id is no longer in the
                // list, and the list is then left unchanged.
                if (del_position > -1)
                    records.remove(del_position);

                recordAdapter.notifyDataSetChanged();

            } else if (msg.what == 103) {
                records.clear();
                recordAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(OBDTSRecordActivity.this.getActivity(), "删除失败");
            }
            return false;
        }
    });

    private void deleteRecordAndDetail(Long recordId) {
        // Both deletes always run, even if the first fails. Success is reported only when both
        // return true.
        boolean del1 = ObdTsDbManager.deleteRecord(recordId);
        boolean del2 = ObdTsDbManager.deleteRecordDetail(recordId);

        if (del1 && del2) {
            // Called on the executor thread, so the result goes through the handler rather than
            // touching the list or adapter directly.
            Message message = new Message();
            message.what = 101;
            message.obj = recordId;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(102);
        }
    }

    private void deleteAllRecordsAndDetails() {
        boolean del1 = ObdTsDbManager.deleteAllRecord();
        boolean del2 = ObdTsDbManager.deleteAllRecordDetail();

        if (del1 && del2) {
            Message message = new Message();
            message.what = 103;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(102);
        }
    }

    /**
     * The position is captured when the dialog opens and is read again only if the confirm button
     * is pressed. Neutral removes everything instead.
     */
    public void showDeleteDialog(int position) {
        DialogHelper5.ConfirmDialogBuilder tdBuilder = new DialogHelper5.ConfirmDialogBuilder(context);
        tdBuilder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        tdBuilder.setMessage("是否删除该条记录");
        tdBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteRecordAt(position);
                dialog.dismiss();
            }
        });

        tdBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        tdBuilder.setNeutralButton("删除所有数据", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                deleteAllRecordsWithProgress();
            }
        });
        Dialog dialog = tdBuilder.create();
        dialog.setOwnerActivity(getActivity());
        // With cancel and outside-touch disabled, the dialog closes only through one of the three
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    public void deleteAllRecordsWithProgress() {

        LoadingDialog.show(this, getString(R.string.str_obdts_delecting_record), false, false, false, null);

        // shutdown does not stop the submitted task. It lets the executor thread end once the
        // delete finishes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            deleteAllRecordsAndDetails();
        });
        executor.shutdown();
    }

    public void deleteRecordAt(int position) {
        // The id is read on the main thread before the worker starts, so the worker never reads
        // the list.
        Long recordId = records.get(position).getId();

        LoadingDialog.show(this, getString(R.string.str_obdts_delecting_record), false, false, false, null);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            deleteRecordAndDetail(recordId);
        });
        executor.shutdown();
    }

    public void openRecordDetail(int position) {
        ObdTsRecord obdTsRecord = records.get(position);

        Intent intent = new Intent(OBDTSRecordActivity.this,
                OBDTSDataStreamActivity.class);
        Bundle bundle = new Bundle();
        // Marks the target screen as opened from a stored record, identified by its id and obd
        // type.
        bundle.putString("menuXmlPath", "");
        bundle.putInt("obd_type", obdTsRecord.getType());
        bundle.putLong("recordId", obdTsRecord.getId());
        bundle.putBoolean("is_record", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
