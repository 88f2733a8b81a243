/*
 * A two-button dialog whose outcome goes both to an IClickListener and to two analytics events.
 * showWithMode stores mode before showing, and initViews reads it to hide the cancel button and
 * divider and to swap the tip and confirm texts. The cancel button and any cancellation of the
 * dialog both report result "0", while confirm reports "1".
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.AnalyticsManager;

/**
 * 学习密码成功后的弹窗
 */
public class StudyPGPinSuccessDialog extends PinDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private IClickListener listener;
    private TextView confirmTv;
    private TextView cancelTv;
    /**
     * Only the value 1 changes the layout; any other value, including the default 0, keeps both
     * buttons.
     */
    private int mode;

    public StudyPGPinSuccessDialog(Context context, IClickListener lisenter) {
        super(context, R.style.DefaultDialog);
        this.listener = lisenter;
        setOnCancelListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_study_pin_pg_success, null);
        setContentView(contentView);
        confirmTv = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        cancelTv = (TextView) contentView.findViewById(R.id.dialog_tv_cancel);

        // mode is read only here, so a value assigned after the views are built does not change
        // them.
        if (mode == 1) {
            // 隐藏取消按钮，换用另一条提示
            cancelTv.setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_line).setVisibility(View.GONE);
            ((TextView)contentView.findViewById(R.id.tv_tip)).setText(R.string.study_pg_pin_success_tips_2);
            confirmTv.setText(R.string.Go);
        }

        confirmTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dismiss() does not trigger the OnCancelListener, so the cancel button's callback and
        // report come from this branch and not from onCancel.
        dismiss();
        switch (v.getId()) {
            case R.id.dialog_tv_cancel:
                if (listener != null) {
                    listener.onCancel2();
                }
                dismiss();
                reportResult("0");
                break;

            case R.id.dialog_tv_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                reportResult("1");
                break;
        }
    }

    /**
     * @param mode 1 时隐藏取消按钮并显示另一条提示
     */
    public void showWithMode(int mode) {
        this.mode = mode;
        super.show();
    }

    private void reportResult(String result) {
        // Each outcome logs two separate "share" events: one with the fixed "from" value and one
        // carrying the result.
        AnalyticsManager.getInstance().logEventWithParam("share", "from", "3");
        AnalyticsManager.getInstance().logEventWithParam("share", "result", result);
    }

    /**
     * 取消弹窗时回调并上报结果
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on cancellations that do not go through the buttons, and gives the same callback
        // and "0" report as the cancel button.
        if (listener != null) {
            listener.onCancel2();
        }
        reportResult("0");
    }

    public interface IClickListener {
        void onConfirm();
        void onCancel2();
    }
}
