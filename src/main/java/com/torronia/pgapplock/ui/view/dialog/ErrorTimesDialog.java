/*
 * Single-choice list of error counts (1, 2, 3 or 5) plus an optional disable entry, built on the
 * dialog_errortimes layout with its title set to input_error_count. selectErrorTimes opens the
 * list with the current count highlighted. A tap dismisses it and passes the count, or -1 for
 * disable, to IErrorTimesListener.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;

public class ErrorTimesDialog extends PinDialog implements View.OnClickListener{

    public interface IErrorTimesListener
    {
        void onErrorTimesSelected(int times);
    }

    private TextView tvItem1;
    private TextView tvItem2;
    private TextView tvItem3;
    private TextView tvItem5;
    private TextView tvDisable;

    /**
     * Defaults to true. The two-argument constructor can hide the disable entry, and initViews
     * applies the value once when the view is built.
     */
    private boolean showDisable = true;
    private IErrorTimesListener listener;

    public ErrorTimesDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    public ErrorTimesDialog(Context context, boolean showDisable) {
        super(context, R.style.DefaultDialog);
        this.showDisable = showDisable;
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

        TextView tvTitle = (TextView) view.findViewById(R.id.errortimes_tv_title);
        tvItem1 = (TextView) view.findViewById(R.id.errortimes_tv_item1);
        tvItem2 = (TextView) view.findViewById(R.id.errortimes_tv_item2);
        tvItem3 = (TextView) view.findViewById(R.id.errortimes_tv_item3);
        tvItem5 = (TextView) view.findViewById(R.id.errortimes_tv_item5);
        tvDisable = (TextView) view.findViewById(R.id.errortimes_tv_disable);

        tvDisable.setVisibility(showDisable? View.VISIBLE : View.GONE);

        tvItem1.setOnClickListener(this);
        tvItem2.setOnClickListener(this);
        tvItem3.setOnClickListener(this);
        tvItem5.setOnClickListener(this);
        tvDisable.setOnClickListener(this);

        tvTitle.setText(R.string.input_error_count);
    }

    public void selectErrorTimes(int times)
    {
        // show comes before clearSelection because the option fields are assigned only in
        // initViews.
        super.show();
        clearSelection();
        // Only 1, 2, 3, 5 and -1 highlight an entry, so a count such as 4 leaves nothing selected.
        // -1 marks the disable entry even when it is hidden.
        switch (times)
        {
            case 1:
                tvItem1.setSelected(true);
                break;
            case 2:
                tvItem2.setSelected(true);
                break;
            case 3:
                tvItem3.setSelected(true);
                break;
            case 5:
                tvItem5.setSelected(true);
                break;
            case -1:
                tvDisable.setSelected(true);
                break;
        }
    }

    private void clearSelection()
    {
        tvItem1.setSelected(false);
        tvItem2.setSelected(false);
        tvItem3.setSelected(false);
        tvItem5.setSelected(false);
        tvDisable.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Stays -1 for the disable entry or any id not listed below, so the listener receives -1
        // in those cases.
        int times = -1;

        switch (id)
        {
            case R.id.errortimes_tv_item1:
                times = 1;
                break;
            case R.id.errortimes_tv_item2:
                times = 2;
                break;
            case R.id.errortimes_tv_item3:
                times = 3;
                break;
            case R.id.errortimes_tv_item5:
                times = 5;
                break;
        }
        // Dismissed before the callback, even when no listener has been set.
        dismiss();
        if (listener!=null)
        {
            listener.onErrorTimesSelected(times);
        }
    }

    public void setErrorTimesListener(IErrorTimesListener listener)
    {
        this.listener = listener;
    }
}
