/*
 * A confirm/cancel dialog that also logs analytics steps with the names "security" and
 * "question_guide". Step 1 is logged when the dialog is created and step 2 after confirm; the
 * cancel view calls onCancel without logging. Both buttons dismiss before notifying the optional
 * ISetSecurityListener.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.AnalyticsManager;

public class SetSecurityDialog extends PinDialog implements View.OnClickListener {

    private TextView confirmView;
    private TextView cancelView;

    /**
     * Optional; when null, both buttons only dismiss, and confirm still logs step 2.
     */
    private ISetSecurityListener listener;

    public void setListener(ISetSecurityListener listener) {
        this.listener = listener;
    }

    public interface ISetSecurityListener {
        void onConfirm();
        void onCancel();
    }


    public SetSecurityDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
        // onCreate runs only on the first show of an instance, so showing the same instance again
        // does not log step 1 again.
        trackQuestionGuide(1);
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_set_security, null);
        this.setContentView(contentView);
        this.confirmView = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        this.cancelView = (TextView) contentView.findViewById(R.id.dialog_tv_cancel);
        this.confirmView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        switch (v.getId()){
            case R.id.dialog_tv_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                // Logged after the listener returns, so step 2 follows whatever the confirm
                // handler does.
                trackQuestionGuide(2);
                break;
            case R.id.dialog_tv_cancel:
                if (listener != null){
                    listener.onCancel();
                }
                break;
        }
    }

    /**
     * The concatenation with "" turns the int step into the string parameter.
     */
    public void trackQuestionGuide(int step) {
        AnalyticsManager.getInstance().logEventWithParam("security",
                "question_guide", "" + step);
    }
}
