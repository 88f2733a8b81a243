/*
 * A two-button confirm/cancel dialog built on PinDialog, with the same lifecycle as the other
 * PinDialog subclasses: views come from initViews, then the window gets 80% width and ignores
 * outside touches. onClick always dismisses first, then calls onConfirm or onCancel depending on
 * which view was tapped. onCancel fires only from the cancel view; a back-press cancel closes the
 * dialog without notifying the listener, because no OnCancelListener is registered. The text
 * setters depend on views assigned in initViews.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;

public class PGDefaultDialog extends PinDialog implements View.OnClickListener {

    private TextView confirmView;
    private TextView cancelView;
    private TextView contentView;
    private TextView titleView;

    /**
     * Optional; when null, both buttons only dismiss.
     */
    private IPGDialogListener listener;

    public void setListener(IPGDialogListener listener) {
        this.listener = listener;
    }

    public interface IPGDialogListener {
        void onConfirm();
        void onCancel();
    }


    public PGDefaultDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
        // Outside touches do not close it, so the user has to pick one of the two buttons or press
        // back.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_default, null);
        this.setContentView(contentView);
        this.confirmView = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        this.cancelView = (TextView) contentView.findViewById(R.id.dialog_tv_cancel);
        this.contentView = (TextView) contentView.findViewById(R.id.dialog_tv_content);
        this.titleView = (TextView) contentView.findViewById(R.id.dialog_tv_title);
        this.confirmView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before either callback, so listener code runs with this dialog already closed.
        this.dismiss();
        switch (v.getId()) {
            case R.id.dialog_tv_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.dialog_tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    /**
     * An overload of Dialog.setTitle(CharSequence) that fills the layout's title view instead of
     * the window title.
     */
    public void setTitle(String title) {
        GCommons.setTextViews(title, new TextView[]{titleView});
    }

    public void setContent(String content) {
        GCommons.setTextViews(content, new TextView[]{contentView});
    }

    public void setConfirmText(String confirmText){
        GCommons.setTextViews(confirmText, new TextView[]{confirmView});
    }

    /**
     * Sets the cancel button label through the same helper used by the other setters.
     */
    public void setCancelText(String cancelText){
        GCommons.setTextViews(cancelText, new TextView[]{cancelView});
    }

}
