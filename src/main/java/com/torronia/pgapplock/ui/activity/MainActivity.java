/*
 * Hosts the main screen: a three-page pager (style, security, scene) with tabs, a navigation
 * drawer, a search bar and a bottom tab strip that slides as the app bar collapses. Each change to
 * the search text is posted on EventBus as a SearchAppMessageEvent, and a received
 * SearchShowMessageEvent shows or hides the search controls; the subscription lasts from onStart
 * to onStop. Incoming intents are handled at creation unless state was restored, and later through
 * onNewIntent. They either forward a picked photo URI to SmartLockSafeActivity or import
 * smart-lock entries through ProviderManager, falling back to a dialog when the smart locker
 * version is not supported. On destroy, input-method references to this activity are cleared by
 * reflection and the dialog is dismissed.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pg.aidl.SmartLock;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.events.SearchAppMessageEvent;
import com.torronia.pgapplock.data.events.SearchShowMessageEvent;
import com.torronia.pgapplock.provider.ProviderManager;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.safe.SmartLockSafeActivity;
import com.torronia.pgapplock.ui.adapter.BaseFragmentPagerAdapter;
import com.torronia.pgapplock.ui.adapter.MainFragmentPagerAdapter;
import com.torronia.pgapplock.ui.fragment.BaseFragment;
import com.torronia.pgapplock.ui.fragment.MainSecurityFragment;
import com.torronia.pgapplock.ui.fragment.MainStyleFragment;
import com.torronia.pgapplock.ui.fragment.SceneFragment;
import com.torronia.pgapplock.ui.view.dialog.PGDefaultDialog;
import com.torronia.pgapplock.utils.NetworkUtil;
import com.torronia.pgapplock.utils.PackageUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	private DrawerLayout drawerLayout;
	private AppBarLayout appBarLayout;
	private TabLayout tabLayout;
	private ImageView searchIcon;
	private EditText searchEditText;
	private View searchLayout;
	private BaseFragmentPagerAdapter pagerAdapter;

    /**
     * One gravity value is used for every drawer open, close and state check, so the drawer must
     * be laid out on the start side.
     */
    private final int drawerGravity = Gravity.START;
    private TextView aboutText;
    private View facebookItem;
    private PGDefaultDialog dialog;
    /**
     * 0 means "not captured yet". The first app bar offset event stores the bottom strip's resting
     * Y and moves nothing.
     */
    private float toolbarOffsetY;
    private View bottomTabLayout;
    private boolean restoredFromState;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Saved state means the activity was recreated. The launch intent was already handled
		// then, and handling it again would repeat the photo forwarding or the smart-lock import.
		restoredFromState = savedInstanceState != null;
		initViews();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateAboutBadge();
        updateFacebookVisibility();
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
        fixInputMethodLeak(this);
        dismissDialog();
	}

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void updateAboutBadge() {
        // The red dot appears only when a network is available and new-version info exists; 0
        // leaves no right-hand drawable.
        int res = NetworkUtil.isNetworkAvailable(this) && AppLockConfig.getNewVersionInfo() != null ? R.drawable.shape_oval_red_bg : 0;
        aboutText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_about, 0, res, 0);
    }

    private void updateFacebookVisibility() {
        // Checked on every resume, so the item follows the package being installed or removed
        // while this screen was in the background.
        boolean visible = PackageUtils.isPackageInstalled(PGApp.getAppContext(), "com.facebook.katana");
        facebookItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.main_abl_top);
        bottomTabLayout = findViewById(R.id.main_layout_bottom_tab);

        drawerLayout = (DrawerLayout) findViewById(R.id.main_dl_root);
		ImageView menuIcon = (ImageView) findViewById(R.id.main_iv_menu);
		tabLayout = (TabLayout) findViewById(R.id.main_tl_tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.main_vp_container);
        View comment = findViewById(R.id.menu_item_comment);
        View help = findViewById(R.id.menu_item_help);
        View share = findViewById(R.id.menu_item_share);
        View honor = findViewById(R.id.menu_item_honour);
        View translate = findViewById(R.id.menu_item_translate);
        View about = findViewById(R.id.menu_item_about);
        View moresetting = findViewById(R.id.menu_item_more_settings);
        View freeAds = findViewById(R.id.menu_item_vip);
        facebookItem = findViewById(R.id.menu_item_facebook);
        aboutText = (TextView) findViewById(R.id.menu_tv_about);
        TextView emailText = (TextView) findViewById(R.id.menu_head_tv_email);
        searchLayout = findViewById(R.id.main_layout_search);
        searchEditText = (EditText) findViewById(R.id.main_search_et_keyword);
        searchIcon = (ImageView) findViewById(R.id.main_iv_search);
        ImageView searchCloseIcon = (ImageView) findViewById(R.id.main_search_iv_back);
        ImageView searchClearIcon = (ImageView) findViewById(R.id.main_search_iv_clear);
        // The drawer items, search controls and menu icon all route through onClick.
        setClickListeners(this,
                menuIcon,
                comment,
                help,
                share,
                facebookItem,
                honor,
                translate,
                about,
                moresetting,
                searchIcon,
                searchCloseIcon,
                searchClearIcon, freeAds);

        emailText.setText(AppLockConfig.getPinEmail());
		List<BaseFragment> fragmentList = createFragments();
		pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 3 keeps all three pages alive, so switching tabs never recreates a fragment.
		viewPager.setOffscreenPageLimit(3);
        // Runs before setupWithViewPager, so the tab strip starts on the page chosen here.
        selectInitialTab(viewPager);
        tabLayout.setupWithViewPager(viewPager);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires after every edit, including clearing, so subscribers also receive an empty
				// string.
				EventBus.getDefault().post(new SearchAppMessageEvent(s.toString()));
			}
		});
		// Must follow setupWithViewPager, because the tabs are created from the adapter only
		// there. Indexes 0 to 2 match the order in createFragments.
		setupTabIcons();

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (toolbarOffsetY <= 0) {
                    toolbarOffsetY = bottomTabLayout.getY();
                    return;
                }
                // The strip moves down by the collapsed fraction of its own height. An offset of
                // -56 on a 112 px app bar gives 0.5, so a 48 px strip drops 24 px below its stored
                // Y.
                float percent = Math.abs(verticalOffset) * 1.0f / appBarLayout.getHeight();
                bottomTabLayout.setY(toolbarOffsetY + percent * bottomTabLayout.getHeight());
            }
        });

    }

    private void selectInitialTab(ViewPager viewPager) {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("request_code")) {
            int startType = intent.getIntExtra("request_code", -1);
            // Request code 5 opens the style page (index 0); any other value, or no extra at all,
            // opens the security page (index 1).
            if (startType == 5) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        } else {
            viewPager.setCurrentItem(1);
        }
        // Handles the launch intent only on a fresh start; later intents arrive through onNewIntent.
        if (!restoredFromState) {
            handleIntent(intent);
        }
    }

    private static final String EXTRA_REQUEST = "extra_request";
    private static final String EXTRA_URI = "extra_uri";
    private static final String EXTRA_SMART_LOCK_DATA = "smart_lock_data";
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_REQUEST)) {
            // 1 forwards the photo URI and reuses code 1 for the result; 2 imports smart locks or
            // explains why it cannot. Other values and a missing extra do nothing.
            switch (intent.getIntExtra(EXTRA_REQUEST, -1)){
                case REQUEST_CODE_CHOOSE_PHOTO:
                    Uri uri = intent.getParcelableExtra(EXTRA_URI);
                    Intent intent1 = new Intent(this, SmartLockSafeActivity.class);
                    intent1.putExtra(EXTRA_URI, uri);
                    startActivityForResult(intent1, REQUEST_CODE_CHOOSE_PHOTO);
                    break;
                case 2:
                    if (Global.isSmartLockerVersionSupported()) {
                        List<SmartLock> dataList = intent.getParcelableArrayListExtra(EXTRA_SMART_LOCK_DATA);
                        saveSmartLocks(dataList);
                    } else {
                        showSmartLockDialog();
                    }
                    break;
            }
        }
    }

    private void showSmartLockDialog() {
        // One dialog instance is reused. Nothing happens while the activity is finishing or the
        // dialog is already up, which avoids stacked dialogs and showing on a dying window.
        if (dialog == null) {
            dialog = new PGDefaultDialog(this);
        }
        if (isFinishing() || dialog.isShowing()) {
            return;
        }
        dialog.show();
        dialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
        // The message embeds the current lock key, and HTML markup is reduced to plain text by
        // toString.
        dialog.setContent(Html.fromHtml(UIUtils.formatString(R.string.not_support_smart_lock, AppLockConfig.getLockKey())).toString());
        dialog.setCancelText(UIUtils.getString(R.string.cancel));
        dialog.setConfirmText(UIUtils.getString(R.string.confirm));
        dialog.setListener(new PGDefaultDialog.IPGDialogListener() {
            @Override
            public void onConfirm() {
                // Confirm opens the smart locker app's store page; cancel only closes the dialog.
                String url = "https://play.google.com/store/apps/details?id=com.pg.smartlocker";
                GCommons.openUrl(url, MainActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void saveSmartLocks(List<SmartLock> dataList) {
        // A null or empty list saves nothing and shows no toast. Otherwise each entry goes through
        // saveOrUpdate and one toast follows the loop.
        if (dataList != null && dataList.size() > 0) {
            String packageName;
            String appName;
            String previewUrl;
            String iconUrl;
            for (SmartLock smartLock : dataList) {
                packageName = smartLock.getId();
                appName = smartLock.getInitialCode();
                previewUrl = smartLock.getName();
                iconUrl = smartLock.getPassword();

                ProviderManager.getInstance().saveOrUpdate(packageName, appName, previewUrl, iconUrl);
            }
            UIUtils.showToast(R.string.save_success);
        }
    }

    private void setupTabIcons() {
        // getTabAt returns null for a missing index, so this needs at least three adapter pages.
        tabLayout.getTabAt(0).setCustomView(R.layout.view_tab_style);
        tabLayout.getTabAt(1).setCustomView(R.layout.view_tab_security);
        tabLayout.getTabAt(2).setCustomView(R.layout.view_tab_scene);
    }

    public List<BaseFragment> createFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        BaseFragment styleFragment = new MainStyleFragment();
        BaseFragment securityFragment = new MainSecurityFragment();
        BaseFragment sceneFragment = new SceneFragment();
        fragments.add(styleFragment);
        fragments.add(securityFragment);
        fragments.add(sceneFragment);
        return fragments;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_iv_menu:
				toggleDrawer();
				break;
            case R.id.main_iv_search:
                toggleSearch();
                break;
            case R.id.main_search_iv_back:
                 // The back arrow uses the same toggle, which hides the visible bar and clears its
                 // text.
                 toggleSearch();
                break;
            case R.id.main_search_iv_clear:
                // Clearing fires afterTextChanged, so subscribers are sent an empty search.
                searchEditText.setText("");
                break;
            case R.id.menu_item_comment:
                GCommons.rateApp();
                toggleDrawer();
                // Menu analytics codes: 1 rating, 2 social page, 3 testing program, 4 translation.
                reportMenuClick(1);
                break;
            case R.id.menu_item_help:
                HelpActivity.launch(this);
                toggleDrawer();
                break;
            case R.id.menu_item_share:
                GCommons.shareText(UIUtils.getString(R.string.pg_applock_share_content));
                toggleDrawer();
                AnalyticsManager.getInstance().logEventWithParam("share", "from", "4");
                break;
            case R.id.menu_item_facebook:
                GCommons.openFacebookPage();
                toggleDrawer();
                reportMenuClick(2);
                break;
            case R.id.menu_item_honour:
                GCommons.openUrl("https://play.google.com/apps/testing/com.torronia.pgapplock", PGApp.getAppContext());
                toggleDrawer();
                reportMenuClick(3);
                break;
            case R.id.menu_item_translate:
                GCommons.openUrl("https://crowdin.com/project/pg-applock/invite?d=YOUR_CROWDIN_INVITE_CODE", PGApp.getAppContext());
                toggleDrawer();
                reportMenuClick(4);
                break;
            case R.id.menu_item_about:
                GCommons.startActivityByClass(this, AboutActivity.class);
                toggleDrawer();
                break;
            case R.id.menu_item_more_settings:
                GCommons.startActivityByClass(this, SettingsActivity.class);
                toggleDrawer();
                break;
            case R.id.menu_item_vip:
                FreeAdvertisingActivity.launch(this);
                toggleDrawer();
                break;
        }
	}

    private void toggleSearch() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchEditText.setText("");
            GCommons.setViewsVisibility(View.GONE, searchLayout);
        } else {
            GCommons.setViewsVisibility(View.VISIBLE, searchLayout);
        }
    }

    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(drawerGravity)) {
            // Closing is posted with a 500 ms delay on the main handler, while opening happens at
            // once.
            PGApp.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(drawerGravity);
                }
            }, 500);
        } else {
            drawerLayout.openDrawer(drawerGravity);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the drawer open is consumed and closes the drawer. Key repeats (count above 0)
		// fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (drawerLayout.isDrawerOpen(drawerGravity)) {
				toggleDrawer();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

    private void reportMenuClick(int type) {
        AnalyticsManager.getInstance().logEventWithParam("setting_more", "type", type + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null current fragment means the result is not forwarded any further.
        BaseFragment currentFragment = pagerAdapter.getCurrentFragment();
        // A fragment's own request (index in the upper 16 bits) was handed to it by super already.
        if (currentFragment != null && (requestCode >> 16) == 0) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void fixInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Private InputMethodManager fields are read by name. Each one that holds a view from this
        // context is set to null, so the manager stops referencing the destroyed activity.
        String arr[] = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i<arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // Null or non-view values are skipped and the next field is checked.
                if (obj_get == null || !(obj_get instanceof View) ) {
                    continue;
                }
                View v_get = (View) obj_get;
                // The first field holding a view from another context ends the whole method,
                // leaving the remaining fields untouched.
                if (v_get.getContext() == context) {
                    f.set(imm, null);
                } else {
                     return;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only while the activity is started, since onStop unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchShowMessageEvent event) {
        // Mode 1 shows the search icon. Any other mode clears the query, hides the search bar and
        // hides the icon.
        if (event.getShowMode() == 1) {
            GCommons.setViewsVisibility(View.VISIBLE, searchIcon);
        } else {
            searchEditText.setText("");
            GCommons.setViewsVisibility(View.GONE, searchLayout);
            GCommons.setViewsVisibility(View.GONE, searchIcon);
        }
    }

}
