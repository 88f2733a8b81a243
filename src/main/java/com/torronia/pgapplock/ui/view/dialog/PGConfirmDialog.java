/*
 * A one-button confirmation dialog built on PinDialog. PinDialog.onCreate inflates the views
 * through initViews; this class then applies the 80% default width and turns off cancel on outside
 * touch. A click on the confirm view dismisses the dialog and then notifies IPGDialogListener. The
 * title, content and button text setters write into views that are assigned only in initViews, so
 * before the dialog is first created they pass null views to GCommons.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;

public class PGConfirmDialog extends PinDialog implements View.OnClickListener {

    private TextView confirmView;
    private TextView contentView;
    private TextView titleView;

    /**
     * Optional; when null, confirm only dismisses.
     */
    private IPGDialogListener listener;

    public void setListener(IPGDialogListener listener) {
        this.listener = listener;
    }

    public interface IPGDialogListener {
        void onConfirm();
    }


    public PGConfirmDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
        // Outside touches no longer close the dialog; back press can still cancel because
        // cancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_confirm, null);
        this.setContentView(contentView);
        this.confirmView = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        this.contentView = (TextView) contentView.findViewById(R.id.dialog_tv_content);
        this.titleView = (TextView) contentView.findViewById(R.id.dialog_tv_title);
        this.confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so a listener that opens another dialog does so after this
        // one is closed.
        this.dismiss();
        int id = v.getId();
        if (id == R.id.dialog_tv_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it, and writes into the
     * layout's title view, not the window title.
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
}
