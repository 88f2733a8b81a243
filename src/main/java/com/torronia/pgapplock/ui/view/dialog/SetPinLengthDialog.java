/*
 * Offers two PIN lengths. A tap on layout_six or layout_four dismisses the dialog and reports 6 or
 * 4 to the IClick passed to the constructor. The window uses the 80% default width.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torronia.pgapplock.R;

public class SetPinLengthDialog extends PinDialog implements
        View.OnClickListener {

    /**
     * Called in onClick without a null check, so callers pass a non-null listener.
     */
    private IClick listener;

    public SetPinLengthDialog(Context context, IClick listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_set_pin_length, null);
        this.setContentView(contentView);
        contentView.findViewById(R.id.layout_six).setOnClickListener(this);
        contentView.findViewById(R.id.layout_four).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before reporting, so the listener runs with the dialog already closed.
        this.dismiss();
        switch (v.getId()) {
            case R.id.layout_six:
                listener.onLengthSelected(6);
                break;
            case R.id.layout_four:
                listener.onLengthSelected(4);
                break;
        }
    }

    public interface IClick {
        void onLengthSelected(int value);
    }





}
