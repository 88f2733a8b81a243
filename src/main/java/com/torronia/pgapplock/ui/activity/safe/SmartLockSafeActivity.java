/*
 * Shows the stored smart locks as a card stack and moves them in and out of an encrypted data
 * file. Locks are read from the smart lock content provider, and each lock's initial code and
 * password are decrypted with the MD5 of that row's app lock password column. The smartLocks list
 * must keep the same order as the card positions, because editing indexes it by the selected card.
 * Export and import run in HandlerAsyncTask, as type 1 and type 2, behind a loading dialog. An
 * import starts on its own when the launching intent carries "extra_uri": it first tries the app
 * lock password, and on failure asks the user to type one.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.SmartLockBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.provider.ProviderManager;
import com.torronia.pgapplock.provider.SmartLockProvider;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.activity.ImportHelpActivity;
import com.torronia.pgapplock.ui.adapter.SmartLockSafeAdapter;
import com.torronia.pgapplock.ui.view.cardstack.CardStackView;
import com.torronia.pgapplock.ui.view.dialog.InputPasswordDialog;
import com.torronia.pgapplock.ui.view.dialog.Loading2Dialog;
import com.torronia.pgapplock.ui.view.dialog.PGDefaultDialog;
import com.torronia.pgapplock.utils.AES256Cipher;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.Md5Utils;
import com.torronia.pgapplock.utils.StringUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartLockSafeActivity extends BaseSecurityActivity implements View.OnClickListener, CardStackView.ItemExpendListener {

    /**
     * Target file for exports; imports read from the intent's URI instead.
     */
    public static final String DATA_FILE_PATH = Global.smartLockDir + "smart_lock.data";

    private CardStackView cardStackView;
    private SmartLockSafeAdapter adapter;
    private FloatingActionButton addButton;
    private Loading2Dialog loadingDialog;
    private PGDefaultDialog defaultDialog;
    private InputPasswordDialog passwordDialog;

    private TextView editView;
    private ImageView shareView;
    /**
     * Stays null until the first provider query returns a cursor. After that, the same list is
     * cleared and refilled on each reload.
     */
    private List<SmartLockBean> smartLocks = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_lock_safe);
        // Views and the adapter must exist before loading, because loadSmartLocks hands the list
        // to the adapter. The import check runs last, so a successful import reloads over the
        // first load.
        initViews();
        loadSmartLocks();
        handleImportIntent();
    }

    private void initViews() {
        cardStackView = (CardStackView) findViewById(R.id.stackview_main);
        addButton = (FloatingActionButton) findViewById(R.id.smart_lock_safe_fab_add);
        editView = (TextView) findViewById(R.id.tv_edit);
        shareView = (ImageView) findViewById(R.id.top_iv_share);

        adapter = new SmartLockSafeAdapter(this, new SmartLockSafeAdapter.ISmartLockListener() {
            @Override
            public void onItemAction(SmartLockBean smartLockBean, int position) {
                // Deletes directly through the provider. On success the activity restarts itself,
                // so the cards are rebuilt from a fresh query; on failure nothing changes.
                boolean success = ProviderManager.getInstance().deleteById(smartLockBean.getLockId());
                if (success) {
                    SmartLockSafeActivity.this.finish();
                    Intent intent = new Intent(SmartLockSafeActivity.this, SmartLockSafeActivity.class);
                    SmartLockSafeActivity.this.startActivity(intent);
                }
            }
        });
        cardStackView.setAdapter(adapter);
        cardStackView.setItemExpendListener(this);
        setClickListenersById(this, new int[]{R.id.top_iv_back, R.id.smart_lock_safe_fab_add,
                R.id.top_iv_share, R.id.tv_edit
        });
    }

    private void loadSmartLocks() {
        Uri contentUri = SmartLockProvider.CONTENT_URI;

        // The column indexes read below follow this projection order: 0 is applcokPwd, 1 is id, 2
        // uuid, 3 initialCode, 4 name, 5 password, 6 timestamp. Both must change together.
        Cursor cursor = getContentResolver().query(contentUri, new String[]{"applcokPwd",
                        "id",
                        "uuid",
                        "initialCode",
                        "name",
                        "password",
                        "timestamp"
                },
                null, null, null);

        if (cursor != null) {
            if (smartLocks == null) {
                smartLocks = new ArrayList<>();
            }

            // Reuses the existing list object, clearing old entries so a reload does not duplicate
            // them.
            if (smartLocks.size() > 0) {
                smartLocks.clear();
            }

            while (cursor.moveToNext()) {
                SmartLockBean smartLockBean = new SmartLockBean();
                String password = cursor.getString(0);
                String id = cursor.getString(1);
                String uuid = cursor.getString(2);
                String name = cursor.getString(4);
                long timestamp = cursor.getLong(6);
                String initialCode = cursor.getString(3);
                String lockPassword = cursor.getString(5);

                smartLockBean.setLockId(id);
                smartLockBean.setUuid(uuid);
                smartLockBean.setLockName(name);
                smartLockBean.setTimestamp(timestamp);

                // Each row is decrypted with a key derived from its own app lock password column,
                // namely the MD5 of that value. Empty initial codes and passwords are left unset
                // rather than decrypted.
                String md5Password = Md5Utils.md5(password);

                if (!StringUtils.isEmpty(initialCode)) {
                    initialCode = AES256Cipher.decrypt(initialCode, md5Password);
                    smartLockBean.setInitialCode(initialCode);
                }

                if (!StringUtils.isEmpty(lockPassword)) {
                    lockPassword = AES256Cipher.decrypt(lockPassword, md5Password);
                    smartLockBean.setPassword(lockPassword);
                }

                smartLocks.add(smartLockBean);
            }
            cursor.close();

            // The handler is bound to the calling thread, which is the UI thread for every caller
            // here. The adapter receives the list 200 ms after the query. With a null cursor,
            // neither the list nor the adapter is touched.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setData(smartLocks);
                }
            }, 200);
        }
    }

    @Override
    public void onItemExpend(boolean isExpanding) {
        // While a card is expanded, only the edit action is offered; collapsing restores add and
        // share.
        addButton.setVisibility(isExpanding ? View.GONE : View.VISIBLE);
        shareView.setVisibility(isExpanding ? View.GONE : View.VISIBLE);
        editView.setVisibility(isExpanding ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Request code 1 marks an add and 2 an edit; onActivityResult depends on these values.
            case R.id.smart_lock_safe_fab_add:
                intent.setClass(SmartLockSafeActivity.this, AddSmartLockActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.top_iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_edit:
                // The selected card position is used directly as an index into smartLocks, which
                // holds only while both keep the same order.
                SmartLockBean smartLockBean = smartLocks.get(cardStackView.getSelectPosition());
                intent.setClass(this, ChangeSmartLockActivity.class);
                intent.putExtra("data", smartLockBean);
                intent.putExtra("position", cardStackView.getSelectPosition());
                startActivityForResult(intent, 2);
                break;
            case R.id.top_iv_share:
                // 1 = export
                new HandlerAsyncTask(1).execute();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dismissDialogs();
    }

    private void dismissDialogs() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (defaultDialog != null) {
            defaultDialog.dismiss();
            defaultDialog = null;
        }

        if (passwordDialog != null) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // After an add, the adapter is emptied and the whole list is queried again
                    // from the provider.
                    adapter.clearData();
                    loadSmartLocks();
                    break;
                case 2:
                    if (data == null) break;
                    // After an edit, only the selected entry is swapped, at the same index, in
                    // both smartLocks and the adapter's data. A null result bean is still stored,
                    // but the card is rebound only for a non-null one.
                    SmartLockBean smartLockBean = data.getParcelableExtra("data");
                    // 1.ui
                    cardStackView.refreshItem(cardStackView.getSelectPosition());
                    // 2.数据源
                    smartLocks.remove(cardStackView.getSelectPosition());
                    smartLocks.add(cardStackView.getSelectPosition(), smartLockBean);
                    // 3.adapter填充数据源，刷新
                    adapter.getData().remove(cardStackView.getSelectPosition());
                    adapter.getData().add(cardStackView.getSelectPosition(), smartLockBean);
                    if (smartLockBean != null) {
                        adapter.bindCardInfo(cardStackView.getItemView(cardStackView.getSelectPosition()), smartLockBean);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the dialog once and reuses it; nothing is shown while the activity is finishing or
     * the dialog is already up. Task type 1 shows the export text, type 2 the import text, and any
     * other type shows the dialog with no text.
     */
    protected void showLoading(int taskType) {
        if (loadingDialog == null) {
            loadingDialog = new Loading2Dialog(this);
        }

        if (isFinishing() || loadingDialog.isShowing()) {
            return;
        }

        String message = null;
        switch (taskType) {
            case 1:
                message = UIUtils.getString(R.string.export_data);
                break;
            case 2:
                message = UIUtils.getString(R.string.import_data);
                break;
            default:
                break;
        }
        loadingDialog.show();
        loadingDialog.setContentText(message);
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showExportSuccessDialog() {
        if (defaultDialog == null) {
            defaultDialog = new PGDefaultDialog(SmartLockSafeActivity.this);
        }

        if (isFinishing() || defaultDialog.isShowing()) {
            return;
        }

        defaultDialog.show();
        defaultDialog.setTitle(UIUtils.getString(R.string.permission_info_title));

        // The help content embeds the current app lock password, and converting the result of
        // Html.fromHtml to a String drops its markup.
        defaultDialog.setContent(Html.fromHtml(UIUtils.formatString(R.string.export_success_content, AppLockConfig.getPassword())).toString());
        defaultDialog.setCancelText(UIUtils.getString(R.string.no_now));
        defaultDialog.setConfirmText(UIUtils.getString(R.string.export_view_help));
        // The listener is replaced every time the reused dialog is shown. Confirming opens the
        // import help screen; cancelling does nothing further here.
        defaultDialog.setListener(new PGDefaultDialog.IPGDialogListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(SmartLockSafeActivity.this, ImportHelpActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new InputPasswordDialog(this);
        }

        if (isFinishing() || passwordDialog.isShowing()) {
            return;
        }

        passwordDialog.show();
        passwordDialog.setTitleText(UIUtils.getString(R.string.permission_info_title));
        passwordDialog.setContentText(UIUtils.getString(R.string.input_content));
        passwordDialog.setDialogListener(new InputPasswordDialog.IDialogListener() {
            @Override
            public void onConfirmed(String inputText) {
                // This retry runs importData synchronously inside the listener, not in
                // HandlerAsyncTask. A wrong password clears the field and reopens the keyboard, so
                // the dialog stays until an import succeeds or the user cancels.
                boolean result = importData(inputText);
                if (result) {
                    passwordDialog.dismiss();
                    loadSmartLocks();
                } else {
                    passwordDialog.setInputText("");
                    UIUtils.showSoftInput(SmartLockSafeActivity.this, passwordDialog.getInputView());
                }
            }

            @Override
            public void onCancelled() {
                passwordDialog.dismiss();
            }
        });
    }

    /**
     * Returns true once the decrypted text parses as a JSON list, even an empty one. An empty file
     * path, an empty file, decryption that yields nothing, or any exception gives false. Each
     * imported lock is passed with its timestamp to saveOrUpdateIfNewer.
     */
    private boolean importData(String password) {
        boolean success = false;
        try {
            // The file always comes from the "extra_uri" extra of the intent that started this
            // activity, so a password retry reads the same file.
            String filePath = GCommons.getFilePathFromUri(this, (Uri) getIntent().getParcelableExtra("extra_uri"));
            if (!TextUtils.isEmpty(filePath)) {
                StringBuilder fileText = FileUtils.readFileText(filePath, "UTF-8");
                if (!TextUtils.isEmpty(fileText)) {
                    // 根据密码解密获得json数据
                    String finalString = AES256Cipher.decrypt(fileText.toString(), Md5Utils.md5(password));
                    if (!TextUtils.isEmpty(finalString)) {
                        try {
                            Gson gson = new Gson();
                            List<SmartLockBean> importSmartLocks = gson.fromJson(finalString, new TypeToken<List<SmartLockBean>>() {
                            }.getType());
                            if (importSmartLocks != null && importSmartLocks.size() > 0) {
                                for (SmartLockBean smartLockBean : importSmartLocks) {
                                    ProviderManager.getInstance().saveOrUpdateIfNewer(smartLockBean.getLockId(), smartLockBean.getUuid(),
                                            smartLockBean.getInitialCode(), smartLockBean.getLockName(), smartLockBean.getPassword(), smartLockBean.getTimestamp());
                                }
                            }
                            success = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.toString());
        }
        return success;
    }

    private void handleImportIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_uri")) {
                // 2 = import
                new HandlerAsyncTask(2).execute();
            }
        }
    }

    /**
     * A null or empty list writes nothing and returns false, so no success dialog appears.
     */
    private boolean exportData() {
        boolean success = false;
        if (smartLocks != null && smartLocks.size() > 0) {
            // encrypt all locks as json and write them to the export file
            String finalString = new Gson().toJson(smartLocks);
            finalString = GCommons.encrypt(finalString);
            success = FileUtils.writeString(finalString, DATA_FILE_PATH, false);
        }

        return success;
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before the default back handling, the same as the top back button.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Runs one export (type 1) or import (type 2) in the background. onPreExecute and
     * onPostExecute run on the UI thread and wrap the work in the loading dialog.
     */
    class HandlerAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private int taskType;

        public HandlerAsyncTask(int taskType) {
            this.taskType = taskType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(taskType);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // An unknown type does no work and returns false.
            boolean result = false;
            switch (taskType) {
                case 1:
                    result = exportData();
                    break;
                case 2:
                    // The automatic import tries the current app lock password; only if that fails
                    // does onPostExecute ask the user for one.
                    result = importData(AppLockConfig.getPassword());
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            hideLoading();
            switch (taskType) {
                case 1:
                    // A failed export only closes the loading dialog, with no message.
                    if (result) {
                        showExportSuccessDialog();
                    }
                    break;
                case 2:
                    if (result) {
                        loadSmartLocks();
                    } else {
                        showPasswordDialog();
                    }
                    break;
            }
        }
    }
}
