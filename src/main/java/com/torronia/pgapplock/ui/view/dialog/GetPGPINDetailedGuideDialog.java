/*
 * Helper dialog that reuses the permission layout to show the pg_pin_detailed_helper text under
 * the pg_app_lock_helper title, with Go and later buttons. Go dismisses the dialog and then calls
 * the constructor-supplied listener's onConfirm; later only dismisses.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;

public class GetPGPINDetailedGuideDialog extends PinDialog
                                         implements DialogInterface.OnCancelListener,
                                                    View.OnClickListener{

    public interface IClickListener{
        void onConfirm();
    }

    /**
     * Set once in the constructor and never reassigned, so every confirm is reported to the same
     * listener.
     */
    private IClickListener clickListener;

    public GetPGPINDetailedGuideDialog(Context context, IClickListener clickListener) {
        super(context, R.style.DefaultDialog);
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        applyDefaultLayout();
        // A touch outside the dialog does not close it, and a cancel is routed to this class's
        // onCancel.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
    }

    @Override
    protected void initViews() {
        View view = inflater.inflate(R.layout.dialog_permission, null);
        setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(R.string.pg_app_lock_helper);

        TextView content = (TextView)view.findViewById(R.id.tv_content);
        content.setText(R.string.pg_pin_detailed_helper);

        TextView tvConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        tvConfirm.setText(R.string.Go);
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_tv_cancel);
        tvCancel.setText(R.string.later);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The listener may be null, in which case Go behaves like later and only dismisses.
        if (v.getId() == R.id.dialog_tv_confirm && clickListener != null)
        {
            clickListener.onConfirm();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
