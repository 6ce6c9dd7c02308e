/*
 * Abstract tab host that gets one location fix for its subclasses through the AMap location
 * client. onCreate builds and configures the client first and then checks the two location
 * permissions. If both are granted, locating starts at once. Otherwise the missing ones are
 * requested, and locating starts only when onRequestPermissionsResult sees every result granted;
 * if not, a dialog points to the app's settings page. Each fix reaches onLocationChanged and is
 * passed to afterLocationChange with a success flag, and onDestroy releases the client.
 */
package com.valsano.qgb;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 带定位的 Tab 主界面基类：
 * 创建时检查定位权限，有权限即开始一次定位；定位结果交给子类的 afterLocationChange。
 * 没有权限时申请，被拒绝则提示去设置里打开。
 */
@SuppressWarnings("deprecation")
public abstract class Location_Activity extends TabActivity implements AMapLocationListener {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    /** 定位需要的权限 */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Created in initLocation and set back to null in onDestroy; while it is null, startLocation
     * and stopLocation do nothing.
     */
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLocation must run before checkNeedPermission, because the check may call
        // startLocation at once, and that call does nothing while the client is still null.
        initLocation();
        checkNeedPermission();
    }

    /**
     * 初始化定位：单次定位，需要地址信息（城市等）
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot mode with address data, so the result handed to afterLocationChange carries the
        // city and other address fields.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        // Results come back to this activity through onLocationChanged.
        locationClient.setLocationListener(this);
    }

    /**
     * 启动定位
     */
    protected void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    protected void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 检查定位权限：都已授予则开始定位，否则申请缺少的权限
     */
    protected void checkNeedPermission() {
        // Collects only the permissions not yet granted, so the request asks for just those; for
        // example, with coarse granted and fine not granted, only fine is requested.
        List<String> denied = new ArrayList<String>();
        for (String permission : needPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            startLocation();
        } else {
            // The answer arrives later in onRequestPermissionsResult with the same request code.
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Locating starts only if every requested permission was granted; a single denial shows
        // the settings dialog instead.
        if (verifyPermissions(grantResults)) {
            startLocation();
        } else {
            showMissingPermissionDialog();
        }
    }

    private boolean verifyPermissions(int[] grantResults) {
        // A null or empty result array counts as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限被拒绝：提示用户去应用设置里打开定位权限
     */
    private void showMissingPermissionDialog() {
        // The dialog cannot be cancelled with the back key, so the user must pick 取消 or 设置.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前应用缺少定位权限，请点击\"设置\"-\"权限\"打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in the system settings, where the user can
                        // turn the permission on by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 定位回调：错误码 0 为成功，其他为失败，都交给 afterLocationChange
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is ignored and the subclass is not called.
        if (amapLocation == null) {
            return;
        }
        if (amapLocation.getErrorCode() == 0) {
            // After a successful fix the client is stopped before the subclass is told; on failure
            // stopLocation is not called, and the subclass still gets the result with its error
            // code.
            stopLocation();
            afterLocationChange(true, amapLocation);
        } else {
            afterLocationChange(false, amapLocation);
        }
    }

    /**
     * 定位结束后调用
     *
     * @param isGainLocate 是否定位成功
     * @param amapLocation 定位结果；失败时其错误码说明原因
     */
    abstract void afterLocationChange(boolean isGainLocate, AMapLocation amapLocation);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the client and clears the field, so any later start or stop call does nothing.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
