/*
 * Drives the settings screen. It covers intruder capture (error-count trigger, e-mail and photo
 * list), password options (modify, security and a fingerprint toggle), the lock type with its
 * delay-locked time, a delay-tip toggle and app icon customization. initView looks up the views,
 * sets the delay label and delay-tip state, and shows the fingerprint row only when it applies. It
 * also hides the intruder section on devices without a front camera. onResume re-reads the e-mail,
 * error count, fingerprint and lock type from AppLockConfig, so changes made elsewhere show on
 * return. onClick dispatches on the view id. The dialogs are created on first use and kept in
 * fields, and their listeners write to AppLockConfig and refresh the matching label.
 */
package com.torronia.pgapplock.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.FingerprintManager;
import com.torronia.pgapplock.controller.camera.CameraManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.activity.AppIconCustomActivity;
import com.torronia.pgapplock.ui.activity.IntruderPhotoListActivity;
import com.torronia.pgapplock.ui.activity.PasswordSecurityActivity;
import com.torronia.pgapplock.ui.activity.SelectPasswordKeyboardActivity;
import com.torronia.pgapplock.ui.view.dialog.DelayLockedTimesDialog;
import com.torronia.pgapplock.ui.view.dialog.EmailSelectorDialog;
import com.torronia.pgapplock.ui.view.dialog.ErrorTimesDialog;
import com.torronia.pgapplock.ui.view.dialog.RecordFingerprintDialog;
import com.torronia.pgapplock.utils.UIUtils;

public class SettingFragment extends BaseFragment implements View.OnClickListener{

    private View intruderLayout;
    private TextView errorTimesDesc;
    private TextView intruderEmailDesc;

    private TextView fingerText;
    private View fingerLineView;

    private TextView screenLockText;
    private TextView immediatelyText;

    private TextView delayLockedText;
    private TextView showDelayTipText;

    /**
     * Each dialog is built lazily on its first click and reused afterwards, so its listener is
     * attached only once.
     */
    private ErrorTimesDialog errorTimesDialog;
    private EmailSelectorDialog emailSelectorDialog;
    private DelayLockedTimesDialog delayLockedTimesDialog;

    @Override
    protected void initData(Context appContext) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(View layout) {
        intruderLayout = layout.findViewById(R.id.setting_layout_intruder);

        View errorLayout = layout.findViewById(R.id.setting_layout_intruder_errortimes);
        View emailLayout = layout.findViewById(R.id.setting_layout_intruder_email);

        errorTimesDesc = (TextView) layout.findViewById(R.id.setting_tv_intruder_errortimes_des);
        intruderEmailDesc = (TextView) layout.findViewById(R.id.setting_tv_intruder_email_des);

        TextView photosText = (TextView) layout.findViewById(R.id.setting_tv_intruder_photos);
        TextView modifyText = (TextView) layout.findViewById(R.id.setting_tv_pwd_modify);
        TextView securityText = (TextView) layout.findViewById(R.id.setting_tv_pwd_security);
        fingerText = (TextView) layout.findViewById(R.id.setting_tv_pwd_finger);
        fingerLineView = layout.findViewById(R.id.setting_tv_layout_finger_line);

        screenLockText = (TextView) layout.findViewById(R.id.setting_tv_locktype_screen);
        View immediatelyLayout = layout.findViewById(R.id.setting_layout_lock_immediately);
        immediatelyText = (TextView) layout.findViewById(R.id.setting_tv_locktype_immediately);

        delayLockedText = (TextView) layout.findViewById(R.id.setting_tv_delay_locked_time);
        // The label comes from the stored delay; any value that is not one of the presets in
        // formatDelayLabel shows "disable".
        String formatText = formatDelayLabel(AppLockConfig.getDelayLockedTime());
        delayLockedText.setText(formatText);
        LinearLayout delayLockedLayout = (LinearLayout) layout.findViewById(R.id.lay_delay_locked);

        showDelayTipText = (TextView) layout.findViewById(R.id.setting_tv_show_delay_tip);
        showDelayTipText.setSelected(AppLockConfig.getShowDelayLockedTime());

        View iconLayout = layout.findViewById(R.id.layout_icon);

        setClickListeners(this, errorLayout, emailLayout, photosText,
                modifyText, securityText, fingerText, screenLockText, immediatelyLayout, delayLockedLayout, delayLockedLayout, showDelayTipText,
                iconLayout);

        // Both visibility checks run once per view creation, after the click listeners are set.
        updateFingerprintVisibility();
        hideIntruderIfNoCamera();
    }

    /**
     * Only ever hides the section; nothing here makes it visible again.
     */
    private void hideIntruderIfNoCamera() {
        if(!CameraManager.hasFrontCamera()){
            intruderLayout.setVisibility(View.GONE);
        }
    }

    private void updateFingerprintVisibility() {
        // state 1 hides the fingerprint option
        if(FingerprintManager.getInstance().getFingerprintState() != 1) {
            fingerLineView.setVisibility(View.VISIBLE);
            fingerText.setVisibility(View.VISIBLE);
        }else{
            fingerLineView.setVisibility(View.GONE);
            fingerText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshEmailDesc();
        updateErrorTimesText(AppLockConfig.getIntruderErrorTimes());
        refreshFingerprintState();

        updateLockTypeSelection(AppLockConfig.getLockType());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_icon:
                GCommons.startActivityByClass(getActivity(), AppIconCustomActivity.class);
                break;
            case R.id.setting_tv_pwd_finger:
                // state 2 asks the user to record a fingerprint first
                if(FingerprintManager.getInstance().getFingerprintState() == 2){
                    RecordFingerprintDialog dialog = new RecordFingerprintDialog(getActivity());
                    dialog.show();
                }else{
                    // Flips the stored fingerprint-unlock flag; the row's selected state and the
                    // logged value ("1" on, "0" off) follow the new value.
                    if(AppLockConfig.getFingerUnlockStatus()){
                        AppLockConfig.setFingerUnlockStatus(false);
                        fingerText.setSelected(false);
                        AnalyticsManager.getInstance().logEventWithParam("password", "fingerprint", "0");
                    }else{
                        AppLockConfig.setFingerUnlockStatus(true);
                        fingerText.setSelected(true);
                        AnalyticsManager.getInstance().logEventWithParam("password", "fingerprint", "1");
                    }
                }
                break;
            case R.id.setting_tv_pwd_modify:
                SelectPasswordKeyboardActivity.start(getContext());
                break;

            // 未锁定时长选择
            case R.id.lay_delay_locked:
                showDelayLockedDialog();
                break;
            case R.id.setting_layout_lock_immediately:
                // Choosing either lock type first clears the delay (stored as -1 and shown as
                // "disable"), then updates the highlight and saves the type. This happens even
                // when that type was already selected.
                resetDelayLockedTime();
                updateLockTypeSelection(1);
                AppLockConfig.setLockType(1);
                break;
            case R.id.setting_tv_locktype_screen:
                resetDelayLockedTime();
                updateLockTypeSelection(0);
                AppLockConfig.setLockType(0);
                break;
            case R.id.setting_tv_show_delay_tip:
                toggleDelayTip();
                break;

            // 拍照
            case R.id.setting_tv_intruder_photos:
                IntruderPhotoListActivity.start(getContext());
                break;
            case R.id.setting_layout_intruder_email:
                showEmailDialog();
                break;
            case R.id.setting_layout_intruder_errortimes:
                // Without an available camera the click is ignored and no dialog opens.
                if(!CameraManager.isCameraAvailable()){
                    return;
                }
                showErrorTimesDialog();
                break;

            // 安全
            case R.id.setting_tv_pwd_security:
                PasswordSecurityActivity.start(getContext());
                break;
        }
    }

    /**
     * Flips the stored delay-tip flag and keeps the view's selected state equal to it.
     */
    private void toggleDelayTip() {
        if(AppLockConfig.getShowDelayLockedTime()){
            AppLockConfig.setShowDelayLockedTime(false);
            showDelayTipText.setSelected(false);
        }else{
            AppLockConfig.setShowDelayLockedTime(true);
            showDelayTipText.setSelected(true);
        }
    }

    private void resetDelayLockedTime() {
        delayLockedText.setText(R.string.disable);
        // -1 matches none of the presets in formatDelayLabel, so the label also reads "disable"
        // when the view is next created.
        AppLockConfig.setDelayLockedTime(-1L);
    }

    /**
     * When the dialog is not already showing, the stored delay is handed to selectDelay. The
     * listener saves the chosen delay and reformats the label through formatDelayLabel.
     */
    private void showDelayLockedDialog() {
        if(null == delayLockedTimesDialog){
            delayLockedTimesDialog = new DelayLockedTimesDialog(getContext());
            delayLockedTimesDialog.setSelectedListener(new DelayLockedTimesDialog.ISelected() {
                @Override
                public void onSelected(long delayTime) {
                    AppLockConfig.setDelayLockedTime(delayTime);

                    String formatText = formatDelayLabel(delayTime);
                    delayLockedText.setText(formatText);
                }
            });
        }
        if(!delayLockedTimesDialog.isShowing()){
            delayLockedTimesDialog.selectDelay(AppLockConfig.getDelayLockedTime());
        }
    }

    /**
     * Matches exact millisecond values only. 15000 and 30000 use R.string.second with 15 or 30,
     * 60000 uses R.string.minute with 1, and 180000 uses R.string.minutes with 3. Anything else,
     * including -1, gives the "disable" text; for example, 45000 shows "disable".
     */
    private String formatDelayLabel(long delayTime) {
        if(15 * 1000 == delayTime){
            return UIUtils.formatString(R.string.second, 15);
        }else if(30 * 1000 == delayTime){
            return UIUtils.formatString(R.string.second, 30);
        }else if(60 * 1000 == delayTime){
            return UIUtils.formatString(R.string.minute, 1);
        }else if(180 * 1000 == delayTime){
            return UIUtils.formatString(R.string.minutes, 3);
        }
        return UIUtils.getString(R.string.disable);
    }

    /**
     * When not already showing, the dialog receives the stored error count. On selection, the
     * listener clears the show-intruder-error-time flag, stores the count, updates the label and
     * logs the count as text, for example 3 as "3".
     */
    private void showErrorTimesDialog() {
        if(null == errorTimesDialog){
            errorTimesDialog = new ErrorTimesDialog(getContext());
            errorTimesDialog.setErrorTimesListener(new ErrorTimesDialog.IErrorTimesListener() {
                @Override
                public void onErrorTimesSelected(int selectedTimes) {
                    AppLockConfig.setShowIntruderErrorTime(false);
                    AppLockConfig.setIntruderErrorTimes(selectedTimes);
                    updateErrorTimesText(selectedTimes);
                    AnalyticsManager.getInstance().logEventWithParam("intrude", "error_time", selectedTimes+"");
                }
            });
        }
        if(!errorTimesDialog.isShowing()){
            errorTimesDialog.selectErrorTimes(AppLockConfig.getIntruderErrorTimes());
        }
    }

    /**
     * Type 0 means intruder photos are e-mailed and any other type is treated as disabled, both
     * for the message shown and for the logged value ("1" or "0"). refreshEmailDesc then updates
     * the label.
     */
    private void showEmailDialog() {
        if(null == emailSelectorDialog){
            emailSelectorDialog = new EmailSelectorDialog(getContext(), true);
            emailSelectorDialog.setEmailListener(new EmailSelectorDialog.IEmailListener() {
                @Override
                public void onItemSelected(int type) {
                    AppLockConfig.setIntrudersEmailType(type);
                    if(0 == type){
                        UIUtils.showMessage(R.string.set_success);
                        AnalyticsManager.getInstance().logEventWithParam("intrude", "email", "1");
                    }else{
                        UIUtils.showMessage(R.string.photo_email_disabled);
                        AnalyticsManager.getInstance().logEventWithParam("intrude", "email", "0");
                    }

                    refreshEmailDesc();
                }

                @Override
                public void onEmailSet(String email) {
                    // A null or empty address is ignored. A real one is saved and switches the
                    // type to 0, so the label then shows that address.
                    if(!TextUtils.isEmpty(email)){
                        AppLockConfig.setPinEmail(email);
                        AppLockConfig.setIntrudersEmailType(0);

                        UIUtils.showMessage(R.string.set_success);
                        refreshEmailDesc();
                    }
                }
            });
        }
        if(!emailSelectorDialog.isShowing()){
            emailSelectorDialog.show();
        }
    }

    /**
     * Selected only when fingerprints are available and the user enabled them, so the row appears
     * unchecked on hardware without fingerprints even if the stored flag is true.
     */
    private void refreshFingerprintState(){
        boolean isSelected = FingerprintManager.getInstance().isFingerprintAvailable() && AppLockConfig.getFingerUnlockStatus();
        fingerText.setSelected(isSelected);
    }

    /**
     * Case order does not affect matching. 5, 3, 2 and 1 fill the capture_wrong text with the
     * lowercased count word; any other value, such as 0 or 4, shows "disable".
     */
    private void updateErrorTimesText(int errorTimes){
        switch (errorTimes) {
            default:
                errorTimesDesc.setText(UIUtils.getString(R.string.disable));
                break;
            case 5:
                errorTimesDesc.setText(UIUtils.formatString(R.string.capture_wrong, UIUtils.getString(R.string.input_five).toLowerCase()));
                break;
            case 3:
                errorTimesDesc.setText(UIUtils.formatString(R.string.capture_wrong, UIUtils.getString(R.string.input_three).toLowerCase()));
                break;
            case 2:
                errorTimesDesc.setText(UIUtils.formatString(R.string.capture_wrong, UIUtils.getString(R.string.input_two).toLowerCase()));
                break;
            case 1:
                errorTimesDesc.setText(UIUtils.formatString(R.string.capture_wrong, UIUtils.getString(R.string.input_one).toLowerCase()));
                break;
        }
    }

    /**
     * -1 shows the disabled text and 0 shows the stored address. Any other type leaves the label
     * text as it was.
     */
    private void refreshEmailDesc(){
        int intrudersEmailType = AppLockConfig.getIntrudersEmailType();
        switch (intrudersEmailType) {
            default:
                break;
            case -1:
                intruderEmailDesc.setText(UIUtils.getString(R.string.photo_email_disabled));
                break;
            case 0:
                intruderEmailDesc.setText(AppLockConfig.getPinEmail());
                break;
        }
    }

    /**
     * 0 highlights the screen-off option and 1 the immediate option; any other value leaves both
     * highlights unchanged.
     */
    private void updateLockTypeSelection(int lockType){
        switch (lockType) {
            case 0:
                screenLockText.setSelected(true);
                immediatelyText.setSelected(false);
                break;
            case 1:
                screenLockText.setSelected(false);
                immediatelyText.setSelected(true);
                break;
        }
    }
}
