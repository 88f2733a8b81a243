/*
 * Walks the user through a four-tap drill on a row of finger images. Each tap builds up the digit
 * text until it reads "1234", and the screen then either closes or shows a success dialog. onClick
 * moves the drill forward: each accepted tap hides the tapped image, enables and reveals the next
 * one, and sets a longer digit string. After the last tap, checkAndShowSuccess waits briefly and
 * reads the "request_code" extra that start put there, which decides between a dialog and a toast.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.view.dialog.StudyPGPinSuccessDialog;
import com.torronia.pgapplock.utils.UIUtils;

/**
 * @describe PG PIN 详细教程
 */

public class PGPINDetailedGuideActivity extends BaseSecurityActivity implements View.OnClickListener {

    private TextView  pointText;
    private ImageView finger1;
    private ImageView finger2;
    private ImageView finger3;
    private ImageView finger4;

    /**
     * The request code only travels as the "request_code" extra and is read back in
     * checkAndShowSuccess. It is not an activity result code, since the activity is launched with
     * startActivity.
     */
    public static void start(Context context,int requestCode) {
        Intent intent = new Intent(context, PGPINDetailedGuideActivity.class);
        intent.putExtra("request_code", requestCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgpindetailed_guide);
        initViews();
    }

    private void initViews() {
        View backView = findViewById(R.id.top_iv_back);
        TextView tipView = (TextView) findViewById(R.id.tv_tip);
        tipView.setText(Html.fromHtml(UIUtils.getString(R.string.pg_pin_detailed_tip)));
        pointText = (TextView) findViewById(R.id.tv_point);
        finger1 = (ImageView) findViewById(R.id.iv_finger1);
        // Only the first image starts enabled. The other three are disabled here so the drill must
        // go in order, with each one enabled by the tap on the one before it.
        finger1.setBackgroundResource(R.drawable.shape_pg_pin_selector);
        finger2 = (ImageView) findViewById(R.id.iv_finger2);
        finger2.setEnabled(false);
        finger3 = (ImageView) findViewById(R.id.iv_finger3);
        finger3.setEnabled(false);
        finger4 = (ImageView) findViewById(R.id.iv_finger4);
        finger4.setEnabled(false);

        setClickListeners(this,backView,finger1,finger2,finger3,finger4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_iv_back:
                finish();
                break;

            // Each case sets the whole digit string rather than appending to it, so the text
            // always matches the step reached. The tapped image is then hidden so it can't be
            // tapped again.
            case R.id.iv_finger1:
                pointText.setText("1");
                finger2.setBackgroundResource(R.drawable.shape_pg_pin_selector);
                finger2.setEnabled(true);
                finger2.setVisibility(View.VISIBLE);
                finger1.setVisibility(View.INVISIBLE);
                break;

            case R.id.iv_finger2:
                pointText.setText("12");
                finger3.setBackgroundResource(R.drawable.shape_pg_pin_selector);
                finger3.setEnabled(true);
                finger3.setVisibility(View.VISIBLE);
                finger2.setVisibility(View.INVISIBLE);
                break;

            case R.id.iv_finger3:
                pointText.setText("123");
                finger4.setBackgroundResource(R.drawable.shape_pg_pin_selector);
                finger4.setEnabled(true);
                finger4.setVisibility(View.VISIBLE);
                finger3.setVisibility(View.INVISIBLE);
                break;

            // The last tap has no next image to enable, so the digits turn green to mark
            // completion before the delayed result check.
            case R.id.iv_finger4:
                pointText.setText("1234");
                finger4.setVisibility(View.INVISIBLE);
                int greenColor = getResources().getColor(R.color.defaultGreen);
                pointText.setTextColor(greenColor);
                checkAndShowSuccess();
                break;
        }
    }

    private void checkAndShowSuccess() {
        // The 200 ms delay lets the green "1234" show before the screen changes. The runnable runs
        // later on the app handler, so it first checks isFinishing and does nothing if the user
        // has already left.
        PGApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                Intent intent = getIntent();
                if (intent == null) {
                    UIUtils.showToast(R.string.study_pg_pin_success_tips_3);
                    finish();
                    return;
                }
                // A missing extra defaults to 2, so only an explicit 1 shows the dialog. For
                // example, PGPinGuideActivity passes 2 and gets the toast-and-finish path.
                int requestCode = intent.getIntExtra("request_code", 2);
                if (requestCode == 1) {
                    showSuccessDialog();
                } else {
                    UIUtils.showToast(R.string.study_pg_pin_success_tips_3);
                    finish();
                }
            }
        }, 200);
    }

    private void showSuccessDialog() {
        // Both dialog buttons simply close this activity, and the dialog is shown in mode 1.
        new StudyPGPinSuccessDialog(this, new StudyPGPinSuccessDialog.IClickListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel2() {
                finish();
            }
        }).showWithMode(1);
    }
}
