/*
 * Lets the user pick or download up to three ECU image files in the boot, driver and app roles,
 * writes them to the device one block at a time, and then runs an analysis step sequence.
 * readIntentExtras assigns the role flags and indices from the intent's ECU list, and initData
 * must run after it to show the fields and set the start folders. Pressing the write button checks
 * the chosen files and parses them on a worker thread into ecuDataList. It then posts message 18
 * to WriteHandler, which calls writeNextEcuBlock until ecuList is empty and then calls
 * startAnalyse. The network path fetches a file list, downloads the chosen files through
 * BrushFileLoader, and decrypts each one on a single-thread executor; downloadHandler then fills
 * the path fields and closes the dialogs.
 */
package com.jallalor.mds.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.DownloadBrushFileDialog;
import com.jallalor.mds.dialog.ExplorerDialog;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.listener.BaseListener;
import com.jallalor.mds.listener.DtcCallback;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.sdk.base.WeakRefHandler;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.brushfile.listener.BrushLoadCallback;
import com.jallalor.mds.sdk.brushfile.listener.ProgressCallback;
import com.jallalor.mds.sdk.download.BrushFileLoader;
import com.jallalor.mds.sdk.brushfile.loader.ListenerBinder;
import com.jallalor.mds.sdk.brushfile.loader.NetDataLoader;
import com.jallalor.mds.sdk.crypto.AesCipher;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.callback.FirmwareLoader;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.crypto.DeviceState;
import com.jallalor.mds.sdk.crypto.EcuWriter;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.ecubrush.bean.BrushFileInfo;
import com.jallalor.mds.sdk.ecubrush.bean.BrushFileNetListBean;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.OkHttpDownloadManager;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.vehicledata.ScanErrorPopup;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.BrushAndWriteEcuInfo;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.tools.ant.util.DateUtils;

public class BrushECUActivity extends AnalyseActivity implements DtcCallback,
        BrushLoadCallback, ProgressCallback, BaseListener,
        ScanErrorPopup, ProgressListener {

    /**
     * Singleton whose socket is passed to each block write.
     */
    private BluetoothConnectManager bluetoothManager;
    private TextView tvDrive;
    private EditText etDrive;
    private EditText etBoot;
    private EditText etData;
    private Button btBrushEcu;
    private Button btNetData;
    private EllipSizeTextView tvCbPath;
    private TextView vehicleInfo;
    private TextView tvBoot;
    private TextView tvData;
    /**
     * Tree node from the intent; its data string selects the step sequence and its ID is handed to
     * the presenter.
     */
    private TreeElement myTreeElement;

    /**
     * ECU list as received in the intent; it is only read here and is the source used to refill
     * ecuList.
     */
    private List<BrushAndWriteEcuInfo> brushWriteEcuList;
    /**
     * Working queue of entries still to write; writeNextEcuBlock removes one entry per write and
     * resetFlags refills it.
     */
    private List<BrushAndWriteEcuInfo> ecuList = new ArrayList<>();
    /**
     * Parsed image bytes, kept in the same positions as ecuList so that both can be removed at the
     * same index.
     */
    private List<byte[]> ecuDataList = new ArrayList<>();
    /**
     * Set by parseFiles when a role's file cannot be loaded; read and cleared when message 18
     * arrives.
     */
    private boolean dataParseError = false;
    private boolean driveParseError = false;
    private boolean bootParseError = false;


    /**
     * Request code of the pending file pick, stored by selectFilePath and used when the explorer
     * opens.
     */
    private int requestType;
    private final static int REQUEST_BOOT = 3;
    private final static int REQUEST_DATA = 2;
    private final static int REQUEST_DRIVE = 1;

    /**
     * Role index of the pending pick, used to choose the start folder in filePaths.
     */
    private Integer selectedIndex;


    /**
     * Start folder for the explorer, one slot per role index; filled in initData and updated after
     * each pick.
     */
    private String[] filePaths = new String[3];
    /**
     * System flash identifier from the intent; when it is empty, the network download button is
     * hidden and a press is refused.
     */
    private String sysFlash = "";
    private IntentTitleLeader titleLeader;
    private Map<Integer, String> mapLeader;




    private BrushFileLoader brushFileLoader;
    private NetDataLoader netLoader;
    private DownloadBrushFileDialog waitDialog;
    /**
     * Reused list of files from the last server list reply, cleared on each new reply.
     */
    private List<BrushFileInfo> fileInfoList;

    /**
     * Reads the intent extras and gives each ECU entry a role by its type: "boot", "driver" or
     * "app". When a type repeats, the last index wins. This must run before initData and before
     * any write, because both rely on the flags and indices set here.
     */
    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        this.sysFlash = extras.getString("sysFlash", "");
        this.titleLeader = (IntentTitleLeader) extras.getSerializable("titleLeader");
        this.brushWriteEcuList = (List<BrushAndWriteEcuInfo>) extras.getSerializable("brushWriteECUList");
        this.ecuList.addAll(brushWriteEcuList);
        myTreeElement = (TreeElement) extras.getSerializable("myTreeElement");
        downloadPath = extras.getString("path","");
        mSharedFileUtils.saveSysFlash(sysFlash);

        //根据名字匹配在哪个地方
        for (int i = 0; i < ecuList.size(); i++) {
            String ecutype = ecuList.get(i).getECUtype();
            if (TextUtils.equals("boot", ecutype)) {
                hasBoot = true;
                bootIndex = i;
            } else if (TextUtils.equals("driver", ecutype)) {
                hasDrive = true;
                driveIndex = i;
            } else if (TextUtils.equals("app", ecutype)) {
                hasData = true;
                dataIndex = i;
            }
        }
        //如果都找不到 就根据长度默认顺序
        if (!hasData && !hasBoot && !hasDrive) {
            if (ecuList.size() == 1) {
                hasData = true;
                dataIndex = 0;
            } else if (ecuList.size() == 2) {
                hasBoot = true;
                bootIndex = 1;
                hasData = true;
                dataIndex = 0;
            }
        }
    }

    /**
     * Formats the current time as yyyyMMddHHmmss, a run of 14 digits with no separators.
     */
    private String currentTimestamp() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = "Date获取当前日期时间" + formatter.format(curDate);
        return formatter.format(curDate);
    }

    /**
     * Clears the parse error flags and refills ecuList from the intent list, which the write
     * steps empty one entry at a time.
     */
    private void resetFlags() {
        dataParseError = false;
        driveParseError = false;
        bootParseError = false;
        ecuList.clear();
        ecuList.addAll(brushWriteEcuList);
    }

    /**
     * 开始刷写
     */
    private void startBrush() {
        // If an earlier run emptied the queue, it is refilled so that a retry writes every entry
        // again.
        if (this.ecuList == null || this.ecuList.size() == 0) {
            this.ecuList.addAll(brushWriteEcuList);
        }
        // Each present role must have a non-empty path that names an existing file. The first
        // failed check shows a toast and stops before any parsing.
        if (hasBoot) {
            File fileBoot = new File(etBoot.getText().toString());
            if (etBoot.getText().toString().isEmpty()) {
                ToastUtils.showToast(getActivity(), context.getResources().getString(R.string.ecu_brush_write_boot_file_not_exist), Toast.LENGTH_SHORT);
                return;
            }
            if (!fileBoot.exists()) {
                ToastUtils.showToast(getActivity(), context.getResources().getString(R.string.ecu_brush_write_boot_file_not_exist), Toast.LENGTH_SHORT);
                return;
            }
        }
        if (hasDrive) {
            if (etDrive.getText().toString().isEmpty()) {
                ToastUtils.showToast(getActivity(), context.getResources().getString(R.string.ecu_brush_write_select_file_path), Toast.LENGTH_SHORT);
                return;
            }
            File fileDrive = new File(etDrive.getText().toString());
            if (!fileDrive.exists()) {
                ToastUtils.showToast(getActivity(), context.getResources().getString(R.string.ecu_brush_write_drive_file_not_exist), Toast.LENGTH_SHORT);
                return;
            }
        }
        if (hasData) {
            File fileData = new File(etData.getText().toString());
            if (etData.getText().toString().isEmpty()) {
                ToastUtils.showToast(getActivity(), context.getResources().getString(R.string.ecu_brush_write_select_file_path), Toast.LENGTH_SHORT);
                return;
            }
            if (!fileData.exists()) {
                ToastUtils.showToast(getActivity(), context.getResources().getString(R.string.ecu_brush_write_boot_file_not_exist), Toast.LENGTH_SHORT);
                return;
            }
        }

        currentTimestamp();
        mSharedFileUtils.saveTimestamp(System.currentTimeMillis());

        // The dialog stays up until message 18 is handled, which dismisses it and either reports a
        // parse error or starts the first write.
        showProgressMsg(context.getResources().getString(R.string.ecu_brush_write_parse_file));
        // Parsing reads whole files, so it runs on a plain thread; the result reaches the main
        // thread only through the handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                parseFiles();
                // Message 18 is sent even when parsing failed; the error flags tell WriteHandler
                // which case applies.
                handler.sendEmptyMessage(18);
            }
        }).start();

    }

    /**
     * Builds the intent that opens the file explorer dialog for one role. It passes that entry's
     * file type as a filter and the role's remembered folder as the starting place.
     */
    private Intent createExplorerIntent(int index) {
        Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
        intent.putExtra("file_type", this.brushWriteEcuList.get(index).getFileType());
        intent.putExtra("explorer_title", context.getResources().getString(R.string.ecu_brush_write_look_for_data));
        intent.putExtra("explorer_path", filePaths[index]);
        intent.setClass(context, ExplorerDialog.class);
        return intent;
    }

    /**
     * Maps the first letter of a section name to a zero-based number, ignoring case: "C" and "c"
     * both give 2. Any other first character gives 0.
     */
    private int sectionIndex(String section) {
        char zero = section.charAt(0);
        if (zero >= 'A' && zero <= 'Z')
            return (zero - 'A');
        else if (zero >= 'a' && zero <= 'z')
            return (zero - 'a');
        else
            return 0;
    }

    /**
     * Runs off the main thread. Loads each role's file in ecuList order and appends its bytes to
     * ecuDataList, so the two lists line up by position only while every load succeeds. A null
     * load sets that role's error flag instead of adding data. Any exception is printed, sets the
     * data error flag and ends the loop with whatever was added so far.
     */
    private void parseFiles() {
        ecuDataList.clear();
        try {
            for (int i = 0; i < ecuList.size(); i++) {
                // Roles are matched by index and flag together, because absent roles keep index 0,
                // which would otherwise collide with a real entry at position 0.
                if (i == bootIndex && hasBoot) {
                    byte[] temp = FirmwareLoader.loadFirmware(etBoot.getText().toString(),
                            this.ecuList.get(bootIndex).getAddress());
                    if (temp == null) {
                        bootParseError = true;
                    } else {
                        // For the NOTSUM and HALFDATA address modes, the file starts with a
                        // header. Its first four bytes give a count n, and the header is n * 8 + 4
                        // bytes long. With n = 3 the header is 28 bytes: for a 100-byte file,
                        // those 28 bytes become bootHead as hex and the remaining 72 bytes are the
                        // data to write.
                        if ("NOTSUM".equalsIgnoreCase(this.ecuList.get(bootIndex).getAddress())
                                || "HALFDATA".equalsIgnoreCase(this.ecuList.get(bootIndex).getAddress())) {
                            int headlenth = FirmwareLoader.bytesToInt(FirmwareLoader.copyRange(temp, 0, 4), 0) * 2 * 4 + 4;
                            bootHead = FirmwareLoader.toHexString(FirmwareLoader.copyRange(temp, 0, headlenth));
                            LogUtils.log("ECUWriteThread", "strBootHead:" + bootHead);
                            temp = FirmwareLoader.copyRange(temp, headlenth, temp.length - headlenth);
                            this.ecuDataList.add(temp);
                        } else {
                            this.ecuDataList.add(temp);
                        }
                    }
                } else if (i == driveIndex && hasDrive) {
                    byte[] temp = FirmwareLoader.loadFirmware(etDrive.getText().toString(),
                            this.ecuList.get(driveIndex).getAddress());
                    if (temp == null) {
                        driveParseError = true;
                    } else {
                        // Same header split as for boot, storing the hex header in driveHead for
                        // the presenter.
                        if ("NOTSUM".equalsIgnoreCase(this.ecuList.get(driveIndex).getAddress())
                                || "HALFDATA".equalsIgnoreCase(this.ecuList.get(driveIndex).getAddress())) {
                            int headlenth = FirmwareLoader.bytesToInt(FirmwareLoader.copyRange(temp, 0, 4), 0) * 2 * 4 + 4;
                            driveHead = FirmwareLoader.toHexString(FirmwareLoader.copyRange(temp, 0, headlenth));
                            LogUtils.log("ECUWriteThread", "strDriveHead:" + driveHead);
                            temp = FirmwareLoader.copyRange(temp, headlenth, temp.length - headlenth);
                            this.ecuDataList.add(temp);
                        } else {
                            this.ecuDataList.add(temp);
                        }
                    }

                } else if (i == dataIndex && hasData) {
                    byte[] temp = FirmwareLoader.loadFirmware(etData.getText().toString(),
                            this.ecuList.get(dataIndex).getAddress());
                    if (temp == null) {
                        dataParseError = true;
                    } else {
                        // Same header split again, storing the hex header in dataHead.
                        if ("NOTSUM".equalsIgnoreCase(this.ecuList.get(dataIndex).getAddress())
                                || "HALFDATA".equalsIgnoreCase(this.ecuList.get(dataIndex).getAddress())) {
                            int headlenth = FirmwareLoader.bytesToInt(FirmwareLoader.copyRange(temp, 0, 4), 0) * 2 * 4 + 4;
                            dataHead = FirmwareLoader.toHexString(FirmwareLoader.copyRange(temp, 0, headlenth));
                            LogUtils.log("ECUWriteThread", "strDataHead:" + dataHead);
                            temp = FirmwareLoader.copyRange(temp, headlenth, temp.length - headlenth);
                            this.ecuDataList.add(temp);
                        } else {
                            this.ecuDataList.add(temp);
                        }
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            dataParseError = true;
        }

    }

    /**
     * Remembers which role is being picked, then asks for storage permission. The explorer opens
     * only from the permission callback, through message 8080.
     */
    private void selectFilePath(Integer index, int request) {
        this.selectedIndex = index;
        requestType = request;
        requestStoragePermission();
    }

    /**
     * Maps the entry type to the writer's prepare type, ignoring case: "FILE" gives 1 and "EXE"
     * gives 0, and both also show the progress dialog. Any other value, including null, gives 1
     * without touching the dialog.
     */
    private int parseFileType(String type) {
        int prepareType;
        if ("FILE".equalsIgnoreCase(type)) {
            prepareType = 1;
            showProgressMsg(context.getResources().getString(R.string.ecu_brush_write_start_brush));
        } else if ("EXE".equalsIgnoreCase(type)) {
            prepareType = 0;
            showProgressMsg(context.getResources().getString(R.string.ecu_brush_write_start_brush));
        } else {
            //默认都是文件
            prepareType = 1;
        }

        return prepareType;
    }

    /**
     * Runs after the last block is written. resetFlags first refills ecuList so that a later press
     * writes all entries again. The presenter then gets the VIN text, node ID, title leader and
     * the three headers. parseFiles sets a header only for NOTSUM and HALFDATA entries, so for
     * other modes it keeps its earlier value, or null if never set. If no step sequence matches
     * the node's data, nothing runs.
     */
    private void startAnalyse() {
        resetFlags();
        StepSequence unit = FunctionList.GetFunctionUnitById(myTreeElement.getStrData());
        if (unit != null) {
            mAnalysePresenter.setVin(vehicleInfo.getText().toString());
            mAnalysePresenter.setId(myTreeElement.getStrID());
            mAnalysePresenter.setTitleLeader(titleLeader);
            mAnalysePresenter.setDataHead(dataHead);
            mAnalysePresenter.setDriveHead(driveHead);
            mAnalysePresenter.setBootHead(bootHead);
            mAnalysePresenter.setStepSequence(unit);
            mAnalysePresenter.analyse();
        }
    }

    @Override
    public void initData() {
        brushFileLoader = new BrushFileLoader();
        new ListenerBinder(this, this);
        netLoader =  new NetDataLoader(this, this);
        fileInfoList = new ArrayList<>();

        // Download folder under the app storage path, ending in a separator so that file names can
        // be appended directly.
        downloadDirPrefix = StoragePaths.mdsPath
                + File.separator
                + StoragePaths.brushFileName
                + File.separator;
        // Each absent role hides its label and field. A present role takes its start folder from
        // the saved path, or from the external storage root when none was saved.
        if (!hasBoot) {
            tvBoot.setVisibility(View.GONE);
            etBoot.setVisibility(View.GONE);
        } else {
            this.bootDefaultPath = mSharedFileUtils.getBootPath();
            if (TextUtils.isEmpty(this.bootDefaultPath)) {
                this.bootDefaultPath = Environment.getExternalStorageDirectory().getPath().toString();
            }
            this.filePaths[bootIndex] = this.bootDefaultPath;
        }
        if (!hasDrive) {
            tvDrive.setVisibility(View.GONE);
            etDrive.setVisibility(View.GONE);
        } else {
            this.driveDefaultPath = mSharedFileUtils.getDrivePath();
            if (TextUtils.isEmpty(this.driveDefaultPath)) {
                this.driveDefaultPath = Environment.getExternalStorageDirectory().getPath().toString();
            }
            this.filePaths[driveIndex] = this.driveDefaultPath;

        }
        if (!hasData) {
            tvData.setVisibility(View.GONE);
            etData.setVisibility(View.GONE);
        } else {
            this.dataDefaultPath = mSharedFileUtils.getDataPath();
            if (TextUtils.isEmpty(this.dataDefaultPath)) {
                this.dataDefaultPath = Environment.getExternalStorageDirectory().getPath().toString();
            }
            this.filePaths[dataIndex] = this.dataDefaultPath;
        }
        this.initSourceOptions();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brush_ecu_layout);
        tvDrive = this.findViewById(R.id.tvDrive);
        etDrive = this.findViewById(R.id.etDrive);
        etData = this.findViewById(R.id.etData);
        btBrushEcu = this.findViewById(R.id.btBrushEcu);
        btNetData = this.findViewById(R.id.btNetData);
        tvCbPath = findViewById(R.id.tvCbPath);
        vehicleInfo = findViewById(R.id.vehicle_info);
        tvBoot = findViewById(R.id.tvBoot);
        etBoot = findViewById(R.id.etBoot);
        tvData = findViewById(R.id.tvData);
        mTvSecondPath = findViewById(R.id.tvSecondPath);

        // Extras are read only after the views are bound, and before initData uses the role flags.
        readIntentExtras();
        this.bluetoothManager = BluetoothConnectManager.getInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result means the picker returned nothing, and the fields stay as they were.
        if (data != null) {
            String filepath = data.getStringExtra("filepath");
            // The folder is the part before the last slash: "/sdcard/ecu/app.bin" gives
            // "/sdcard/ecu". It is saved and becomes the next start folder for that role.
            String dir = filepath.substring(0, filepath.lastIndexOf("/"));

            switch (requestCode) {
                case REQUEST_DRIVE:
                    etDrive.setText(filepath);
                    mSharedFileUtils.saveDrivePath(dir);
                    filePaths[this.driveIndex] = dir;
                    break;
                case REQUEST_DATA:
                    etData.setText(filepath);
                    mSharedFileUtils.saveDataPath(dir);
                    filePaths[this.dataIndex] = dir;
                    break;
                case REQUEST_BOOT:
                    etBoot.setText(filepath);
                    mSharedFileUtils.saveBootPath(dir);
                    this.filePaths[bootIndex] = dir;
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a system flash identifier there is nothing to request from the server, so the
        // download button is hidden.
        if (TextUtils.isEmpty(sysFlash)) {
            btNetData.setVisibility(View.GONE);
        }
        mapLeader = titleLeader.getMapLeader();
        UiHelper.showSplitEntries(mapLeader, context, tvCbPath, mTvSecondPath);
        // Listeners are set on every resume; setting the same listener again replaces it, so a
        // click is handled once.
        setListener();
    }

    public void setListener() {
        btBrushEcu.setOnClickListener(this);
        btNetData.setOnClickListener(this);
        etData.setOnClickListener(this);
        etDrive.setOnClickListener(this);
        etBoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btBrushEcu:
                startBrush();
                break;
            case R.id.etDrive:
                this.selectFilePath(driveIndex, REQUEST_DRIVE);
                break;
            case R.id.etData:
                this.selectFilePath(dataIndex, REQUEST_DATA);
                break;
            case R.id.etBoot:
                this.selectFilePath(bootIndex, REQUEST_BOOT);
                break;
            case R.id.btNetData:
                if(TextUtils.isEmpty(sysFlash)){
                    ToastUtils.showToast(getActivity(), "无sysFlasn参数,下载失败");
                    return;
                }
                // Requests the file list from the API base URL for this system flash identifier,
                // passing the path taken from the intent.
                netLoader.loadNetData(AppConfig.apiV2BaseUrl, sysFlash, "018024", downloadPath);

                // The download flags are reset so that roles from an earlier download do not count
                // as pending or done.
                bootDownloadPending = false;
                dataDownloadPending = false;
                driveDownloadPending = false;
                bootDownloadDone = false;
                dataDownloadDone = false;
                driveDownloadDone = false;
                break;
        }
    }

    @Override
    protected void showStepMsgDlg(UiShowData uiShowData, int counter) {
        super.showStepMsgDlg(uiShowData, counter);
    }

    /**
     * Takes the first non-null queue entry and derives its section number and prepare type. It
     * removes that entry and the bytes at the same position, then hands the bytes to the writer
     * with the device socket and WriteHandler. The writer's result code arrives at WriteHandler,
     * whose success cases call this method again while entries remain. Because the method returns
     * after the first write, one call writes one block.
     */
    public void writeNextEcuBlock() {
        for (int i = 0; i < ecuList.size(); i++) {
            for (int loop = 1; loop <= EcuWriter.maxRetry; loop++) {
                if (ecuList.get(i) != null) {
                    EcuWriter writer = EcuWriter.getInstance();

                    int sectionIndex = sectionIndex(ecuList.get(i) == null ? "" : ecuList.get(i).getSection());
                    int prepareType = parseFileType(ecuList.get(i).getType());

                    // Removing from both lists at the same index keeps the remaining entries
                    // aligned with their data.
                    ecuList.remove(i);
                    byte[] data = ecuDataList.get(i);//加载用来写的数据
                    ecuDataList.remove(i);
                    writer.writeBlock(bluetoothManager.getSocket(), data, prepareType, sectionIndex, handler);
                    return;
                }
            }
        }
    }

    /**
     * Receives writer results and the local messages 18, 8080 and 10000. owner is fetched from the
     * weak reference for each message; messages are dropped once it is gone or finishing.
     */
    private static class WriteHandler extends WeakRefHandler<BrushECUActivity> {

        WriteHandler(BrushECUActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final BrushECUActivity owner = getRef();
            if (owner == null || owner.isFinishing()) {
                return;
            }
            // Failure codes close the loader, refill ecuList from the intent list via resetFlags
            // and show a message.
            switch (msg.what) {
                case 2://校验失败
                    LoadingDialog.dismiss();
                    owner.resetFlags();
                    owner.showWaitDialogDialog(owner.getActivity(), "文件完整性校验失败！");
                    break;
                case 7:
                    LoadingDialog.dismiss();
                    owner.resetFlags();
                    owner.showWaitDialogDialog(owner.getActivity(), owner.getString(R.string.write_error));
                    break;
                case 9:
                case 5:
                    LoadingDialog.dismiss();
                    owner.resetFlags();
                    owner.showWaitDialogDialog(owner.getActivity(), owner.getString(R.string.write_temp_file_failure));
                    break;
                case 10:
                    LoadingDialog.dismiss();
                    owner.resetFlags();
                    owner.showWaitDialogDialog(owner.getActivity(), owner.getString(R.string.write_bin_file_not_found));
                    break;
                case 13:
                    LoadingDialog.dismiss();
                    owner.resetFlags();
                    ToastUtils.showToast(owner.getActivity(), owner.getString(R.string.restart_vci_success));
                    break;
                case 15:
                    LoadingDialog.dismiss();
                    owner.resetFlags();
                    owner.showWaitDialogDialog(owner.getActivity(), owner.getString(R.string.write_time_out));
                    break;
                // Codes 17, 0 and 239 all continue the chain: another block is written if entries
                // remain, otherwise the analysis starts. Code 17 shows a progress dialog message,
                // while 0 and 239 show a toast.
                case 17:
                    LoadingDialog.dismiss();
                    if (owner.ecuList.size() > 0) {
                        owner.showProgressMsg(owner.getString(R.string.write_temp_file_success));
                        owner.writeNextEcuBlock();
                    } else {
                        owner.startAnalyse();
                    }
                    break;
                case 0:
                case 239:
                    LoadingDialog.dismiss();
                    if (owner.ecuList.size() > 0) {
                        ToastUtils.showToast(owner.getActivity(), owner.getString(R.string.write_app_demo_bin_success));
                        owner.writeNextEcuBlock();
                    } else {
                        owner.startAnalyse();
                    }
                    break;
                case 20:
                    owner.showSameFileDialog();
                    break;
                // Only the first error flag found is reported, and all flags are cleared; with no
                // error the first block write starts.
                case 18:
                    LoadingDialog.dismiss();
                    if (owner.dataParseError) {
                        ToastUtils.showToast(owner.context, owner.context.getResources().getString(R.string.ecu_brush_write_parse_file_errors), Toast.LENGTH_SHORT);
                        owner.dataParseError = false;
                    } else if (owner.driveParseError) {
                        ToastUtils.showToast(owner.context, owner.context.getResources().getString(R.string.ecu_brush_write_parse_drive_file_errors), Toast.LENGTH_SHORT);
                        owner.driveParseError = false;
                    } else if (owner.bootParseError) {
                        ToastUtils.showToast(owner.context, owner.context.getResources().getString(R.string.ecu_brush_write_parse_boot_file_errors), Toast.LENGTH_SHORT);
                        owner.bootParseError = false;
                    } else {
                        owner.writeNextEcuBlock();
                    }
                    // All three flags are cleared here, so one failed parse cannot block the next
                    // attempt.
                    owner.dataParseError = owner.driveParseError = owner.bootParseError = false;

                    break;
                case 11:
                    LoadingDialog.dismiss();
                    owner.resetFlags();
                    owner.showWaitDialogDialog(owner.getActivity(), owner.getString(R.string.bluetooth_disconnected));
                    break;
                case 8080:
                    // Opens the explorer with the index and request code stored by selectFilePath;
                    // the chosen path comes back through onActivityResult.
                    owner.startActivityForResult(owner.createExplorerIntent(owner.selectedIndex), owner.requestType);
                    break;
                case 10000:
                    // Progress is count * 100 / status with integer division: a count of 30
                    // against a status of 120 gives 25%. A status of 0 is skipped, so the division
                    // never runs on zero.
                    DeviceState state = (DeviceState) msg.obj;
                    if (state.getStatus() == 0) {
                        break;
                    }
                    int progress = state.getCount() * 100 / state.getStatus();
                    owner.showProgressMsg(owner.context.getResources().getString(R.string.ecu_brush_write_finish_schedule) + progress + "%");
                    break;
                default:
                    // Any code not listed refills the queue and closes the dialog without a
                    // message.
                    owner.resetFlags();
                    LoadingDialog.dismiss();
                    break;

            }

        }
    }

    /**
     * Built together with the activity; WriteHandler keeps the activity only through a weak
     * reference and drops messages once it is gone.
     */
    Handler handler = new WriteHandler(this);

    /**
     * 显示对话框提示文字
     *
     * @param msg 显示信息
     */
    public void showProgressMsg(final String msg) {
        LoadingDialog.show(getActivity(), msg, false, false, null);
    }

    /*
    获取完成文件权限
     */
    public void requestStoragePermission() {
        // The explorer opens 150 ms after the permission is granted, through message 8080. A
        // refusal ends the activity.
        PermissionDialogActivity.checkAndRequestPermission(BrushECUActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE",
                5000, getString(R.string.str_permisson_dialog_title_brush_ecu_external_storage), getString(R.string.str_permisson_dialog_msg_brush_ecu_external_storage), new PermissionCallback() {
            @Override
            public void permissionRequestResult(int i, boolean b) {
                if (b) {
                    handler.sendEmptyMessageDelayed(8080, 150);
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * Confirmation dialog for message 20. Yes clears the writer and resets its cancel flag to
     * false; cancel releases the writer. The dialog cannot be dismissed with back or an outside
     * touch, so one of the two buttons must be chosen.
     */
    public void showSameFileDialog() {
        DialogHelper5.ConfirmDialogBuilder alertBuilder = new DialogHelper5.ConfirmDialogBuilder(context);
        alertBuilder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        alertBuilder.setMessage(getResources().getString(R.string.ecu_brush_has_same_file));
        alertBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                EcuWriter writer = EcuWriter.getInstance();
                writer.clear();
                writer.setCancelled(false);
                dialog.dismiss();
            }
        });
        alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                EcuWriter.getInstance().release();
                dialog.dismiss();
            }
        });
        Dialog alertDialog = alertBuilder.create();
        alertDialog.setOwnerActivity(this);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }



    private List<String> sourceOptions;
    /**
     * A single thread, so decryptions run one at a time in submission order.
     */
    private final ExecutorService decryptExecutor = Executors.newSingleThreadExecutor();
    /**
     * Count of decryptions submitted but not yet reported back. decryptFileAsync increments it,
     * and downloadHandler messages 2 and 3 decrement it.
     */
    private int decryptRunning = 0;
    private String downloadDirPrefix;
    private String downloadPath;
    /**
     * For each role, pending means a file of that role was chosen for download, and done means its
     * decryption was started. The dialog closes only when each pending flag equals its done flag.
     */
    private boolean driveDownloadDone = false;
    private boolean bootDownloadPending = false, bootDownloadDone = false;
    private BrushFileInfo bootFileInfo;
    private boolean dataDownloadPending = false, dataDownloadDone = false;
    private BrushFileInfo dataFileInfo;
    private boolean driveDownloadPending = false;
    private BrushFileInfo driveFileInfo;
    /**
     * Role flags and their indices into ecuList, set in readIntentExtras; the indices stay 0 for
     * absent roles.
     */
    private boolean hasBoot = false, hasDrive = false, hasData = false;
    /**
     * Hex headers cut from NOTSUM or HALFDATA files in parseFiles and handed to the presenter.
     */
    private String bootHead;
    private String driveHead;
    private String dataHead;
    private String dataDefaultPath = "";
    private String bootDefaultPath = "";
    private String driveDefaultPath = "";
    private int dataIndex = 0;
    private int driveIndex = 0;
    private int bootIndex = 0;


    /**
     * Builds the two source labels, the local source first and the server source second.
     */
    private void initSourceOptions(){
        sourceOptions = new ArrayList<>();
        sourceOptions.add("从本地获取");
        sourceOptions.add("从服务器获取");
    }


    @Override
    public void startDownloadFile(List<BrushFileInfo> source, boolean zip) {//  选中了哪些文件

        LogUtils.log("AAA","startDownloadFile");
        showProgressMsg(getActivity().getString(R.string.ecu_brush_download));

        List<BrushFileInfo> accepted = new ArrayList<>();
        for (BrushFileInfo bf : source) {
            if (isInsideDownloadDir(bf)) {
                accepted.add(bf);
            } else {
                LogUtils.log("AAA", "skip file outside download dir: " + bf.getFileName());
            }
        }
        if (accepted.isEmpty()) {
            LoadingDialog.dismiss();
            ToastUtils.showToast(getActivity(), getActivity().getString(R.string.data_save_function_operate_download_failed), Toast.LENGTH_SHORT);
            return;
        }

        for (BrushFileInfo bf : accepted) {
            if (bf.getFileType().equals("1")) {
                dataFileInfo = bf;
                dataDownloadPending = true;
            } else if (bf.getFileType().equals("2")) {
                bootFileInfo = bf;
                bootDownloadPending = true;
            } else if (bf.getFileType().equals("3")) {
                driveFileInfo = bf;
                driveDownloadPending = true;
            }
        }
        /*
        下载文件
         */
        brushFileLoader.load(accepted,this);
    }

    private boolean isInsideDownloadDir(BrushFileInfo info) {
        try {
            File base = new File(downloadDirPrefix).getCanonicalFile();
            File target = new File(base, "brush_dl_" + info.getVersionNum() + "_" + info.getFileName()).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * On status 5, each pending role's field is pointed at its expected file. That file is
     * decrypted once, as soon as the task under the same name also shows status 5; the done flag
     * stops a second decryption on later callbacks. When every pending flag equals its done flag
     * and no decryption is still running, the dialog closes after 500 ms. Roles that are not
     * pending have both flags false and so
     * count as equal.
     */
    @Override
    public void onProgress(Progress p) {
        switch (p.status) {
            case 5: {
                //下载文件后解密
                OkHttpDownloadManager m = OkHttpDownloadManager.getInstance();
                // Example: with boot and data pending, a first callback that finds only the boot
                // task at status 5 starts the boot decryption and leaves data not done, so the
                // dialog stays open. A later callback with the data task done starts the data
                // decryption. decryptRunning is then above 0, so closing the dialog is left to
                // downloadHandler message 2.
                if (bootDownloadPending) {
                    String filePath = "brush_dl_" + bootFileInfo.getVersionNum() + "_" + bootFileInfo.getFileName();
                    // The field shows the expected path as soon as the role is pending, even
                    // before its task has finished.
                    etBoot.setText(downloadDirPrefix + filePath);
                    DownloadTask downloadTask = m.getDownloadTask(filePath);
                    // If the task is missing or not yet at status 5, done is set back to false.
                    if (downloadTask != null && downloadTask.progress.status == 5) {
                        if (!bootDownloadDone) decryptFileAsync(downloadDirPrefix + filePath);
                        bootDownloadDone = true;
                    } else bootDownloadDone = false;
                }
                if (dataDownloadPending) {
                    String filePath = "brush_dl_" + dataFileInfo.getVersionNum() + "_" + dataFileInfo.getFileName();
                    etData.setText(downloadDirPrefix + filePath);
                    DownloadTask downloadTask = m.getDownloadTask(filePath);
                    if (downloadTask != null && downloadTask.progress.status == 5) {
                        if (!dataDownloadDone) decryptFileAsync(downloadDirPrefix + filePath);
                        dataDownloadDone = true;
                    } else dataDownloadDone = false;
                }
                if (driveDownloadPending) {
                    String filePath = "brush_dl_" + driveFileInfo.getVersionNum() + "_" + driveFileInfo.getFileName();
                    etDrive.setText(downloadDirPrefix + filePath);
                    DownloadTask downloadTask = m.getDownloadTask(filePath);
                    if (downloadTask != null && downloadTask.progress.status == 5) {
                        if (!driveDownloadDone) decryptFileAsync(downloadDirPrefix + filePath);
                        driveDownloadDone = true;
                    } else driveDownloadDone = false;
                }
                if (bootDownloadPending == bootDownloadDone
                        && dataDownloadPending == dataDownloadDone
                        && driveDownloadPending == driveDownloadDone
                        && decryptRunning == 0
                ) {
                    // 全部下载完成后延时关闭对话框
                    Message m2 = downloadHandler.obtainMessage();
                    m2.what = 0;
                    downloadHandler.sendMessageDelayed(m2, 500);
                }

                break;
            }
            // Statuses 4 and 8 end the download with a failure toast and re-enable the download
            // button; the pending flags are left as they are.
            case 8:
            case 4:
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.data_save_function_operate_download_failed), Toast.LENGTH_SHORT);
                LoadingDialog.dismiss();
                btNetData.setEnabled(true);
                break;
            // Status 3 closes the loading dialog after three seconds, through downloadHandler
            // message 1.
            case 3: {
                Message m3 = downloadHandler.obtainMessage();
                m3.what = 1;
                downloadHandler.sendMessageDelayed(m3, 3000);
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The writer singleton is destroyed with the activity. shutdown lets queued decryptions
        // finish but accepts no new ones.
        super.onDestroy();
        EcuWriter.getInstance().destroy();
        decryptExecutor.shutdown();
    }


    @Override
    public void onFileListResult(String list) {
        ArrayList<Map> l = GsonUtils.fromJson(list, ArrayList.class);
        LogUtils.debug("TAG", l.toString());
        List<BrushFileInfo> ll = new ArrayList<>();
        long time = System.currentTimeMillis();
        String vt = DateUtils.format(new Date(), "yyyyMMddHHmmss");
        for (int i = 0; i < l.size(); i++) {
            Map m = l.get(i);
            BrushFileInfo brushFileInfo = new BrushFileInfo();
            brushFileInfo.setSystemName((String) m.get("name"));
            brushFileInfo.setVehicleNum(time + "");
            brushFileInfo.setVersionNum((String) m.get("name") + "_" + vt + "_" + i);
            brushFileInfo.setSavePath((String) m.get("url"));
            brushFileInfo.setFileName((String) m.get("name"));
            brushFileInfo.setDescription("");
            brushFileInfo.setFileType("1");
            ll.add(brushFileInfo);
        }
        if (ll.size() != 0) {
            waitDialog = new DownloadBrushFileDialog(context, ll, this);
            waitDialog.show();
        } else
            ToastUtils.showToast(this, getActivity().getString(R.string.ecu_brush_not_brushing_files), Toast.LENGTH_SHORT);
    }

    /**
     *
     * @param bean 网络文件
     */
    @Override
    public void onNetListResult(BrushFileNetListBean bean) {

        List<BrushFileInfo> infoDtoList = bean.getInfoDtoList();
        //  不为空 可以下载
        if (infoDtoList == null || infoDtoList.size() == 0) {
            ToastUtils.showToast(this, getActivity().getString(R.string.ecu_brush_not_brushing_files), Toast.LENGTH_SHORT);
        } else {
            fileInfoList.clear();
            fileInfoList.addAll(infoDtoList);
            waitDialog = new DownloadBrushFileDialog(context, fileInfoList, this);
            waitDialog.show();
        }
    }



    @Override
    public void onFileNameResult(String name) {

    }

    @Override
    public void onIntResult(int code) {

    }

    @Override
    public void onMessage(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }


    /**
     * @param fullPath 解密并存入文件系统
     */
    public void decryptFileAsync(final String fullPath) {
        decryptRunning++;
        decryptExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    LogUtils.log("TAG", "开始解密");
                    File f = new File(fullPath);
                    String fn = f.getName();
                    String dir = downloadDirPrefix;
                    String basePath = new File(dir).getCanonicalPath() + File.separator;
                    if (!f.getCanonicalPath().startsWith(basePath)) {
                        LogUtils.log("TAG", "文件不在下载目录中");
                        return;
                    }
                    byte[] data = AesCipher.aesEcbDecrypt(FileUtils.readBytes(f), AppConfig.aesKey);
                    FileUtils.deleteFile(fullPath);
                    FileUtils.writeBytes(data, dir, fn);
                    ok = true;
                    LogUtils.log("TAG", "解密完成");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    downloadHandler.obtainMessage(ok ? 2 : 3, fullPath).sendToTarget();
                }
            }
        });
    }


    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Closes both dialogs and re-enables the download button once every pending role
                // is done and no decryption is running.
                case 0:
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(getActivity(), getActivity().getString(R.string.ecu_brush_download_finish), Toast.LENGTH_SHORT);
                    btNetData.setEnabled(true);
                    waitDialog.dismiss();
                    break;
                case 1:
                    LoadingDialog.dismiss();
                    break;
                // When the last decryption finishes and every pending role is done, the close
                // message is posted after 500 ms.
                case 2:
                    decryptRunning--;
                    if (decryptRunning == 0
                            && bootDownloadPending == bootDownloadDone
                            && dataDownloadPending == dataDownloadDone
                            && driveDownloadPending == driveDownloadDone) {
                        sendEmptyMessageDelayed(0, 500);
                    }
                    break;
                // A failed decryption is matched to its role by comparing its path with the text
                // in each field. That role's pending flag and field are cleared, so the failed
                // file is not left in the field. The loading dialog closes, but the chooser stays
                // open.
                case 3: {
                    decryptRunning--;
                    String failedPath = (String) msg.obj;
                    if (failedPath.equals(etBoot.getText().toString())) {
                        bootDownloadPending = false;
                        etBoot.setText("");
                    }
                    if (failedPath.equals(etData.getText().toString())) {
                        dataDownloadPending = false;
                        etData.setText("");
                    }
                    if (failedPath.equals(etDrive.getText().toString())) {
                        driveDownloadPending = false;
                        etDrive.setText("");
                    }
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(getActivity(), getActivity().getString(R.string.data_save_function_operate_download_failed), Toast.LENGTH_SHORT);
                    btNetData.setEnabled(true);
                    break;
                }
            }
        }
    };
}
