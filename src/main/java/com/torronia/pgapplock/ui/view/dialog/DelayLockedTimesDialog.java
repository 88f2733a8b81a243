/*
 * Shows a single-choice list of delays: 15 seconds, 30 seconds, one minute, three minutes or
 * disable. It reuses the error-times layout with its first four labels rewritten. selectDelay
 * opens the dialog with the option matching a millisecond value highlighted. A tap dismisses the
 * dialog and hands the chosen delay in milliseconds, or -1 for disable, to the ISelected listener.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.utils.UIUtils;

public class DelayLockedTimesDialog extends PinDialog implements View.OnClickListener{


    private TextView tvFifteenSeconds;
    private TextView tvThirtySeconds;
    private TextView tvOneMinute;
    private TextView tvThreeMinutes;
    private TextView tvDisable;

    private ISelected selectedListener;

    /**
     * Receives the delay in milliseconds, or -1 for the disable entry.
     */
    public interface ISelected {
        void onSelected(long delay);
    }

    public DelayLockedTimesDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
    }

    @Override
    protected void initViews() {
        View view = inflater.inflate(R.layout.dialog_errortimes, null);
        setContentView(view);

        tvFifteenSeconds = (TextView) view.findViewById(R.id.errortimes_tv_item1);
        tvFifteenSeconds.setText(UIUtils.getFormattedString(R.string.second, 15));
        tvThirtySeconds = (TextView) view.findViewById(R.id.errortimes_tv_item2);
        tvThirtySeconds.setText(UIUtils.getFormattedString(R.string.second, 30));
        tvOneMinute = (TextView) view.findViewById(R.id.errortimes_tv_item3);
        tvOneMinute.setText(UIUtils.getFormattedString(R.string.minute, 1));
        // The layout's item5 view carries the three-minute option.
        tvThreeMinutes = (TextView) view.findViewById(R.id.errortimes_tv_item5);
        tvThreeMinutes.setText(UIUtils.getFormattedString(R.string.minutes, 3));
        tvDisable = (TextView) view.findViewById(R.id.errortimes_tv_disable);

        tvFifteenSeconds.setOnClickListener(this);
        tvThirtySeconds.setOnClickListener(this);
        tvOneMinute.setOnClickListener(this);
        tvThreeMinutes.setOnClickListener(this);
        tvDisable.setOnClickListener(this);
    }

    public void selectDelay(long delay) {
        // The option fields are assigned only in initViews, so the dialog is shown before they are
        // touched.
        super.show();
        clearSelection();
        // Integer division drops the milliseconds, so 15000 through 15999 all select 15 seconds.
        // Zero, negative and any unlisted value highlight disable.
        long second = delay / 1000;
        if (second == 15) {
            tvFifteenSeconds.setSelected(true);
        } else if (second == 30) {
            tvThirtySeconds.setSelected(true);
        } else if (second == 60) {
            tvOneMinute.setSelected(true);
        } else if (second == 180) {
            tvThreeMinutes.setSelected(true);
        } else {
            tvDisable.setSelected(true);
        }
    }

    private void clearSelection() {
        tvFifteenSeconds.setSelected(false);
        tvThirtySeconds.setSelected(false);
        tvOneMinute.setSelected(false);
        tvThreeMinutes.setSelected(false);
        tvDisable.setSelected(false);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Stays -1 for the disable option and for any id not matched below.
        long delay = -1;

        switch (id) {
            case R.id.errortimes_tv_item1:
                delay = 15 * 1000;
                break;
            case R.id.errortimes_tv_item2:
                delay = 30 * 1000;
                break;
            case R.id.errortimes_tv_item3:
                delay = 60 * 1000;
                break;
            case R.id.errortimes_tv_item5:
                delay = 3 * 60 * 1000;
                break;
        }

        // Dismissal happens before the callback, even when no listener is set.
        dismiss();
        if (selectedListener != null) {
            selectedListener.onSelected(delay);
        }
    }

    public void setSelectedListener(ISelected listener) {
        selectedListener = listener;
    }
}
