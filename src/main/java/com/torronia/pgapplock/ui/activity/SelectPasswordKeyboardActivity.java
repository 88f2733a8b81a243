/*
 * Shows the three password keyboard types in a three-column grid and starts ResetPasswordActivity
 * with the one the user taps. getPasswordTypes builds the list and hands it to PwdTypeAdapter,
 * whose listener receives the chosen bean.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.bean.PwdTypeBean;
import com.torronia.pgapplock.ui.adapter.PwdTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectPasswordKeyboardActivity extends BaseSecurityActivity
    implements View.OnClickListener {

    public static void start(Context context) {
        GCommons.startActivityByClass(context, SelectPasswordKeyboardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_type);
        initViews();
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pwd_type_rv_content);
        // Item size comes from GCommons.calcGridItemSize with three columns, the grid spacing and
        // a 0.56 factor. The three columns match the span of 3 used for the decoration and layout
        // manager below.
        PwdTypeAdapter pwdTypeAdapter = new PwdTypeAdapter(
                GCommons.calcGridItemSize(3,
                        R.dimen.default_grid_space, 0.56F),
                new PwdTypeAdapter.IPwdTypeListener() {
                    @Override
                    public void onTypeSelected(PwdTypeBean bean) {
                        // The bean's type becomes the "keyboard" extra, sent with request code 1.
                        // This screen then finishes, leaving the reset screen in front.
                        ResetPasswordActivity.startForResult(SelectPasswordKeyboardActivity.this,
                                bean.getType(), 1);
                        finish();
                    }
                });
        recyclerView.addItemDecoration(GCommons.getGridSpacingDecoration(
                3, R.dimen.default_grid_space));
        recyclerView.setLayoutManager(GCommons.getGridLayoutManager(
                3));
        recyclerView.setAdapter(pwdTypeAdapter);
        pwdTypeAdapter.setTypes(getPasswordTypes());
        ImageView ivBack = (ImageView) findViewById(R.id.top_iv_back);
        setClickListeners(this, ivBack);
    }

    public List<PwdTypeBean> getPasswordTypes() {
        // List order is display order. The values 2, 1 and 0 are the keyboard types
        // ResetPasswordActivity receives, and there type 2 leaves the PIN length button hidden.
        List<PwdTypeBean> pwdTypeBeanList = new ArrayList<>();
        pwdTypeBeanList.add(new PwdTypeBean("pattern",
                R.drawable.ic_keyboard_pattern, 2));
        pwdTypeBeanList.add(new PwdTypeBean("pg",
                R.drawable.ic_keyboard_pg, 1));
        pwdTypeBeanList.add(new PwdTypeBean("pin",
                R.drawable.ic_keyboard_pin, 0));
        return pwdTypeBeanList;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so it is the only case handled.
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
        }
    }
}
