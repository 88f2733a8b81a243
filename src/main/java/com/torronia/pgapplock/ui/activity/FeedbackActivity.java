/*
 * Collects an email address, a feedback text and any number of picked images, then sends the email
 * and text over the network. Each picked image is read fully into memory, decoded downsampled to
 * at most 600 on its shorter side, and written as a JPEG temp file under Global.FEEDBACK_IMG_DIR.
 * That file is decoded again at 200 for the thumbnail shown in PictureEditLayout. uriToFileName
 * links each content URI to its temp file, so a repeated pick is ignored and removing a thumbnail
 * deletes its file. The temp directory is emptied on every create, so its files only ever belong
 * to the current screen.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.network.PGNetManager;
import com.torronia.pgapplock.ui.view.PictureEditLayout;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.NetworkUtil;
import com.torronia.pgapplock.utils.StringUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import rx.functions.Action1;

public class FeedbackActivity extends BaseSecurityActivity
    implements View.OnClickListener, PictureEditLayout.EditCallback {

    private EditText emailInput;
    private EditText contentInput;
    private PictureEditLayout pictureLayout;
    /**
     * Maps a picked image's content URI string to the temp file name holding its JPEG copy.
     */
    private HashMap<String, String> uriToFileName = new HashMap<>(4);

    private String tempName = "temp";
    private String imageDir = Global.FEEDBACK_IMG_DIR;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackActivity.class);
        GCommons.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initViews();
        // Runs after the views are set up and clears files left from earlier sessions, so the
        // directory matches the empty map.
        prepareTempDir();
    }

    protected void initViews() {
        emailInput = (EditText) findViewById(R.id.feedback_et_email);
        pictureLayout = (PictureEditLayout) findViewById(R.id.feedback_pel_imgs);
        contentInput = (EditText) findViewById(R.id.feedback_et_content);
        TextView confirmTv = (TextView) findViewById(R.id.tv_confirm);
        ImageView topIvBack = (ImageView) findViewById(R.id.top_iv_back);

        setClickListeners(this, new View[]{confirmTv, topIvBack});

        pictureLayout.setEditCallback(this);

        // Pre-fills the stored email; when one exists, focus moves straight to the content field.
        emailInput.setText(AppLockConfig.getPinEmail());
        if (!TextUtils.isEmpty(AppLockConfig.getPinEmail()))
            contentInput.requestFocus();
    }

    public void prepareTempDir() {
        FileUtils.ensureParentDirs(imageDir);
        deleteTempFiles();
    }

    public void deleteTempFiles() {
        File tempDir = new File(imageDir);
        if (!tempDir.exists() && !tempDir.isDirectory()) {
            return;
        }

        File[] files = tempDir.listFiles();
        for (File file : files) {
            if (file == null || !file.exists()) continue;
            file.delete();
        }
    }

    /**
     * Null or empty names return at once, so onItemRemoved can pass a URI that has no mapping.
     */
    public void deleteTempFile(String name) {
        if (TextUtils.isEmpty(name)) return;
        File tempDir = new File(imageDir);
        if (!tempDir.exists() && !tempDir.isDirectory()) {
            return;
        }

        File file = new File(tempDir, name);
        if (file.exists())
            file.delete();
    }

    public String createTempFileName() {
        // Produces names such as "feedback_tmp_<current millis>.jpg".
        return "feedback_tmp_" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a result with no URI leaves everything unchanged; the request code
        // is not checked.
        if (data == null || data.getData() == null) {
            return;
        }

        Uri mImageCaptureUri = data.getData();
        try {
            ContentResolver cr = this.getContentResolver();
            // A URI that is already mapped is ignored without a message.
            if (isImageSelected(mImageCaptureUri.toString())) return;

            String tempFileName = createTempFileName();
            InputStream in = cr.openInputStream(mImageCaptureUri);
            boolean isSuccess;
            try {
                // The input stream is closed in finally whether or not decoding and saving
                // succeed.
                isSuccess = saveImageToFile(in, tempFileName);
            }
            finally {
                if (in != null) in.close();
            }
            if (isSuccess) {
                // The mapping is added only after the file is written, so the duplicate check and
                // removal can rely on it.
                uriToFileName.put(mImageCaptureUri.toString(), tempFileName);
                File tempFile = new File(imageDir, tempFileName);
                FileInputStream fis = new FileInputStream(tempFile);
                Bitmap tempBitmap;
                try {
                    // The thumbnail is decoded from the saved JPEG with a target of 200, not from
                    // the original source.
                    tempBitmap = decodeSampledBitmap(fis, 200);
                }
                finally {
                    fis.close();
                }
                if (tempBitmap == null) return;
                // The URI string becomes the item's path, which onItemRemoved later uses as the
                // key into uriToFileName.
                pictureLayout.addPicture(mImageCaptureUri.toString(), tempBitmap, true);
            } else {
                UIUtils.showToast(R.string.img_select_failure);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            UIUtils.showToast(R.string.img_select_failure);
        }
    }

    private boolean isImageSelected(String imageUri) {
        return uriToFileName.containsKey(imageUri);
    }

    /**
     * Returns false when decoding fails or an IOException occurs, and true after a JPEG at quality
     * 90 has been written. The bitmap is recycled in finally on every path once decoding has
     * succeeded.
     */
    private boolean saveImageToFile(InputStream is, String fileName) {
        FileOutputStream os = null;
        Bitmap bitmap = decodeSampledBitmap(is, 600);
        if (bitmap == null) return false;

        // Removes any existing file with the same name before creating a fresh one.
        deleteTempFile(fileName);

        try {
            File dir = new File(imageDir);
            if (!dir.exists() && !dir.isDirectory()) {
                dir.mkdir();
            }

            File file = new File(dir, fileName);
            file.createNewFile();
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (os != null) {
                try {
                    os.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Reads the whole stream into a byte array so the bounds can be decoded repeatedly; a stream
     * could not be rewound for that. The sample size grows by one until the shorter decoded side
     * is no longer above destMaxSize. For example, a 1200x1600 image with a target of 600 gives
     * 1200 at sample 1 and 600 at sample 2, so it is decoded at sample 2. If the bytes are not an
     * image, the reported width and height are -1, the loop is skipped and the final decode
     * returns null.
     */
    private Bitmap decodeSampledBitmap(InputStream is, int destMaxSize) {
        byte[] buf = readStreamBytes(is);
        if (buf == null) return null;

        try {
            int sampleSize = 1;
            BitmapFactory.Options o = new BitmapFactory.Options();

            o.inJustDecodeBounds = true;
            o.inSampleSize = sampleSize;
            BitmapFactory.decodeByteArray(buf, 0, buf.length, o);
            int currentWidth = o.outWidth;
            int currentHeigth = o.outHeight;
            int scale = currentWidth < currentHeigth ? currentWidth : currentHeigth;

            // Raise the sample size until the shorter side fits the requested size
            while (scale > destMaxSize) {
                sampleSize += 1;
                o.inSampleSize = sampleSize;
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(buf, 0, buf.length, o);
                currentWidth = o.outWidth;
                currentHeigth = o.outHeight;
                scale = currentWidth < currentHeigth ? currentWidth : currentHeigth;
            }

            o.inSampleSize = sampleSize;
            o.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(buf, 0, buf.length, o);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the stream in 1024-byte chunks; any IOException yields null, which
     * decodeSampledBitmap treats as a failed image.
     */
    private byte[] readStreamBytes(InputStream is) {
        byte[] buf;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer, 0, buffer.length)) != -1) bos.write(buffer, 0, len);
            buf = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return buf;
    }

    /**
     * The activity finishes right after subscribing, so the success or failure toast appears after
     * the screen has closed.
     */
    private void submitFeedback() {
        PGNetManager.getInstance()
                .sendFeedback(emailInput.getText().toString(), contentInput.getText().toString())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        UIUtils.showToast(R.string.feedback_success);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UIUtils.showToast(R.string.feedback_failure);
                        LogUtils.logMessage("feedbackCommit>>" + throwable.getMessage());
                    }
                });

        UIUtils.showToast(UIUtils.getString(R.string.feedback_submiting));
        finish();
    }

    private boolean validateInput() {
        // Checks run in order (empty email, email format, then content that is blank after
        // trimming), and the first failure stops with its own message.
        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            UIUtils.showTip(R.string.email_empty);
            return false;
        }
        if (!StringUtils.isValidEmail(emailInput.getText().toString())) {
            UIUtils.showToast(R.string.input_email_error);
            return false;
        }
        if (TextUtils.isEmpty(contentInput.getText().toString().trim())) {
            UIUtils.showToast(R.string.invalid_feedback_content);
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                if (!validateInput()) {
                    break;
                }

                // A network type of 0 is taken as no connection, and nothing is sent.
                if (NetworkUtil.getNetworkType(this) == 0) {
                    UIUtils.showTip(UIUtils.getString(R.string.invalid_network));
                    break;
                }
                submitFeedback();
                break;
        }
    }

    @Override
    public void onItemRemoved(String path, int position) {
        // Deletes the temp file first, then drops the mapping so the same image can be picked
        // again.
        deleteTempFile(uriToFileName.get(path));
        uriToFileName.remove(path);
    }

    @Override
    public boolean onItemLongClick() {
        return false;
    }

    @Override
    public void onAddClick(View v) {
        // Opens the system content picker for any image type, and onActivityResult handles
        // whatever comes back.
        Intent intent = new Intent();
        intent.setType("image/*");//选择图片
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }
}
