/*
 * Shows a dialog with a title and message from the reset-icon-success strings and one confirm
 * button that dismisses it, built on the shared default dialog layout with its cancel button
 * hidden.
 */
package com.torronia.pgapplock.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.view.dialog.PinDialog;

/**
 * Tells that the launcher icon has changed; its one button closes it.
 */
public class ResetIconSuccessDialog extends PinDialog implements View.OnClickListener {

    public ResetIconSuccessDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_default, null);
        setContentView(contentView);
        ((TextView) contentView.findViewById(R.id.dialog_tv_title)).setText(R.string.reset_icon_success_title);
        ((TextView) contentView.findViewById(R.id.dialog_tv_content)).setText(R.string.reset_icon_success_content);
        // The shared layout has two buttons; hiding cancel leaves confirm as the dialog's only
        // button.
        contentView.findViewById(R.id.dialog_tv_cancel).setVisibility(View.GONE);
        // The dialog itself is the listener, so onClick only ever receives the confirm button.
        contentView.findViewById(R.id.dialog_tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
