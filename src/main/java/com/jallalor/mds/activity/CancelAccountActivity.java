/*
 * Shows a screen with one apply button that opens ApplyForCancelAccountActivity. If no user is
 * logged in when the screen is created, it finishes and opens the login screen instead.
 */
package com.jallalor.mds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.base.ActivityBase;

public class CancelAccountActivity extends ActivityBase implements View.OnClickListener {

  @Override
  public int getLayoutId() {
    return 2131492904;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    initView();

    mTitleBar.setTitleText(getString(2131689676));
    mTitleBar.setLeftIcon(2131230819);
    mLead.setVisibility(View.GONE);
    // no logged-in user: go back to login
    if (C90Application.getInstance().getLoginUser() == null) {
      finish();
      toLoginActivity();
    }

  }

  private Button applyButton;

  private void initView() {
    applyButton = (Button) findViewById(2131296323);
    applyButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // Only the apply button's id starts an activity; any other id is ignored.
    if (view.getId() == 2131296323) {

      startActivity(ApplyForCancelAccountActivity.class);
    }
  }
}
