/*
 * Runs the phone-and-password sign-in screen in full-screen mode. onClick first sends the login
 * button through checkLoginInfo, which trims and validates both inputs into telNumStr and
 * passwordStr. It then calls login(), which shows a progress dialog and sends the phone number
 * together with the password after FileUtils.getMD5. On an accepted result code, the reply's user
 * object is copied into userBean, into static fields of RetrofitHelper and into SPUtil storage
 * before the screen closes. Every outcome path dismisses the progress dialog.
 */
package com.qualatro.moequest.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.zennotor.zqyl.R;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.model.user.User;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.CircleProgress;
import com.qualatro.moequest.utils.FileUtils;
import com.qualatro.moequest.utils.SPUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends RxBaseActivity implements View.OnClickListener {

    /**
     * 手机号码的EditText
     */
    @Bind(R.id.tel_num_et)
    EditText telNumEt;

    /**
     * 密码的EditText
     */
    @Bind(R.id.password_et)
    EditText passwordEt;

    /**
     * 登录Button
     */
    @Bind(R.id.login_btn)
    Button loginBtn;

    /**
     * 注册Button
     */
    @Bind(R.id.btRegister)
    Button registerBtn;

    /**
     * 关闭图标
     */
    @Bind(R.id.close_iv)
    ImageView closeIv;

    /**
     * 用户输入的非空账号
     */
    private String telNumStr = "";

    /**
     * 用户输入的非空密码
     */
    private String passwordStr = "";

    /**
     * Receives the id, username, headimage and "position" values (the last as persionalsign) from
     * a successful login reply.
     */
    private User userBean = new User();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    // FLAG_FULLSCREEN is set after super.onCreate and hides the status bar for this window.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Login runs only when checkLoginInfo accepts the inputs. Otherwise checkLoginInfo has
            // already shown a toast with the reason.
            case R.id.login_btn:
                if (checkLoginInfo()) {
                    login();
                }
                break;
            case R.id.btRegister:
                // The register screen opens on top, and this screen stays underneath because it is
                // not finished.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.close_iv:
                finish();
                break;
        }
    }

    /**
     * Trims both inputs into the fields that login() later reads, then checks in order for an
     * empty phone, a phone length other than 11 characters, and an empty password. It shows a
     * toast for the first failure and returns false. For example, " 12345678901 " trims to 11
     * characters and passes, while "1234567" has 7 and fails the length check.
     */
    private boolean checkLoginInfo() {
        boolean flag = false;
        telNumStr = telNumEt.getText().toString().trim();
        passwordStr = passwordEt.getText().toString().trim();
        if (TextUtils.isEmpty(telNumStr)) {
            Toast.makeText(LoginActivity.this, getString(R.string.please_input_mobile), Toast.LENGTH_LONG).show();
        } else if (telNumStr.length() != 11) {
            Toast.makeText(LoginActivity.this, getString(R.string.please_input_true_mobile), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(passwordStr)) {
            Toast.makeText(LoginActivity.this, getString(R.string.please_input_pwd), Toast.LENGTH_LONG).show();
        } else {
            flag = true;
        }
        return flag;
    }

    public void login() {
        CircleProgress.showRoundProcessDialog(LoginActivity.this);
        // Besides the trimmed phone and the hashed password, two fixed string arguments go to the
        // API. The call runs on an io thread and both callbacks run on the main thread.
        RetrofitHelper.getEssayApi().login(telNumStr, FileUtils.getMD5(passwordStr), "1319", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    // resultCode and resultDec live in the anonymous subscriber, so each login()
                    // call starts them at -1 and empty.
                    int resultCode = -1;
                    String resultDec = "";

                    @Override
                    public void call(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                resultCode = jsonObject.getInt("result");
                                try {
                                    // resultDec is optional: a missing key is swallowed and the
                                    // value stays empty.
                                    resultDec = jsonObject.getString("resultDec");
                                } catch (Exception e) {
                                }
                                // Codes 1, 10 and 12 are all treated as a successful login. Any
                                // other code gets the wrong-credentials toast.
                                if (resultCode == 1 || resultCode == 10 || resultCode == 12) {
                                    JSONObject userObject = jsonObject.getJSONObject("user");
                                    String id = userObject.getString("id");
                                    userBean.setUserid(id);
                                    userBean.setUsername(userObject.getString("username"));
                                    userBean.setHeadimage(userObject.getString("headimage"));
                                    userBean.setPersionalsign(userObject.getString("position"));
                                    // Static fields on RetrofitHelper hold the session in memory.
                                    // ModifyPwdActivity later sends RetrofitHelper.userid as the
                                    // account to change.
                                    RetrofitHelper.userid = userObject.getString("id");
                                    RetrofitHelper.username = userObject.getString("username");
                                    RetrofitHelper.headimage = userObject.getString("headimage");
                                    RetrofitHelper.persionalSign = userObject.getString("position");
                                    // The head image is stored only when the reply's value is
                                    // neither the literal text "null" nor empty, so sp_head_image
                                    // is not overwritten in those cases. Name, sign and id are
                                    // written every time.
                                    if (!userObject.getString("headimage").equals("null") && !userObject.getString("headimage").equals("")) {
                                        SPUtil.put(LoginActivity.this, "sp_head_image", userObject.getString("headimage"));
                                    }
                                    SPUtil.put(LoginActivity.this, "sp_user_name", userObject.getString("username"));
                                    SPUtil.put(LoginActivity.this, "sp_user_persional_sign", userObject.getString("position"));
                                    SPUtil.put(LoginActivity.this, "sp_user_id", userObject.getString("id"));
                                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                    LoginActivity.this.finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                                }
                                CircleProgress.cancelRoundProcessDialog(LoginActivity.this);
                            } catch (Exception e) {
                                // A malformed body or any missing field inside "user" lands here,
                                // so it shows the same network-failure text as a transport error.
                                Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
                                CircleProgress.cancelRoundProcessDialog(LoginActivity.this);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
                            CircleProgress.cancelRoundProcessDialog(LoginActivity.this);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport errors reach this callback instead of the success one. It must
                        // also dismiss the dialog shown at the start of login().
                        Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
                        CircleProgress.cancelRoundProcessDialog(LoginActivity.this);
                    }
                });
    }

    private void finishTask() {

    }
}
