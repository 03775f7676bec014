/*
 * Renders the full content of the report ScrollView into a multi-page PDF, then hands the file
 * path to the callback. run cuts the content into strips of page height using the A4 aspect ratio.
 * It draws each strip into a white bitmap, encodes it as JPEG and adds it as an image on a new
 * page. Any failure leaves the path empty, and the callback is called either way.
 */
package com.jallalor.mds.datasave;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

import com.jallalor.mds.common.IPdfCreateCallback;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pdf.writer.document.PdfDocumentWriter;
import pdf.writer.document.PdfImage;
import pdf.writer.document.PdfRect;
import pdf.writer.document.PdfWriterException;
import pdf.writer.document.output.PdfPageWriter;

/**
 * 把检测报告界面（ScrollView 的全部内容）按 A4 宽度分页截图，经 pdf.writer 写成 PDF（同 HyObdV2ResultFragment）；在线程中运行，结果回调 onPdfCreated
 */
public class PdfReportCreate implements Runnable {
    /**
     * A4 size in PDF points. Their ratio sets the height of each bitmap strip, and they are also
     * used directly as the page rectangle.
     */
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
        // Falls back to the app's private files directory when no upload path is set.
        String dir = StoragePaths.diagnosisUploadPath != null ? StoragePaths.diagnosisUploadPath : mActivity.getFilesDir().getAbsolutePath();
        // Keeps only the digits, e.g. "1-2 3:45" becomes "12345". With no start time, the current
        // milliseconds are used instead.
        String time = mStartTime == null ? String.valueOf(System.currentTimeMillis()) : mStartTime.replaceAll("\\D", "");
        // A null plate leaves an empty segment, e.g. prefix "obd" with time 12345 gives
        // obd__12345.pdf.
        return dir + File.separator + mPrefix + "_" + (mPlateNum == null ? "" : mPlateNum) + "_" + time + ".pdf";
    }

    @Override
    public void run() {
        String path = "";
        // Draws the first child of the scroll view so the whole scrollable height is captured, not
        // only the visible part. An empty ScrollView is drawn itself.
        View content = mReportView.getChildCount() > 0 ? mReportView.getChildAt(0) : mReportView;
        // Sizes are held to at least 1, so a view that has not been laid out still gives a valid
        // bitmap and no division by zero.
        int width = Math.max(content.getWidth(), 1);
        int height = Math.max(content.getHeight(), 1);
        // The strip height keeps the A4 ratio: a view 1080 px wide gives 1080*842/595 = 1528 px
        // per page.
        int pageContentHeight = Math.max(width * PAGE_HEIGHT / PAGE_WIDTH, 1);
        PdfDocumentWriter document = new PdfDocumentWriter(new PdfRect(0, 0, PAGE_WIDTH, PAGE_HEIGHT));
        File file = new File(getPdfPath());
        if (file.getParentFile() != null) {
            // Creates the directory tree so the FileOutputStream can open the file.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The writer is attached to the output stream and opened before any page is added.
            PdfPageWriter.render(document, out);
            document.open();
            // Ceiling division: content 4000 px tall with 1528 px strips gives (4000+1527)/1528 =
            // 3 pages.
            int pages = (height + pageContentHeight - 1) / pageContentHeight;
            for (int i = 0; i < pages; i++) {
                Bitmap bitmap = Bitmap.createBitmap(width, pageContentHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                // Shifting the canvas up by i strips puts strip i at the top of the bitmap. The
                // last strip is filled out with the white background.
                canvas.translate(0, -i * pageContentHeight);
                content.draw(canvas);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // Each strip is compressed in memory at quality 80, and its bitmap is recycled
                // right away to free the pixels before the next strip.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
                bitmap.recycle();
                document.newPage();
                PdfImage image = PdfImage.fromBytes(jpeg.toByteArray());
                // Images are placed by a 1-based page index, so strip 0 goes on page 1, the page
                // just started.
                image.setPageIndex(i + 1);
                document.addImage(image);
            }
            document.close();
            // The path is set only after close succeeds, so any exception leaves it empty.
            path = file.getAbsolutePath();
        } catch (IOException | PdfWriterException | RuntimeException e) {
            e.printStackTrace();
        }
        // The callback runs on the thread that ran run(), whether or not the PDF was written.
        mCallback.onPdfCreated(path);
    }
}
