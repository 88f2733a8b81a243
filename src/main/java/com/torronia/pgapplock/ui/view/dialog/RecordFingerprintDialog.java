/*
 * Sends the user to the system lock settings. A tap on the confirm view dismisses the dialog and
 * calls PackageUtils.openLockSettings with the dialog's context. The window uses the 80% default
 * width and ignores outside touches. Registering itself as cancel listener adds no behavior,
 * because its onCancel body is empty, so a back-press cancel just closes the dialog.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.utils.PackageUtils;

public class RecordFingerprintDialog extends PinDialog implements
        DialogInterface.OnCancelListener,
        View.OnClickListener {

    private TextView confirmView;

    public RecordFingerprintDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_record_fingerprint, null);
        this.setContentView(contentView);
        this.confirmView = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        this.confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before opening settings, so the dialog is already gone when the user returns.
        this.dismiss();
        int id = v.getId();
        if (id == R.id.dialog_tv_confirm) {
            PackageUtils.openLockSettings(getContext());
        }
    }

    @Override
    public void show() {
        // Only delegates to Dialog.show, so showing behaves like the base class.
        super.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
