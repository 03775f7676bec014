/*
 * Runs one battery-pack detection session over a Bluetooth VCI connection and uploads the result
 * for a report. On first resume it opens the car-info form. An OK result there posts message 3,
 * and startScan either begins detection or, if not connected, asks for location permission so
 * loadDeviceInfo can discover the default VCI. Detector data starts a one-second Timer that posts
 * message 1 to the main-thread handler. updateProgress then advances the progress bar and previews
 * items, and after scanDuration it offers deep scanning. A finished result posts message 2 for the
 * input dialog, whose onResult completes bmsCheckResult and calls uploadReport. The button's
 * current label decides what a click does, and isScanning, isDeepScan, isStopRequested and
 * startTime carry the session state between callbacks.
 */
package com.jallalor.mds.shfd;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.shfd.BatteryCheckResultInfo;
import com.jallalor.mds.sdk.shfd.BatteryDetector;
import com.jallalor.mds.sdk.shfd.BatteryInfo;
import com.jallalor.mds.sdk.shfd.BatteryItemData;
import com.jallalor.mds.sdk.shfd.BmsCheckResult;
import com.jallalor.mds.sdk.shfd.DetectorResultCode;
import com.jallalor.mds.sdk.shfd.IBatteryDetectorCallback;
import com.jallalor.mds.sdk.shfd.IShfdUploadDataCallback;
import com.jallalor.mds.sdk.shfd.ShfdHttpRequest;
import com.jallalor.mds.sdk.shfd.ShfdResponse;
import com.jallalor.mds.sdk.update.VciFirmwareFactory.BaseCallback;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.helper.ByteCodec;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.connect.util.AddressCodec;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.utils.time.DateFormatter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.dialog.CommonDialog;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电池包检测
 *
 */
public class ShfdBatteryScanModeActivity extends AnalyseActivity implements View.OnClickListener, InputInfoCallback, BaseCallback,
        PermissionCallback {

    /**
     * Taken from the "systemPath" intent extra and passed unchanged to startBatteryDetector.
     */
    private String systemPath = "";// 系统路径
    private IntentTitleLeader titleLeader;

    private ImageView scanBgImage2, scanBgImage3, scanBgImage4;

    private ProgressBar progressBar;// 检测进度条
    private TextView progressTitle;
    private TextView percentText;
    private Button btnStop; // 停止检测按钮

    /**
     * Set from the detector only after a normal finish; uploadReport sends this file alongside the
     * JSON.
     */
    private String lastRecordFilePath; // 最后一次记录文件路径

    /**
     * Ticks on a background thread, so its task only posts message 1 and leaves all view work to
     * the main-looper handler.
     */
    private Timer countdownTimer; // 检测倒计时定时器
    private TimerTask timerTask; // 定时任务
    /**
     * Created in the instance initializer at the end of the class, so it exists before initView or
     * any callback runs.
     */
    private Handler handler;// 定时任务回调

    /**
     * Zero means the timer has not started for the current scan; startScan resets it, and
     * startTimer sets it on the first data callback.
     */
    private long startTime;

    /**
     * Rebuilt on every batteryCurrentData callback; updateProgress shows one element per tick,
     * cycling through it.
     */
    private List<BatteryItemData> itemList;
    private boolean isScanning = false; // 是否正在扫描
    private boolean isFirstResume = true; // 是否第一次进入页面

    /**
     * Also the progress bar maximum, so progress is counted in whole seconds (0 to 600). It is
     * static, so every instance shares it.
     */
    private static long scanDuration = 600; // 扫描时长 单位s
    /**
     * Wraps back to 0 in updateProgress once it reaches itemList.size().
     */
    private int itemIndex = 0; // 检测项index
    /**
     * Computed once, on the first tick, after the view has been laid out and has a real height.
     */
    private int maxLineCount = 0; // 底部预览最大可见行数 == 0 表示未获取

    /**
     * Assigned in batteryDetectorResult; handler case 2 reads it to prefill the input dialog,
     * onResult adds car data, and uploadReport serializes it.
     */
    private BmsCheckResult bmsCheckResult;// 每次扫描结果

    private BatteryDetector batteryDetector;

    /**
     * Holds whichever confirm dialog was built last, either the stop prompt or the deep-scan
     * prompt; showResultDialog checks it so prompts do not stack.
     */
    private CommonDialog progressDialog;

    /**
     * These six car fields come back from the car-info form in onActivityResult; onClick validates
     * them and onResult copies them into bmsCheckResult.
     */
    private String carVin; // 车型vin码
    private String plateArea; // 车牌地区
    private String plateIndex; // 车牌首位
    private String plateNum; // 车牌号

    private String carInfo; // 车型信息
    private String carMileage; // 车辆里程
    /**
     * Built in initView from the title path entries after the battery-pack entry, and used as the
     * car-info prefill on first resume.
     */
    private String leaderText;

    private EllipSizeTextView pathText;
    private BluetoothConnectManager connectManager;
    private InputInfoDialog resultDialog;

    /**
     * Once true, ticks past scanDuration keep counting without prompting again, and a back press
     * shows the result dialog instead of the stop prompt.
     */
    private boolean isDeepScan = false; // 是否是深度扫描模式  false 常规扫描模式 true 深度扫描模式

    /**
     * Set just before stopDetector from the stop prompt, so batteryDetectorResult reports an
     * abnormal end instead of uploading; startScan clears it.
     */
    private boolean isStopRequested = false; // 标识是否是用户请求停止

    /**
     * Last value computed by updateProgress; it stays frozen after cancelTimer and gives the total
     * time shown on completion.
     */
    private long elapsedSeconds = 0; //检测时间

    private TextView readingHint;

    private void startTimer() {
        // batteryCurrentData calls this on every data update, so only the first call of a scan
        // creates the timer; startTime stays nonzero until the next startScan.
        if (countdownTimer != null || startTime != 0) {
            return;
        }
        // Data arriving after the scan has ended, through error or result, must not restart the
        // countdown.
        if (!isScanning) {
            return;
        }
        startTime = System.currentTimeMillis();
        // Clears the "reading data" message so the item preview lines start on an empty view.
        readingHint.setText("");
        countdownTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // Zero delay and a 1000 ms period, so the first progress update happens immediately and
        // then once per second.
        countdownTimer.schedule(timerTask, 0, 1000);
    }


    private void showStopConfirmDialog() {
        CommonDialog.ConfirmDialogBuilder builder = new CommonDialog.ConfirmDialogBuilder(getActivity());
        builder.setMarginTop(getResources().getDimensionPixelSize(R.dimen.y36));
        builder.setMarginBottom(getResources().getDimensionPixelSize(R.dimen.y36));
        builder.setMarginHorizontal(getResources().getDimensionPixelSize(R.dimen.y36));
        builder.setButtonColor(getActivity().getResources().getColor(R.color.jbt_new_color));
        builder.setTitle(R.string.str_alert_info_caption);
        builder.setMessage("检测尚未结束，是否要结束检测？ \n\n结束检测，将不生成检测报告！");
        builder.setMessageGravity("left");
        // 结束检测
        builder.setPositiveButton("结束检测", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Must be set before stopDetector so the later result callback takes the
                // user-stopped branch and skips the upload.
                isStopRequested = true;
                stopDetector();
            }
        });
        // 取消
        builder.setNegativeButton(R.string.str_alert_info_cacel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        progressDialog = builder.build();
        progressDialog.setOwnerActivity(getActivity());
        // Neither back nor an outside touch closes the prompt, so only one of the two buttons
        // decides.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }


    private void stopAnimation() {
        scanBgImage2.clearAnimation();
        scanBgImage3.clearAnimation();
        scanBgImage4.clearAnimation();
    }

    private void loadDeviceInfo() {
        // Reads the user's default VCI from shared preferences and hands its normalized address,
        // pairing name and serial to the singleton connection manager before discovery starts.
        VciDevice device = DefaultVciSelector.findUserDefault(mSharedFileUtils);
        if (device != null) {
            connectManager.setIdle(false);
            connectManager.setDefaultAddr(AddressCodec.normalizeAddress(device.getBluetoothadd()));
            connectManager.setVciName(device.getPairingpwd());
            connectManager.setCachedSn(device.getVcisn());
            connectManager.setVciSn(device.getVcisn());
            connectManager.startDiscovery();
        } else {
            // Without a bound device no discovery starts, so the scan cannot begin until one is
            // added.
            ToastUtils.showToast(getActivity(), "您尚未绑定VCI，请“我的”-“我的VCI”中添加VCI");
        }
    }

    /**
     * 停止检测
     */
    private void stopDetector() {
        // Does nothing unless a scan is running and the detector exists, so a second stop request
        // or a stop after an error is ignored.
        if (isScanning && null != batteryDetector) {
            // The timer is cancelled first so no further progress ticks repaint the view while the
            // detector winds down.
            cancelTimer();
            batteryDetector.stopDetector();
            readingHint.setText("正在结束检测， 请稍等。。。");
            // Earlier ticks may have scrolled the preview far down, and resetting the scroll keeps
            // the status message visible.
            readingHint.scrollTo(0,0);
            // Stays disabled until batteryDetectorResult re-enables it or moves on to the upload.
            btnStop.setEnabled(false); // 停止检测按钮不可用, 等待结果回调
        }
    }

    private void uploadReport() {
        // Set on the result before serialization so the client id is part of the uploaded JSON.
        bmsCheckResult.setClientAppId("YOUR_CLIENT_APP_ID");
        String json = GsonUtils.toJsonStr(bmsCheckResult);
        File dataFile = new File(lastRecordFilePath);
        ShfdHttpRequest.uploadBatteryPackData(getActivity(), dataFile, json, new IShfdUploadDataCallback() {
            @Override
            public void shfdUplaodDataCallback(boolean isSuccess, String response) {
                ShfdResponse shfdResponse = null;
                // A response that fails to parse leaves shfdResponse null, which routes to the
                // plain failure message below.
                try {
                    shfdResponse = GsonUtils.fromJson(response, ShfdResponse.class);
                } catch (Exception ex) {
                }
                // Success needs all three conditions: the transport flag, a parsed body and the
                // string code "200". Only then is the report page opened and this screen closed.
                if (isSuccess && null != shfdResponse && "200".equals(shfdResponse.getCode())) {
                    readingHint.setText("数据上传完毕！");
                    ShfdH5Activity.startReport(ShfdBatteryScanModeActivity.this,
                            bmsCheckResult.getVin(),
                            bmsCheckResult.getDeviceSN(),
                            shfdResponse.getData());
                    finish();
                } else {
                    // A return of 0 from isNetworkAvailable is treated as offline; otherwise the
                    // server message is shown when a body was parsed.
                    if (0 == NetWorkUtils.isNetworkAvailable(context)) {
                        readingHint.setText("数据上传失败！" + getString(R.string.no_network));
                    } else if (null != shfdResponse) {
                        readingHint.setText("数据上传失败！" + shfdResponse.getMsg());
                    } else {
                        readingHint.setText("数据上传失败！");
                    }
                    // With this label, onClick posts message 2, which reopens the input dialog;
                    // confirming it calls uploadReport again.
                    btnStop.setText(R.string.str_cbz_re_upload_report);
                    btnStop.setEnabled(true);
                }
            }
        });
    }


    private void updateProgress() {
        // Elapsed time comes from the wall clock, not from counting ticks, so a late tick does not
        // skew the display. For example, 125,400 ms since start gives 125 s.
        elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
        if (elapsedSeconds <= scanDuration) {
            progressTitle.setText("检测剩余时间：" + DateFormatter.formatDuration((int) (scanDuration - elapsedSeconds)));
            progressBar.setProgress((int) elapsedSeconds);
            // Integer division truncates. At 125 s of 600, 12500 / 600 shows 20%, not 21%.
            long percent = elapsedSeconds * 100 / scanDuration;
            percentText.setText(percent + "%");
        } else {

            // Past scanDuration in normal mode, every tick calls showResultDialog; that returns
            // early while a prompt is showing, so the user sees one prompt at a time.
            if (!isDeepScan){
                progressTitle.setText("检测已完成，已检测：" + DateFormatter.formatDuration((int) elapsedSeconds));
                progressBar.setProgress((int) scanDuration);
                percentText.setText("100%");
                showResultDialog();
            }else {
                progressTitle.setText("深度检测中，已检测：" + DateFormatter.formatDuration((int) elapsedSeconds));
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                // The button is disabled throughout a normal scan and becomes usable only here in
                // deep mode, or after an error or a result; before that, stopping is only possible
                // through a back press.
                btnStop.setEnabled(true);
            }
        }

        if (maxLineCount == 0) { // 获取最大显示行数
            // Number of lines that fit, for example a 600 px view with 40 px lines gives 15.
            maxLineCount = readingHint.getHeight() / readingHint.getLineHeight();
        }

        // Cycles the preview. With 3 items the index runs 0, 1, 2, then resets to 0 on the fourth
        // tick.
        if (itemIndex >= itemList.size()) { // 到达集合尾 index归零
            itemIndex = 0;
        }
        if (!itemList.isEmpty()) {
            String itemStr = GsonUtils.toJsonStr(itemList.get(itemIndex++));
            // Each item is shown as the ByteCodec encoding of its JSON, not as the raw JSON.
            String encodeStr = ByteCodec.encode(itemStr);

            readingHint.append(String.valueOf(encodeStr) + "\n");
        }

        if (readingHint.getLineCount() > maxLineCount) {
            // Scrolls so the newest line is at the bottom. With 20 lines of 40 px in a 600 px
            // view, the offset is 800 - 600 + 40 = 240.
            int scrollAmount = readingHint.getLineCount() * readingHint.getLineHeight();
            readingHint.scrollTo(0, scrollAmount - readingHint.getHeight() + readingHint.getLineHeight());
        }
    }

    private void startScan() {
        // Without a VCI connection it sets the button to the start label, starts the permission
        // and discovery chain, and returns without scanning; vciUpdateSuccess calls startScan
        // again.
        if (!connectManager.isConnected()) {
            readingHint.setVisibility(View.GONE);
            btnStop.setText(R.string.ds_main_step_title3);
            requestLocationPermission(5001);
            return;
        }
        beginAnimation();
        LoadingDialog.show(getActivity(), getString(R.string.str_alert_load_data), false, false, null);

        readingHint.setVisibility(View.VISIBLE);
        readingHint.setText("正在读取数据, 请稍等...");
        // Resets all per-scan state, including startTime = 0, so startTimer's guard lets a fresh
        // timer start on the first data callback.
        isScanning = true;
        isDeepScan = false;
        isStopRequested = false;
        elapsedSeconds = 0;
        startTime = 0;
        btnStop.setEnabled(false);
        btnStop.setText(R.string.str_cbz_stop_scan);
        progressBar.setVisibility(View.VISIBLE);
        percentText.setVisibility(View.VISIBLE);
        // The bar counts seconds, with a maximum of scanDuration, matching the value set in
        // updateProgress.
        progressBar.setMax((int) scanDuration);
        progressBar.setProgress((int) elapsedSeconds);
        progressTitle.setText("检测剩余时间：" + DateFormatter.formatDuration((int) (scanDuration - elapsedSeconds)));
        percentText.setText(0 + "%");
        // Created once and reused for later rescans; setAnalysePresenterCallbackView routes
        // presenter callbacks to it once it exists.
        if (null == batteryDetector) {
            batteryDetector = new BatteryDetector(this, mSharedFileUtils, C90Application.getInstance().getFeedbackService().getDiagnoseLogManager());
        }
        batteryDetector.startBatteryDetector(this, mDiagnosisProgramPath, systemPath, new IBatteryDetectorCallback() {
                    @Override
                    public void batteryCurrentData(BatteryInfo batteryInfo) {
                        LoadingDialog.dismiss();
                        //只有在检测到数据后，才启动定时器
                        startTimer();
                        // The list is replaced, not merged, so the preview always reflects the
                        // latest snapshot. Items are appended in the order check detail, cell
                        // voltages, cell temperatures, and null lists are skipped.
                        itemList.clear();
                        if (null != batteryInfo.getBmsCheckDetail()) {
                            itemList.addAll(batteryInfo.getBmsCheckDetail()); // 检测结果
                        }
                        if (null != batteryInfo.getSingleVoltage()) {
                            itemList.addAll(batteryInfo.getSingleVoltage()); // 单体电压
                        }
                        if (null != batteryInfo.getSingleTemperature()) {
                            itemList.addAll(batteryInfo.getSingleTemperature()); // 单体温度
                        }
                    }

                    @Override
                    public void batteryDetectorError(DetectorResultCode detectorResultCode, String errorMsg) {
                        String errorLog = "batteryDetectorError: errorMsg:" + errorMsg;
                        LoadingDialog.dismiss();
                        // Resets to a retry state: the again-scan label makes the next click call
                        // startScan, and isScanning = false blocks stopDetector and startTimer.
                        cancelTimer();
                        stopAnimation();
                        progressTitle.setText("无法成功激活系统");
                        readingHint.setText("检测失败，无法获取数据。\n\n请确认车型系统路劲是否正确！ \n\n请确认是否开启车辆电门！");
                        btnStop.setText(R.string.ds_again_scan);
                        btnStop.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                        percentText.setVisibility(View.GONE);
                        isScanning = false;
                    }

                    @Override
                    public void batteryDetectorProgress(int detectorStage, String dtcMsg) {
                        String progressLog = "batteryDetectorProgress: progress:" + detectorStage + ", detectorMsg:" + dtcMsg;
                    }

                    @Override
                    public void batteryDetectorResult(DetectorResultCode detectorResultCode, BatteryCheckResultInfo batteryCheckResultInfo) {
                        String resultLog = "batteryDetectorResult: resultCode:" + detectorResultCode;

                        // 检测结果
                        bmsCheckResult = batteryCheckResultInfo.getBatteryInfo().getBmsCheckResult();
                        // Stops ticking before the UI changes, so elapsedSeconds keeps the last
                        // value updateProgress computed.
                        cancelTimer(); // 停止定时器
                        isScanning = false;
                        LoadingDialog.dismiss();
                        stopAnimation();

                        if (bmsCheckResult != null) {

                            // 判断停止原因
                            if (isStopRequested) {
                                // 用户请求停止
                                btnStop.setEnabled(true);
                                btnStop.setText(R.string.ds_again_scan);
                                readingHint.setText("检测非正常结束，数据未上传，未生成检测报告！");
                                readingHint.scrollTo(0,0);
                                progressTitle.setText("检测已结束");
                                progressBar.setVisibility(View.GONE);
                                percentText.setVisibility(View.GONE);
                            }else {
                                readingHint.setVisibility(View.VISIBLE);
                                String time = DateFormatter.formatDuration((int) elapsedSeconds);
                                progressTitle.setText("检测完毕，总计检测：" + time);
                                readingHint.setText("检测完毕，正在上传数据，请稍等！"); // 有电池信息
                                readingHint.scrollTo(0,0);
                                // Must be read before message 2, because the input dialog leads to
                                // uploadReport, which opens this path.
                                lastRecordFilePath = batteryDetector.getLastRecordFilePath();
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            // A null result still ends the scan, but nothing can be uploaded, so
                            // the button returns to the retry label.
                            btnStop.setEnabled(true);
                            btnStop.setText(R.string.ds_again_scan);
                            readingHint.setVisibility(View.VISIBLE);
                            readingHint.setText("检测完毕，无法获取数据。\n\n请确认车型系统路劲是否正确！ \n\n请确认是否开启车辆电门！"); // 无电池信息
                            readingHint.scrollTo(0,0);
                            progressTitle.setText("成功激活系统，但无法读取数据");
                            progressBar.setVisibility(View.GONE);
                            percentText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void updateBatterySocPower(String soc) {
                        String socLog = "updateBatterySocPower: socValue:" + soc;
                    }
                }
        );
    }

    /**
     * 是否需要继续深度检测确认弹窗
     */
    private void showResultDialog() {
        // updateProgress calls this on every tick after scanDuration, and this check keeps one
        // prompt on screen instead of stacking a new one each second.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        CommonDialog.ConfirmDialogBuilder builder = new CommonDialog.ConfirmDialogBuilder(getActivity());
        builder.setTitle(R.string.str_alert_info_caption);
        builder.setMarginTop(getResources().getDimensionPixelSize(R.dimen.y36));
        builder.setMarginBottom(getResources().getDimensionPixelSize(R.dimen.y36));
        builder.setMarginHorizontal(getResources().getDimensionPixelSize(R.dimen.y36));
        builder.setButtonColor(getActivity().getResources().getColor(R.color.jbt_new_color));


        // In deep mode this is reached from a back press, so the text asks whether to end rather
        // than announcing completion.
        if (isDeepScan) {
            builder.setMessage("当前为深度检测模式，请确认是否要结束检测！");
        } else {
            builder.setMessage("检测已完成。\n\n如需更深度检测，请插入充电枪在充电状态下继续检测。");
        }

        builder.setMessageGravity("left");
        // 继续检测
        builder.setPositiveButton("继续检测", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Later ticks take the deep branch of updateProgress and no longer call this
                // dialog.
                isDeepScan = true; // 继续检测
            }
        });
        // 检测完成
        builder.setNegativeButton("检测完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // isStopRequested is still false here, so the result callback treats this as a
                // normal finish and goes on to upload.
                stopDetector();
            }
        });

        progressDialog = builder.build();
        progressDialog.setOwnerActivity(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 取消检测倒计时定时器
     */
    private void cancelTimer() {
        // Repeat calls return early; nulling the field lets a later startTimer create a new Timer,
        // provided startScan has also reset startTime.
        if (countdownTimer == null) {
            return;
        }
        countdownTimer.cancel();
        countdownTimer = null;
    }

    /*
     * 扫描动画：三层背景图以不同速度绕自身中心旋转
     * */
    public void beginAnimation() {
        //设置绕自身中心旋转
        LinearInterpolator lin = new LinearInterpolator();
        // All three layers pivot at 0.5 of their own width and height, which is their center; the
        // second layer turns in the opposite direction.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateAnimation2 = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateAnimation3 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        //设置每圈时长(毫秒)
        rotateAnimation.setDuration(1000);
        // Different periods (1 s, 3 s and 5 s per turn) make the layers spin at different speeds.
        rotateAnimation2.setDuration(3000);
        rotateAnimation3.setDuration(5000);
        //动画终止时停留在最后一帧～不然会回到没有执行前的状态
        rotateAnimation.setFillAfter(true);
        rotateAnimation2.setFillAfter(true);
        rotateAnimation3.setFillAfter(true);

        //旋转重复次数：设置无限旋转
        rotateAnimation.setRepeatCount(-1);
        // A repeat count of -1 is Animation.INFINITE, so the layers spin until stopAnimation
        // clears them.
        rotateAnimation2.setRepeatCount(-1);
        rotateAnimation3.setRepeatCount(-1);

        //设置旋转匀速（没有起步和停止的缓冲时间）
        rotateAnimation.setInterpolator(lin);
        rotateAnimation2.setInterpolator(lin);
        rotateAnimation3.setInterpolator(lin);

        //开始动画
        scanBgImage2.startAnimation(rotateAnimation);
        scanBgImage3.startAnimation(rotateAnimation2);
        scanBgImage4.startAnimation(rotateAnimation3);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.layout_shfd_battery_scan_mode_activity);

        // 数据检测结果显示
        readingHint = (TextView) findViewById(R.id.tvReadingHint);
        // Lets the preview scroll, both through scrollTo in updateProgress and by the user.
        readingHint.setMovementMethod(new ScrollingMovementMethod()); // 确保TextView可以滚动

        //停止检测button
        btnStop = (Button) findViewById(R.id.btStopDetector);
        btnStop.setOnClickListener(this);

        // 电池包检测系统路径
        pathText = (EllipSizeTextView) findViewById(R.id.tvCbPath);
        mTvSecondPath = (TextView) findViewById(R.id.tvSecondPath);


        Intent intent = getIntent();
        // The system path and program path from these extras go to startBatteryDetector in
        // startScan.
        systemPath = intent.getStringExtra("systemPath");
        mDiagnosisProgramPath = intent.getStringExtra("programPath");
        String systemName = intent.getStringExtra("systemName");

        // A missing or bad title extra is caught and logged, leaving the path views unfilled
        // without stopping setup.
        try {
            titleLeader = (IntentTitleLeader) intent.getSerializableExtra("titleleader");
            UiHelper.showSplitEntries(titleLeader.getMapLeader(), this, pathText, mTvSecondPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        connectManager = BluetoothConnectManager.getInstance();

        // Must exist before any detector callback, because batteryCurrentData and updateProgress
        // use it without a null check.
        itemList = new ArrayList<>();
        try {
            titleLeader = (IntentTitleLeader) intent.getSerializableExtra("titleleader");
            UiHelper.showSplitEntries(titleLeader.getMapLeader(), this, pathText, mTvSecondPath);

            int index = 0;
            // Finds the first entry containing the battery-pack marker and leaves index on the
            // entry after it. If none matches, index ends at the list size, the get below throws,
            // and leaderText stays null.
            for (index = 0; index < titleLeader.getMapLeader().size(); index++) {
                if (titleLeader.getMapLeader().get(index).contains("电池包检测")) {
                    index++;
                    break;
                }
            }

            leaderText = titleLeader.getMapLeader().get(index++);
            // Keeps only the text before the first "==" in that entry.
            if (!TextUtils.isEmpty(leaderText) && leaderText.contains("==")) {
                int end = leaderText.indexOf("==");
                leaderText = leaderText.substring(0, end);
            }

            // Appends the following entries, separated by spaces, except the last. For [A, marker,
            // B==x, C, D] the result is "B C".
            for (int i = index; i < titleLeader.getMapLeader().size() - 1; i++) {
                String s = titleLeader.getMapLeader().get(i);
                if (TextUtils.isEmpty(leaderText)) {
                    leaderText = s;
                } else {
                    leaderText = leaderText + " " + s;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        scanBgImage2 = (ImageView) findViewById(R.id.th_scanning_bg2);
        scanBgImage3 = (ImageView) findViewById(R.id.th_scanning_bg3);
        scanBgImage4 = (ImageView) findViewById(R.id.th_scanning_bg4);

        progressBar = (ProgressBar) findViewById(R.id.progress_scanning);
        progressTitle = (TextView) findViewById(R.id.progress_title);
        percentText = (TextView) findViewById(R.id.progress_number);

    }

    @Override
    protected void setAnalysePresenterCallbackView() {
        // Once a detector exists, presenter callbacks go to it instead of the default target.
        if (batteryDetector != null) {
            mAnalysePresenter.setCallbackView(batteryDetector);
        } else {
            super.setAnalysePresenterCallbackView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The six car fields are read for this request code whatever the result code is.
        if (requestCode == 5001) {
            carVin = data.getStringExtra("carVin");
            plateArea = data.getStringExtra("plateArea");
            plateIndex = data.getStringExtra("plateIndex");
            plateNum = data.getStringExtra("plateNum");
            carInfo = data.getStringExtra("carInfo");
            carMileage = data.getStringExtra("carMileage");
            if (resultCode == Activity.RESULT_OK) {
                // Posts message 3 with a 100 ms delay, so startScan runs from the main handler
                // after this callback returns rather than inside it.
                handler.sendEmptyMessageDelayed(3, 100);
            } else {
                btnStop.setEnabled(true);
                // Restores the start label so the next click validates the car info again.
                btnStop.setText(R.string.ds_main_step_title3);
                readingHint.setText("尚未开始检测");
            }
        }
    }

    @Override
    public void onBackPressed() {

        // 扫描过程, 取消上一次扫描
        if (isScanning) {
            // In deep mode a back press offers the end-of-scan prompt; in normal mode it asks for
            // confirmation, because ending early produces no report.
            if (isDeepScan) {
                showResultDialog();
                return;
            }
            showStopConfirmDialog();
        } else {
            // 关闭当前页面
            super.onBackPressed();
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The button's label acts as its state, and each branch compares the text with a string
        // resource to pick the action.
        if (id == R.id.btStopDetector) {

            if (btnStop.getText().toString().equals(getString(R.string.ds_main_step_title3))) {

                //判断车型车辆信息是否填写完成
                if (TextUtils.isEmpty(plateNum) || TextUtils.isEmpty(plateArea) || TextUtils.isEmpty(plateIndex) ||
                        TextUtils.isEmpty(carVin) || !VinValidator.isValidVin(carVin) || TextUtils.isEmpty(carInfo) | TextUtils.isEmpty(carMileage)) {

                    // Incomplete fields or an invalid VIN reopen the car-info form with the
                    // current values, and its result comes back through onActivityResult.
                    ShfdInputCarInfoActivity.launch(getActivity(), carInfo, carVin, plateArea, plateIndex, plateNum, carMileage);
                    return;
                }

                startScan();
            } else if (btnStop.getText().toString().equals(getString(R.string.ds_again_scan))
                    || btnStop.getText().toString().equals(getString(R.string.ds_main_step_title3))
            ) { // 重新扫描
                startScan();
            } else if (btnStop.getText().toString().equals(getString(R.string.str_cbz_re_upload_report))) {
                // The re-upload label reopens the input dialog through message 2 instead of
                // uploading directly.
                handler.sendEmptyMessage(2);
            } else {// 停止扫描
                // Any other label, which is the stop label shown during a scan, ends detection.
                stopDetector();
            }
        }
    }

    @Override
    @Subscribe(priority = 1000, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        super.onEvent(message);
        int messageType = message.what;

        // Sticky EventBus messages arrive on the main thread. Code 9 only hides the loading
        // dialog, while codes 0 and 2 stop the animation and timer and leave isScanning unchanged.
        if (9 == messageType) {
            // 隐藏加载框
            LoadingDialog.dismiss();
        } else if (0 == messageType || 2 == messageType){

            stopAnimation();
            cancelTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 更新车型信息
        if (isFirstResume) {
            // The car-info form opens only on the first resume, prefilled with leaderText as the
            // car info and empty values for the rest.
            isFirstResume = false;
            ShfdInputCarInfoActivity.launch(getActivity(), leaderText, "", "", "", "", "");
        }
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        // Also drops pending ticks and any delayed message 3, so no queued work touches the views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void permissionRequestResult(int requestCode, boolean granted) {
        // Discovery starts only when the permission is granted and location services are on;
        // otherwise a toast explains why.
        if (granted) {
            if (!UiHelper.isLocationEnabled(getActivity().getContentResolver())) {
                ToastUtils.showToast(getActivity(),
                        getString(R.string.str_location_open_dialog_msg));
            } else {
                loadDeviceInfo();
            }
        } else {
            ToastUtils.showToast(getActivity(), "没有位置权限，无法正常连接VCI");
        }
    }

    @Override
    public void vciUpdateSuccess() {
        // After this callback, startScan checks the connection again and either starts detection
        // or restarts the permission chain.
        LoadingDialog.dismiss();
        startScan();
    }

    public void requestLocationPermission(int requestCode) {
        VciUpdater vciUpdater = VciUpdater.getInstance();
        // This activity is registered as the VciUpdater callback before the permission request, so
        // vciUpdateSuccess reaches it later.
        vciUpdater.setCallback(this);
        vciUpdater.setActivity(getActivity());

        PermissionDialogActivity.checkAndRequestPermission(
                getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                requestCode,
                getString(R.string.str_permission_dialog_location_title),
                getString(R.string.str_permission_dialog_location_desc),
                ShfdBatteryScanModeActivity.this);
    }

    @Override
    public void onResult(boolean isStart, String ratedCapacity, String rateVoltage, String socData) {
        // Car data is copied into the result whether or not the user confirms. The plate is
        // concatenated with no separators, so area "X", index "Y" and number "123" give "XY123".
        bmsCheckResult.setVin(carVin);
        bmsCheckResult.setCarName(carInfo);
        bmsCheckResult.setCarNum(plateArea + plateIndex + plateNum);
        bmsCheckResult.setMileage(carMileage);
        bmsCheckResult.setDeviceSN(BluetoothConnectManager.getInstance().getVciSn());

        if (isStart) {
            // Nonempty dialog values replace the detected rated capacity and voltage, while the
            // dialog's SOC is used only if the detector gave none.
            if (!TextUtils.isEmpty(ratedCapacity)) {
                bmsCheckResult.setRatedCapacity(ratedCapacity);// 标称容量（输入框输入的返回值）
            }
            if (!TextUtils.isEmpty(rateVoltage)) {
                bmsCheckResult.setRateVoltage(rateVoltage);// 标称电压（输入框输入的返回值）
            }

            if (TextUtils.isEmpty(bmsCheckResult.getSocPower()) && !TextUtils.isEmpty(socData)) {
                bmsCheckResult.setSocPower(socData);
            }
            uploadReport();
        } else {
            // When the user declines, nothing is sent; the re-upload label lets the dialog be
            // reopened later.
            readingHint.setText("检测完毕，但没有上传数据！");
            btnStop.setText(R.string.str_cbz_re_upload_report);
            btnStop.setEnabled(true);
        }
    }

    {
        // Bound to the main looper, so messages posted from the Timer thread or from callbacks run
        // on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        updateProgress();
                        break;
                    case 2:// 检测完毕 -&- 弹出信息输入框
                        // Any dialog still showing is closed first so repeated message 2 posts
                        // never leave two input dialogs open.
                        if (resultDialog != null && resultDialog.isShowing()) {
                            resultDialog.dismiss();
                        }
                        resultDialog = new InputInfoDialog(ShfdBatteryScanModeActivity.this, bmsCheckResult.getRatedCapacity(), bmsCheckResult.getRateVoltage(), bmsCheckResult.getSocPower(), ShfdBatteryScanModeActivity.this);
                        resultDialog.show();
                        break;
                    case 3:// 车辆信息录入完成，开始检测
                        startScan();
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
