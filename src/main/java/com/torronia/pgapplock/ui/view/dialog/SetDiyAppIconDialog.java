/*
 * Asks for an app name beside an icon bitmap. initViews places the icon field's bitmap in iv_icon
 * and wires the confirm view. Confirm rejects an empty name with a toast; otherwise it passes the
 * name to IClick and dismisses. The constructor is protected, so instances come from this package
 * or from subclasses.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.utils.UIUtils;

public class SetDiyAppIconDialog extends PinDialog implements
        View.OnClickListener {

    private IClick listener;
    private TextView confirmView;
    private EditText nameInput;

    /**
     * Read once, when initViews builds the views, so it must hold its bitmap before the first
     * show.
     */
    private Bitmap icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_diy_app_icon, null);
        this.setContentView(contentView);
        this.confirmView = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        this.confirmView.setOnClickListener(this);
        this.nameInput = (EditText) contentView.findViewById(R.id.et_name);
        // Looked up through the dialog's window rather than contentView; this works because
        // setContentView has already run above.
        ImageView icon = (ImageView) findViewById(R.id.iv_icon);
        icon.setImageBitmap(this.icon);
    }

    @Override
    public void onClick(View v) {
        // Unlike the other dialogs here, it does not dismiss on every click, so an empty name
        // keeps the dialog open for another try.
        int id = v.getId();
        if (id == R.id.dialog_tv_confirm) {
            String name = nameInput.getText().toString();
            // The name is not trimmed, so a name made only of spaces passes this check.
            if (TextUtils.isEmpty(name)) {
                UIUtils.showToast(R.string.input_app_name_hit);
                return;
            }
            // Dismissal happens only inside this branch, so without a listener a valid name leaves
            // the dialog open.
            if (listener != null) {
                listener.onNameEntered(name);
                dismiss();
            }
        }
    }

    protected SetDiyAppIconDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    public interface IClick {
        void onNameEntered(String appName);
    }

}
