/*
 * Shows one release page, chosen by the "releaseFunction" intent extra, and handles confirmed
 * deletes of list items. initData sets the title bar and attaches a fragment to
 * R.id.release_content, keeping it as the Releasable that the publish buttons call. A
 * CaseDeleteInfo event opens a confirm dialog. Confirming sends a history delete or a release
 * delete through ReleasePresenter, chosen by the event's code. sendCaseMessage, the ReleaseView
 * callback, then hides the loader and posts a CaseMessage with that code and the item's position;
 * deleteInfo and releaseCode carry the state from the event to that callback.
 */
package com.jallalor.mds.maintaincase.ui.release;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.maintaincase.model.event.CaseDeleteInfo;
import com.jallalor.mds.sdk.maintaincase.model.event.CaseMessage;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.release.presenter.ReleasePresenter;
import com.jallalor.mds.sdk.release.view.ReleaseView;
import com.jallalor.mds.sdk.release.view.Releasable;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.dialog2.DialogHelper5;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaintainCaseReleaseActivity extends BaseActivity implements ReleaseView {

    /**
     * The fragment now in release_content, compared by identity in switchFragment.
     */
    private Fragment currentFragment;
    /**
     * Stays null when the extra matches no content case, and then the publish buttons do nothing.
     */
    private Releasable releasableFragment;
    private ReleasePresenter presenter;
    /**
     * Code of the last confirmed delete; it is set in sendReleaseRequest and sent on in
     * sendCaseMessage.
     */
    private String releaseCode;
    /**
     * The latest delete event; it is read on confirm and read again in sendCaseMessage for the
     * item position.
     */
    private CaseDeleteInfo deleteInfo;

    @Override
    public void initData() {
        // A missing extra defaults to 0, the picture library page.
        int releaseFunction = getIntent().getIntExtra("releaseFunction", 0);
        setupTitleMenu(releaseFunction);
        showReleaseContent(releaseFunction);
        // 初始化Presenter
        presenter = new ReleasePresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_tain_release);
        setListener();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.linearBack:
                finish();
                break;
            case R.id.ttlRightView: // 标题栏右按钮（setupTitleMenu 设置）即发布按钮
            case R.id.bnRight:
                // The title-bar right button and bnRight both publish; a tap goes on only when
                // ClickUtils.checkClickInterval returns 1 for a 400 ms interval.
                if (ClickUtils.checkClickInterval(view, 400L) != 1) return;
                releaseFragment();
                break;
        }
    }

    public void setListener() {
        findViewById(R.id.linearBack).setOnClickListener(this);
        findViewById(R.id.bnRight).setOnClickListener(this);
    }

    private void setupTitleMenu(int releaseFunction) {
        // Only cases 0 and 3 add the right publish button, and 1 and 4 show a title alone. Case 5
        // sets a title, but showReleaseContent has no case 5, so no fragment is attached for it.
        switch (releaseFunction) {
            case 0: //图片库
                mTitleView.setTitle(getString(R.string.maintain_case_release_menu_pic), 0);
                mTitleView.setRightButton(0, null, getString(R.string.maintain_case_release_button_text), this);
                break;
            case 1: //我的发布
                mTitleView.setTitle(getString(R.string.maintain_case_release_menu_mine), 0);
                break;
            case 3: //故障交流
                mTitleView.setRightButton(0, null, getString(R.string.maintain_case_release_button_text), this);
                mTitleView.setTitle(getString(R.string.maintain_case_release_menu_communication), 0);
                break;
            case 4: //收藏历史
                mTitleView.setTitle(getString(R.string.maintain_case_release_title_collection_history), 0);
                break;
            case 5: //专家委员会
                mTitleView.setTitle(getString(R.string.maintain_case_release_menu_check_committee), 0);
                break;
        }
    }

    private void showReleaseContent(int releaseFunction) {
        switch (releaseFunction) {
            case 0: //图片库
                ReleaseFragment releaseFragment = new ReleaseFragment();
                Bundle bundle = new Bundle();
                // The two ReleaseFragment pages differ only in classType: 2 here and 3 in case 3.
                bundle.putInt("classType", 2);
                releaseFragment.setArguments(bundle);
                // Assigning inside the call keeps releasableFragment and the attached fragment the
                // same instance.
                switchFragment(releasableFragment = releaseFragment);
                break;
            case 1: //我的发布
                ReleaseMineFragment releaseMineFragment = new ReleaseMineFragment();
                switchFragment(releasableFragment = releaseMineFragment);
                break;
            case 3: //故障交流
                ReleaseFragment communicateFragment = new ReleaseFragment();
                Bundle communicateBundle = new Bundle();
                communicateBundle.putInt("classType", 3);
                communicateFragment.setArguments(communicateBundle);
                switchFragment(releasableFragment = communicateFragment);
                break;
            case 4: //收藏历史
                CollectHistoryFragment collectHistoryFragment = new CollectHistoryFragment();
                switchFragment(releasableFragment = collectHistoryFragment);
                break;
        }
    }

    /**
     * Runs on the main thread with priority 1000. It only stores the event and asks for
     * confirmation; nothing is deleted until the positive button is pressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1000)
    public void CaseDelete(CaseDeleteInfo deleteInfo) {
        this.deleteInfo = deleteInfo;
        showDeleteDialog(getString(R.string.str_alert_info_caption), getString(R.string.maintain_case_delete_tips), getString(R.string.str_alert_info_cacel), getString(R.string.str_alert_info_confirm));
    }

    private void showDeleteDialog(String title, String msg, String cancelTxt, String confirmeTxt) {
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton(cancelTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(confirmeTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The request is sent before the dialog is dismissed; the negative button only
                // dismisses.
                sendReleaseRequest();
                dialogInterface.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        // With back and outside taps disabled, the dialog closes only through one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void sendReleaseRequest() {
        releaseCode = deleteInfo.getCode();
        // A null or empty code ends here, without a toast or a loader.
        if (releaseCode == null || "".equals(releaseCode)) {
            return;
        }
        // If isNetworkAvailable returns 0, the method stops with a no-network toast before any
        // loader is shown.
        if (NetWorkUtils.isNetworkAvailable(this) == 0) {
            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_network));
            return;
        }
        // The loading dialog is shown only for codes that send a request. "collect" and unmatched
        // codes send no request.
        if ("collect".equals(releaseCode)) {
            return;
        } else if ("history".equals(releaseCode)) {
            showLoadingDialog(10);
            // The fields go on the presenter's own request object, and deleteHistory then sends
            // it; the guid comes from mSharedFileUtils and the ids from the event.
            presenter.getDeleteHistoryRequest().setGuid(mSharedFileUtils.getGuid());
            presenter.getDeleteHistoryRequest().setHistoryIds(deleteInfo.getId());
            presenter.deleteHistory();
        } else if ("myRelease".equals(releaseCode)) {
            showLoadingDialog(10);
            // Same steps for "myRelease", using setId in place of setHistoryIds and deleteRelease
            // to send.
            presenter.getDeleteReleaseRequest().setGuid(mSharedFileUtils.getGuid());
            presenter.getDeleteReleaseRequest().setId(deleteInfo.getId());
            presenter.deleteRelease();
        }
    }

    private void releaseFragment() {
        if (releasableFragment != null) {
            releasableFragment.release();
        }
    }

    public void switchFragment(Releasable targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Called only with fragments from showReleaseContent, so the cast below holds. The
        // transaction is begun before this check, so passing the same instance again leaves it
        // uncommitted.
        if (targetFragment == currentFragment) return;
        currentFragment = (Fragment) targetFragment;
        transaction
                .replace(R.id.release_content, currentFragment)
                .commit();
    }

    @Override
    public void sendCaseMessage() {
        // Closes the loader opened by showLoadingDialog(10) in sendReleaseRequest. deleteInfo is
        // read without a null check; requests are sent only after CaseDelete has stored it.
        LoadingDialog.dismiss();
        CaseMessage message = new CaseMessage();
        message.setWhat(2);
        message.setCode(releaseCode);
        message.setPosition(deleteInfo.getPostion());
        EventBus.getDefault().post(message);
    }

    @Override
    public void showLoadingDialog(int loadingType) {
        // A value of 10 shows the loader, 11 hides it, and any other value is ignored.
        switch (loadingType) {
            case 10:
                LoadingDialog.show(MaintainCaseReleaseActivity.this, "", false, false, null);
                break;
            case 11:
                LoadingDialog.dismiss();
                break;
        }
    }
}
