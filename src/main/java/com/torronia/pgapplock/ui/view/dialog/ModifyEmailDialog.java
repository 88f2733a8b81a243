/*
 * Collects a new email address in a dialog. initViews inflates the layout, wires the confirm,
 * cancel and clear views to the single onClick switch, and sizes the window to 80% of the screen
 * width. Each show() fills the prefix view with the address stored in AppLockConfig. On confirm,
 * the input is trimmed, checked for emptiness and format, and only a valid address is passed to
 * the ISetMailListener. A TextWatcher shows the clear icon only while the field holds text.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.utils.StringUtils;
import com.torronia.pgapplock.utils.UIUtils;

public class ModifyEmailDialog extends Dialog implements View.OnClickListener {


    private TextView emailPrefixView;
    private EditText inputEdit;
    private ImageView clearIcon;

    /**
     * Receives the trimmed, validated address; when null, a valid confirm still dismisses the
     * dialog and clears the field.
     */
    private ISetMailListener mailListener;
    /**
     * Kept from the constructor and used for inflation and display metrics instead of
     * getContext().
     */
    private Context context;

    public interface ISetMailListener {
        void onMailSet(String mail);
    }


    public ModifyEmailDialog(Context context) {
        super(context, R.style.DefaultDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the window width is set explicitly further down rather than
        // coming from the layout root.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_modify_email, null);
        setContentView(contentView);
        this.emailPrefixView = (TextView) contentView.findViewById(R.id.dialog_tv_email_pre);
        this.inputEdit = (EditText) contentView.findViewById(R.id.dialog_et_input);
        this.clearIcon = (ImageView) contentView.findViewById(R.id.dialog_iv_clear);
        TextView confirmView = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        TextView cancelView = (TextView) contentView.findViewById(R.id.dialog_tv_cancel);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        clearIcon.setOnClickListener(this);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's whole current length after every edit, so typing, pasting and
                // setText("") from the clear icon or confirm path all update the icon.
                int length = inputEdit.getText().length();
                if (length > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });

        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: on a 1080-pixel-wide screen, 1080 * 0.8 = 864 pixels; the int cast drops any
        // fraction.
        layoutParams.width = (int) (dm.widthPixels * 0.8);
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because the first show triggers onCreate, which is where
        // emailPrefixView is assigned; refreshing on every show picks up the latest stored value.
        emailPrefixView.setText(AppLockConfig.getPinEmail());
    }

    public void setMailListener(ISetMailListener mailListener) {
        this.mailListener = mailListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tv_confirm:
                String emailValue = inputEdit.getText().toString().trim();

                // Empty input gets a toast and keeps the dialog open; non-empty but malformed
                // input falls to the tip in the else branch, so the two failures show different
                // messages.
                if (TextUtils.isEmpty(emailValue)) {
                    UIUtils.showToast(R.string.email_empty);
                    return;
                }
                if (!TextUtils.isEmpty(emailValue) && isValidEmail(emailValue)) {
                    // Dismissing and clearing the field before the callback means a reused
                    // instance reopens with an empty input.
                    this.dismiss();
                    inputEdit.setText("");
                    if (mailListener != null) {
                        mailListener.onMailSet(emailValue);
                    }
                } else {
                    UIUtils.showTip(R.string.input_email_error);
                }
                break;
            case R.id.dialog_tv_cancel:
                this.dismiss();
                break;
            case R.id.dialog_iv_clear:
                inputEdit.setText("");
                break;
        }
    }

    /**
     * Rules out empty strings, then leaves the format rules to StringUtils.isValidEmail.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && StringUtils.isValidEmail(email);
    }
}
