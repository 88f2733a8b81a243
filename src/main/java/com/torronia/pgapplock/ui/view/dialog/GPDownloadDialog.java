/*
 * Prompt that reuses the version-update layout to show the gp_download message with Go and later
 * buttons. Go dismisses the dialog and calls GCommons.rateApp; later only dismisses, and nothing
 * is reported back to the caller.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;

public class GPDownloadDialog extends PinDialog implements View.OnClickListener{


    private TextView tvContent;
    private TextView tvConfirm;
    private TextView tvCancel;

    public GPDownloadDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
    }

    @Override
    protected void initViews() {
        View view = inflater.inflate(R.layout.dialog_version_update,null);
        setContentView(view);
        tvContent = (TextView) view.findViewById(R.id.dialog_tv_content);
        tvContent.setText(R.string.gp_download);
        tvConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        tvConfirm.setText(R.string.Go);
        tvCancel = (TextView) view.findViewById(R.id.dialog_tv_cancel);
        tvCancel.setText(R.string.later);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The button check runs after dismissal, so the dialog is already closing when rateApp is
        // called.
        if (v.getId() == R.id.dialog_tv_confirm)
        {
            GCommons.rateApp();
        }
    }
}
