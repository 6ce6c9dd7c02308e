/*
 * Shows the app's label and installed version name on a static page whose back button finishes the
 * activity. onCreate fills the views once, and getVersion reads the version name from the package
 * manager.
 */
package com.valsano.qgb.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valsano.qgb.R;

/**
 * 关于我们: the app's name and installed version, opened from SettingActivity.
 */
public class AboutActivity extends Activity {

    private ImageButton mBackBtn;
    private TextView mTitleDesc;
    private TextView mAppName;
    private TextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        mBackBtn = (ImageButton) findViewById(R.id.go_back);
        mTitleDesc = (TextView) findViewById(R.id.desc_text);
        mAppName = (TextView) findViewById(R.id.about_app_name);
        mVersion = (TextView) findViewById(R.id.about_version);

        mTitleDesc.setText(R.string.about_title);
        // The label is loaded from the application info, so it is the name the system shows for
        // the installed app.
        mAppName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // For example, a versionName of 1.2.0 is shown as V1.2.0.
        String version = getVersion();
        // 取不到版本号时不显示版本行
        mVersion.setText(version == null ? "" : "V" + version);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The versionName of the installed package, as SettingActivity shows it; null if unknown.
     */
    private String getVersion() {
        try {
            // Flags 0 request only the basic package info, which already includes versionName.
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
