/*
 * Lets the user enter a promotional code that turns off advertising. The trimmed input is rejected
 * with a toast when empty. It is stored through AppLockConfig only when
 * AppLockConfig.isValidPromotionalCode accepts it, and then the screen closes with a success
 * toast. Any other code leaves the screen open with a "does not exist" message.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.utils.UIUtils;

public class FreeAdvertisingActivity extends BaseFragmentActivity implements View.OnClickListener {
  private EditText codeInput;

  public static void launch(Context context) {
    GCommons.startActivityByClass(context, FreeAdvertisingActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_free_advertising);

    initViews();
  }

  private void initViews() {
    codeInput = (EditText) findViewById(R.id.et_free_advertising_code);
    TextView submitTV = (TextView) findViewById(R.id.tv_free_advertising_submit);
    ImageView backIV = (ImageView) findViewById(R.id.top_iv_back);
    setClickListeners(this, new View[]{submitTV, backIV});
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.top_iv_back:
        finish();
        break;
      case R.id.tv_free_advertising_submit:
        submitCode();
        break;
    }
  }

  private void submitCode() {
    // Trimming makes input made only of spaces count as empty.
    String code = codeInput.getText().toString().trim();
    if (TextUtils.isEmpty(code)) {
      UIUtils.showToast(R.string.free_advertising_code_not_null);
      return;
    }

    if (AppLockConfig.isValidPromotionalCode(code)) {
      // Saved only after validation, so a rejected code never replaces a previously stored one.
      AppLockConfig.setFreeAdvertisingCode(code);
      UIUtils.showToast(R.string.set_success);
      finish();
    } else {
      UIUtils.showToast(R.string.free_advertising_code_not_exist);
    }
  }
}
