/*
 * Signs the user in with phone and password, and links to registration and password recovery, both
 * handled by FindPwdActivity with status 1 or 2. A successful reply from
 * /security/authentication_app is parsed into LoginRes and saved through SPUtils. It also sets
 * LOGIN_TYPE to 1, posts EventLogin(true) on the default EventBus, opens MainAgentActivity and
 * closes this screen.
 */
package com.android.law.agent.views.other.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.eventbus.EventLogin;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.model.response.LoginRes;
import com.android.law.agent.utils.JsonUtil;
import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById
    TextView textView_sure;
    @ViewById
    EditText editText_phone, editText_pwd;

    private String phone;// 手机号
    private String pwd;// 密码

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
    }

    @Click({R.id.imageView_back,
            R.id.textView_forgetpwd,
            R.id.textView_sure,
            R.id.layout_register})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_forgetpwd:
                // Status 2 puts FindPwdActivity in password-recovery mode. This screen stays open
                // underneath.
                FindPwdActivity_.intent(this).status(2).start();
                break;
            case R.id.layout_register:
                // Status 1 puts FindPwdActivity in sign-up mode, showing its login and agreement
                // links.
                FindPwdActivity_.intent(this).status(1).start();
                break;
            case R.id.textView_sure://登录
                // Both fields are trimmed, so whitespace-only input is rejected as empty.
                phone = editText_phone.getText().toString().trim();
                pwd = editText_pwd.getText().toString().trim();
                if (phone == null || "".equals(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入手机号码");
                    return;
                }
                if (pwd == null || "".equals(pwd)) {
                    ToastUtils.ToastMakeText(this, "请输入登录密码");
                    return;
                }
                Login();
                break;
        }
    }

    /**
     * 登录
     */
    public void Login() {
        showLoading();
        PhoneReq account = new PhoneReq();
        account.setPhone(phone);
        account.setPassword(pwd);
        // The request type comes from the inherited getRType, the same value MainActivity sends
        // with its version check.
        account.setRtype(getRType());
        OkHttpUtils.getInstance().post("/security/authentication_app", account, BaseResponse.class, this, getToken());
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "/security/authentication_app":
                dismissLoading();
                if (responseObject.isSuccess()) {
                    LoginRes bean = JsonUtil.getObj(responseObject.getData(), LoginRes.class);
                    // If parsing gives null, the user stays on this screen with the loading
                    // indicator already dismissed and no message.
                    if (bean != null) {
                        SPUtils.saveObject(this, bean);
                        // MainActivity re-reads LOGIN_TYPE in onResume. A change there from 0 to
                        // non-zero switches it to the last tab.
                        SPUtils.setParam(this, "LOGIN_TYPE", 1);
                        EventLogin loginEvent = new EventLogin(true);
                        EventBus.getDefault().post(loginEvent);
                        MainAgentActivity_.intent(this).start();
                        finish();
                    }

                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
        }
    }


}
