/*
 * Shows an operation example as a frameless, full-screen dialog with a TextProgressView countdown.
 * onCreate sets the style; onCreateView inflates the layout and wires the click and countdown
 * listeners; onActivityCreated makes the window transparent and full size and hides the system
 * bars. The dialog closes when the progress view is tapped, when the confirm area is tapped, or
 * when the countdown ends. Each path reports a code to DismissListener before dismissing: 0 for
 * the cross or a timeout, and 1 for confirm. onPause and onResume pause and resume the countdown.
 */
package com.jallalor.mds.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.view.progressBar.TextProgressView;

public class OperationExampleDialog extends DialogFragment implements View.OnClickListener {
    // 选择监听
    private DismissListener choiceListener;
    
    /**
     * Assigned in onCreateView and null before that. It is both the countdown display and the
     * close (cross) button.
     */
    private TextProgressView progressView;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows. The
        // window is sized here because it exists only once the view has been created.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Legacy flags go on the dialog's decor view first; the full-screen flags then go on the
        // host activity's window.
        applyLegacyUiFlags();
        applyFullscreenUiFlags();
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_type_dialog_content_bg:
                progressView.startCountdown();
                break;
            // Tapping the progress view reports 0, the same code used when the countdown finishes.
            case R.id.dialog_cross_v:
                if (choiceListener != null) {
                    choiceListener.onDismiss(0);
                }
                dismiss();
                break;
            // The confirm area reports 1. The listener runs before dismiss(), and without a
            // listener the dialog just closes.
            case R.id.dialog_find_obd_cl:
                if (choiceListener != null) {
                    choiceListener.onDismiss(1);
                }
                dismiss();
                break;
            default:
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the frameless full-screen style to
        // take effect.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // requestFeature has to come before any content is added to the window, so it runs before
        // the layout is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View viewDialog = inflater.inflate(R.layout.dialog_ds_operation_example_layout, container, false);
        progressView = viewDialog.findViewById(R.id.dialog_cross_v);
        progressView.setOnClickListener(this);
        View confirmV = viewDialog.findViewById(R.id.dialog_find_obd_cl);
        confirmV.setOnClickListener(this);
        // Relies on progressView having just been assigned above.
        setupCountdownListener();
        return viewDialog;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (progressView != null) {
            progressView.pause();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (progressView != null) {
            progressView.resume();
        }
    }
    
    public void setDismissListener(DismissListener listener) {
        this.choiceListener = listener;
    }
    
    /**
     * Finishing the countdown behaves like tapping the cross: it reports 0 and dismisses. Progress
     * updates are ignored.
     */
    private void setupCountdownListener() {
        progressView.setCountdownProgressListener(new TextProgressView.CountdownListener() {
            @Override
            public void onProgress(float progress) {
                // 可选：处理进度回调
            }
            
            @Override
            public void onCountdownFinished() {
                if (choiceListener != null) {
                    choiceListener.onDismiss(0);
                }
                dismiss();
            }
        });
    }
    
    protected void applyLegacyUiFlags() {
        // On API 12–18 the navigation bar is hidden and the dialog goes full screen. On 19 and
        // above IMMERSIVE_STICKY is added, so the bars hide again after a swipe reveals them. On
        // API 11 and below nothing is set.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getDialog().getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getDialog().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    
    /**
     * 应用完全自定义的UI可见性标志，实现全屏沉浸式效果。
     * 适用于需要完全控制状态栏和导航栏显示/隐藏的场景。
     * 通过设置 SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION、SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
     * 和 SYSTEM_UI_FLAG_FULLSCREEN，可以将应用内容延伸到状态栏和导航栏下方。
     */
    public void applyFullscreenUiFlags() {
        // The two branches set the same flags except LOW_PROFILE, which is added only below API
        // 19. The flags go on the host activity's window, so getActivity() must be non-null when
        // this is called, as it is from onActivityCreated.
        int flag;
        if (Build.VERSION.SDK_INT >= 19) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        
        getActivity().getWindow().getDecorView().setSystemUiVisibility(flag);
        
        // Also writes a visibility value into the activity window's layout params, using IMMERSIVE
        // rather than the sticky variant.
        WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
        attr.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getActivity().getWindow().setAttributes(attr);
    }
}
