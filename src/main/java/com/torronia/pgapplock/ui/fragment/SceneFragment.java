/*
 * Shows the owner/visitor lock scene switch, the list of Wi-Fi scenes and a horizontal strip of
 * apps. It also lets the user turn scene switching on screen off on or off, and add a home-screen
 * shortcut that opens SwitchSceneActivity. initView wires the views and adapters, loads the app
 * list and registers the fragment as an AppLockerDao observer, so onChanged reloads the apps;
 * onDestroyView unregisters it. The owner/visitor highlight and the scene list are rebuilt by
 * refreshSceneList on every onResume and after every scene change. Scene and screen-off state live
 * in AppLockConfig, which this fragment reads and writes while starting or stopping the matching
 * services.
 */
package com.torronia.pgapplock.ui.fragment;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.observable.AppListObservableManager;
import com.torronia.pgapplock.controller.observable.SceneObservableManager;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.bean.WiFiSceneBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.data.dao.DaoObserver;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.service.ScenSwitchService;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.AddWiFiSceneActivity;
import com.torronia.pgapplock.ui.activity.SwitchSceneActivity;
import com.torronia.pgapplock.ui.adapter.LockAppListAdapter;
import com.torronia.pgapplock.ui.adapter.WiFiSceneAdapter;
import com.torronia.pgapplock.utils.UIUtils;

import java.util.List;

import rx.functions.Action1;

public class SceneFragment extends BaseFragment implements View.OnClickListener, DaoObserver {

    private TextView ownerText;
    private TextView visitorText;

    private WiFiSceneAdapter sceneAdapter;
    private RecyclerView sceneRecyclerView;
    /**
     * Prompt shown in place of sceneRecyclerView when there are no scenes; updateScenes toggles
     * the two so exactly one of them is visible.
     */
    private View addFirstView;

    private LockAppListAdapter appListAdapter;
    private RecyclerView appRecyclerView;

    /**
     * Its selected state mirrors AppLockConfig.getSwitchScenOnScreenOff(), set here on creation
     * and in toggleScreenOff on each click.
     */
    private TextView screenOffSwitch;

    @Override
    protected void initData(Context appContext) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    protected void initView(View layout) {
        ownerText = (TextView) layout.findViewById(R.id.scene_tv_owner);
        visitorText = (TextView) layout.findViewById(R.id.scene_tv_visitor);

        addFirstView = layout.findViewById(R.id.scene_tv_addfirst);
        appRecyclerView = (RecyclerView) layout.findViewById(R.id.scene_rv_apps);
        sceneRecyclerView = (RecyclerView) layout.findViewById(R.id.scene_rv_scenelist);

        View lockOwnerLay = layout.findViewById(R.id.scene_lay_owner);
        View lockVisitorLay = layout.findViewById(R.id.scene_layout_visitor);
        View createShortcutLay = layout.findViewById(R.id.scene_layout_shorcut);

        screenOffSwitch = (TextView) layout.findViewById(R.id.tv_switch_on_screen_off);
        // Must run after screenOffSwitch is looked up, because updateScreenOffState dereferences
        // it.
        updateScreenOffState();

        sceneAdapter = new WiFiSceneAdapter();
        sceneRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sceneRecyclerView.setAdapter(sceneAdapter);

        appListAdapter = new LockAppListAdapter();
        appRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        appRecyclerView.setAdapter(appListAdapter);

        // Every listed view routes to onClick, which dispatches on the view id.
        setClickListeners(this, lockOwnerLay, lockVisitorLay, createShortcutLay, addFirstView, screenOffSwitch);

        loadAppList();
        // Paired with removeObserver in onDestroyView, so the fragment is registered only while
        // its views exist.
        AppLockerDao.getInstance().addObserver(this);
    }

    @Override
    public void onDestroyView() {
        AppLockerDao.getInstance().removeObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume makes scenes added in AddWiFiSceneActivity, launched from
        // openAddScene, appear when the user returns.
        refreshSceneList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scene_lay_owner:
                // Position 0 is the owner target and 1 is the visitor target, matching how
                // refreshSceneList and setLockTarget read the scene value.
                setLockTarget(0);
                trackSwitchSceneClick();
                break;
            case R.id.scene_layout_shorcut:
                createShortcut();
                break;
            case R.id.scene_layout_visitor:
                setLockTarget(1);
                trackSwitchSceneClick();
                break;
            case R.id.scene_tv_addfirst:
                openAddScene();
                break;
            case R.id.tv_switch_on_screen_off:
                toggleScreenOff();
                break;
        }
    }

    private void updateScreenOffState() {
        screenOffSwitch.setSelected(AppLockConfig.getSwitchScenOnScreenOff());
    }

    /**
     * Flips the stored flag, mirrors it on the switch and starts or stops ScenSwitchService to
     * match, so the config, the UI and the service stay in step.
     */
    private void toggleScreenOff() {
        if (AppLockConfig.getSwitchScenOnScreenOff()) {
            AppLockConfig.setSwitchScenOnScreenOff(false);
            screenOffSwitch.setSelected(false);
            ScenSwitchService.stopScenSwitch();
        }else{
            AppLockConfig.setSwitchScenOnScreenOff(true);
            screenOffSwitch.setSelected(true);
            ScenSwitchService.startScenSwitch();
        }
    }

    private void openAddScene() {
        // Launches only from an attached activity that is not finishing; otherwise the click does
        // nothing.
        if(null != getActivity() && !getActivity().isFinishing()){
            AddWiFiSceneActivity.launchEditor(getActivity(), null);
        }
    }

    private void createShortcut() {
        // Android O and later pin the shortcut through ShortcutManager. Older versions fall back
        // to the launcher install broadcast.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if(null != getActivity() && !getActivity().isFinishing()){
                requestPinShortcut(getActivity());
            }
        }else{
            createLegacyShortcut();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestPinShortcut(Context context) {
        ShortcutManager shortcutManager = (ShortcutManager)context.getSystemService(Context.SHORTCUT_SERVICE);
        // If the service is missing or the launcher cannot pin shortcuts, nothing happens and no
        // toast is shown.
        if (null != shortcutManager && ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent switchIntent = new Intent(PGApp.getAppContext(), SwitchSceneActivity.class);
            switchIntent.setAction(Intent.ACTION_VIEW);
            // The same title string serves as both the shortcut id and its short label.
            ShortcutInfo pinShortcutInfo =
                    new ShortcutInfo.Builder(context, UIUtils.getString(R.string.scene_shorcut_title))
                            .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher))
                            .setShortLabel(UIUtils.getString(R.string.scene_shorcut_title))
                            .setIntent(switchIntent)
                            .build();
            Intent pinnedShortcutCallbackIntent =
                    new Intent(context, ShortCutReceiver.class);
            // The sender of this PendingIntent is the pin callback, so ShortCutReceiver shows its
            // toast only after the system reports the shortcut as pinned.
            PendingIntent successCallback = PendingIntent.getBroadcast(context, /* request code */ 0,
                    pinnedShortcutCallbackIntent, /* flags */ PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            shortcutManager.requestPinShortcut(pinShortcutInfo,
                    successCallback.getIntentSender());
        }
    }

    /**
     * A static nested class, so it can be created without a fragment instance.
     */
    public static class ShortCutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UIUtils.showToast(R.string.add_scenc_shorcut_success);
        }
    }

    /**
     * Unlike the O path, the success toast here is shown right after the broadcast is sent, with
     * no confirmation from the launcher.
     */
    private void createLegacyShortcut() {
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutintent.putExtra("duplicate", false);// 不允许重复创建
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, UIUtils.getString(R.string.scene_shorcut_title));
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(PGApp.getAppContext(),
                R.mipmap.ic_launcher));
        Intent intentShort = new Intent();
        intentShort.setClass(PGApp.getAppContext(), SwitchSceneActivity.class);
        intentShort.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentShort);
        PGApp.getAppContext().sendBroadcast(shortcutintent);
        UIUtils.showToast(R.string.add_scenc_shorcut_success);
    }

    /**
     * Stores the scene first, so refreshSceneList reads the new value, then adjusts the locker
     * service. Owner (0) stops it. Visitor (1) starts it only when AppLockConfig reports an app
     * that needs locking. Any other value leaves the service as it is.
     */
    private void setLockTarget(int position) {
        AppLockConfig.setScene(position);
        refreshSceneList();
        if(0 == position){
            AppLockerService.stopLockerService();
        }else if(1 == position && AppLockConfig.getHaveAppNeedLock()){
            AppLockerService.startLockerService();
        }
    }

    private void refreshSceneList() {
        // scene 0 is the owner mode, anything else the visitor mode
        boolean isOwner = (AppLockConfig.getScene() == 0);
        ownerText.setSelected(isOwner);
        visitorText.setSelected(!isOwner);

        // Subscribes again on every call, and each emitted list replaces the adapter contents
        // through updateScenes.
        SceneObservableManager.getInstance().getSceneListObservable().subscribe(new Action1<List<WiFiSceneBean>>() {
            @Override public void call(List<WiFiSceneBean> scenes) {
                updateScenes(scenes);
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable error) {
            }
        });
    }

    private void updateScenes(List<WiFiSceneBean> scenes){
        sceneAdapter.setScenes(scenes);
        // For example, 0 scenes shows the add-first prompt and hides the list, while 2 scenes
        // shows the list and hides the prompt.
        if(scenes.size() > 0){
            sceneRecyclerView.setVisibility(View.VISIBLE);
            addFirstView.setVisibility(View.GONE);
        }else{
            addFirstView.setVisibility(View.VISIBLE);
            sceneRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from initView and from onChanged, so every DAO change fetches the whole app list
     * again.
     */
    private void loadAppList() {
        AppListObservableManager.getInstance()
                .getAppsObservable()
                .subscribe(new Action1<List<AppLockerBean>>() {
                    @Override public void call(List<AppLockerBean> appLockerBeans) {
                        updateApps(appLockerBeans);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable error) {
                    }
                });
    }

    private void updateApps(List<AppLockerBean> appLockerBeans){
        appListAdapter.setApps(appLockerBeans);
    }

    @Override
    public void onChanged() {
        loadAppList();
    }

    /**
     * Both the owner and the visitor clicks log this same event with flag "1", so it records that
     * a switch happened but not which target was chosen.
     */
    private void trackSwitchSceneClick() {
        AnalyticsManager.getInstance().logEventWithParam("switch_scene", "flag", "1");
    }
}
