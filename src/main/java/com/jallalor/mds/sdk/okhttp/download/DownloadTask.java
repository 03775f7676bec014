/*
 * Downloads one URL into a local file with resumable, ranged requests, and can then unpack a
 * finished zip into a target folder. A Builder or a stored Progress row produces the task, and
 * start() queues it on a shared thread pool. run() then loops over request, validate, seek and
 * stream attempts, retrying after failures, while pause() and remove() stop it from other threads
 * by changing the shared Progress.status. Every state change is written to OkHttpDownloadDB and
 * reported to the single ProgressListener on the UI thread. For zip files, handlerDownloadFinish
 * picks either a full extraction or an incremental one that re-encrypts files, applies deletions
 * and merges into the target.
 */
package com.jallalor.mds.sdk.okhttp.download;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.exception.HttpException;
import com.jallalor.mds.sdk.okhttp.exception.JbtOkHttpException;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.task.PriorityRunnable;
import com.jallalor.mds.sdk.okhttp.utils.HttpUtils;
import com.jallalor.mds.sdk.okhttp.utils.IOUtils;
import com.jallalor.mds.sdk.okhttp.utils.JbtOkHttpLogger;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.crypto.AesCipher;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.callback.AuthenticationWriter;
import com.jallalor.mds.sdk.callback.FileLines;
import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.jallalor.mds.sdk.cache.IncrementKeyDb;
import com.jallalor.mds.sdk.framedata.PathDeletion;
import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.tools.zip.ZipFile;

public class DownloadTask implements Runnable {


    /**
     * Shared mutable state for this task: the worker thread, the streaming loop and callers such
     * as pause() all read and write it, and its status field is how they signal each other.
     */
    public Progress progress;
    /**
     * Pool taken from DownloadThreadPool in initDownloadTask; start() submits to it and pause()
     * removes from it.
     */
    private ThreadPoolExecutor executor;
    /**
     * Kept so pause() can pull the queued wrapper back out of the executor before it starts
     * running.
     */
    private PriorityRunnable priorityRunnable;
    protected ProgressListener mProgressListener;
    private final String TAG = DownloadTask.class.getSimpleName();
    /**
     * Held in a field so closeResponse() can release the previous attempt's body before each retry
     * and at the end of run().
     */
    private Response response;

    /**
     * Used as Message.what for the per-entry EventBus messages posted while extracting a zip.
     */
    public static final int DOWNLOAD_UNZIP_UPDATE = 13001;

    public static class Builder {
        private String mTag;
        private String mSavePath;
        private String mFileName;
        private String mUrl;
        private ProgressListener mProgressListener;
        private String unzipPath;
        /**
         * Only the value 0 makes the unzip paths write a life_cycle.txt marker, so the default of
         * 1 skips it.
         */
        private int lifeCycle = 1;
        public String  mBlockMd5;
        public long    blockSize;
        public String  mBlockFilePath;
        private String fileSecret;
        private String fileVersion;
        private String brand;
        private String country;
        private int    mBlockIndex;

        public int getBlockIndex() {
            return mBlockIndex;
        }

        public String getFileVersion() {
            return fileVersion;
        }

        public String getFileSecret() {
            return fileSecret;
        }

        public String getFileName(){
            return mFileName;
        }

        public String getUrl(){
            return mUrl;
        }

        public String getTag(){
            return mTag;
        }

        public String getSavePath(){
            return mSavePath;
        }

        public ProgressListener getProgressListener() {
            return mProgressListener;
        }

        public String getUnzipPath() {
            return unzipPath;
        }


        public int getLifeCycle() {
            return lifeCycle;
        }

        public Builder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder setTag(String tag) {
            this.mTag = tag;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.mSavePath = savePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.mFileName = fileName;
            return this;
        }

        public Builder setBlockFilePath(String blockFilePath) {
            this.mBlockFilePath = blockFilePath;
            return this;
        }

        public Builder setBlockIndex(int blockIndex) {
            this.mBlockIndex = blockIndex;
            return this;
        }

        public Builder setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
            return this;
        }

        public Builder setBlockMd5(String blockMd5) {
            this.mBlockMd5 = blockMd5;
            return this;
        }

        public Builder setBlockSize(long blockSize) {
            this.blockSize = blockSize;
            return this;
        }

        public Builder setFileSecret(String fileSecret) {
            this.fileSecret = fileSecret;
            return this;
        }

        public Builder setFileVersion(String fileVersion) {
            this.fileVersion = fileVersion;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }


        public Builder setProgressListener(ProgressListener progressListener) {
            this.mProgressListener = progressListener;
            return this;
        }
        public Builder setLifeCycle(int lifeCycle) {
            this.lifeCycle = lifeCycle;
            return this;
        }

        /**
         * A task whose URL already has a stored Progress row is rebuilt from that row, so only the
         * listener is taken from this builder; savePath, fileName, block and unzip settings set
         * here are not applied in that case.
         */
        public DownloadTask build() {
            if (TextUtils.isEmpty(mTag)) {
                mTag = mUrl;
            }

            Progress progress = OkHttpDownloadDB.getInstance().get(mUrl);
            if (progress != null) {
                // Statuses WAITING, LOADING, PAUSE and 8 are reset to 0, which lets start() queue
                // the stored task again; other stored statuses are kept as they are.
                switch (progress.status) {
                    // 未完成的任务重置为初始状态
                    case Progress.WAITING:
                    case Progress.LOADING:
                    case Progress.PAUSE:
                    case 8:
                        progress.status = 0;
                        break;
                }
                return new DownloadTask(progress, mProgressListener);
            }
            return new DownloadTask(this);
        }
    }


    public DownloadTask(Progress progress, ProgressListener listener) {
        initDownloadTask(progress, listener);
    }


    /**
     * Builds a fresh Progress with totalSize -1, which tells run() to take the size from the first
     * response body.
     */
    public DownloadTask(Builder builder){
        Progress progress = new Progress();
        progress.tag = builder.mTag;
        progress.folder = builder.mSavePath;
        progress.url = builder.mUrl;
        progress.status = 0;
        progress.totalSize = -1;
        progress.fileName = builder.mFileName;
        progress.blockIndex = builder.mBlockIndex;
        progress.blockMd5 = builder.mBlockMd5;
        progress.blockFilePath = builder.mBlockFilePath;
        progress.blockSize = builder.blockSize;
        progress.brand = builder.brand;
        progress.country = builder.country;
        if (builder.unzipPath != null) {
            progress.unzipPath = builder.unzipPath;
        }
        // fileSecret and fileVersion are copied only when an unzip path is set, so a task without
        // unzipPath keeps both null.
        if (builder.unzipPath != null) {
            progress.fileSecret =  builder.fileSecret;
        }
        if (builder.unzipPath != null) {
            progress.fileVersion = builder.fileVersion;
        }
        progress.lifeCycle = builder.lifeCycle;
        // The request carries only the URL; run() supplies the byte offset on each attempt.
        progress.request = new DownloadRequest(progress.url);
        initDownloadTask(progress, builder.mProgressListener);
    }
    protected void initDownloadTask(Progress progress, ProgressListener listener) {
        HttpUtils.checkNotNull(progress.url == null ? "" : progress.url, "progress.url == null");
        HttpUtils.checkNotNull(progress.fileName == null ? "" : progress.fileName, "progress.fileName == null");
        HttpUtils.checkNotNull(progress.folder == null ? "" : progress.folder, "progress.folder == null");

        // The task keeps this Progress instance rather than a copy, so later changes through
        // fileName(), folder() and the other setters go straight into what run() and the database
        // see.
        this.progress = progress;
        executor = DownloadThreadPool.getInstance().getExecutor();
        mProgressListener = listener;
    }

    @Override
    public void run() {
        // The first attempt waits only 20 ms. Every failure path sets this to false, so each retry
        // waits 1500 ms and the loop keeps retrying until success, pause or a non-retried error
        // ends it.
        boolean noSleep = true;
        while (true) {
            if (!noSleep) {
                try {
                    LogUtils.log(TAG, "run: sleep 1500 毫秒");
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            // Releases the previous attempt's response before opening a new one, so a retried
            // connection does not stay open.
            closeResponse();
            // Resumes from the bytes already counted. A negative count from a stored row is
            // treated as 0.
            long startPosition = progress.currentSize < 0 ? 0 : progress.currentSize;
            LogUtils.log(TAG, "run()==>>: startPosition:" + startPosition);
            LogUtils.log(TAG, "run: progress.url:" + progress.url);
            try {
                if (progress.request == null){
                    progress.request = new DownloadRequest(progress.url);
                }
                response = doRequest(progress.request, startPosition);
                LogUtils.log(TAG, "run: response.isSuccessful():" + response.isSuccessful());
                // A non-2xx response is final: it is reported as an error and not retried.
                if (!response.isSuccessful()) {
                    postOnError(progress, JbtOkHttpException.RESPONSE_ILLEGAL());
                    break;
                }
            } catch (IOException e) {
                LogUtils.log(TAG, "download doRequest:" + e.getMessage());
                if (progress.status == Progress.PAUSE) {
                    break;
                }
                if (e.getMessage() != null) {
                    e.getMessage().contains("No address associated with hostname");
                }
                progress.status = 8;
                updateDownloadSpeed(progress, 0);
                noSleep = false;
                continue;
            }

            // Checks the local file against the resume offset. For example, if totalSize is 1000
            // and the file is already 1000 bytes, the download finishes without reading the body;
            // if the file is 300 bytes but currentSize says 400, the offset drops to 300.
            if (startPosition > 0 && !TextUtils.isEmpty(progress.filePath)) {
                File file = new File(progress.filePath);
                if (!file.exists()) {
                    startPosition = 0;
                } else {
                    if (file.length() == progress.totalSize) {
                        progress.currentSize = progress.totalSize;
                        handlerDownloadFinish(progress, file);
                        break;
                    }

                    if (file.length() < startPosition) {
                        startPosition = file.length();
                    }
                }
            }

            // 404 and any 5xx end the task with a network error; they are not retried.
            if (response.code() == 404 || response.code() >= 500) {
                LogUtils.log(TAG, "download postOnError:" + response.code());
                postOnError(progress, HttpException.NET_ERROR());
                break;
            }

            ResponseBody body = response.body();
            if (body == null) {
                LogUtils.log(TAG, "download postOnError:response body is null");
                postOnError(progress, JbtOkHttpException.RESPONSE_ILLEGAL());
                break; //打断循环
            }
            // Without an Accept-Ranges or Content-Range header mentioning bytes, the server is
            // treated as sending the whole file, so writing restarts at offset 0.
            if (!isSupportRange(response)) {
                startPosition = 0;
            }

            // totalSize is taken only while it is still -1, so a later ranged response with a
            // shorter body does not overwrite the full size learned earlier.
            if (progress.totalSize == -1) {
                progress.totalSize = body.contentLength();
            }

            String fileName = progress.fileName;
            if (TextUtils.isEmpty(fileName)) {
                fileName = HttpUtils.getNetFileName(response, progress.url);
                progress.fileName = fileName;
            }
            if (!IOUtils.createFolder(progress.folder)) {
                LogUtils.log(TAG, "download postOnError:StorageException.NOT_AVAILABLE()");
                postOnError(progress, JbtOkHttpException.STORAGE_EXCEPTION());
                break;
            }

            File file;
            // The first resolved path is stored in progress.filePath, and later attempts reuse it
            // even if folder or fileName change.
            if (TextUtils.isEmpty(progress.filePath)) {
                file = new File(progress.folder, fileName);
                progress.filePath = file.getAbsolutePath();
            } else {
                file = new File(progress.filePath);
            }
            // If a resume offset is left but the file is gone, the offset is reset and the loop
            // retries from 0 after the long delay.
            if (startPosition > 0 && !file.exists()) {
                LogUtils.log(TAG, "download postOnError:AA，JbtOkHttpException.BREAKPOINT_EXPIRED()");
                progress.currentSize = startPosition = 0;
                noSleep = false;
                continue;
            } else if (startPosition > progress.totalSize && startPosition != 0 && progress.totalSize != -1) {
                LogUtils.log(TAG, "run: error==>> startPosition > progress.totalSize" +
                        " startPosition:" + startPosition +
                        ", totalSize " + progress.totalSize);
                IOUtils.delFileOrFolder(file);
                progress.currentSize = startPosition = 0;
                noSleep = false;
                continue;
            } else if (startPosition == progress.totalSize && startPosition != 0) {
                if (!file.exists() || startPosition != file.length()) {
                    startPosition = 0;
                } else {
                    handlerDownloadFinish(progress, file);
                    break;
                }
            }

            // RandomAccessFile does not shorten an existing file, so a fresh start deletes it
            // first; otherwise old bytes beyond the new data would remain and break the length
            // check at the end.
            if (startPosition == 0 && file.exists()) IOUtils.delFileOrFolder(file);

            RandomAccessFile randomAccessFile;
            try {
                randomAccessFile = new RandomAccessFile(file, "rw");
                // Writing continues at the resume offset, and currentSize is aligned with it so
                // progress counts from there.
                randomAccessFile.seek(startPosition);
                progress.currentSize = startPosition;
            } catch (Exception e) {
                LogUtils.log(TAG, "download randomAccessFile.seek:" + e.getMessage());

                IOUtils.delFileOrFolder(file);

                progress.currentSize = startPosition = 0;
                noSleep = false;
                continue;
            }
            try {
                //保存当前断点信息
                OkHttpDownloadDB.getInstance().replace(progress);

                // download() closes randomAccessFile and the streams itself, so nothing here may
                // use them afterwards.
                download(body.byteStream(), randomAccessFile, progress);
                LogUtils.log(TAG, "download run()==>> randomAccessFile");
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.log(TAG, "download run()==>> :IOException e.getMessage():" + e.getMessage());
                if (progress.status == Progress.PAUSE) {
                    break;
                }
                progress.status = 8;
                updateDownloadSpeed(progress, 0);
                noSleep = false;
                continue;
            }

            LogUtils.log(TAG, "download run()==>> progress.status:" + progress.status);
            // download() returns early when another thread changes the status, so PAUSE here means
            // pause() interrupted the stream. Any status other than PAUSE or LOADING ends the loop
            // without a callback.
            if (progress.status == Progress.PAUSE) {
                LogUtils.log(TAG, "run: progress.status == Progress.PAUSE");
                postPause(progress);
                break;
            } else if (progress.status == Progress.LOADING) {
                // A completed stream is accepted only if the file length equals totalSize. For
                // example, a 900-byte file for a totalSize of 1000 is reported as
                // BREAKPOINT_EXPIRED and is not retried.
                if (file.length() == progress.totalSize) {
                    handlerDownloadFinish(progress, file);
                } else {
                    LogUtils.log(TAG, "download BREAKPOINT_EXPIRED file.length():" + file.length() + ", progress.totalSize:" + progress.totalSize);
                    postOnError(progress, JbtOkHttpException.BREAKPOINT_EXPIRED());
                }
            }
            break;
        }
        closeResponse();
    }

    private void closeResponse() {
        if (response != null && response.body() != null) {
            response.body().close();
        }
    }


    /**
     * Also stores the response in the field so closeResponse() can reach it.
     */
    protected Response doRequest(DownloadRequest request, long startPosition) throws IOException {
        return response = request.execute(JbtOkHttp.getInstance().getOkHttpClient(), startPosition);
    }

    /**
     * Streams the body into the file in 8192-byte chunks. Before each write it checks the status,
     * so pause() or restart() stops it by changing the status from another thread. Each chunk is
     * added through Progress.changeProgress, whose callback posts a loading update. The finally
     * block closes the file and both streams on every exit path.
     */
    private void download(InputStream input, RandomAccessFile out, final Progress progress) throws IOException {
        if (input == null || out == null) return;

        progress.status = Progress.LOADING;
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        try {
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                if (progress.status != Progress.LOADING) {
                    return;
                }
                out.write(buffer, 0, len);
                Progress.changeProgress(progress, len, progress.totalSize, new Progress.Action() {
                    @Override
                    public void call(Progress progress) {
                        postLoading(progress);
                    }
                });
            }
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(input);
        }
    }

    private static final int BUFFER_SIZE = 8192;

    /**
     * Accept-Ranges wins when present: a value such as "none" returns false without checking
     * Content-Range.
     */
    private static boolean isSupportRange(Response response) {
        if (response == null) return false;
        String ranges = response.header("Accept-Ranges");
        if (ranges != null) return ranges.contains("bytes");
        String ranges2 = response.header("Content-Range");
        return ranges2 != null && ranges2.contains("bytes");
    }


    /**
     * 更新数据库中的进度信息
     *
     * @param progress 进度对象
     */
    protected void updateDatabase(Progress progress) {
        // Rows are keyed by tag, which the builder sets to the URL when no tag is given.
        ContentValues contentValues = Progress.buildUpdateContentValues(progress);
        OkHttpDownloadDB.getInstance().update(contentValues, progress.tag);
    }

    /**
     * Like every post* method except postOnProgressMsg, this writes the row first and then calls
     * the listener on the UI thread. The listener field is read when the UI callback runs, so
     * clearing it in between suppresses the callback.
     */
    public void postWaiting(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.WAITING;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) mProgressListener.onProgress(progress);
            }
        });
    }

    public void postPause(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.PAUSE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) mProgressListener.onProgress(progress);
            }
        });
    }


    /**
     * Status 8 is kept as it is so a retry report from updateDownloadSpeed still shows that
     * status; any other status is forced to LOADING.
     */
    public void postLoading(final Progress progress) {
        if (progress.status != Progress.LOADING && progress.status != 8) {
            progress.status = Progress.LOADING;
        }
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) mProgressListener.onProgress(progress);
            }
        });
    }

    /**
     * Status 11 is used when a zip is finished but left unpacked because isNotUnzip is nonzero;
     * start() replays this callback for tasks already in that state.
     */
    public void postDownloadFinish(final Progress progress) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = 11;
        updateDatabase(progress);

        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) mProgressListener.onProgress(progress);
            }
        });
    }

    /**
     * Sets status 5. start() treats status 5 as finished and checks the file again before
     * reporting it.
     */
    public void postOnFinish(final Progress progress, File file) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = 5;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) mProgressListener.onProgress(progress);
            }
        });
    }


    /**
     * Status 6 is reported before extraction begins, so the listener sees it while files are being
     * unpacked.
     */
    public void postUnzippingFile(final Progress progress) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = 6;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) mProgressListener.onProgress(progress);
            }
        });
    }

    /**
     * Carries a directory label in decryptFileName with status 12. It is not written to the
     * database, so a restart never resumes into this status.
     */
    public void postOnProgressMsg(final Progress progress, String fileName) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = 12;
        progress.decryptFileName = fileName;
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) mProgressListener.onProgress(progress);
            }
        });
    }


    /**
     * Status 4 marks a failed task; start() accepts status 4 and queues the task again.
     */
    public void postOnError(final Progress progress, final Throwable throwable) {
        progress.speed = 0;
        progress.status = 4;
        progress.exception = throwable;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) mProgressListener.onProgress(progress);
            }
        });
    }

    /**
     * Clears the listener on the UI thread, after any callbacks already posted there, so those
     * still reach it.
     */
    private void postOnRemove(final Progress progress) {
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressListener = null;
            }
        });
    }

    public void postOnStart(final Progress progress) {
        progress.speed = 0;
        progress.status = 0;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) mProgressListener.onProgress(progress);
            }
        });
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    /**
     * Null or blank names are ignored with a warning, and the previous fileName stays.
     */
    public DownloadTask fileName(String fileName) {
        if (fileName == null || TextUtils.isEmpty(fileName.trim())) {
            JbtOkHttpLogger.w("fileName is null, ignored!");
        } else {
            progress.fileName = fileName;
        }
        return this;
    }

    public DownloadTask fileSecret(String fileSecret) {
        progress.fileSecret = fileSecret;
        return this;
    }
    public DownloadTask unzipPath(String unzipPath) {
        progress.unzipPath = unzipPath;
        return this;
    }
    /**
     * Sets fileVersion, the same field the builder's setFileVersion fills.
     */
    public DownloadTask vehicleNum(String fileVersion) {
        progress.fileVersion = fileVersion;
        return this;
    }

    public DownloadTask folder(String folder) {
        if (folder == null || TextUtils.isEmpty(folder.trim())) {
            JbtOkHttpLogger.w("folder is null, ignored!");
        } else {
            progress.folder = folder;
        }
        return this;
    }

    /**
     * Fills filePath from folder and fileName only when both are set, then writes the whole row.
     */
    public DownloadTask save() {
        if (!TextUtils.isEmpty(progress.folder) && !TextUtils.isEmpty(progress.fileName)) {
            progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
        }
        OkHttpDownloadDB.getInstance().replace(progress);
        return this;
    }

    /**
     * There is only one listener slot, so this clears it whichever listener is passed; the
     * argument is only null-checked.
     */
    public void unRegister(ProgressListener listener) {
        HttpUtils.checkNotNull(listener, "listener == null");
        this.mProgressListener = null;
    }

    public void unRegister(String tag) {
        HttpUtils.checkNotNull(tag, "tag == null");
        mProgressListener = null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 任务相关的操作专区
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 启动任务
     */
    public DownloadTask start() {
        // The row is saved before the status check, so even a rejected start persists the current
        // settings.
        save();
        //如果当前任务已经在下载中,不管是在请求数据,还是等待下载状态,都不允许重新下载,防止任务被重复添加
        if (progress.status == 0 || progress.status == Progress.PAUSE || progress.status == 4) {
            postOnStart(progress);
            postWaiting(progress);
            priorityRunnable = new PriorityRunnable(progress.priority, this);
            executor.execute(priorityRunnable);
        } else if (progress.status == 5) {
            File file;
            if (TextUtils.isEmpty(progress.filePath)) {
                file = new File(progress.folder, progress.fileName);
                progress.filePath = file.getAbsolutePath();
            } else {
                file = new File(progress.filePath);
            }
            if (file.exists() && file.length() == progress.totalSize) {
                handlerDownloadFinish(progress, new File(progress.filePath));
            } else {
                restart();
            }
        } else if (progress.status == 11) {
            postDownloadFinish(progress);
        } else {
            //正在下载中....不允许
            JbtOkHttpLogger.w("the task with tag " + progress.tag + " is already in the download queue, current task status is " + progress.status);
        }
        return this;
    }

    /**
     * Takes the text after the last dot as the extension. For example, "pkg.ZIP" gives "ZIP",
     * which matches; a name without a dot yields the whole name. Only a zip with an unzipPath is
     * unpacked; any other file finishes as it is. Any exception from extraction, including the
     * RuntimeException thrown during re-encryption, is reported as UNZIP_FAILED.
     */
    protected void handlerDownloadFinish(Progress progress, File file) {
        try {
            String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            if ("zip".equalsIgnoreCase(suffix) && progress.unzipPath != null) {
                if (progress.isNotUnzip == 0) {
                    if (progress.isIncrement) {
                        unzipIncrementFile(progress, file);
                    } else {
                        unzipFile(progress, file);
                    }
                } else {
                    postDownloadFinish(progress);
                }
            } else {
                postOnFinish(progress, file);
            }
        } catch (Exception e) {
            postOnError(progress, JbtOkHttpException.UNZIP_FAILED());
        }
    }

    /**
     * Unpacks straight into unzipPath. The static unzipFile deletes that folder first, so its
     * previous contents are replaced, not merged. The downloaded zip is deleted before the
     * authentication step, so a failure there cannot be retried from the archive.
     */
    public synchronized void unzipFile(final Progress progress, final File file) throws Exception {
        postUnzippingFile(progress);
        // Backslashes in the configured path become the platform separator before use.
        String newpath = progress.unzipPath.toString().replaceAll("\\\\", File.separator);
        Log.e("TAG", "vehicleDownload fileName : " + progress.fileName);
        unzipFile(file, newpath);
        if (progress.lifeCycle == 0) {
            createLifeCycleFile(newpath);
        }
        // 删除已下载的压缩包
        IOUtils.delFileOrFolder(progress.filePath);
        // Without a fileSecret the task finishes right after extraction; with one, success also
        // depends on writing the authentication file.
        if (progress.fileSecret == null) {
            postOnFinish(progress, file);
            return;
        }

        if (createAuthenticationFile(newpath, progress.fileSecret.toString())) {
            postOnFinish(progress, file);
        } else {
            postOnError(progress, JbtOkHttpException.UNZIP_FAILED());
        }
    }


    /**
     * 增量升级执行的解压方法
     */
    public synchronized void unzipIncrementFile(final Progress progress, final File file) throws Exception {
        // Extracts into a temporary folder named after the current time under the configured
        // download path, because the static unzipFile would wipe the real target. It then
        // re-encrypts text files, applies deletions listed in the package, merges the folder into
        // the target and removes the temporary copy. Unlike unzipFile, no authentication file is
        // written here.
        postUnzippingFile(progress);
        Long zippedFileTime = System.currentTimeMillis();
        String zippedFilePath = MMKVUtils.INSTANCE.getDownloadPath() + zippedFileTime;
        zippedFilePath = zippedFilePath.replaceAll("\\\\", File.separator);
        Log.e("TAG", "vehicleDownload fileName : " + progress.fileName);
        unzipFile(file, zippedFilePath);

        File zippedFile = new File(zippedFilePath);
        // 解压目标目录
        String unzipInternalPath = progress.unzipPath.toString().replaceAll("\\\\", File.separator);
        // 加密本地目录的key
        String localKey = CipherUtils.encodeKey(CipherUtils.deriveKey(unzipInternalPath));
        String newFileSecret = CipherUtils.encodeKey(progress.fileSecret);
        encryptNewKey(progress, zippedFilePath, newFileSecret, localKey);
        File unzipInternalFile = new File(unzipInternalPath);
        // 增量升级：删除标记为删除的文件
        String incrementKeyDbPath = zippedFilePath + File.separator +
                "increment_key.db";
        // A package without increment_key.db simply merges its files without deleting anything.
        if (new File(incrementKeyDbPath).exists()) {
            IncrementKeyDb incrementKeyDb = IncrementKeyDb.getInstance();
            incrementKeyDb.init(zippedFilePath);
            List<PathDeletion> pathDeletions = incrementKeyDb.queryAll();
            if (pathDeletions != null) {
                for (PathDeletion pathDeletion : pathDeletions) {
                    // Only entries with deleteFlag 1 are removed, using paths relative to the
                    // target folder. A failed delete is logged and does not stop the update.
                    if (pathDeletion.getDeleteFlag() == 1) {
                        String deletePath = unzipInternalFile + File.separator +
                                pathDeletion.getPath();
                        if (FileUtils.removeFile(deletePath)) {
                            LogUtils.log(TAG, "文件删除成功：" + deletePath);
                        } else {
                            LogUtils.log(TAG, "文件删除失败：" + deletePath);
                        }
                    }
                }
            }
            incrementKeyDb.close();
        }

        // 解压的临时目录拷贝进目标目录
        FileUtils.copyFolder(zippedFile, unzipInternalFile);
        // 清空缓存
        FileUtils.clearFolder(zippedFilePath);

        if (progress.lifeCycle == 0) {
            createLifeCycleFile(unzipInternalPath);
        }
        // 删除已下载的压缩包
        IOUtils.delFileOrFolder(progress.filePath);
        postOnFinish(progress, file);
    }


    /**
     * @param fileDir 解压路径
     * @param key     秘钥
     */
    private void encryptNewKey(Progress progress, String fileDir, String key, String newKey) {

        File[] files = new File(fileDir).listFiles();
        if (files == null){
            return;
        }
        for (File file : files) {
            if (file.isFile() && (file.getName().endsWith(".xml") || file.getName().endsWith(".txt"))
                    && !TextUtils.equals(file.getName(), CAR_TYPE_NUM)
                    && !TextUtils.equals(file.getName(), "Authentication.txt")) {
                byte[] bytes = ResourceReader.readBytes(file.getParent(), file.getName());
                try {
                    byte[] decrypt = AesCipher.aesEcbDecrypt(bytes, key);
                    if (decrypt == null) {
                        continue;
                    }
                    byte[] encrypt = CipherUtils.encrypt(decrypt, newKey);
                    FileUtils.deleteFile(file);
                    FileUtils.writeBytes(encrypt, file.getParent(), file.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            } else if (file.isDirectory()) {
                String fileName1 = file.getName();
                int fileNameLength = fileName1.length();
                // 目录名截取或补齐为 10 个字符用于进度显示
                if (fileNameLength > 10) {
                    fileName1 = fileName1.substring(0, 10);
                } else {
                    while (fileName1.length() < 10) {
                        fileName1 = fileName1 + ".";
                    }
                }
                postOnProgressMsg(progress, fileName1);
                encryptNewKey(progress, file.getAbsolutePath(), key, newKey);
            }
        }
    }


    /**
     * Static and synchronized on the class, so only one extraction runs at a time across all
     * tasks. The destination folder is deleted and recreated first.
     */
    public static synchronized void unzipFile(File file, String path) throws Exception {
        File pathFile = new File(path);
        if (pathFile.exists()) {
            FileUtils.deleteFile(pathFile);
        }
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ZipFile zipFile;
        try {
            // Entry names are read as UTF-8 through the Apache zip ZipFile. An IOException leaves
            // the archive in place, while any other failure to open it deletes the archive before
            // reporting UNZIP_FAILED.
            zipFile = new ZipFile(file, "UTF-8");
        } catch (IOException e) {
            throw JbtOkHttpException.UNZIP_FAILED();
        } catch (Exception e) {
            try {
                FileUtils.deleteFile(file);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            throw JbtOkHttpException.UNZIP_FAILED();
        }
        File rootDir = new File(path);
        Enumeration<?> enumeration = zipFile.getEntries();
        try {
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String name = zipEntry.getName();
                // Backslash separators in entry names become "/" so they build nested paths.
                name = name.replaceAll("\\\\", "/");
                String outPath = (path + "/" + name);
                // An entry whose canonical path falls outside the destination, such as "../x",
                // aborts the whole extraction with UNZIP_FAILED; files written before it remain.
                if (!isInsideFolder(rootDir, new File(outPath))) {
                    zipFile.close();
                    throw JbtOkHttpException.UNZIP_FAILED();
                }

                // Each entry name is posted on EventBus before it is written, so subscribers see
                // names for directories as well as files.
                Message msg = new Message();
                msg.what = DOWNLOAD_UNZIP_UPDATE;
                msg.obj = name;
                EventBus.getDefault().post(msg);

                if (zipEntry.isDirectory()) {
                    file = new File(outPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    continue;
                }
                //获取文件的输出流
                outPath = outPath.substring(0, outPath.lastIndexOf("/"));
                pathFile = new File(outPath);
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(path + File.separator + name);
                BufferedOutputStream bos = new BufferedOutputStream(out);
                InputStream in = null;
                try {
                    //读取（输入流）/写出（输出流）
                    in = zipFile.getInputStream((org.apache.tools.zip.ZipEntry) zipEntry);
                    BufferedInputStream bis = new BufferedInputStream(in);
                    int c;
                    byte[] buffer = new byte[1024];
                    while ((c = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, c);
                    }
                    // The finally block closes bos again; the call here flushes the data before
                    // the streams are released.
                    bos.close();
                } finally {
                    IOUtils.closeQuietly(in);
                    IOUtils.closeQuietly(bos);
                }
            }
        } finally {
            zipFile.close();
        }
    }

    /**
     * The separator is appended before the prefix test, so "/data/app2" is not treated as inside
     * "/data/app"; the folder itself counts as inside.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath();
        String dest = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return dest.equals(base) || dest.startsWith(prefix);
    }
    private static final String CAR_TYPE_NUM = "Car_Type_Num.txt";

    /**
     * Reads the first line of Car_Type_Num.txt, takes its third comma-separated field and appends
     * the secret. For example, the line "a,b,c,d" with secret S gives "c,S", which is written
     * under the key "auto". It returns false if the file is missing or the writer throws; an empty
     * file or a line with fewer than three fields throws before the try and reaches the caller.
     */
    public static boolean createAuthenticationFile(String parentPaht, String secret) {
        File file = new File(parentPaht + File.separator + CAR_TYPE_NUM);
        if (!file.exists()) return false;
        List<String> serialLines = FileLines.readLines(file);
        String readStr = serialLines.get(0);
        String[] enArray = readStr.split(",");
        String fileContent = enArray[2] + "," +
                secret;
        Map<String, String> fileMap = new HashMap<>();
        fileMap.put("auto", fileContent);
        try {
            return AuthenticationWriter.write(parentPaht, fileMap);
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Creates an empty life_cycle.txt marker only once; an existing marker is kept, and creation
     * errors are ignored.
     */
    public static synchronized void createLifeCycleFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path + File.separator + "life_cycle.txt");
        if (file.exists()) {
            return;
        }
        try {
            file.createNewFile();
        } catch (Exception e) {

        }
    }

    public DownloadTask registerDownloadListner(ProgressListener mProgressListener){
        this.mProgressListener = mProgressListener;
        return this;
    }

    /**
     * 暂停的方法
     */
    public void pause() {
        executor.remove(priorityRunnable);
        if (progress.status == Progress.WAITING) {
            postPause(progress);
        } else if (progress.status == Progress.LOADING || progress.status == 8) {
            progress.speed = 0;
            progress.status = Progress.PAUSE;
            postPause(progress);

        } else {
            JbtOkHttpLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }
    }

    /**
     * 删除任务，保留本地文件
     */
    private void removeKeepingFile() {
        remove(false);
    }

    /**
     * 删除下载的任务，isDeleteFile 为 true 时同时删除本地文件
     */
    public synchronized void remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile) {
            IOUtils.delFileOrFolder(progress.filePath);
        }
        OkHttpDownloadDB.getInstance().delete(progress.tag);
        postOnRemove(progress);
    }

    public void remove() {
        // Runs the removal on a short-lived thread, and shutdown() lets that thread end once the
        // single task is done. The local file is kept.
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> removeKeepingFile());
        singleThreadExecutor.shutdown();
    }

    /**
     * 重新开始下载，会先删除之前的下载文件
     */
    public void restart() {
        pause();
        IOUtils.delFileOrFolder(progress.filePath);
        progress.status = 0;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.speed = 0;
        OkHttpDownloadDB.getInstance().replace(progress);
        start();
    }


    public ProgressListener getProgressListener() {
        return mProgressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.mProgressListener = progressListener;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Adds zero bytes, so only the speed and status change; postLoading then reports the current
     * state, which is status 8 on the retry paths.
     */
    private void updateDownloadSpeed(Progress progress, long len) {
        Progress.changeProgress(progress, len, progress.totalSize, new Progress.Action() {
            @Override
            public void call(Progress progress) {
                postLoading(progress);
            }
        });
    }

    /**
     * Builds a fixed folder path under external storage; it does not create or check the folder.
     */
    public static String getScanObdFilePath(){
        String sb = Environment.getExternalStorageDirectory().getPath() +
                File.separator+
                "MDS" + File.separator +
                "HJG" + File.separator +
                "DiagnosisProgram" + File.separator +
                "DIAGNOSIS" + File.separator +
                "Function" + File.separator +
                "China" + File.separator +
                "OBDII";
        return sb;
    }
}
