/*
 * A screen with a back-arrow title that shows the app name, and on the next line "V" followed by
 * the installed version name. The static startActivity opens it from any activity.
 */
package com.oblaria.toolutl.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.base.libs.base.BaseActivity;
import com.base.libs.util.CheckApp;
import com.oblaria.toolutl.R;

public class AboutUsActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        initTitle(R.mipmap.home_back_ic, "关于我们");
    }

    @Override
    protected void initData() {
        TextView tv_about = findViewById(R.id.tv_about);
        tv_about.setText(getString(R.string.app_name) + "\nV" + CheckApp.getAppVersionName(this));
    }
}
