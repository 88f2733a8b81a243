/*
 * Minimal PinDialog that shows the dialog_loading layout with the default layout applied and stays
 * open when the user touches outside it.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;

import com.torronia.pgapplock.R;

public class LoadingDialog extends PinDialog{

    public LoadingDialog(Context context) {
        super(context, R.style.DefaultDialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
    }

    @Override
    protected void initViews() {
        setContentView(inflater.inflate(R.layout.dialog_loading, null));
    }
}
