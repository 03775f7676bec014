/*
 * Posts dialog data to a handler and turns the user's reply into a return code. process packs the
 * type, the label and twelve strings at fixed positions into a UiShowData marked "msg_tip", sends
 * it as message 1, then checks request.getRequest() for a reply whose type and label match this
 * step. The first result maps to a code by type: types 1 and 6 give 1 for YES and 2 for NO, type 7
 * gives 1 and 5, type 3 gives 3 for OK and 4 for CANCEL; anything else, including type 2, gives 0.
 * Most setters trim, and flag and gravity get defaults.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.ProcessStep;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

import java.util.Vector;

public class DialogTask extends BaseStep implements StepHandler {
    /**
     * Selects both how the dialog data is labelled for the receiver and which reply words process
     * maps to codes.
     */
    private int type;
    private String title = "";
    private String resultCode = "";
    private String answer = "";
    private String content = "";
    private String gravity = "";
    private String neutralText = "";
    private String buttonText = "";
    private String flag = "";
    private String detail = "";
    private String hint = "";
    private String subtitle = "";
    private String extra = "";

    @Override
    public int process(Handler handler,  ProcessStep request, Context context) {
        UiShowData showData = new UiShowData();
        Vector<String> vector = new Vector<>();

        showData.setType(type);
        showData.setLabel(strLabel);
        // Positions are fixed: 0 resultCode, 1 title, 2 answer, 3 content, 4 buttonText, 5
        // neutralText, 6 gravity, 7 hint, 8 flag, 9 detail, 10 subtitle, 11 extra; a receiver
        // reading by index breaks if this order changes.
        vector.add(resultCode);
        vector.add(title);
        vector.add(answer);
        vector.add(content);
        vector.add(buttonText);
        vector.add(neutralText);
        vector.add(gravity);
        vector.add(hint);
        vector.add(flag);
        vector.add(detail);
        vector.add(subtitle);
        vector.add(extra);
        showData.setScanDialogType("msg_tip");
        showData.setVectorValue(vector);

        // The message is sent on every call, before any reply is checked, so each process call
        // posts the dialog data again even when a matching answer is already present.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = showData;
        handler.sendMessage(msg);


        // A result of 0 means no matching reply yet or a reply outside the expected words; for
        // example a type-1 reply "MAYBE" returns 0.
        switch (type) {
            case 2: {
                // Type 2 reads a matching reply but returns 0 whatever it holds.
                DiagnosisRequest ddRequest = request.getRequest();

                if (ddRequest != null && type == ddRequest.getType() && strLabel.equals(ddRequest.getLabel())) {
                    if (ddRequest.getResults().size() > 0) {
                        ddRequest.getResults().get(0).equals("OK");
                    }
                }
            }
            return 0;
            case 1: {//default answer YES,NO
                DiagnosisRequest ddRequest = request.getRequest();
                if (ddRequest != null&& type == ddRequest.getType() && strLabel.equals(ddRequest.getLabel())) {
                    if (ddRequest.getResults().size() > 0) {
                        String strResult = ddRequest.getResults().get(0);
                        // equals is case-sensitive, so "yes" falls through and the method returns
                        // 0.
                        if (strResult.equals("YES")) {
                            return 1;
                        } else if (strResult.equals("NO")) {
                            return 2;
                        }
                    }
                }
            }
            return 0;
            case 6:
            {
                DiagnosisRequest ddRequest = request.getRequest();
                if (ddRequest != null&& type == ddRequest.getType() && strLabel.equals(ddRequest.getLabel())) {
                    if (ddRequest.getResults().size() > 0) {
                        String strResult = ddRequest.getResults().get(0);
                        if (strResult.equals("YES")) {
                            return 1;
                        } else if (strResult.equals("NO")) {
                            return 2;
                        }
                    }
                }
            }
            return 0;
            case 7:
            {
                DiagnosisRequest ddRequest = request.getRequest();
                if (ddRequest != null&& type == ddRequest.getType() && strLabel.equals(ddRequest.getLabel())) {
                    if (ddRequest.getResults().size() > 0) {
                        String strResult = ddRequest.getResults().get(0);
                        if (strResult.equals("YES")) {
                            return 1;
                        } else if (strResult.equals("NO")) {
                            // A NO here returns 5, so callers see a code distinct from the NO of
                            // types 1 and 6.
                            return 5;
                        }
                    }
                }
            }
            return 0;
            case 3: {
                DiagnosisRequest ddRequest = request.getRequest();
                // A reply counts only if its type and label match this step.
                if (ddRequest != null && type == ddRequest.getType() && strLabel.equals(ddRequest.getLabel())) {
                    if (ddRequest.getResults().size() > 0) {
                        String strResult = ddRequest.getResults().get(0);
                        if (strResult.equals("OK")) {
                            return 3;
                        } else if (strResult.equals("CANCEL")) {
                            // CANCEL gives 4; any other word gives 0.
                            return 4;
                        }
                    }
                }
            }
            return 0;
            default:
                break;
        }
        return 0;
    }
    /**
     * Trimmed; a null argument is stored as null and would then be placed in the vector as null.
     */
    public void setTitle(String title) { this.title = null != title ? title.trim() : title; }
    public void setHint(String hint) { this.hint = null != hint ? hint.trim() : hint; }
    public void setNeutralText(String neutralText) { this.neutralText = null != neutralText ? neutralText.trim() : neutralText; }
    public String getContent() {
        return content;
    }
    public String getDetail() {
        return detail;
    }
    public void setButtonText(String buttonText) { this.buttonText = null != buttonText ? buttonText.trim() : buttonText; }
    public void setAnswer(String answer) { this.answer = null != answer ? answer.trim() : answer; }
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Stored as given, without trimming, like resultCode, subtitle and detail.
     */
    public void setExtra(String extra) { this.extra = extra; }
    public void setFlag(String flag) {
        // Non-empty flags are upper-cased, so "true" becomes "TRUE"; null or empty becomes
        // "FALSE".
        if (null != flag && !flag.isEmpty())
            this.flag = flag.toUpperCase();
        else
            this.flag = new String("FALSE");
    }
    public void setResultCode(String resultCode) { this.resultCode = resultCode; }
    public void setContent(String content) { this.content = null != content ? content.trim() : content; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getAnswer() {
        return answer;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    public void setGravity(String gravity) {
        // Null or empty falls back to "center"; any other value is kept untrimmed.
        if (null != gravity && !gravity.isEmpty())
            this.gravity = gravity;
        else
            this.gravity = new String("center");
    }

}
