/*
 * Shows a fullscreen splash that, on first use, asks the user to accept a permission statement
 * before requesting storage and location permissions, then opens MainActivity and finishes.
 * onCreate calls permissionStatementDialog. While the "p_d_s" preference is true, the dialog is
 * shown. Confirming writes false, requests permissions, and two seconds after the permission
 * result re-enters permissionStatementDialog, which now goes on to showAdData. Cancelling only
 * moves the task to the background. showAdData either launches the main screen straight away or
 * runs a five-second countdown whose end, or the skip button, launches it.
 */
package com.oblaria.toolutl.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.base.libs.util.PrefsUtils;
import com.base.libs.widget.PermissionStatementDialog;
import com.oblaria.toolutl.MainActivity;
import com.oblaria.toolutl.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SplashActivity extends Activity {
    public String TAG = SplashActivity.class.getSimpleName();
    private RelativeLayout rl_start;
    private RelativeLayout rl_ad;
    private CardView cv_splash_skip;
    private TextView tv_splash_number;
    private CountDownTimer timer;

    private RxPermissions rxPermissions;
    private boolean isSkip = false;
    private boolean isSkip_Main = false;
    private static String[] REQUEST_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate and setContentView so the first
        // layout pass already has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        rl_start = findViewById(R.id.rl_start);
        rl_ad = findViewById(R.id.rl_ad);
        cv_splash_skip = findViewById(R.id.cv_splash_skip);
        tv_splash_number = findViewById(R.id.tv_splash_number);
        rxPermissions = new RxPermissions(this);

        permissionStatementDialog();
    }

    private void requestPermissionNew() {
        // RxPermissions combines the requested permissions into one Boolean, and onNext ignores
        // its value, so the flow continues whether the permissions are granted or denied.
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        showdata();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    private void showdata() {
        // The Handler is created on the main thread, so the delayed re-check runs there. By then
        // "p_d_s" is false, so the dialog is skipped and showAdData runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionStatementDialog();
            }
        }, 2000);
    }

    private void permissionStatementDialog() {
        // Defaults to true, so the statement appears on every launch until it is confirmed once.
        // Cancelling never writes the key, so the dialog returns on the next launch.
        boolean permission_dialog_show = PrefsUtils.read(SplashActivity.this, "p_d_s", true);

        if (permission_dialog_show) {
            new PermissionStatementDialog(SplashActivity.this, new PermissionStatementDialog.ConfirmedCallback() {
                @Override
                public void onConfirmed() {
                    PrefsUtils.write(SplashActivity.this, "p_d_s", false);
                    requestPermissionNew();
                }

                @Override
                public void onCancel() {
                    // Sends the whole task to the background without finishing, so the splash is
                    // still there when the user comes back.
                    moveTaskToBack(true);
                }
            }).show();
        } else {
            showAdData();
        }
    }

    private void showAdData() {
        String adUrl = "";
        // An empty ad URL goes straight to the main screen. Otherwise the ad layout replaces the
        // start layout while the countdown runs.
        if (TextUtils.isEmpty(adUrl)) {
            startActivity();
        } else {
            rl_start.setVisibility(View.GONE);
            rl_ad.setVisibility(View.VISIBLE);
            timer = new CountDownTimer(5000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 4999 ms left shows "4".
                    long time = millisUntilFinished / 1000;
                    tv_splash_number.setText(String.valueOf(time));
                }

                @Override
                public void onFinish() {
                    // Records that the countdown has ended, so onResume can still launch the main
                    // screen if the finish happened while the activity was not in front.
                    isSkip_Main = true;
                    if (!isSkip) {
                        startActivity();
                    }
                }
            }.start();

        }
        // The skip button cancels the countdown first, so onFinish cannot launch the main screen a
        // second time.
        cv_splash_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                startActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the front resets isSkip and, if the countdown already finished, continues
        // to the main screen.
        isSkip = false;
        if (isSkip_Main) {
            startActivity();
        }
    }

    private void startActivity() {
        MainActivity.startActivity(SplashActivity.this);
        // Finishing the splash means Back from the main screen does not return here.
        finish();
    }
}
