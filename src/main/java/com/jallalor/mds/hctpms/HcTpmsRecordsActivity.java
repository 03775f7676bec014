/*
 * Shows the history of tire-pressure check records taken from the CheckRecordManager singleton,
 * newest first. Each record is shown through CheckRecordAdapter. When there are no records, a hint
 * is shown in place of the list and the upload button. The activity also serves as the adapter's
 * upload-click listener.
 */
package com.jallalor.mds.hctpms;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HcTpmsRecordsActivity extends BaseActivity implements OnUploadClickListener {
    private RecyclerView recordList;
    private Button uploadButton;
    private CheckRecordManager recordManager;
    private List<CheckRecord> records;
    private CheckRecordAdapter adapter;
    private TextView hintText;


    /**
     * SimpleDateFormat.parse with a ParsePosition returns null instead of throwing on bad input.
     * Both that case and any exception fall back to the current time, so a record with an
     * unreadable time sorts ahead of every record dated in the past.
     */
    private static Date parseDate(String dateStr) {
        Date date = null;
        try {
            ParsePosition pos = new ParsePosition(0);
            date = new SimpleDateFormat("yyyyMMddHHmmss").parse(dateStr, pos);
            if (date == null) {
                date = new Date();
            }
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }

    // 按时间倒序排列
    private void sortByTime(List<CheckRecord> records) {
        // Comparing o2 against o1 reverses the natural Date order, so later times come first. The
        // list is sorted in place.
        Collections.sort(records, new Comparator<CheckRecord>() {
            @Override
            public int compare(CheckRecord o1, CheckRecord o2) {
                return parseDate(o2.getTime()).compareTo(parseDate(o1.getTime()));
            }
        });
    }

    /**
     * After this call records is never null: a null from the manager becomes an empty list.
     */
    private void loadRecords() {
        recordManager = CheckRecordManager.getInstance();
        records = recordManager.getRecords();
        if (records == null) {
            records = new ArrayList<>();
        }
        sortByTime(records);
    }

    @Override
    public void initData() {
        mTitleView.setTitleText("历史记录", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hc_tpms_records);
        hintText = findViewById(R.id.tvRecordsHint);
        recordList = findViewById(R.id.rvCheckRecords);
        uploadButton = findViewById(R.id.btUploadRecord);
        loadRecords();
        // The list, the hint and the upload button switch together, so exactly one of the list or
        // the hint is visible.
        if (records != null && records.size() > 0) {
            recordList.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            recordList.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.GONE);
        }
        // Built even when the list is empty, so the RecyclerView always has an adapter. This
        // activity receives the upload taps.
        adapter = new CheckRecordAdapter(getActivity(), records, this);
        recordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordList.setAdapter(adapter);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onUploadClick(int position) {

    }
}
