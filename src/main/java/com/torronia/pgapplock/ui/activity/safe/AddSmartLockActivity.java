/*
 * Creates a new smart-lock record from three text fields, name, password and initial code, while a
 * card preview above them mirrors each field as it is typed. The preview's background comes from
 * the card_stack_bg array, indexed from the position extra. On save, validateInput checks the
 * lengths, saveSmartLock hands the trimmed values and the current time to ProviderManager, and the
 * activity returns RESULT_OK. The back button finishes with no result set.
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
import com.torronia.pgapplock.provider.ProviderManager;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.utils.StringUtils;
import com.torronia.pgapplock.utils.UIUtils;

/**
 * 添加智能锁
 */
public class AddSmartLockActivity extends BaseSecurityActivity implements View.OnClickListener {

    private FrameLayout cardFrame;
    private TextView titleView, pwdView, initialCodeView;
    private EditText nameEdit, pwdEdit, initialCodeEdit;
    /**
     * Position extra of the card; stays 0 when the intent has none.
     */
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
        applyCardBackground(intent);

        int[] ids = new int[]{R.id.top_iv_back, R.id.btn_save_smart_lock};
        setClickListenersById(this, ids);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The title shows the raw, untrimmed text, so the preview can differ from the
                // saved name by surrounding spaces.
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
                // Input shorter than 6 or longer than 8 characters is shown as typed. Lengths 6 to
                // 8 go through StringUtils.mask with 4, 5 or 6 as the third argument.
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
                // Unlike the password, the initial code goes through StringUtils.mask at every
                // length, including empty.
                input = StringUtils.mask(input, 2, 6);
                initialCodeView.setText(input);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void applyCardBackground(Intent intent) {
        if (intent != null && intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0);
        }

        Resources resources = PGApp.getAppContext().getResources();
        TypedArray typedBgs = resources.obtainTypedArray(R.array.card_stack_bg);
        // The index is shifted by one and wrapped; e.g. with four backgrounds, position 0 uses
        // index 1 and position 3 wraps to index 0. getResourceId returns 0 for an entry that is
        // not a resource.
        int bgId = typedBgs.getResourceId((position + 1) % typedBgs.length(), 0);
        // The TypedArray must be recycled once read; the resource id already fetched stays valid.
        typedBgs.recycle();
        cardFrame.setBackgroundResource(bgId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;

            case R.id.btn_save_smart_lock:
                // When validation fails nothing is saved and the screen stays open; the toast
                // tells which check failed.
                if (validateInput()) {
                    saveSmartLock();
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private boolean validateInput() {
        String password = pwdEdit.getText().toString().trim();
        String initialCode = initialCodeEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();

        // A save is refused only when all three fields are empty after trimming; any one filled
        // field is enough.
        if (TextUtils.isEmpty(initialCode) && TextUtils.isEmpty(name) && TextUtils.isEmpty(password)) {
            UIUtils.showToast(R.string.not_null);
            return false;
        }

        // An empty password passes; otherwise 6 to 8 characters are required, so 5 or 9 are
        // rejected.
        if (!TextUtils.isEmpty(password) && (password.length() < 6 || password.length() > 8)) {
            UIUtils.showToast(R.string.incorrect_pwd);
            return false;
        }

        // An empty initial code also passes, but a filled one must be exactly 8 characters.
        if (!TextUtils.isEmpty(initialCode) && initialCode.length() != 8) {
            UIUtils.showToast(R.string.incorrect_initial_code);
            return false;
        }

        return true;
    }

    private void saveSmartLock() {
        String initialCode = initialCodeEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        long timestamp = System.currentTimeMillis();

        // The first two arguments are null here, where the change screen passes the lock's id and
        // uuid. The boolean result is not used, and RESULT_OK is set either way.
        ProviderManager.getInstance().saveOrUpdateIfNewer(null, null, initialCode, name, pwd, timestamp);
    }


}
