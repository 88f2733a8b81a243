/*
 * Lists the permissions the app will ask for. On the Next tap it requests camera, storage and
 * coarse location through PermissionGen before moving on to SetPasswordActivity. On M and above,
 * rows for permissions already granted are hidden at start. The request uses code 100, and the
 * result comes back through onRequestPermissionsResult to the methods annotated with that same
 * code: success opens password setup, and failure calls Utils.goToAppSetting.
 */
package com.torronia.pgapplock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.permissiongen.PermissionFail;
import com.torronia.pgapplock.permissiongen.PermissionGen;
import com.torronia.pgapplock.permissiongen.PermissionSuccess;
import com.torronia.push.util.Utils;

public class PermissionActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView cameraPermissionView;
    private TextView storePermissionView;
    private TextView locationPermissionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        TextView textNext = (TextView) findViewById(R.id.tv_next);
        cameraPermissionView = (TextView) findViewById(R.id.tv_permission_camera);
        storePermissionView = (TextView) findViewById(R.id.tv_permission_store);
        locationPermissionView = (TextView) findViewById(R.id.tv_permission_location);

        // Runtime permission checks exist only from M onward, matching the @RequiresApi on
        // hideGrantedItems. Below M, all rows stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hideGrantedItems();
        }

        if (textNext != null) {
            textNext.setOnClickListener(this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void hideGrantedItems() {
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED) {
            GCommons.setViewsVisibility(View.GONE, cameraPermissionView);
        }

        int writeStorePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The storage row is hidden when either write or read access is granted, so one of the two
        // is enough to drop it from the list.
        if (writeStorePermissionCheck == PackageManager.PERMISSION_GRANTED ||
                readStorePermissionCheck == PackageManager.PERMISSION_GRANTED) {
            GCommons.setViewsVisibility(View.GONE, storePermissionView);
        }

        int locationCoarsePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (locationCoarsePermissionCheck == PackageManager.PERMISSION_GRANTED) {
            GCommons.setViewsVisibility(View.GONE, locationPermissionView);
        }
    }

    /**
     * The request is made only on M and above; on earlier versions the Next tap moves straight on.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Code 100 here must match the requestCode in @PermissionSuccess and @PermissionFail
            // below, which is how those methods are tied to this request.
            PermissionGen.with(PermissionActivity.this)
                    .addRequestCode(100)
                    .permissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .request();
        } else {
            dpPermissionSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to PermissionGen together with this activity and the request code,
        // so it can match the result against the annotated methods.
        PermissionGen.onRequestPermissionsResult(PermissionActivity.this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void dpPermissionSuccess(){
        startActivity(new Intent(this, SetPasswordActivity.class));
        finish();
    }

    @PermissionFail(requestCode = 100)
    public void doPermissionFail(){
        // This activity is not finished here, so Next can be tapped again when the user comes
        // back.
        Utils.goToAppSetting(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                requestPermissions();
                break;
            default:
                break;
        }
    }
}
