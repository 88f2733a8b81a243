/*
 * Edits an existing smart-lock record handed in as a parcelable data extra, using the same layout
 * and live card preview as the add screen. applyLockData picks the card background and fills the
 * fields and the preview, with masked values, from the record. On save, the edited values are
 * written into that record and passed to ProviderManager with its lock id and uuid. When that call
 * returns true the updated record goes back in the result intent, otherwise only RESULT_OK is set;
 * the back button finishes with no result.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.SmartLockBean;
import com.torronia.pgapplock.provider.ProviderManager;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.utils.StringUtils;
import com.torronia.pgapplock.utils.UIUtils;

/**
 * 修改智能锁
 */
public class ChangeSmartLockActivity extends BaseSecurityActivity implements View.OnClickListener {

    private FrameLayout cardFrame;
    private TextView titleView, pwdView, initialCodeView;
    private EditText nameEdit, pwdEdit, initialCodeEdit;
    /**
     * Record from the data extra; saveChanges writes the edited fields into this object before
     * saving, so it holds them even when the save returns false.
     */
    private SmartLockBean lockBean;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_lock);
        cardFrame = (FrameLayout) findViewById(R.id.frame_list_card_item);
        titleView = (TextView) findViewById(R.id.text_list_card_title);
        pwdView = (TextView) findViewById(R.id.tv_smart_lock_pwd);
        initialCodeView = (TextView) findViewById(R.id.tv_smart_lock_initial_code);
        nameEdit = (EditText) findViewById(R.id.ed_container_name);
        pwdEdit = (EditText) findViewById(R.id.ed_container_password);
        initialCodeEdit = (EditText) findViewById(R.id.tv_container_initial_code);

        Intent intent = getIntent();
        // Runs before the text watchers are attached, so filling the fields here does not go
        // through them; the preview views are set directly instead.
        applyLockData(intent);

        int[] ids = new int[]{R.id.top_iv_back, R.id.btn_save_smart_lock};
        setClickListenersById(this, ids);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                titleView.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (input.length() == 6) {
                    input = StringUtils.mask(input, 2, 4);
                }

                if (input.length() == 7) {
                    input = StringUtils.mask(input, 2, 5);
                }

                if (input.length() == 8) {
                    input = StringUtils.mask(input, 2, 6);
                }
                pwdView.setText(input);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initialCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                input = StringUtils.mask(input, 2, 6);
                initialCodeView.setText(input);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void applyLockData(Intent intent) {
        if (intent != null && intent.hasExtra("data")) {
            lockBean = (SmartLockBean) intent.getParcelableExtra("data");
        }

        if (intent != null && intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0);
        }

        Resources resources = PGApp.getAppContext().getResources();
        TypedArray typedBgs = resources.obtainTypedArray(R.array.card_stack_bg);
        // Unlike the add screen there is no one-step shift: with four backgrounds, position 0 uses
        // index 0 and position 5 uses index 1.
        int bgId = typedBgs.getResourceId(position % typedBgs.length(), 0);
        typedBgs.recycle();
        cardFrame.setBackgroundResource(bgId);

        if (lockBean != null) {
            titleView.setText(lockBean.getLockName());
            // An empty or null initial code is shown as it is; StringUtils.mask runs only on a
            // non-empty one.
            initialCodeView.setText(TextUtils.isEmpty(lockBean.getInitialCode()) ? lockBean.getInitialCode()
                    : StringUtils.mask(lockBean.getInitialCode(), 2, 6));
            nameEdit.setText(lockBean.getLockName());
            pwdEdit.setText(lockBean.getPassword());
            initialCodeEdit.setText(lockBean.getInitialCode());

            // Same length rules as the password watcher: 6, 7 and 8 characters are masked with
            // third argument 4, 5 and 6, and other lengths are shown as stored.
            if (!TextUtils.isEmpty(lockBean.getPassword())) {
                String input = lockBean.getPassword();
                if (input.length() == 6) {
                    input = StringUtils.mask(input, 2, 4);
                }

                if (input.length() == 7) {
                    input = StringUtils.mask(input, 2, 5);
                }

                if (input.length() == 8) {
                    input = StringUtils.mask(input, 2, 6);
                }

                pwdView.setText(input);
            }

            // Puts the cursor after the loaded name instead of at its start.
            nameEdit.setSelection(nameEdit.getText().length());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;

            case R.id.btn_save_smart_lock:
                if (validateInput()) {
                    if (saveChanges()) {
                        // The result reuses the launching intent with the data extra replaced by
                        // the edited record, so any other extras it carried, such as position, go
                        // back too.
                        Intent result = getIntent();
                        result.putExtra("data", lockBean);
                        setResult(RESULT_OK, result);
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
                break;
        }
    }

    public boolean saveChanges() {
        String name = nameEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        String initialCode = initialCodeEdit.getText().toString().trim();

        // These setters run before the provider call, whatever it returns.
        lockBean.setLockName(name);
        lockBean.setPassword(pwd);
        lockBean.setInitialCode(initialCode);

        boolean result = ProviderManager.getInstance().saveOrUpdateIfNewer(lockBean.getLockId(),
                lockBean.getUuid(), initialCode, name, pwd, System.currentTimeMillis());
        return result;
    }

    /**
     * The text is not trimmed here, unlike in saveChanges, so spaces count toward the lengths: a
     * 6-character password with one trailing space counts as 7. Empty fields pass, so all three
     * may be cleared.
     */
    private boolean validateInput() {
        String password = pwdEdit.getText().toString();
        String initialCode = initialCodeEdit.getText().toString();

        // A non-empty password must have 6 to 8 characters.
        if (!TextUtils.isEmpty(password) && (password.length() < 6 || password.length() > 8)) {
            UIUtils.showToast(R.string.incorrect_pwd);
            return false;
        }

        // A non-empty initial code must be exactly 8 characters long.
        if (!TextUtils.isEmpty(initialCode) && initialCode.length() != 8) {
            UIUtils.showToast(R.string.incorrect_initial_code);
            return false;
        }

        return true;
    }

}
