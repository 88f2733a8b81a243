/*
 * Drives the smart-lock safe end to end under Robolectric. It covers adding a lock and checking
 * the masked card, refusing bad input, editing and deleting from an expanded card, and exporting
 * to an encrypted file. It also covers importing such a file through the password check or a
 * password dialog, and receiving locks from a second app over a bound AIDL service. Each test
 * reaches the screens the way the app starts them, usually through StartPath's launch and follow.
 * Stored rows are read straight from the provider with rows(), and passwords are decrypted with
 * the MD5 of the app PIN, which is the key both the app and writeExport use.
 */
package com.torronia.pgapplock.smartlock;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.follow;
import static com.torronia.pgapplock.start.StartPath.typePin;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pg.aidl.ISmartLockManager;
import com.pg.aidl.SmartLock;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.SmartLockBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.provider.ProviderManager;
import com.torronia.pgapplock.provider.SmartLockProvider;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.SetPasswordActivity;
import com.torronia.pgapplock.ui.activity.safe.AddSmartLockActivity;
import com.torronia.pgapplock.ui.activity.safe.ChangeSmartLockActivity;
import com.torronia.pgapplock.ui.activity.safe.FoundSmartLockActivity;
import com.torronia.pgapplock.ui.activity.safe.SmartLockSafeActivity;
import com.torronia.pgapplock.ui.view.cardstack.CardStackView;
import com.torronia.pgapplock.ui.view.dialog.InputPasswordDialog;
import com.torronia.pgapplock.ui.view.dialog.PGDefaultDialog;
import com.torronia.pgapplock.utils.AES256Cipher;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The smart-lock safe: add, edit and delete, export, import, and the locks a smart-lock
 * app hands over through com.pg.aidl (its part is played by answering the bind).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLockSafeTest {

    /**
     * App PIN used by every test; setUp stores it with keyboard 0, the PIN pad that
     * StartPath.typePin presses.
     */
    private static final String PIN = "2580";
    private static final String LOCKLY = "com.lockly.smartlock";

    /**
     * Runs before each test: allowEverything skips the first-start screens, the PIN is stored, and
     * the provider table is emptied so row indexes start from zero.
     */
    @Before
    public void setUp() {
        StartPath.allowEverything();
        AppLockConfig.setPassword(PIN);
        AppLockConfig.setPasswordKeyboard(0);
        // The database outlives a test in this process.
        app().getContentResolver().delete(SmartLockProvider.CONTENT_URI, null, null);
    }

    @Test
    public void appListRowOpensSafeWhereAddStoresEncryptedLockShownMasked() throws Exception {
        // Seeds one row first, so the lock added below is the second row and the second card
        // (index 1).
        ProviderManager.getInstance().saveOrUpdate("u-0", null, "Gate", null);
        SmartLockSafeActivity safe = openSafe();
        safe.findViewById(R.id.smart_lock_safe_fab_add).performClick();
        // The add screen is started for a result, so its intent is taken from the safe's
        // started-for-result queue and reused later to hand the result back.
        Intent add = shadowOf(safe).getNextStartedActivityForResult().intent;
        AddSmartLockActivity addScreen = start(AddSmartLockActivity.class, add);
        type(addScreen, R.id.ed_container_name, "Front door");
        type(addScreen, R.id.ed_container_password, "123456");
        // An eight-digit initial code, the length the add screen accepts; the next test shows that
        // seven digits are refused.
        type(addScreen, R.id.tv_container_initial_code, "87654321");
        addScreen.findViewById(R.id.btn_save_smart_lock).performClick();
        assertTrue(addScreen.isFinishing());

        // Row 0 is the seeded lock; this test relies on the provider returning rows in insertion
        // order.
        String[] row = rows().get(1);
        assertEquals("Front door", row[0]);
        // The stored password must not be the plain text but must decrypt back to it with the key
        // derived from the PIN.
        assertNotEquals("123456", row[1]);
        assertEquals("123456", AES256Cipher.decrypt(row[1], Md5Utils.md5(PIN)));
        // The add screen and the safe are built separately, so RESULT_OK is delivered by hand; the
        // 300 ms idle lets the safe's delayed reload run before the cards are read.
        shadowOf(safe).receiveResult(add, Activity.RESULT_OK, null);
        idle(300);
        View card = stack(safe).getChildAt(1);
        assertEquals("Front door", text(card, R.id.text_list_card_title));
        // Masking keeps the first two and last two characters: "123456" becomes "12**56" and
        // "87654321" becomes "87****21".
        assertEquals("12**56", text(card, R.id.tv_smart_lock_pwd));
        assertEquals("87****21", text(card, R.id.tv_smart_lock_initial_code));
    }

    /**
     * Each save fails in turn and shows a toast: all fields empty, then a nine-digit password,
     * then a six-digit password with a seven-digit initial code. Nothing is stored and the screen
     * stays open.
     */
    @Test
    public void addRefusesEmptyFieldsBadPasswordAndBadInitialCode() {
        AddSmartLockActivity add = start(AddSmartLockActivity.class, new Intent(app(), AddSmartLockActivity.class));
        View save = add.findViewById(R.id.btn_save_smart_lock);
        save.performClick();
        assertToast(R.string.not_null);
        type(add, R.id.ed_container_password, "123456789");
        save.performClick();
        assertToast(R.string.incorrect_pwd);
        type(add, R.id.ed_container_password, "123456");
        type(add, R.id.tv_container_initial_code, "1234567");
        save.performClick();
        assertToast(R.string.incorrect_initial_code);
        assertEquals(0, rows().size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void expandedCardEditsAndDeletes() throws Exception {
        // Seeds the single lock "Gate" with password 654321, stamped with the current time.
        ProviderManager.getInstance().saveOrUpdateIfNewer(null, null, "11112222", "Gate", "654321", System.currentTimeMillis());
        SmartLockSafeActivity safe = openSafe();
        // Tapping the only card expands it, and only then must the edit action be visible.
        stack(safe).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, safe.findViewById(R.id.tv_edit).getVisibility());
        safe.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(safe).getNextStartedActivityForResult().intent;
        ChangeSmartLockActivity change = start(ChangeSmartLockActivity.class, edit);
        type(change, R.id.ed_container_name, "Back gate");
        change.findViewById(R.id.btn_save_smart_lock).performClick();
        // Passes on whatever result and data the change screen set, so the safe updates its card
        // from them.
        shadowOf(safe).receiveResult(edit, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("Back gate", text(stack(safe).getChildAt(0), R.id.text_list_card_title));
        assertEquals("Back gate", rows().get(0)[0]);

        // Deleting the last lock leaves the table empty, and the safe then finishes.
        stack(safe).getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertEquals(0, rows().size());
        assertTrue(safe.isFinishing());
    }

    @Test
    public void shareExportsEncryptedFileAndShowsPassword() throws Exception {
        ProviderManager.getInstance().saveOrUpdateIfNewer(null, null, "11112222", "Gate", "654321", System.currentTimeMillis());
        SmartLockSafeActivity safe = openSafe();
        safe.findViewById(R.id.top_iv_share).performClick();
        // The export finishes off the main thread, so the test idles until the dialog appears; the
        // dialog must show the app PIN needed to open the file.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PGDefaultDialog);
        String content = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_tv_content);
        assertTrue(content, content.contains(PIN));
        // The written file must decrypt with the PIN's MD5 to JSON holding the seeded name and
        // password.
        String file = FileUtils.readFileText(SmartLockSafeActivity.DATA_FILE_PATH, "UTF-8").toString();
        String json = AES256Cipher.decrypt(file, Md5Utils.md5(PIN));
        assertTrue(json, json.contains("\"lockName\":\"Gate\"") && json.contains("654321"));
    }

    @Test
    public void sentFileIsImportedAfterTheCheck() throws Exception {
        // A share of an export file, aimed at the password-setting activity, must pass the check
        // and the main screen and reach the safe, which imports it in the background.
        Intent send = new Intent(Intent.ACTION_SEND).setType("*/*")
                .putExtra(Intent.EXTRA_STREAM, writeExport(PIN))
                .setClassName(app().getPackageName(), SetPasswordActivity.class.getName());
        Robolectric.buildActivity(SetPasswordActivity.class, send).setup();
        CheckPasswordActivity check = follow(CheckPasswordActivity.class);
        typePin(check, PIN);
        follow(MainActivity.class);
        follow(SmartLockSafeActivity.class);
        waitUntil(() -> rows().size() == 1);
        assertEquals("Garage", rows().get(0)[0]);
    }

    @Test
    public void fileOfAnotherPasswordAsksForItAndWrongOneStoresNothing() throws Exception {
        // The file is encrypted under another PIN, so the safe must ask for that PIN in a dialog.
        // A wrong entry stores nothing, and the right one imports the lock.
        Intent intent = new Intent(app(), SmartLockSafeActivity.class).putExtra("extra_uri", writeExport("1397"));
        start(SmartLockSafeActivity.class, intent);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InputPasswordDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.dialog_et_input, "9999");
        dialog.findViewById(R.id.dialog_tv_confirm).performClick();
        assertEquals(0, rows().size());
        type(dialog, R.id.dialog_et_input, "1397");
        dialog.findViewById(R.id.dialog_tv_confirm).performClick();
        assertEquals("Garage", rows().get(0)[0]);
    }

    @Test
    public void newerCopyOfAnImportedLockReplacesIt() throws Exception {
        // The first import must finish before writeExport overwrites the same cache file. A second
        // export of the same lock with a later timestamp (2000 against 1000) must rename the one
        // row, not add a second.
        start(SmartLockSafeActivity.class, new Intent(app(), SmartLockSafeActivity.class).putExtra("extra_uri", writeExport(PIN)));
        waitUntil(() -> rows().size() == 1);
        start(SmartLockSafeActivity.class, new Intent(app(), SmartLockSafeActivity.class)
                .putExtra("extra_uri", writeExport(PIN, "Garage door", 2000L)));
        waitUntil(() -> "Garage door".equals(rows().get(0)[0]));
        assertEquals(1, rows().size());
    }

    @Test
    public void firstPasswordOffersTheSmartLockAppsLocks() throws Exception {
        // Clearing the password and email makes the launch a first start; answerBind runs before
        // it so the service is there when the app binds.
        AppLockConfig.setPassword("");
        AppLockConfig.setPinEmail("");
        answerBind(new SmartLock("u-1", "33334444", "Lockly door", "246810"));
        SetPasswordActivity set = (SetPasswordActivity) StartPath.launch();
        // Lets the posted bind and its callback run on the main looper.
        idle(0);
        set.findViewById(R.id.set_password_tv_changepwd).performClick();
        // The popup menu switches the setting screen from its default keyboard to the PIN pad.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pin).performClick();
        type(set, R.id.etv_pw, PIN);
        set.findViewById(R.id.tv_next).performClick();
        type(set, R.id.et_email, "owner@example.com");
        set.findViewById(R.id.tv_confirm).performClick();

        // After the email is confirmed, the found-locks screen opens; the password is saved in the
        // background, so the test waits for it before saving the lock.
        FoundSmartLockActivity found = follow(FoundSmartLockActivity.class);
        waitUntil(() -> PIN.equals(AppLockConfig.getPassword()));
        found.findViewById(R.id.btn_save_smart_lock).performClick();
        String[] row = rows().get(0);
        assertEquals("Lockly door", row[0]);
        // The offered lock is stored under the new PIN's key.
        assertEquals("246810", AES256Cipher.decrypt(row[1], Md5Utils.md5(PIN)));
        follow(MainActivity.class);
    }

    @Test
    public void smartLockAppRequestStoresLocksAfterTheCheck() throws Exception {
        answerBind(new SmartLock("u-2", "77778888", "Garden", "112233"));
        // A request code of 1 marks a smart-lock app asking for its locks to be stored; after the
        // PIN check, the locks from the service must be saved and a success toast shown.
        Intent request = new Intent(app(), SetPasswordActivity.class).putExtra("request_code", 1);
        Robolectric.buildActivity(SetPasswordActivity.class, request).setup();
        idle(0);
        CheckPasswordActivity check = follow(CheckPasswordActivity.class);
        typePin(check, PIN);
        follow(MainActivity.class);
        idle(0);
        assertEquals("Garden", rows().get(0)[0]);
        assertEquals(app().getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    // ---- the smart-lock app's part, and helpers ----

    /** Installs the Lockly app with its service and answers the bind with the given locks. */
    private static void answerBind(SmartLock... locks) {
        // The package and its service are registered with the shadow PackageManager, with an
        // intent filter for the service action, so the app can resolve the service before binding.
        PackageManager pm = app().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = LOCKLY;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = LOCKLY;
        shadowOf(pm).installPackage(info);
        ComponentName service = new ComponentName(LOCKLY, LOCKLY + ".SmartLockService");
        shadowOf(pm).addServiceIfNotPresent(service);
        shadowOf(pm).addIntentFilterForService(service, new IntentFilter("com.pg.aidl.smartlocker"));
        final List<SmartLock> list = new ArrayList<>();
        Collections.addAll(list, locks);
        // A bind with this action and package is connected to the given component and the
        // in-process stub.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.pg.aidl.smartlocker").setPackage(LOCKLY), service,
                new ISmartLockManager.Stub() {
                    @Override
                    public List<SmartLock> getSmartLocks() {
                        // Returns a new copy on each call, so a caller that changes the result
                        // cannot alter what the next call gets.
                        return new ArrayList<>(list);
                    }
                });
    }

    /** From the launcher through the check to the app list, whose smart-lock row opens the safe. */
    private static SmartLockSafeActivity openSafe() throws Exception {
        // The whole start path with the stored PIN; idle(0) then runs what the main screen posted
        // while building.
        MainActivity main = StartPath.unlockToMain(PIN);
        idle(0);
        View row = main.findViewById(R.id.safe_layout_smart_lock);
        // performClick would fire even on a hidden view, so the row's visibility is checked first.
        assertTrue(row.isShown());
        row.performClick();
        SmartLockSafeActivity safe = follow(SmartLockSafeActivity.class);
        // Moves the clock 300 ms so delayed work in the safe runs before its cards are read.
        idle(300);
        return safe;
    }

    /**
     * setup() takes the activity through create, start, resume and visible; idle(0) then runs the
     * tasks it posted.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static CardStackView stack(Activity safe) {
        return (CardStackView) safe.findViewById(R.id.stackview_main);
    }

    private static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Idles first so that a toast posted by the click has been shown.
     */
    private static void assertToast(int resId) {
        idle(0);
        assertEquals(app().getString(resId), ShadowToast.getTextOfLatestToast());
    }

    /** name and stored (encrypted) password of each pg_smart_lock row */
    private static List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        // Rows come back in the provider's order; the column order name, password fixes indexes 0
        // and 1.
        Cursor cursor = app().getContentResolver().query(SmartLockProvider.CONTENT_URI, new String[]{"name", "password"}, null, null, null);
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
        }
        cursor.close();
        return rows;
    }

    /** smart_lock.data as a phone with the given app password exports it */
    private static Uri writeExport(String password) {
        return writeExport(password, "Garage", 1000L);
    }

    /**
     * Builds what a phone with the given PIN would export: a JSON list of one lock, encrypted with
     * that PIN's MD5 and written to a fixed name in the cache dir, so each call replaces the last
     * file.
     */
    private static Uri writeExport(String password, String name, long timestamp) {
        SmartLockBean bean = new SmartLockBean();
        bean.setLockName(name);
        bean.setPassword("135790");
        bean.setInitialCode("55556666");
        bean.setTimestamp(timestamp);
        String json = new Gson().toJson(Collections.singletonList(bean));
        File file = new File(app().getCacheDir(), "smart_lock.data");
        FileUtils.writeString(AES256Cipher.encrypt(json, Md5Utils.md5(password)), file.getPath(), false);
        return Uri.fromFile(file);
    }
}
