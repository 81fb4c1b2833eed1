/*
 * Base for the app's screens. onCreate initialises UserManager, builds a vertical layout with a
 * hidden title bar above the subclass's content, then calls initView and then initData. Because
 * UserManager is initialised first, both hooks can read the stored user. BaseFragment reaches the
 * toast and loading-dialog helpers through its host activity.
 */
package com.base.libs.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.base.libs.model.UserManager;

/**
 * Sets getContentView() under a title bar that stays hidden until initTitle, then runs initView() and initData().
 */
public abstract class BaseActivity extends FragmentActivity {
    private LinearLayout titleBar;
    private ProgressDialog loading;

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.getInstance().init(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setVisibility(View.GONE);
        root.addView(titleBar);
        // The content is attached to root, so it becomes the child below the title bar.
        getLayoutInflater().inflate(getContentView(), root);
        setContentView(root);
        initView();
        initData();
    }

    /**
     * Adds new views on every call, so a second call puts a second icon and title into the bar.
     */
    protected void initTitle(int iconRes, String title) {
        ImageView icon = new ImageView(this);
        icon.setImageResource(iconRes);
        icon.setPadding(30, 30, 30, 30);
        icon.setOnClickListener(this::onClickTitleRight);
        TextView text = new TextView(this);
        text.setText(title);
        text.setTextSize(18);
        // Sizes are raw pixels: a 144 by 144 icon with 30 pixels of padding on each side.
        titleBar.addView(icon, 144, 144);
        titleBar.addView(text);
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * This is the default handler for a tap on the title icon, and subclasses may override it.
     */
    protected void onClickTitleRight(View v) {
        finish();
    }

    protected void setTitleBar() {
        getWindow().setStatusBarColor(Color.WHITE);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading() {
        // A new dialog opens only when none is showing, so repeated calls leave a single dialog on
        // screen.
        if (loading == null || !loading.isShowing()) {
            loading = ProgressDialog.show(this, null, "加载中…");
        }
    }

    protected void cancelLoading() {
        if (loading != null) loading.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity is destroyed, so its window doesn't outlive the
        // screen.
        cancelLoading();
        super.onDestroy();
    }
}
