/*
 * Lets the user choose which launcher icon and label the app shows, by switching which launcher
 * component is enabled in the package manager. A three-column grid lists a fixed set of icon
 * choices, and the entry matching the stored icon id starts out selected. Taps reported by the
 * adapter move a single selection. On confirm, canChangeIcon rejects a choice equal to the stored
 * id. applyIconChange then disables the old component, enables the new one and stores the new id,
 * and a dialog is shown whose dismissal finishes the activity. canChangeIcon must run first
 * because it lazily fetches the PackageManager that the enable and disable helpers use.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.bean.DiyIcon;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.adapter.DiyIconListAdapter;
import com.torronia.pgapplock.ui.view.ResetIconSuccessDialog;
import com.torronia.pgapplock.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AppIconCustomActivity extends BaseSecurityActivity
        implements View.OnClickListener, DiyIconListAdapter.IClick {

    TextView confirmView;
    RecyclerView iconRecycler;
    DiyIconListAdapter iconAdapter;
    private PackageManager packageManager;
    /**
     * Holds the id chosen on the last confirm, written by applyIconChange and read for the
     * analytics value. It starts at 0, which no list entry uses.
     */
    int selectedIconId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_icon_custom);
        initViews();
        initRecycler();
        // Opening the screen logs action "0"; a confirmed change logs the new id plus one.
        logIconChange("0");
    }

    private void initViews() {
        iconRecycler = (RecyclerView) findViewById(R.id.rv_icons);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        View back = findViewById(R.id.top_iv_back);
        setClickListeners(this, confirmView, back);
    }

    private void initRecycler() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        iconRecycler.setLayoutManager(manager);
        iconAdapter = new DiyIconListAdapter(getIcons(), this);
        iconRecycler.setAdapter(iconAdapter);
    }

    private List<DiyIcon> getIcons() {
        return buildIconList();
    }

    /**
     * Each entry carries an id, a label, an icon resource and the component class name that is
     * enabled or disabled. The ids are 1 to 5 and 7. Only the first entry whose id equals the
     * stored id is marked selected; if none matches, nothing starts selected.
     */
    private List<DiyIcon> buildIconList() {
        List<DiyIcon> result = new ArrayList<>();
        result.add(new DiyIcon(1, "Secure Locker", R.mipmap.ic_launcher, "com.torronia.pgapplock.MainDefaultActivity"));
        result.add(new DiyIcon(2, UIUtils.getString(R.string.pg_weather), R.mipmap.ic_weather, "com.torronia.pgapplock.MainWeatherActivity"));
        result.add(new DiyIcon(3, UIUtils.getString(R.string.pg_health), R.mipmap.ic_health, "com.torronia.pgapplock.MainHealthyActivity"));
        result.add(new DiyIcon(4, UIUtils.getString(R.string.pg_calculator), R.mipmap.ic_calculator, "com.torronia.pgapplock.MainCalculatorActivity"));
        result.add(new DiyIcon(5, UIUtils.getString(R.string.pg_clound), R.mipmap.ic_clound, "com.torronia.pgapplock.MainCloundActivity"));
        result.add(new DiyIcon(7, UIUtils.getString(R.string.pg_music), R.mipmap.ic_music, "com.torronia.pgapplock.MainMusicActivity"));
        for (DiyIcon icon : result) {
            if (icon.getIconId() == AppLockConfig.getDiyIconId()) {
                icon.setSelected(true);
                break;
            }
        }
        return result;
    }

    /**
     * The boolean argument is not used. Every entry is reselected by id comparison, so only
     * entries sharing the tapped id stay selected. notifyDataSetChanged runs once per entry inside
     * the loop.
     */
    @Override
    public void onIconClick(boolean value, DiyIcon diyIcon) {
        if (iconAdapter.getIcons() == null) {
            return;
        }

        for (DiyIcon icon : iconAdapter.getIcons()) {
            icon.setSelected(icon.getIconId() == diyIcon.getIconId());
            iconAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_iv_back) {
            finish();
        } else if (i == R.id.tv_confirm) {
            if (canChangeIcon()) {
                applyIconChange();
                showSuccessDialog();
                // The logged value is the stored id plus one, so choosing id 3 logs "4".
                logIconChange(String.valueOf(selectedIconId + 1));
            }
        }
    }

    private void showSuccessDialog() {
        ResetIconSuccessDialog dialog = new ResetIconSuccessDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    private void applyIconChange() {
        List<DiyIcon> iconList = iconAdapter.getIcons();
        if (iconList == null) {
            return;
        }
        // This local shadows the field: the local holds the previously stored id, while the field
        // receives the newly selected id.
        int selectedIconId = AppLockConfig.getDiyIconId();
        DiyIcon newIcon = null;
        DiyIcon oldIcon = null;
        // newIcon becomes the selected entry and oldIcon the entry with the stored id. Example:
        // stored 1, user picks 4, so entry 1 sets oldIcon and entry 4 sets newIcon. The break only
        // fires when the selected entry is the stored one, which canChangeIcon already refuses.
        for (DiyIcon icon : iconList) {
            if (icon.isSelected()) {
                this.selectedIconId = icon.getIconId();
                if (this.selectedIconId == selectedIconId) {
                    newIcon = icon;
                    break;
                }
                newIcon = icon;
            }
            if (selectedIconId == icon.getIconId()) {
                oldIcon = icon;
            }
        }
        // The old alias is disabled before the new one is enabled, and only then is the new id
        // persisted.
        disableComponent(new ComponentName(getBaseContext(), oldIcon.getIconPath()));
        enableComponent(new ComponentName(getBaseContext(), newIcon.getIconPath()));
        AppLockConfig.setDiyIconId(this.selectedIconId);
    }

    /**
     * Returns false when the adapter or its list is missing, or when the selected id equals the
     * stored id, which also shows a toast. Example: stored 2, user leaves 2 selected, so the toast
     * appears. With no entry selected the compared id is 0. This method also initialises
     * packageManager.
     */
    private boolean canChangeIcon() {
        if (packageManager == null) {
            packageManager = getApplicationContext().getPackageManager();
        }
        if (iconAdapter == null) {
            return false;
        }
        List<DiyIcon> iconList = iconAdapter.getIcons();
        if (iconList == null) {
            return false;
        }
        int selectedIconId = AppLockConfig.getDiyIconId();
        int newSelectedIconId = 0;
        for (DiyIcon icon : iconList) {
            if (icon.isSelected()) {
                newSelectedIconId = icon.getIconId();
                if (newSelectedIconId == selectedIconId) {
                    break;
                }
            }
        }
        if (selectedIconId == newSelectedIconId) {
            UIUtils.showToast(R.string.reset_icon_fail_by_same_icon);
            return false;
        }
        return true;
    }

    /**
     * Both helpers use DONT_KILL_APP, so changing component state does not stop the running
     * process.
     */
    private void enableComponent(ComponentName name){
        packageManager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void disableComponent(ComponentName name){
        packageManager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Sends a "change_icon" analytics event with the index under the "action" key.
     */
    private void logIconChange(String index) {
        AnalyticsManager.getInstance().logEventWithParam("change_icon",
            "action", index);
    }
}
