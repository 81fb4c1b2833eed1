/*
 * Signs the user in by one of two paths. The first takes a phone number and hands it to
 * VerificationActivity. The second requests third-party authorization through UMShareAPI with
 * SHARE_MEDIA.WEIXIN, and both paths first require the agreement checkbox to be ticked. On the
 * third-party path, infoAuthListener receives the platform data and login sends it as JSON to
 * ApiService. On success the returned string is saved as the user token, a LoginEvent is posted on
 * EventBus and MainActivity is opened. The two text links open BrowserActivity with a title and a
 * page address.
 */
package com.oblaria.toolutl.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.libs.BrowserActivity;
import com.base.libs.base.BaseActivity;
import com.base.libs.model.UserManager;
import com.base.libs.model.UserModel;
import com.base.libs.task.Callback;
import com.base.libs.task.LoginEvent;
import com.base.libs.task.Task;
import com.base.libs.util.StringUtils;
import com.oblaria.toolutl.MainActivity;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.service.ApiService;
import com.oblaria.toolutl.util.aliconfig.AliOneKeyLogin;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    private RelativeLayout rl_wx_login;
    private EditText et_input_phone;
    private TextView tv_login_btn;
    private ImageView iv_login_def_weixin;
    private RelativeLayout rl_third_login;
    private TextView tv_user_xieyi;
    private TextView tv_user_yinsi;
    private CheckBox checkbox;

    /**
     * Opens no LoginActivity; it initialises AliOneKeyLogin with the caller and starts that login
     * flow.
     */
    public static void startActivity(Activity activity) {
        AliOneKeyLogin instance = AliOneKeyLogin.getInstance();
        instance.init(activity);
        instance.login();
    }

    public static void startActivityDefault(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Passing false hides the third-party login row.
     */
    public static void startActivityDefault(Activity activity, boolean showThird) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("is_show_wx_login", showThird);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setTitleBar();
        rl_wx_login = findViewById(R.id.rl_wx_login);
        checkbox = findViewById(R.id.checkbox);
        tv_user_xieyi = findViewById(R.id.tv_user_xieyi);
        tv_user_yinsi = findViewById(R.id.tv_user_yinsi);
        et_input_phone = findViewById(R.id.et_input_phone);
        tv_login_btn = findViewById(R.id.tv_login_btn);
        iv_login_def_weixin = findViewById(R.id.iv_login_def_weixin);
        rl_third_login = findViewById(R.id.rl_third_login);
        // A missing extra counts as true, so callers of startActivityDefault(Activity) get the
        // third-party row.
        boolean isShowWxLogin = getIntent().getBooleanExtra("is_show_wx_login", true);
        if (isShowWxLogin) {
            rl_third_login.setVisibility(View.VISIBLE);
        } else {
            rl_third_login.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

        iv_login_def_weixin.setOnClickListener(v -> {
            // The checks run in order, agreement first and installed client second. Loading is
            // only shown once both pass, so the early returns have no spinner to cancel.
            if (!checkbox.isChecked()) {
                showToast("请阅读并同意相关协议");
                return;
            }
            if (!UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                showToast("您还未安装微信客户端");
                return;
            }
            showLoading();
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            // The config is applied before getPlatformInfo so that request is made with
            // isNeedAuthOnGetUserInfo set.
            UMShareAPI.get(LoginActivity.this).setShareConfig(config);
            // Results arrive in infoAuthListener: error and cancel only hide the loading view,
            // while completion goes on to login.
            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, infoAuthListener);
        });
        tv_user_xieyi.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, BrowserActivity.class);
            intent.putExtra("web_title", "服务协议");
            intent.putExtra("web_url", "http://service.example/index/index/agreement.html");
            startActivity(intent);
        });
        tv_user_yinsi.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, BrowserActivity.class);
            intent.putExtra("web_title", "隐私政策");
            intent.putExtra("web_url", "http://service.example/index/index/policy.html");
            startActivity(intent);
        });
        tv_login_btn.setOnClickListener(v -> {
            String input_phone = et_input_phone.getText().toString();
            // The checkbox is checked before the number, and an empty number shows the field's own
            // hint as the message.
            if (!checkbox.isChecked()) {
                showToast("请阅读并同意相关协议");
                return;
            }
            if (StringUtils.isEmpty(input_phone)) {
                showToast(et_input_phone.getHint().toString());
                return;
            }
            // Passes the number with the value 1, then finishes, so going back from verification
            // does not return here.
            VerificationActivity.startActivity(this, input_phone,1);
            finish();

        });
    }

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            cancelLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            cancelLoading();
        }
    };

    /**
     * Listener for the user-info request and the only caller of login.
     */
    private UMAuthListener infoAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only the key names are logged, not their values.
            Log.d("onComplete", data.keySet().toString());
            login(data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            cancelLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            cancelLoading();
        }
    };

    private void login(Map<String, String> data) {
        ApiService service = Task.create(ApiService.class);
        // The whole platform data map is sent as one JSON object string built by Gson.
        service.login(new Gson().toJson(data)).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                UserModel userModel = new UserModel();
                // The reply string becomes the token of a new UserModel, which is saved before the
                // LoginEvent is posted, so the token is stored before subscribers are notified.
                userModel.setToken(data);
                UserManager.getInstance().save(userModel);
                EventBus.getDefault().post(new LoginEvent(LoginEvent.Type.LOGIN_VALUE));
                //登录成功
                MainActivity.startActivity(LoginActivity.this);
                finish();
            }

            @Override
            public void onFailure(String error) {
                // On failure the loading view is cancelled and the server's error text is shown,
                // and the screen stays open for another try.
                cancelLoading();
                showToast(error);
            }
        });
    }
}
