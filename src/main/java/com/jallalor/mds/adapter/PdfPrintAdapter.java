/*
 * Passes an existing PDF file to the Android print framework: onLayout describes the document
 * under the file's name, then onWrite copies its bytes unchanged into the descriptor the framework
 * provides. The requested page ranges are not used; the whole file is written and reported as all
 * pages.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把本地 PDF 报告交给系统打印服务：布局阶段报告文档信息，写入阶段原样复制文件内容。
 */
public class PdfPrintAdapter extends PrintDocumentAdapter {
    private final Context context;
    private final String pdfPath;

    public PdfPrintAdapter(Context context, String pdfPath) {
        this.context = context;
        this.pdfPath = pdfPath;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // The page count is left unknown because the file is not parsed.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(new File(pdfPath).getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // The second argument tells the framework whether the layout changed; it is true whenever
        // the new print attributes differ from the old ones.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(pdfPath);
            output = new FileOutputStream(destination.getFileDescriptor());
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of file, which ends the loop; cancellation is checked once
            // per chunk of up to 8192 bytes, before that chunk is written.
            while ((len = input.read(buf)) > 0) {
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                output.write(buf, 0, len);
            }
            // Reached only after the full copy, so ALL_PAGES matches what was written.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            callback.onWriteFailed(e.getMessage());
        } finally {
            // Both streams are closed on every path, including cancel and failure; an error while
            // closing is dropped and does not change the reported result.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
