/*
 * Shows an update prompt whose body text comes from the VersionGsonBean passed to the constructor,
 * with confirm and cancel buttons routed to an IVersionUpdateListener. initViews fills in the text
 * once the views exist. onClick closes the dialog before calling the listener set by setListener.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.VersionGsonBean;

public class VersionUpdateDialog extends PinDialog implements View.OnClickListener {
    /**
     * Optional, and set after construction through setListener.
     */
    private IVersionUpdateListener listener;
    private TextView contentTv;
    private TextView confirmTv;
    private TextView cancelTv;
    private VersionGsonBean versionInfo;

    public VersionUpdateDialog(Context context, VersionGsonBean versionInfo) {
        super(context, R.style.DefaultDialog);
        this.versionInfo = versionInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_version_update, null);
        setContentView(contentView);
        contentTv = (TextView) contentView.findViewById(R.id.dialog_tv_content);
        confirmTv = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        cancelTv = (TextView) contentView.findViewById(R.id.dialog_tv_cancel);

        confirmTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        // With a null versionInfo, the content text keeps whatever the layout defines.
        if (versionInfo != null) {
            String longDesc = versionInfo.getLongDesc();
            // The description marks line breaks with "#|#", so "Fixes#|#Speedups" is shown as two
            // lines.
            longDesc = longDesc.replace("#|#", "\n");
            contentTv.setText(longDesc);
        }
    }

    public void setListener(IVersionUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog; with no listener set, that is the only effect.
        dismiss();
        switch (v.getId()) {
            case R.id.dialog_tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;

            case R.id.dialog_tv_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }


    public interface IVersionUpdateListener {
        void onConfirm();

        void onCancel();
    }
}
