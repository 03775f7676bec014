package com.jallalor.mds.datasave;

import android.app.Activity;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.widget.ScrollView;

import com.jallalor.mds.common.IPdfCreateCallback;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把检测报告界面（ScrollView 的全部内容）按 A4 宽度分页写成 PDF；在线程中运行，结果回调 onPdfCreated
 */
public class PdfReportCreate implements Runnable {
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;

    private final Activity mActivity;
    private final ScrollView mReportView;
    private final AppPreferences mSharedFileUtils;
    private final String mPrefix;
    private final String mStartTime;
    private final String mPlateNum;
    private final IPdfCreateCallback mCallback;

    public PdfReportCreate(Activity activity, ScrollView reportView, AppPreferences sharedFileUtils, String prefix,
                           String startTime, String plateNum, IPdfCreateCallback callback) {
        mActivity = activity;
        mReportView = reportView;
        mSharedFileUtils = sharedFileUtils;
        mPrefix = prefix;
        mStartTime = startTime;
        mPlateNum = plateNum;
        mCallback = callback;
    }

    /**
     * 报告文件名：前缀_车牌_开始时间.pdf（时间中的非数字字符去掉）
     */
    public String getPdfPath() {
        String dir = StoragePaths.diagnosisUploadPath != null ? StoragePaths.diagnosisUploadPath : mActivity.getFilesDir().getAbsolutePath();
        String time = mStartTime == null ? String.valueOf(System.currentTimeMillis()) : mStartTime.replaceAll("\\D", "");
        return dir + File.separator + mPrefix + "_" + (mPlateNum == null ? "" : mPlateNum) + "_" + time + ".pdf";
    }

    @Override
    public void run() {
        String path = "";
        View content = mReportView.getChildCount() > 0 ? mReportView.getChildAt(0) : mReportView;
        int width = Math.max(content.getWidth(), 1);
        int height = Math.max(content.getHeight(), 1);
        float scale = (float) PAGE_WIDTH / width;
        int pageContentHeight = (int) (PAGE_HEIGHT / scale);
        PdfDocument document = new PdfDocument();
        try {
            int pages = (height + pageContentHeight - 1) / pageContentHeight;
            for (int i = 0; i < pages; i++) {
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, i + 1).create());
                page.getCanvas().scale(scale, scale);
                page.getCanvas().translate(0, -i * pageContentHeight);
                content.draw(page.getCanvas());
                document.finishPage(page);
            }
            File file = new File(getPdfPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
            path = file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            document.close();
        }
        mCallback.onPdfCreated(path);
    }
}
