/*
 * A static help page about importing data, whose only action is the back button that finishes it.
 */
package com.torronia.pgapplock.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.torronia.pgapplock.R;

public class ImportHelpActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_help);

        // Registers the listener by id, so no view field needs to be kept.
        setClickListenersById(this, new int[] {R.id.top_iv_back});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
        }
    }
}
