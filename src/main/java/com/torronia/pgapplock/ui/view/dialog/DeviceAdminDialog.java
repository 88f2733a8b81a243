/*
 * Confirm-or-cancel dialog built from the dialog_deviceadmin layout. It reports which of its two
 * buttons was tapped through IDialogListener, once the dialog has already been dismissed.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;

public class DeviceAdminDialog extends PinDialog implements View.OnClickListener{

    public interface IDialogListener
    {
        void onConfirm();
        void onCancel();
    }
    private TextView tvConfirm;
    private TextView tvCancel;
    private IDialogListener listener;

    public DeviceAdminDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
    }

    @Override
    protected void initViews() {
        View view = inflater.inflate(R.layout.dialog_deviceadmin, null);
        setContentView(view);

        tvConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        tvCancel = (TextView) view.findViewById(R.id.dialog_tv_cancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * May be set or replaced at any time; the field is read on each click, so the latest listener
     * gets the callback.
     */
    public void setDialogListener(IDialogListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog before its callback runs; with no listener set, a tap
        // only dismisses.
        dismiss();
        switch (v.getId())
        {
            case R.id.dialog_tv_cancel:
                if (listener!=null)
                {
                    listener.onCancel();
                }
                break;
            case R.id.dialog_tv_confirm:
                if (listener!=null)
                {
                    listener.onConfirm();
                }
                break;
        }
    }
}
