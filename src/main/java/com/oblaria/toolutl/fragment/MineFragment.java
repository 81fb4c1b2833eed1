/*
 * Runs the profile screen: it shows the app version and the user's name, and sends taps to login,
 * favorites, two web pages, the about screen and a logout confirmation. The user details are
 * fetched again when the view is built and after every LoginEvent posted on the default EventBus.
 * The subscription lasts exactly as long as the view: it is registered in initData and
 * unregistered in onDestroyView. Each fetch saves the returned model through UserManager before
 * the name label is redrawn from it.
 */
package com.oblaria.toolutl.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.libs.BrowserActivity;
import com.base.libs.base.BaseFragment;
import com.base.libs.model.UserManager;
import com.base.libs.model.UserModel;
import com.base.libs.task.Callback;
import com.base.libs.task.LoginEvent;
import com.base.libs.task.Task;
import com.base.libs.util.CheckApp;
import com.oblaria.toolutl.R;
import com.oblaria.toolutl.service.ApiService;
import com.oblaria.toolutl.ui.AboutUsActivity;
import com.oblaria.toolutl.ui.CollectActivity;
import com.oblaria.toolutl.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_user_name;
    private ImageView iv_head;

    @Override
    protected int getContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData(View view) {
        setTitleBar(view);
        iv_head = view.findViewById(R.id.iv_head);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        TextView tv_banben = view.findViewById(R.id.tv_banben);
        // The version name is shown with a leading "V", such as "V1.2" for version name 1.2.
        tv_banben.setText("V" + CheckApp.getAppVersionName(getActivity()));
        view.findViewById(R.id.rl_user).setOnClickListener(this);
        view.findViewById(R.id.rl_my_collect).setOnClickListener(this);
        view.findViewById(R.id.rl_check_update).setOnClickListener(this);
        view.findViewById(R.id.rl_my_xieyi).setOnClickListener(this);
        view.findViewById(R.id.rl_zhengce).setOnClickListener(this);
        view.findViewById(R.id.tv_zhuxiao).setOnClickListener(this);
        view.findViewById(R.id.rl_about).setOnClickListener(this);
        getUserInfo();
        // Registration comes after the views are found, so onLoginEvent can update tv_user_name.
        // Pairing it with the unregister in onDestroyView stops events from reaching a fragment
        // whose view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user:
                // Tapping the user row while logged in does nothing.
                if (!UserManager.getInstance().isLogin()) {
                    LoginActivity.startActivity(getActivity());
                }
                break;
            case R.id.rl_my_collect:
                CollectActivity.startActivity(getActivity());
                break;
            case R.id.rl_check_update:
                // A fixed toast is shown; no version check is made.
                showToast("已上最新版本");
                break;
            case R.id.rl_my_xieyi:
                BrowserActivity.startActivity(getActivity(), "http://app.example/index/index/agreement.html", "用户协议");
                break;
            case R.id.rl_zhengce:
                BrowserActivity.startActivity(getActivity(), "http://app.example/index/index/policy.html", "隐私政策");
                break;
            case R.id.tv_zhuxiao:
                // Only the positive button acts: it logs out through UserManager and resets the
                // name label. The negative button just closes the dialog.
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定要注销账号么？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserManager.getInstance().logout();
                        // Only the name text is reset; the head image keeps whatever it showed.
                        tv_user_name.setText("请登录");
                    }
                }).setNegativeButton("取消", null).show();
                break;
            case R.id.rl_about:
                AboutUsActivity.startActivity(getActivity());
                break;
        }
    }

    private void getUserInfo() {
        // With no stored user there is no token to send, so nothing is requested and the label is
        // left as it is.
        if (UserManager.getInstance().getUserModel() == null) {
            return;
        }
        // The token is kept in a field so the callback can put it back on the model it saves.
        access_token = UserManager.getInstance().getUserModel().getToken();
        Task.create(ApiService.class).getUserDetail(access_token).enqueue(new Callback<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                if (userModel == null) return;
                // The stored token is put on the returned model before saving, so the saved model
                // carries the token used for the request.
                userModel.setToken(access_token);
                UserManager.getInstance().save(userModel);
                refreshUserInfo();
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    public void refreshUserInfo() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) return;
        // The label is a fixed prefix followed by the stored mobile number.
        tv_user_name.setText("手机用户" + userModel.getMobile());
    }
}
