/*
 * Offers a download of a brand's VIN data in a dialog built in code: the brand as title, the
 * message, a hidden horizontal progress bar and equal-width cancel and download buttons. Pressing
 * download starts the VehicleDownloader, which was given this dialog as its ProgressListener, so
 * updates come back through onProgress. A FINISH status dismisses the dialog and reports
 * downloadVINFinish, while an ERROR status keeps it open for a retry. Cancel stops a running
 * download, dismisses and reports downloadVINCancel. The downloading flag is shared by the click
 * and progress paths.
 */
package com.jallalor.mds.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vehicledata.VehicleDownloader;
import com.jallalor.mds.sdk.vehiclemenu.DownloadVinCallback;

/**
 * 提示某品牌的 VIN 库有更新：“下载”后显示进度，下载完成回调 downloadVINFinish 并关闭；
 * “取消”停止下载、回调 downloadVINCancel 并关闭。
 */
public class DownloadVinProgramDialog extends Dialog implements View.OnClickListener, ProgressListener {
    private final DownloadVinDbData vinData;
    private final VehicleDownloader downloader;
    private DownloadVinCallback callback;
    private final TextView messageText;
    private final ProgressBar progressBar;
    private final Button downloadButton;
    private final Button cancelButton;
    /**
     * Set when a download starts and cleared on FINISH or ERROR; it blocks a second startDownload
     * from repeated taps and tells cancel whether the downloader must be stopped.
     */
    private boolean downloading;

    public DownloadVinProgramDialog(Activity activity, String brand, String message, DownloadVinDbData vinData) {
        super(activity);
        this.vinData = vinData;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, e.g. density 2.0 gives 32 px of outer padding and 16 px above and below
        // the message.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleText = new TextView(activity);
        titleText.setTextSize(18);
        titleText.setText(brand);
        root.addView(titleText);
        messageText = new TextView(activity);
        messageText.setText(message);
        messageText.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageText);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Stays hidden until the download button is pressed.
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(activity);
        cancelButton = new Button(activity);
        cancelButton.setText(R.string.str_alert_info_cacel);
        cancelButton.setOnClickListener(this);
        downloadButton = new Button(activity);
        downloadButton.setText(R.string.str_vehicle_state_download);
        downloadButton.setOnClickListener(this);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(downloadButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // Created last, with this dialog as listener, so onProgress receives this downloader's
        // updates.
        downloader = new VehicleDownloader(activity, this);
    }

    /**
     * May stay null; both callback sites check for it before calling.
     */
    public void setCallback(DownloadVinCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == downloadButton) {
            if (!downloading) {
                downloading = true;
                // Disabled while downloading; the ERROR branch of onProgress enables it again so
                // the same vinData can be retried.
                downloadButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                messageText.setText(R.string.str_vehicle_state_loading);
                downloader.startDownload(vinData);
            }
        } else if (v == cancelButton) {
            if (downloading) {
                // Cancel before any download only closes the dialog, with nothing to stop.
                downloader.cancelDownload(vinData);
            }
            // Dismissed before the callback runs, so the callback sees the dialog already closed.
            dismiss();
            if (callback != null) {
                callback.downloadVINCancel();
            }
        }
    }

    @Override
    public void onProgress(Progress progress) {
        if (progress == null) {
            return;
        }
        // The latest progress is stored on vinData, so downloadVINFinish receives data carrying
        // the final state.
        vinData.setProgress(progress);
        // Fraction scaled to the 0..100 range set by setMax; the cast truncates, e.g. 0.456
        // becomes 45.
        progressBar.setProgress((int) (progress.fraction * 100));
        if (progress.status == Progress.FINISH) {
            downloading = false;
            dismiss();
            if (callback != null) {
                callback.downloadVINFinish(vinData);
            }
        } else if (progress.status == Progress.ERROR) {
            // On error the dialog stays open with an error message instead of closing.
            downloading = false;
            downloadButton.setEnabled(true);
            messageText.setText(R.string.str_vehicle_state_error);
        }
    }
}
