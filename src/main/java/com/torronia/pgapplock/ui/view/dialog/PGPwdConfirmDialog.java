/*
 * Shows a password to the user and, on confirm, returns that same string through
 * IPGPwdConfirmListener.onConfirm; the cancel view calls onCancel. showWithPassword is the entry
 * point: it shows the dialog (building the views on the first show), stores the password and
 * renders it into the body through an HTML-formatted string resource. Both buttons dismiss before
 * calling the listener.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.utils.UIUtils;

public class PGPwdConfirmDialog extends PinDialog implements View.OnClickListener {

    /**
     * Set only by showWithPassword; onConfirm receives whatever the most recent call stored, which
     * is null if the dialog was shown some other way.
     */
    private String password;
    private TextView confirmView;
    private TextView cancelView;
    private TextView contentView;
    private IPGPwdConfirmListener listener;

    public void setListener(IPGPwdConfirmListener listener) {
        this.listener = listener;
    }

    public interface IPGPwdConfirmListener {
        void onConfirm(String password);
        void onCancel();
    }


    public PGPwdConfirmDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_pg_pwd_confirm, null);
        this.setContentView(contentView);
        this.confirmView = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        this.cancelView = (TextView) contentView.findViewById(R.id.dialog_tv_cancel);
        this.contentView = (TextView) contentView.findViewById(R.id.dialog_tv_content);
        this.confirmView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching on the view id, so both callbacks run after the dialog has
        // closed.
        this.dismiss();
        switch (v.getId()){
            case R.id.dialog_tv_confirm:
                if (listener != null) {
                    listener.onConfirm(password);
                }
                break;
            case R.id.dialog_tv_cancel:
                if (listener != null){
                    listener.onCancel();
                }
                break;
        }
    }

    public void showWithPassword(String password) {
        // Shows first because contentView is assigned in initViews during the first show; setting
        // text before that would reach a null field.
        super.show();
        this.password = password;
        // The pg_pwd_format resource, with the password substituted, is parsed by Html.fromHtml,
        // so markup in the resulting string is rendered rather than shown as plain text.
        contentView.setText(Html.fromHtml(UIUtils.formatString(R.string.pg_pwd_format, password)));
    }
}
