/*
 * Lets the user choose between having intruder emails off or sent to the stored PIN email, with a
 * third entry that opens ModifyEmailDialog to enter a new address. Each show refreshes the email
 * text and highlights the choice stored in AppLockConfig. A tap dismisses this dialog and reports
 * the choice as an index, or reports a newly set address, through IEmailListener.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;

public class EmailSelectorDialog extends PinDialog implements View.OnClickListener{

    public interface IEmailListener
    {
        void onItemSelected(int index);
        void onEmailSet(String email);
    }

    private TextView tvEmail;
    private TextView tvClose;
    private TextView tvSet;
    private IEmailListener listener;
    /**
     * Fixed at construction and applied in initViews. When false, the off entry is hidden, so the
     * user can only keep or change the email.
     */
    private boolean showClose;
    private ModifyEmailDialog modifyDialog;


    public EmailSelectorDialog(Context context, boolean showClose) {
        super(context, R.style.DefaultDialog);
        this.showClose = showClose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
    }

    @Override
    protected void initViews() {
        View view = inflater.inflate(R.layout.dialog_email_seletor, null);
        setContentView(view);

        tvEmail = (TextView) view.findViewById(R.id.email_seletor_tv_item1);
        tvClose = (TextView) view.findViewById(R.id.email_seletor_tv_close);
        tvSet = (TextView) view.findViewById(R.id.email_seletor_tv_set);

        tvEmail.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvSet.setOnClickListener(this);

        tvClose.setVisibility(showClose?View.VISIBLE:View.GONE);
    }

    @Override
    public void show() {
        // The dialog is shown before the text is set because tvEmail is assigned only in
        // initViews.
        super.show();
        tvEmail.setText(AppLockConfig.getPinEmail());
        updateSelection();
    }

    /**
     * A stored type other than -1 or 0 matches no case and leaves both highlights as they were.
     */
    private void updateSelection()
    {
        // -1: sending disabled, 0: send to the configured email
        switch (AppLockConfig.getIntrudersEmailType())
        {
            case -1:
                setSelectedView(tvClose);
                break;
            case 0:
                setSelectedView(tvEmail);
                break;
        }
    }

    private void setSelectedView(TextView selected) {
        // Both flags are set on every call, so at most one of the two entries is highlighted.
        tvClose.setSelected(selected == tvClose);
        tvEmail.setSelected(selected == tvEmail);
    }

    public void setEmailListener(IEmailListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id is read and the dialog dismissed first, so the set entry opens the modify dialog
        // after this one has closed.
        dismiss();
        switch (id)
        {
            case R.id.email_seletor_tv_close:
                if (listener!=null)
                    listener.onItemSelected(-1);
                break;
            case R.id.email_seletor_tv_item1:
                if (listener!=null)
                    listener.onItemSelected(0);
                break;
            case R.id.email_seletor_tv_set:
                showModifyDialog();
                break;
        }
    }

    private void showModifyDialog() {
        // The modify dialog is built once and reused. Its callback reads listener when a mail is
        // set, so a listener assigned later still receives it.
        if (null==modifyDialog)
        {
            modifyDialog = new ModifyEmailDialog(getContext());
            modifyDialog.setMailListener(new ModifyEmailDialog.ISetMailListener() {
                @Override
                public void onMailSet(String email) {
                    if (listener!=null)
                    {
                        listener.onEmailSet(email);
                    }
                }
            });
        }
        if (!modifyDialog.isShowing())
            modifyDialog.show();
    }
}
