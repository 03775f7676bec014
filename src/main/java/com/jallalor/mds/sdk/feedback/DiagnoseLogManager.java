/*
 * Drives uploading of diagnostic logs, both automatic uploads and user-started problem feedback,
 * through DiagnoseLogUpPresenter, and builds each request with DiagnoseLogParams. It keeps a
 * connection status and a network status. Every change to either can start an automatic upload
 * through startUpAuto. The presenter reports back through the IFeedbackResult methods:
 * resultCallFunction builds and sends the request, and resultCallFunctionInfo handles the outcome.
 * After an automatic upload, the outcome posts a handler message that starts the next automatic
 * upload. The set...InfoFinish methods name the current log file in LogSaveUtils and save the
 * vehicle record to the database.
 */
package com.jallalor.mds.sdk.feedback;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.feedback.db.DiagnoseLogDbUtils;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.callback.DebugLog;
import com.jallalor.mds.sdk.nmobd.CheckRecordManager;
import com.jallalor.mds.sdk.obd.presenter.UpdateObdCheckRecordsPresenter;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.base.WeakRefHandler;
import com.jallalor.mds.sdk.tools.log.writer.LogWriter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class DiagnoseLogManager extends BaseDiagnoseLog implements IFeedbackResult{
    private String TAG=getClass().getSimpleName();
    private IFeedbackView feedbackView;
    private DiagnoseHandler mDiagnoseHandler;
    private String appClientId;
    private AppPreferences mSharedFileUtils;
    /**
     * Both statuses start at 1, so automatic uploads are allowed before any status is reported;
     * only 0 blocks them.
     */
    private int nStatusBlue=1;
    private int nStatusNet=1;
    /**
     * One map is shared by both request builders. Each builder clears it and refills it while
     * holding its lock, so only one request is built and sent at a time.
     */
    private HashMap<String,Object> param;
    private String mBuildFlavor;
    private UpdateObdCheckRecordsPresenter mUpdateObdCheckRecordsPresenter;

    /**
     * The presenter is built before DiagnoseLogParams because the params object keeps a reference
     * to it, and instanceOss runs before any upload can use it.
     */
    public DiagnoseLogManager(int uploadType, String appClientId, AppPreferences mSharedFileUtils,Context context,String mBuildFlavor) {
        super(context);
        this.uploadType=uploadType;
        this.mBuildFlavor=mBuildFlavor;
        this.appClientId=appClientId;
        this.mSharedFileUtils=mSharedFileUtils;
        this.mDiagnoseHandler=new DiagnoseHandler(this);
        this.mDiagnoseLogUpPresenter = new DiagnoseLogUpPresenter(mSharedFileUtils,this);
        this.mDiagnoseLogUpPresenter.instanceOss(context);
        this.mDiagnoseLogParams=new DiagnoseLogParams(appClientId,mSharedFileUtils,mDiagnoseLogUpPresenter);
        this.mUpdateObdCheckRecordsPresenter=new UpdateObdCheckRecordsPresenter(context,mBuildFlavor);
        init();
    }

    /**
     * Can run again through initFeedbackData. It creates the map only when missing, so the object
     * used as the lock never changes.
     */
    private void init() {
        if(param==null){
            param=new HashMap<>();
        }
        initData();
    }

    // Automatic upload is skipped while connected (0), offline (0) or during a manual upload (2)
    private boolean isAllowUpdateFile(){
        return nStatusBlue!=0
                &&nStatusNet!=0
                &&uploadType!=2;
    }


    /**
     * Only what == 0 is acted on: it runs startUpAuto on the handler's thread, after the
     * superclass has handled the message.
     */
    private class DiagnoseHandler extends WeakRefHandler<DiagnoseLogManager>{
        public final int UPLOAD_LOG_AUTO=0;
        public final int UPLOAD_LOG_MANUAL=1;
        public DiagnoseHandler(DiagnoseLogManager model) {
            super(model);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case UPLOAD_LOG_AUTO:
                    startUpAuto();
                    break;
            }
        }
    }


    /**
     * Runs on the caller's thread. The problem and contact fields come from the base class.
     */
    private void problemFeedbackToServer(){
        DebugLog.log(TAG,"problemFeedbackToServer");
        synchronized (param){
            mDiagnoseLogParams.paramProblemFeedbackToServer(param,diagLogProblemInfo,diagCommuniteInfo,mDiagnoseLogVehicleInfo);
            mDiagnoseLogUpPresenter.sendParamsToServer(param);
        }
    }

    private void problemLogToServer(){
        // Each call creates its own single-thread executor, so the log request is built and sent
        // off the caller's thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (param){
                    mDiagnoseLogParams.paramProblemLogToServer(param);
                    mDiagnoseLogUpPresenter.sendParamsToServer(param);
                }
            }
        });


    }



    private void setDiagDirName(){
        LogSaveUtils.getInstance().setDateFileDirForLog(mDiagnoseLogVehicleInfo.getNameDateDir(),mDiagnoseLogVehicleInfo.getNameTimePoint());
    }

    private void setDiagLogName(){
        LogSaveUtils.getInstance().setNameFileLog();
    }

    /**
     * A database result of 0 starts an automatic upload, and 1 or 2 calls this method again. Any
     * other result, or a blocked state, ends the attempt without uploading.
     */
    private void startUpAuto(){
        if(isAllowUpdateFile()){
            int getLogInfo=mDiagnoseLogUpPresenter.getFirstLogInfoFromDb();
            switch (getLogInfo){
                case 0:
                    UploadTypeAutoStart();
                    break;
                case 1:
                case 2:
                    startUpAuto();
                    break;

            }
        }
    }

    public IFeedbackView getFeedbackView() {
        return feedbackView;
    }

    public void initFeedbackData(){
        init();
    }

    public void onNetChange(int isNet){
        nStatusNet=isNet;
        startUpAuto();
    }



    public void setFeedbackView(IFeedbackView feedbackView) {
        this.feedbackView = feedbackView;
    }

    public void UploadTypeAutoStart(){
        // For the listed build flavors no login is needed. Every other flavor returns without
        // uploading, and without changing uploadType, when no user is logged in.
        if(mBuildFlavor.equals("IMS_SCAN")||mBuildFlavor.equals("IMS_SECURE")||mBuildFlavor.equals("IMS_SCAN_PHONE")||mBuildFlavor.equals("IMS_BID")
                ||mBuildFlavor.equals("IMS_CBB")||mBuildFlavor.equals("IMS_CBB_ENG")){

        }else {
            String mUserAccount = mSharedFileUtils.getLoginUser();
            if(TextUtils.isEmpty(mUserAccount)){
                return;
            }
        }

        // Set before the upload starts, so getUpType reports an automatic upload while it runs.
        uploadType=1;
        mDiagnoseLogUpPresenter.upLoadByAuto();
    }

    public void UploadTypeManualStart(){
        DebugLog.log(TAG,"问题反馈开始");
        // Type 2 makes isAllowUpdateFile refuse automatic uploads until resultCallFunctionInfo
        // resets the type to 0.
        uploadType=2;
        mDiagnoseLogUpPresenter.upLoadByManual(mDiagnoseLogUpPresenter.getDatePoint(),getNewDirName(diagLogProblemInfo.getProblemType())
                ,mDiagnoseLogUpPresenter.getTimePoint());
    }



    public void setUploadType(int typeLog){
        uploadType=typeLog;
    }

    @Override
    public int getUpType() {
        return uploadType;
    }

    /**
     * Status 0 only records the connection. Statuses 1 and 2 try an automatic upload. Any other
     * value is only stored.
     */
    public void setConnectStatus(int netStatus){
        nStatusBlue=netStatus;
        if(nStatusBlue==0){
            DebugLog.log(TAG,"connected success");
        }else if(nStatusBlue==1){
            DebugLog.log(TAG,"connected failed");
            startUpAuto();
        }else if(nStatusBlue==2){
            DebugLog.log(TAG,"bluetooth close");
            startUpAuto();
        }
    }


    /**
     * Same steps as setDiagLogInfoFinish, except that the log name comes from setCFMotoNameLog.
     * The name must be set in LogSaveUtils before it is read back into the vehicle record and
     * saved.
     */
    public void setCFMotoDiagLogInfoFinish(){
        mDiagnoseLogVehicleInfo.setNameDateDir(mDiagnoseLogUpPresenter.getDatePoint());
        mDiagnoseLogVehicleInfo.setNameTimePoint(mDiagnoseLogUpPresenter.getTimePoint());
        mDiagnoseLogVehicleInfo.setRecordTime(mDiagnoseLogUpPresenter.getRecordTime());
        setDiagDirName();
        LogSaveUtils.getInstance().setCFMotoNameLog();
        LogSaveUtils.getInstance().setbNewFileDiagLog(true);
        mDiagnoseLogVehicleInfo.setNameLog(LogSaveUtils.getInstance().getNameFileLog());
        DiagnoseLogDbUtils.getInstance().save(mDiagnoseLogVehicleInfo);
    }


    /**
     * Copies the presenter's date, time point and record time into the vehicle info, points
     * LogSaveUtils at the matching directory and file, then stores the resulting file name in the
     * record before saving it.
     */
    public void setDiagLogInfoFinish(){
        mDiagnoseLogVehicleInfo.setNameDateDir(mDiagnoseLogUpPresenter.getDatePoint());
        mDiagnoseLogVehicleInfo.setNameTimePoint(mDiagnoseLogUpPresenter.getTimePoint());
        mDiagnoseLogVehicleInfo.setRecordTime(mDiagnoseLogUpPresenter.getRecordTime());
        setDiagDirName();
        setDiagLogName();
        LogSaveUtils.getInstance().setbNewFileDiagLog(true);
        mDiagnoseLogVehicleInfo.setNameLog(LogSaveUtils.getInstance().getNameFileLog());
        DiagnoseLogDbUtils.getInstance().save(mDiagnoseLogVehicleInfo);
    }

    @Override
    public void resultCallFunction(int typeSend){
        if(typeSend==2){
            problemFeedbackToServer();
        }else if(typeSend==1){
            problemLogToServer();

        }


    }

    @Override
    public void resultCallFunctionInfo(IFeedbackResult.RESULT resultStatus,String message,int typeSend) {
        try{
            if(typeSend==2){
                if(resultStatus==RESULT.SUCCESS){
                    if(feedbackView!=null){
                        feedbackView.uploadResult(true);
                    }

                    mDiagnoseLogUpPresenter.delFile();
                }
                else if (resultStatus==RESULT.FAIL){
                    if(feedbackView!=null){
                        feedbackView.uploadResult(false);
                    }
                }
                uploadType=0;
            }else if(typeSend==1){
                if(resultStatus==RESULT.SUCCESS){
                    mDiagnoseLogUpPresenter.delFile();
                }
                mDiagnoseHandler.sendEmptyMessage(mDiagnoseHandler.UPLOAD_LOG_AUTO);
            }
            uploadType=0;
        }catch (Exception e){
            // An exception from the view or the presenter is caught here and gets the same status
            // and view handling as the finally block.
            if(nStatusBlue!=0){
                nStatusBlue=3;
            }
            if(typeSend==2&&feedbackView!=null){
                feedbackView.uploadFinish();
                feedbackView=null;
            }
        }finally {
            // Runs on every path. After a feedback result the view gets uploadFinish once and is
            // then dropped, so a new view must be set before the next manual upload reports to it.
            // A connected status (0) is kept; any other becomes 3, which is non-zero and leaves
            // automatic uploads allowed.
            if(nStatusBlue!=0){
                nStatusBlue=3;
            }
            if(typeSend==2&&feedbackView!=null){
                feedbackView.uploadFinish();
                feedbackView=null;
            }
        }
    }
    /**
     * The record database file must exist first. For the three listed flavors it also needs more
     * than 50 records, and then uploads through both CheckRecordManager and the presenter; for
     * example, 50 records upload nothing. Other flavors upload through the presenter with at least
     * 1 record. The log line is written in every case.
     */
    public void uploadOBDCheckRecords(){
        File beansFile = new File(StoragePaths.downloadPath + "checkRecords.db");
        List<com.jallalor.mds.sdk.nmobd.CheckRecord> mData= CheckRecordManager.getInstance().getCheckRecords();
        if(mBuildFlavor.equals("IMS_JBTOBD_D92T")||"IMS_JBTOBD_D93".equals(mBuildFlavor)||mBuildFlavor.equals("IMS_D93")){
            if(beansFile.exists()&&mData!=null&&mData.size()>50){
                CheckRecordManager.getInstance().uploadRecords();
                mUpdateObdCheckRecordsPresenter.uploadRecords();
            }
        }else{
            if(beansFile.exists()&&mData!=null&&mData.size()!=0){
                mUpdateObdCheckRecordsPresenter.uploadRecords();
            }
        }
       LogWriter.log(TAG,"uploadOBDCheckRecords: 网络连接上了。");
    }



}
