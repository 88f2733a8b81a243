/*
 * A one-button dialog tied to one AppLockerBean, with analytics at each step. showForApp stores
 * the bean, shows the dialog and logs step "1". Confirm dismisses, passes the bean to
 * IPermissionListener and logs "2". A cancel such as back press logs "3" through the registered
 * OnCancelListener. All events go to AnalyticsManager with the names "permission" and
 * "usage_stats".
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.bean.AppLockerBean;

public class PermissionDialog extends PinDialog implements
        DialogInterface.OnCancelListener,
        View.OnClickListener {

    private TextView confirmView;
    /**
     * Set by showForApp; if the dialog is shown some other way, this keeps its previous value,
     * which starts as null.
     */
    private AppLockerBean appLocker;

    private IPermissionListener listener;

    public void setListener(IPermissionListener listener) {
        this.listener = listener;
    }

    public interface IPermissionListener {
        void onConfirm(AppLockerBean locker);
    }

    public PermissionDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
        setCanceledOnTouchOutside(false);
        // Only cancel() reaches this listener, and the confirm path uses dismiss(), so within one
        // showing step "2" and step "3" are not both logged.
        setOnCancelListener(this);
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_permission, null);
        this.setContentView(contentView);
        this.confirmView = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        this.confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        int id = v.getId();
        if (id == R.id.dialog_tv_confirm) {
            if (listener != null) {
                listener.onConfirm(appLocker);
            }
            // Logged after the listener call, so step "2" is recorded even if the listener opens
            // something else.
            trackUsage("2");
        }
    }

    /**
     * The concatenation with "" sends the step as a string.
     */
    public void trackUsage(String step) {
        AnalyticsManager.getInstance().logEventWithParam("permission",
                "usage_stats", "" + step);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        trackUsage("3");
    }

    public void showForApp(AppLockerBean appLocker) {
        // Stored before show() so the bean is in place before any click can reach onClick.
        this.appLocker = appLocker;
        super.show();
        trackUsage("1");
    }

}
