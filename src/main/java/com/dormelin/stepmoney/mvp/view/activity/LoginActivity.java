/*
 * Shows a sign-in prompt with one button. Pressing it builds a WxLoginRequest from the WeChatAuth
 * code and the current user's uuid, and sends it through LoginApi. On code "200" the reply's user
 * info replaces the stored user and the activity finishes. Any other code, or an error, shows a
 * failure toast and leaves the screen open for another try.
 */
package com.dormelin.stepmoney.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormelin.stepforward.R;
import com.dormelin.stepforward.api.LoginApi;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepforward.util.ToastUtil;
import com.dormelin.stepmoney.bean.request.WxLoginRequest;
import com.wechat.WeChatAuth;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sign-in screen: its one button gets a WeChat auth code and signs the guest in with it; the
 * member user is stored and the screen closes.
 */
public class LoginActivity extends AppCompatActivity {

    public static void start(Context context) {
        // Opens the screen with a plain intent and no extras.
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_with_button);
        ((TextView) findViewById(R.id.message)).setText("请登录");
        Button button = findViewById(R.id.message_button);
        button.setText("微信登录");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        WxLoginRequest request = new WxLoginRequest();
        // The auth code is obtained before the network call starts, and the uuid sent belongs to
        // the user stored before login.
        request.setCode(WeChatAuth.requestCode(this));
        request.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
        new LoginApi().loginWechat(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getCode().equals("200")) {
                        // The stored user is replaced before finish, so the screen shown next
                        // already sees the signed-in user.
                        UserManager.getInstance().setUserInfo(response.getData());
                        finish();
                    } else {
                        ToastUtil.show("登录失败");
                    }
                }, error -> ToastUtil.show("登录失败"));
    }
}
