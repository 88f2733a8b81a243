/*
 * Dialog with a title, a content line and a text field that collects a typed entry and hands it to
 * IDialogListener. Unlike the PinDialog subclasses, it extends Dialog directly, inflates its own
 * layout in onCreate and sizes its own window. Its buttons never dismiss it, so closing is left to
 * the listener or caller.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;

public class InputPasswordDialog extends Dialog implements View.OnClickListener{

    public interface IDialogListener
    {
        void onCancelled();
        void onConfirmed(String input);
    }
    private Context context;
    private EditText inputEdit;
    private TextView tvTitle;
    private TextView tvContent;
    private IDialogListener listener;

    public InputPasswordDialog(@NonNull Context context) {
        super(context, R.style.DefaultDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_input_password, null);
        setContentView(root);

        tvTitle = (TextView) root.findViewById(R.id.dialog_tv_title);
        inputEdit = (EditText) root.findViewById(R.id.dialog_et_input);
        tvContent = (TextView) root.findViewById(R.id.dialog_tv_content);
        TextView tvConfirm = (TextView) root.findViewById(R.id.dialog_tv_confirm);
        TextView tvCancel = (TextView) root.findViewById(R.id.dialog_tv_cancel);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Window width is 80% of the screen width, so 1080 pixels give 864; the int cast truncates
        // any fraction.
        params.width = (int)((double) context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog, so an entry the caller rejects can be retyped in
        // place.
        switch (v.getId())
        {
            case R.id.dialog_tv_cancel:
                if (listener!=null)
                {
                    listener.onCancelled();
                }
                break;
            case R.id.dialog_tv_confirm:
                if (listener!=null)
                {
                    // The entry is trimmed of leading and trailing whitespace, so input of only
                    // spaces reaches the listener as an empty string. Without a listener, the
                    // field is not read at all.
                    String input = inputEdit.getText().toString().trim();
                    listener.onConfirmed(input);
                }
                break;
        }
    }

    /**
     * The text views are assigned in onCreate, which runs on the first show, so these setters
     * reach a view only after that.
     */
    public void setTitleText(String title)
    {
        GCommons.setTextViews(title, tvTitle);
    }

    public void setContentText(String content)
    {
        GCommons.setTextViews(content, tvContent);
    }

    public void setInputText(String content)
    {
        GCommons.setTextViews(content, inputEdit);
    }

    /**
     * Returns the live field, which is null until the dialog has been created.
     */
    public EditText getInputView()
    {
        return inputEdit;
    }

    public void setDialogListener(IDialogListener listener)
    {
        this.listener = listener;
    }
}
