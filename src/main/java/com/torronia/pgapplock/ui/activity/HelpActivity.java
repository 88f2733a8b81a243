/*
 * A help menu screen whose buttons lead back, to the feedback form, to the PIN guide or to the
 * data import help. All four views share this activity as their click listener, and onClick
 * dispatches on the view id.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;

public class HelpActivity extends BaseSecurityActivity implements View.OnClickListener {

    public static void launch(Context from) {
        GCommons.startActivityByClass(from, HelpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        initViews();
    }

    private void initViews() {
        // The casts are not needed for setClickListeners, since it takes plain View references;
        // they only match each id to its layout type.
        setClickListeners(this, new View[]{
            (ImageView) findViewById(R.id.top_iv_back),
            (TextView) findViewById(R.id.help_tv_feedback),
            (TextView) findViewById(R.id.tv_pg_pin_guide),
            (TextView) findViewById(R.id.help_tv_import_data)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.help_tv_feedback:
                FeedbackActivity.launch(this);
                break;
            case R.id.tv_pg_pin_guide:
                PGPinGuideActivity.start(this);
                break;
            case R.id.help_tv_import_data:
                // Started with a plain explicit Intent because ImportHelpActivity has no launch
                // helper of its own.
                Intent intent = new Intent(HelpActivity.this, ImportHelpActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
