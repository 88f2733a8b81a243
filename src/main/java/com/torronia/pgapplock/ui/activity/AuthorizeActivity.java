/*
 * Consent screen whose continue button stays disabled with the normal background until the accept
 * box is ticked, unless consent was already recorded. Continuing records consent, opens password
 * setup and closes the screen; exit just closes it.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;

public class AuthorizeActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView carryOnButton;
    private CheckBox acceptBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);

        ImageView exitButton = (ImageView) findViewById(R.id.iv_exit);
        carryOnButton = (TextView) findViewById(R.id.tv_carry_on);
        acceptBox = (CheckBox) findViewById(R.id.cb_accept);

        carryOnButton.setOnClickListener(this);
        acceptBox.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // When consent is already stored, the button keeps its layout state, so the user can
        // continue without ticking again.
        if (!AppLockConfig.getAppAuthorize()) {
            carryOnButton.setBackgroundResource(R.drawable.btn_circle_normal);
            carryOnButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_carry_on:
                startActivity(new Intent(this, SetPasswordActivity.class));
                // Consent is saved when continuing, so later visits start with the button enabled.
                AppLockConfig.setAppAuthorize(true);
                finish();
                break;
            case R.id.iv_exit:
                finish();
                break;
            case R.id.cb_accept:
                // Ticking enables the button with the pressed background, and unticking disables
                // it with the normal one.
                if (acceptBox.isChecked()) {
                    carryOnButton.setBackgroundResource(R.drawable.btn_circle_pressed);
                    carryOnButton.setEnabled(true);
                } else {
                    carryOnButton.setBackgroundResource(R.drawable.btn_circle_normal);
                    carryOnButton.setEnabled(false);
                }
                break;
        }
    }

}
