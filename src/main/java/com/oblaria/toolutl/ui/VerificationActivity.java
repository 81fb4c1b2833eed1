/*
 * Verifies a phone number by SMS code: it shows the number formatted with a +86 prefix, requests a
 * code on open and again from the resend view, and logs in once PhoneCode delivers a non-empty
 * code. Both calls go through ApiService asynchronously. A successful login saves a UserModel
 * holding only the returned token, posts a LoginEvent on the default EventBus and closes the
 * screen. Errors from either call are shown as toasts, and the screen stays open.
 */
package com.oblaria.toolutl.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.libs.base.BaseActivity;
import com.base.libs.model.UserManager;
import com.base.libs.model.UserModel;
import com.base.libs.task.Callback;
import com.base.libs.task.LoginEvent;
import com.base.libs.task.Task;
import com.base.libs.util.PrefsUtils;
import com.base.libs.util.StringUtils;
import com.base.libs.widget.CountdownTextView;
import com.base.libs.widget.PhoneCode;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.service.ApiService;

import org.greenrobot.eventbus.EventBus;

public class VerificationActivity extends BaseActivity implements View.OnClickListener, PhoneCode.PhoneCodeListener {

    private TextView tvPhone;
    private PhoneCode pcCode;
    private String phone;
    private CountdownTextView tvGetCode;
    /**
     * Intent extra keys shared by startActivity and initData.
     */
    private static String PHONE = "mobile_phone";
    private static String TYPE = "TYPE";
    private int type;
    private LinearLayout llRegister;
    private TextView tvServer;
    private TextView tvSecrecy;

    /**
     * The type extra is read back with a default of 1 when it is absent.
     */
    public static void startActivity(Activity activity, String mobile_phone, int type) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        intent.putExtra(PHONE, mobile_phone);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_verification;
    }

    @Override
    protected void initView() {
        tvPhone = findViewById(R.id.tv_verification_phone);
        pcCode = findViewById(R.id.phone_ver);
        tvGetCode = findViewById(R.id.tvGetCode);
        llRegister = findViewById(R.id.layProtocol);
        tvServer = findViewById(R.id.tv_Server);
        tvSecrecy = findViewById(R.id.tv_Secrecy);
        llRegister.setVisibility(View.GONE);
        pcCode.setOnPhoneCodeListener(this);
        tvGetCode.setOnClickListener(this);
        tvSecrecy.setOnClickListener(this);
        tvServer.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra(PHONE);
        type = getIntent().getIntExtra(TYPE, 1);
        // The number must have at least 11 characters, or substring throws. For example,
        // "12345678901" is shown as "+86 123 4567 8901".
        String set1 = phone.substring(0, 3);
        String set2 = phone.substring(3, 7);
        String set3 = phone.substring(7, 11);
        tvPhone.setText("+" + "86" + " " + set1 + " " + set2 + " " + set3);
        // A code is requested as soon as the screen opens, so the user does not have to tap first.
        getPhoneCode();
    }

    private void getPhoneCode() {
        // The countdown starts before the request and runs whatever the outcome.
        tvGetCode.start();
        Task.create(ApiService.class).sendCaptcha(phone).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(String token) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(VerificationActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Of the views registered with this listener, only the resend view triggers any work here.
        if (v.getId() == R.id.tvGetCode) {
            getPhoneCode();
        }
    }

    @Override
    public void code(String code) {
        // Empty codes from PhoneCode are ignored, and any non-empty code is sent for login
        // straight away.
        if (!StringUtils.isEmpty(code)) {
            login(code);
        }
    }

    private void login(String code) {
        // The device token is null when it was never stored, and it is sent as is.
        String device_token = PrefsUtils.read(this, "device_token", null);
        Task.create(ApiService.class).smsLogin(phone, device_token, code).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(String token) {
                // The saved model holds only the token. The event lets subscribers react to the
                // login before this screen finishes.
                UserModel model = new UserModel();
                model.setToken(token);
                UserManager.getInstance().save(model);
                EventBus.getDefault().post(new LoginEvent(LoginEvent.Type.LOGIN_VALUE));
                finish();
            }

            @Override
            public void onFailure(String message) {
                // On failure the screen stays open, so the user can enter another code or request
                // a new one.
                Toast.makeText(VerificationActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
