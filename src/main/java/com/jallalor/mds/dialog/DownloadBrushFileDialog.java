/*
 * Turns a list of brush files into one download row per distinct version number and shows those
 * rows in a sized dialog. Construction sets the layout, then initViews finds the list and calls
 * loadData, which builds the rows, attaches the adapter and the tap handler, and asks
 * BrushFileLoader for each version's progress. Tapping a row gathers every file with that row's
 * version and hands them to the BrushFileSelectListener. The selectedData field is shared: both
 * the startup loop and each tap overwrite it, and updateProgress writes into whichever row it
 * holds.
 */
package com.jallalor.mds.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.ecubrush.bean.BrushFileInfo;
import com.jallalor.mds.sdk.httpbean.DownloadVehicleData;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.download.BrushFileLoader;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.base.BrushFileSelectListener;
import com.jallalor.mds.adapter.DownloadVehicleAdapter;
import com.jallalor.mds.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadBrushFileDialog extends Dialog implements ProgressListener {

    private Context context;
    private RecyclerView recyclerView;
    private DownloadVehicleAdapter adapter;
    private DownloadVehicleData selectedData;
    private List<BrushFileInfo> brushFiles;
    /**
     * Rows shown by the adapter; this same list instance is passed to it, so rows are built before
     * the adapter is created.
     */
    private List<DownloadVehicleData> dataList = new ArrayList<>();
    /**
     * Versions already turned into rows, in the same order as dataList, used only to skip repeats.
     */
    private List<String> versionNums = new ArrayList<>();
    private BrushFileSelectListener listener;

    public DownloadBrushFileDialog(Context context, List<BrushFileInfo> list, BrushFileSelectListener listener) {
        super(context, R.style.dialogStyle);
        brushFiles = list;
        this.listener = listener;
        setContentView(R.layout.layout_download_brush_file_popupwindow);
        UiHelper.sizeDialogToScreen(this, context, 0.82, 0.52);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        TextView tvTitle = findViewById(R.id.tvTitle);
        recyclerView = findViewById(R.id.data_list);
        loadData(context);
    }

    /**
     * Stores a non-null progress on the row in selectedData; with null the row keeps its previous
     * progress, but the list is redrawn either way.
     */
    private void updateProgress(Progress progress) {
        if (progress != null)
            selectedData.setProgress(progress);
        adapter.notifyDataSetChanged();
    }

    private void loadData(Context context) {
        // The first file seen for a version supplies the row's brand, description and size, so
        // files with versions A, A, B yield two rows, A and B.
        for (BrushFileInfo brushFile : brushFiles) {
            if (!versionNums.contains(brushFile.getVersionNum())) {
                DownloadVehicleData data = new DownloadVehicleData();
                data.setVehicleBrand(brushFile.getSystemName());
                data.setMaxver(brushFile.getVersionNum());
                data.setDesc(brushFile.getDescription());
                data.setFilesize(brushFile.getFileSize());
                data.setClientPath("");
                data.setProgress(null);
                dataList.add(data);
                versionNums.add(brushFile.getVersionNum());
            }
        }
        adapter = new DownloadVehicleAdapter(context, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap goes on only when ClickUtils.check with 400L returns 1; any other result
                // ends the handler with no download.
                if (ClickUtils.check(view, 400L) != 1) {
                    return;
                }
                // When network availability is reported as 0, a short toast is shown and nothing
                // is started.
                if (NetWorkUtils.isNetworkAvailable(DownloadBrushFileDialog.this.context) == 0) {
                    ToastUtils.showToast(DownloadBrushFileDialog.this.context, R.string.no_network, Toast.LENGTH_SHORT);
                    return;
                }

                selectedData = dataList.get(position);
                String version = selectedData.getMaxver();
                // Every file whose version equals the row's maxver joins the batch, so in the A,
                // A, B case a tap on row A passes both A files, with the flag false.
                List<BrushFileInfo> selectedFiles = new ArrayList<>();
                for (BrushFileInfo brushFileInfo : brushFiles) {
                    if (TextUtils.equals(brushFileInfo.getVersionNum(), version)) {
                        selectedFiles.add(brushFileInfo);
                    }
                }
                listener.startDownloadFile(selectedFiles, false);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // At startup each row's batch is rebuilt the same way and given to BrushFileLoader.create
        // with this dialog as listener; the returned Progress lands on that row through
        // selectedData, which afterwards holds the last row.
        for (int i = 0; i < dataList.size(); i++) {
            selectedData = dataList.get(i);
            String version = selectedData.getMaxver();
            List<BrushFileInfo> selectedFiles = new ArrayList<>();
            for (BrushFileInfo brushFileInfo : brushFiles) {
                if (TextUtils.equals(brushFileInfo.getVersionNum(), version)) {
                    selectedFiles.add(brushFileInfo);
                }
            }
            Progress progress = BrushFileLoader.create(selectedFiles, this);
            updateProgress(progress);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onProgress(Progress progress) {
        LogUtils.log("AAA", progress.status + "");
    }
}
