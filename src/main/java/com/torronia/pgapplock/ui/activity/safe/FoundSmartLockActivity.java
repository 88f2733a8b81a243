/*
 * Shows a result screen for smart-lock entries passed in the intent, styled one of two ways, and
 * lets the user import them. onCreate clears the first-load flag, wires three buttons to onClick,
 * reads the list and package extras, then styles the views from the package. Every button closes
 * the screen and opens MainActivity. Only the save button first writes each list entry through
 * ProviderManager.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pg.aidl.SmartLock;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.provider.ProviderManager;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;

import java.util.List;

public class FoundSmartLockActivity extends BaseSecurityActivity implements View.OnClickListener {

    private List<SmartLock> smartLockList;
    private String packName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_smart_lock);
        // The flag is cleared on every creation, before any button is tapped, so it is false even
        // if the user leaves through back or the not-now button.
        AppLockConfig.setFirstLoadSmartLock(false);
        // All three ids go to onClick below, which only tells the save button apart; the other two
        // just navigate.
        setClickListenersById(this, R.id.top_iv_back, R.id.btn_save_smart_lock,R.id.btn_no_now);
        loadExtras();
        applyStyle();
    }

    /**
     * Fields stay null when the intent or an extra is absent. saveSmartLocks then saves nothing,
     * and applyStyle takes its first branch because a null package counts as empty.
     */
    private void loadExtras() {
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        if(intent.hasExtra("smart_lock_data")){
            smartLockList = intent.getParcelableArrayListExtra("smart_lock_data");
        }
        if(intent.hasExtra("pack_name")){
            packName = intent.getStringExtra("pack_name");
        }
    }

    // Lockly styling is used when no package is given or the package is the Lockly app
    private void applyStyle(){
        // Every view is looked up before the branch, and both branches set the same eight views,
        // so each one is styled whichever case applies.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_list_card_item);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView text_list_card_title = (TextView) findViewById(R.id.text_list_card_title);
        TextView tv_initial_code = (TextView) findViewById(R.id.tv_initial_code);
        TextView tv_container_name = (TextView) findViewById(R.id.tv_container_name);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView btn_save_smart_lock = (TextView) findViewById(R.id.btn_save_smart_lock);
        ImageView iv_name = (ImageView) findViewById(R.id.iv_name);
        if(TextUtils.isEmpty(packName) || "com.lockly.smartlock".equals(packName)){
            frameLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ic_found_lockly_bg));
            GCommons.setFormattedText(tv_title, R.string.found_smart_lock,
                    getString(R.string.lockly_camel_case));
            GCommons.setFormattedText(text_list_card_title, R.string.smart_lock_user,
                    getString(R.string.lockly));
            GCommons.setFormattedText(tv_initial_code, R.string.smart_lock_user_desc,
                    getString(R.string.lockly_camel_case));
            GCommons.setFormattedText(tv_container_name, R.string.select_smart_lock,
                    getString(R.string.lockly_camel_case));
            GCommons.setFormattedText(tv_name, R.string.import_code_app,
                    getString(R.string.lockly_lower_case));
            GCommons.setFormattedText(btn_save_smart_lock, R.string.btn_load_smart_lock,
                    getString(R.string.lockly_camel_case));
            GCommons.setLeftDrawable(btn_save_smart_lock,R.drawable.ic_safe_lockly);
            iv_name.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.blue_round));
            btn_save_smart_lock.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_blue_bg));
        }else{
            // Any other non-empty package gets the generic smart-lock strings, drawables and green
            // button, with the pin_genie string as the card title.
            frameLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ic_found_smart_lock_bg));
            GCommons.setFormattedText(tv_title, R.string.found_smart_lock,
                    getString(R.string.smart_lock_camel_case));
            GCommons.setFormattedText(text_list_card_title, R.string.smart_lock_user,
                    getString(R.string.pin_genie));
            GCommons.setFormattedText(tv_initial_code, R.string.smart_lock_user_desc,
                    getString(R.string.smart_lock_camel_case));
            GCommons.setFormattedText(tv_container_name, R.string.select_smart_lock,
                    getString(R.string.smart_lock_camel_case));
            GCommons.setFormattedText(tv_name, R.string.import_code_app,
                    getString(R.string.smart_lock_lower_case));
            GCommons.setFormattedText(btn_save_smart_lock, R.string.btn_load_smart_lock,
                    getString(R.string.smart_lock_camel_case));
            GCommons.setLeftDrawable(btn_save_smart_lock,R.drawable.ic_safe_smart_lock);
            iv_name.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.green_round));
            btn_save_smart_lock.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.btn_green_bg));
        }
    }

    /**
     * A null or empty list does nothing. Otherwise entries are written in list order, with one
     * saveOrUpdate call each.
     */
    private void saveSmartLocks() {
        if (smartLockList != null && smartLockList.size() > 0) {
            for (SmartLock smartLock : smartLockList) {
                String id = smartLock.getId();
                String pkgName = smartLock.getInitialCode();
                String iconUrl = smartLock.getName();
                String path = smartLock.getPassword();
                // The four getters are passed by position: id, initial code, name and password
                // fill the id, pkgName, iconUrl and path parameters in that order.
                ProviderManager.getInstance().saveOrUpdate(id, pkgName, iconUrl, path);
            }
        }
    }

    /**
     * Adds nothing beyond the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the save button writes data. Back, not-now and save all then fall through to
        // starting MainActivity and finishing this screen.
        int id = v.getId();
        if(id == R.id.btn_save_smart_lock){
            saveSmartLocks();
        }

        GCommons.startActivityByClass(FoundSmartLockActivity.this, MainActivity.class);
        finish();

    }
}
