/*
 * Runs a screen where the user fills in an account, a verification code and a new password twice,
 * asks for a code and then submits the form. All four inputs share one AuthTextWatcher that is
 * given this activity, and setSubmitEnabled decides from two validity flags which buttons are
 * enabled. Asking for a code goes through codePresenter, and a successful reply stores the check
 * code in checkCode. verifyAndSubmit calls authPresenter only when the typed code equals that
 * stored value, and onSendCodeSuccess shows a toast and returns to LoginActivity. The
 * password-visibility choice is kept in mSharedFileUtils and is always applied to both password
 * fields together.
 */
package com.jallalor.mds.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.widget.MessageDialog2;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.utils.watcher.ActivityCallback;
import com.jallalor.mds.utils.watcher.AuthTextWatcher;
import com.jallalor.mds.sdk.account.presenter.AuthPresenter;
import com.jallalor.mds.sdk.mvp.presenter.CancelAccountPresenter;
import com.jallalor.mds.sdk.mvp.presenter.CancelAccountPresenterImpl;
import com.jallalor.mds.sdk.account.presenter.UserAuthPresenter;
import com.jallalor.mds.sdk.account.view.AuthFieldsView;
import com.jallalor.mds.sdk.mvp.view.AuthResultView;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.util.LinkSpanUtil;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;
import com.jallalor.mds.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AuthUserActivity extends ActivityBase implements View.OnClickListener, AuthFieldsView, AuthResultView, ActivityCallback {

  private AuthPresenter authPresenter;
  private Button sendCodeButton;
  private EditText accountInput;
  private EditText codeInput;
  private EditText passwordInput;
  private EditText confirmPasswordInput;
  private Button submitButton;
  private TextView hotlineText;
  /**
   * Holds the dialog built by showErrorDialog so that its positive button can dismiss it; it stays
   * null until the first error reply.
   */
  private MessageDialog2 dialog = null;
  /**
   * Stays empty until a code reply with result "0000" arrives, and verifyAndSubmit treats empty as
   * no code received, so submission is refused until then.
   */
  private String checkCode = "";
  /**
   * Sends verification codes and exposes the resend countdown that setSubmitEnabled reads.
   */
  private CancelAccountPresenter codePresenter;

  @Override
  public int getLayoutId() {
    return 2131492896;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The launching intent must carry an extras bundle; if the "username" key is absent the
    // account starts empty.
    username = getIntent().getExtras().getString("username", "");
    // initView runs first so the view fields are set before setListener and
    // updatePasswordVisibility use them.
    initView();
    authPresenter = new UserAuthPresenter(this);
    codePresenter = new CancelAccountPresenterImpl(this);
    mTitleBar.setTitleText(getString(2131690575));
    mTitleBar.setLeftText(2131690159);
    mLead.setVisibility(View.GONE);
    submitButton.setEnabled(false);
    setListener();
    // Applies the stored visibility choice so both fields match it when the screen opens.
    updatePasswordVisibility(mSharedFileUtils.isPasswordHidden());


  }

  /**
   * Filled from the intent in onCreate and copied into accountInput by setListener.
   */
  String username;

  private void setListener() {
    submitButton.setOnClickListener(this);
    sendCodeButton.setOnClickListener(this);

    List<EditText> editTexts = new ArrayList<>();
    editTexts.add(accountInput);
    editTexts.add(codeInput);
    editTexts.add(passwordInput);
    editTexts.add(confirmPasswordInput);
    AuthTextWatcher authTextWatcher = new AuthTextWatcher(this, editTexts, accountInput);
    accountInput.addTextChangedListener(authTextWatcher);
    codeInput.addTextChangedListener(authTextWatcher);
    passwordInput.addTextChangedListener(authTextWatcher);
    confirmPasswordInput.addTextChangedListener(authTextWatcher);

    passwordInput.setOnTouchListener(passwordToggleListener);
    confirmPasswordInput.setOnTouchListener(passwordToggleListener);
    // The text is set after the watchers are attached, so the prefilled username goes through the
    // watcher and the button states are worked out at once.
    accountInput.setText(username);
    mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
      @Override
      public void onTitleBarLeftViewClickListener() {
        finish();
        overridePendingTransition(2130771993, 2130771997);
      }

      @Override
      public void onTitleBarTitleTextClickListener() {

      }

      @Override
      public void onTitleBarRightViewClickListener() {

      }
    });
  }

  private void initView() {
    accountInput = (EditText) findViewById(2131296643);
    sendCodeButton = (Button) findViewById(2131296362);
    LinearLayout codeLayout = (LinearLayout) findViewById(2131296915);
    codeInput = (EditText) findViewById(2131296610);
    passwordInput = (EditText) findViewById(2131296627);
    confirmPasswordInput = (EditText) findViewById(2131296613);
    submitButton = (Button) findViewById(2131296351);
    LinearLayout hotlineLayout = (LinearLayout) findViewById(2131296854);
    TextView hotline1 = (TextView) findViewById(2131297603);
    // The hotline text becomes a clickable span, and tapping it opens the dialer with the number
    // already entered; LinkMovementMethod below is what makes the span react to taps.
    SpannableString spannableString = LinkSpanUtil.createLinkSpan(getString(2131690657),
        getString(2131689850), true, getResources().getColor(2131099842),
        new LinkSpanUtil.ClickListener() {
          @Override
          public void onClick() {
            try {
              TelephonyManager mag = (TelephonyManager) context
                  .getSystemService(Context.TELEPHONY_SERVICE);
              // only dial when the device has telephony
              if (mag.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getString(2131689850).toString()));
                context.startActivity(intent);
              }
            } catch (Exception e) {
            }
          }
        });
    hotline1.setText(spannableString);
    hotline1.setMovementMethod(LinkMovementMethod.getInstance());

    hotlineText = hotline1;
    // Making the text unselectable and returning false from onCreateActionMode stops the copy and
    // paste menu from opening on this field, and IME_FLAG_NO_EXTRACT_UI keeps the keyboard from
    // opening a full-screen edit box.
    passwordInput.setTextIsSelectable(false);
    passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    passwordInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
      @Override
      public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
      }

      @Override
      public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {

      }

      @Override
      public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
      }

    });
    // Same copy and paste restrictions as for passwordInput.
    confirmPasswordInput.setTextIsSelectable(false);
    confirmPasswordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    confirmPasswordInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
      @Override
      public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
      }

      @Override
      public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {

      }

      @Override
      public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
      }

    });
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case 2131296863:
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
        break;
      case 2131296362:
        requestIdentifyCode();
        break;
      case 2131296351:
        // When AppUtils.getNetworkType returns 0, a toast is shown and nothing is submitted.
        if (AppUtils.getNetworkType(this) == 0) {
          ToastUtils
              .show(getApplicationContext(), getResources().getString(2131689911),
                  Toast.LENGTH_SHORT);
          return;
        }
        verifyAndSubmit();
        break;
      default:
        break;
    }
  }

  @Override
  public String getAccount() {
    return accountInput.getText().toString();
  }

  @Override
  public String getCode() {
    return codeInput.getText().toString();
  }

  @Override
  public String getPassword() {
    return passwordInput.getText().toString();
  }

  @Override
  public void setSubmitEnabled(boolean accountValid, boolean codeValid) {
    if (accountValid) {
      submitButton.setEnabled(true);
    } else {
      submitButton.setEnabled(false);
    }

    if (codeValid) {
      // keep the button disabled while the resend countdown is running
      if (codePresenter.getCountdown() > 0 &&
          codePresenter.getCountdown() < 60) {
        sendCodeButton.setEnabled(false);
      } else {
        sendCodeButton.setEnabled(true);
      }
      sendCodeButton.setTextColor(getResources().getColor(2131100045));
    } else {
      sendCodeButton.setEnabled(false);
      sendCodeButton.setTextColor(getResources().getColor(2131100012));
    }
  }

  @Override
  public void onIdentifyCodeReceived(IdentifyCode model) {
    // Only result "0000" stores the check code. Any other result opens the error dialog and leaves
    // any earlier checkCode in place.
    if (model.getResultcode().equals("0000")) {

      checkCode = model.getCheckcode();
    } else {
      showErrorDialog();
    }
  }

  @Override
  public String getConfirmPassword() {
    return confirmPasswordInput.getText().toString();
  }

  @Override
  public int getMinLength() {
    return 1;
  }

  @Override
  public void onLoadTokenLoss() {

  }

  @Override
  public String getPhoneNumber() {
    return accountInput.getText().toString();
  }

  @Override
  public void onSendCodeSuccess(String code) {
    showSuccessAndLogin();
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the ACTION_DOWN of the back key is handled. It closes the screen with the same
    // transition as the title-bar back button, and every other key goes to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        finish();
        overridePendingTransition(2130771993, 2130771997);
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    hideBluetoothConnectStateView();
  }

  private void goToLogin() {
    Intent intent = new Intent();
    intent.setClass(this, LoginActivity.class);
    startActivity(intent);
    finish();
  }

  private void showErrorDialog() {
    // The dialog is not cancelable, so only its positive button closes it. It is stored in the
    // dialog field before show so that the button's listener can reach it.
    MessageDialog2.Builder builder = new MessageDialog2.Builder(this);
    builder.setType(3);
    builder.setTitle(getResources().getString(2131690160));
    builder.setMessage(getResources().getString(2131690171));
    builder.setPositiveButton(getResources().getString(2131690163),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface arg0, int arg1) {
            dialog.dismiss();
          }
        });
    dialog = builder.create();
    dialog.setOwnerActivity(AuthUserActivity.this);
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * true masks both fields with PasswordTransformationMethod and false shows plain text. One
   * right-hand icon instance is placed on both fields. setCompoundDrawables draws only within a
   * drawable's bounds, so the bounds are set here, and any existing left icon is given its minimum
   * size again.
   */
  private void updatePasswordVisibility(boolean isPasswordHidden) {
    Drawable passwordVisibilityDrawable;
    if (isPasswordHidden) {
      passwordVisibilityDrawable =
          getResources().getDrawable(2131231278);
      passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
      confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    } else {
      passwordVisibilityDrawable =
          getResources().getDrawable(2131231279);
      passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    passwordVisibilityDrawable
        .setBounds(0, 0, passwordVisibilityDrawable.getMinimumWidth(),
            passwordVisibilityDrawable.getMinimumHeight());
    // Index 0 of getCompoundDrawables is the left drawable; the touch listener reads index 2, the
    // right one.
    Drawable leftPasswordDrawable = passwordInput.getCompoundDrawables()[0];
    if (leftPasswordDrawable != null) {
      leftPasswordDrawable.setBounds(0, 0, leftPasswordDrawable.getMinimumWidth(),
          leftPasswordDrawable.getMinimumHeight());
    }
    passwordInput.setCompoundDrawables(leftPasswordDrawable, null, passwordVisibilityDrawable,
        null);

    Drawable leftConfirmPasswordDrawable = confirmPasswordInput.getCompoundDrawables()[0];
    if (leftConfirmPasswordDrawable != null) {
      leftConfirmPasswordDrawable
          .setBounds(0, 0, leftConfirmPasswordDrawable.getMinimumWidth(),
              leftConfirmPasswordDrawable.getMinimumHeight());
    }
    confirmPasswordInput.setCompoundDrawables(leftConfirmPasswordDrawable, null,
        passwordVisibilityDrawable, null);
  }

  /**
   * Toggles visibility only on ACTION_UP inside the right icon area. With a width of 600, right
   * padding of 20 and an icon width of 48, any x above 532 toggles. It always returns false, so
   * the EditText still does its own touch handling.
   */
  private View.OnTouchListener passwordToggleListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      EditText editText = (EditText) view;

      Drawable drawable = editText.getCompoundDrawables()[2];

      if (drawable == null) {
        return false;
      }

      if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
        return false;
      }

      // touch released over the right-hand drawable
      if (motionEvent.getX() > editText.getWidth() - editText.getPaddingRight() - drawable
          .getIntrinsicWidth()) {
        togglePasswordVisibility(editText);
      }

      return false;
    }
  };


  private void togglePasswordVisibility(EditText editText) {
    // The stored flag is flipped first and the new value is then applied to both fields.
    boolean isPasswordHidden = mSharedFileUtils.isPasswordHidden();
    mSharedFileUtils.setPasswordHidden(!isPasswordHidden);
    updatePasswordVisibility(!isPasswordHidden);

    // Moves the cursor to the end of the touched field; this is skipped when the field is empty.
    if (editText.getText().toString().length() != 0) {
      editText.setSelection(editText.getText().toString().length());
    }
  }

  private void showSuccessAndLogin() {

    ToastUtils.show(context, getResources().getString(2131689518), Toast.LENGTH_SHORT);
    goToLogin();

  }

  private void verifyAndSubmit() {
    // The typed code must equal the stored code exactly, so "4821 " does not match "4821".
    // Otherwise a toast is shown and no request is sent.
    if (!TextUtils.isEmpty(checkCode) && checkCode.equals(codeInput.getText().toString())) {
      authPresenter.submitAuth(ApiConstants.USER_URL, "018024",
          ApiConstants.FUNCTION_AUTH_USER, "");
    } else {
      ToastUtils.showRes(this, 2131690622, Toast.LENGTH_SHORT);
    }
  }

  private void requestIdentifyCode() {
    // Uses the same URL and "018024" argument as the submit call in verifyAndSubmit.
    codePresenter.sendIdentifyCode(ApiConstants.USER_URL, "018024",
        ApiConstants.FUNCTION_SEND_CODE, "");
  }

  @Override
  public Button getConfirmButton() {
    return sendCodeButton;
  }
}
