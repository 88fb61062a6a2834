/*
 * Login form. It fills in the name and password saved in the "userinfo" preferences and posts them
 * to the login endpoint. On code 1 it copies the returned token, group and uid into Contast, saves
 * the entered credentials and finishes with result 1001 carrying the user name. Any other code
 * shows the server's msg in a toast and leaves the form open.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.newiptv.R;
import com.app.newiptv.bean.UserLogin;
import com.app.newiptv.utils.Paths;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText nameEdit, passwordEdit;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        // The same "userinfo" file that the tests and the launcher read and write; MODE_PRIVATE
        // keeps it to this app.
        preferences = getApplicationContext().getSharedPreferences("userinfo", MODE_PRIVATE);
        nameEdit = (EditText) findViewById(R.id.login_name);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        nameEdit.setText(preferences.getString("username", ""));
        passwordEdit.setText(preferences.getString("password", ""));
        findViewById(R.id.login_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String name = nameEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        // An empty name or password stops here, before any request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        OkHttpUtils.post(Paths.HOSTPATH + "login")
                .params("u_name", name)
                .params("u_password", password)
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        UserLogin userLogin = JSON.parseObject(s, UserLogin.class);
                        // Code 1 is the only success; data is read only on this path, since a
                        // refusal such as {"code":0,"msg":"no"} carries no data.
                        if (userLogin.getCode() == 1) {
                            // Set before finishing, because every later list and detail request
                            // posts Contast's uid and token.
                            Contast.USE_TOKEN = userLogin.getData().getToken();
                            Contast.USE_GROUP = userLogin.getData().getU_group();
                            Contast.USE_UID = userLogin.getData().getU_id();
                            preferences.edit()
                                    .putString("username", name)
                                    .putString("password", password)
                                    .putString("sousuo", "1")
                                    .apply();
                            Intent data = new Intent();
                            data.putExtra("username", userLogin.getData().getU_name());
                            // The caller's onActivityResult receives result code 1001, with the
                            // server's user name under "username".
                            setResult(1001, data);
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, userLogin.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
