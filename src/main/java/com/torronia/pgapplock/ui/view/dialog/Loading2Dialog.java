/*
 * Loading dialog built directly on Dialog from the dialog_loading2 layout, with a message that can
 * be replaced; a touch outside it does not close it.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;

public class Loading2Dialog extends Dialog {

    private Context context;

    private TextView tvContent;

    public Loading2Dialog(Context context) {
        super(context, R.style.DefaultDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading2, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        tvContent = (TextView) view.findViewById(R.id.tv_content);
    }

    /**
     * tvContent is assigned in onCreate, so the message reaches a view only after the first show
     * has created the dialog.
     */
    public void setContentText(String text)
    {
        GCommons.setTextViews(text, tvContent);
    }
}
