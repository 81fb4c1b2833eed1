package com.oblaria.toolutl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.webkit.WebView;

import com.base.libs.BrowserActivity;
import com.base.libs.model.UserManager;
import com.base.libs.model.UserModel;
import com.oblaria.toolutl.ui.AboutUsActivity;
import com.oblaria.toolutl.ui.CollectActivity;
import com.oblaria.toolutl.ui.LoginActivity;
import com.oblaria.toolutl.ui.VerificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTest {
    private static final String PHONE = "13800138000";

    @Test
    public void smsLoginShowsTheUserWhoSurvivesARestartUntilTheAccountIsCancelled() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VerificationActivity.startActivity(main, PHONE + "0", 1);
        next(main, VerificationActivity.class);
        waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.rl_user).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_input_phone)).setText(PHONE);
        login.findViewById(R.id.tv_login_btn).performClick();
        assertEquals("请阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tv_login_btn).performClick();

        VerificationActivity verification = next(login, VerificationActivity.class);
        assertEquals("+86 138 0013 8000", text(verification, R.id.tv_verification_phone));
        waitFor(() -> server.codes.containsKey(PHONE));
        View getCode = verification.findViewById(R.id.tvGetCode);
        assertFalse(getCode.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        server.codes.clear();
        assertTrue(getCode.performClick());
        waitFor(() -> server.codes.containsKey(PHONE));

        String code = server.codes.get(PHONE);
        EditText input = (EditText) ((ViewGroup) verification.findViewById(R.id.phone_ver)).getChildAt(1);
        input.setText(code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        input.setText(code);
        waitFor(() -> text(main, R.id.tv_user_name).equals("手机用户" + PHONE));
        assertTrue(verification.isFinishing());

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(restarted, R.id.tv_user_name).equals("手机用户" + PHONE));
        restarted.findViewById(R.id.tv_zhuxiao).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("请登录", text(restarted, R.id.tv_user_name));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void weChatLoginNeedsTheAgreementAndWeChatThenSavesTheToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View weChat = login.findViewById(R.id.iv_login_def_weixin);
        weChat.performClick();
        assertEquals("请阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        weChat.performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChatApp);
        shadowOf(AccountManager.get(app)).addAccount(new Account("wx_user", "com.tencent.mm"));
        serve("/login", 500, "登录失败");
        weChat.performClick();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("server.url", "http://127.0.0.1:" + server.getPort() + "/");
        weChat.performClick();
        waitFor(login::isFinishing);
        assertTrue(UserManager.getInstance().getUserModel().getToken().length() > 0);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void minePageShowsTheVersionAndOpensItsPages() throws Exception {
        UserModel user = new UserModel();
        user.setToken("token");
        UserManager.getInstance().init(app);
        UserManager.getInstance().save(user);
        serve("/getUserDetail", 204, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> fakeAnswers == 1);
        Thread.sleep(300);
        idle();
        assertEquals("请登录", text(main, R.id.tv_user_name));
        assertEquals("V1.0", text(main, R.id.tv_banben));
        main.findViewById(R.id.rl_check_update).performClick();
        assertEquals("已上最新版本", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.rl_my_collect).performClick();
        next(main, CollectActivity.class);
        main.findViewById(R.id.rl_zhengce).performClick();
        BrowserActivity browser = next(main, BrowserActivity.class);
        assertEquals("http://app.example/index/index/policy.html",
                shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());
        main.findViewById(R.id.rl_about).performClick();
        assertEquals("公交\nV1.0", text(next(main, AboutUsActivity.class), R.id.tv_about));
    }
}
