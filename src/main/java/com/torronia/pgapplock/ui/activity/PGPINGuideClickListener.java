/*
 * Holds a SetPasswordActivity and, when the guide dialog reports confirm, opens
 * PGPINDetailedGuideActivity from that activity with the argument 1.
 */
package com.torronia.pgapplock.ui.activity;

import com.torronia.pgapplock.ui.view.dialog.GetPGPINDetailedGuideDialog;

class PGPINGuideClickListener implements GetPGPINDetailedGuideDialog.IClickListener
{

    SetPasswordActivity activity;

    PGPINGuideClickListener(SetPasswordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PGPINDetailedGuideActivity.start(PGPINGuideClickListener.this.activity, 1);
    }

}
