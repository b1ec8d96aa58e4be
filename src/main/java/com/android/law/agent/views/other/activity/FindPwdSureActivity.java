/*
 * Second step of sign-up or password recovery. It receives status, phone and code as extras, asks
 * for a new password twice, and submits it. Status 1 posts phone and password to
 * /security/user/create, status 2 posts them to api/forget, and other values submit nothing. Both
 * replies share one branch of onOkResponse, which on success closes this screen and the earlier
 * FindPwdActivity through its static instance.
 */
package com.android.law.agent.views.other.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.utils.Verification;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_findpwdsure)
public class FindPwdSureActivity extends BaseActivity {

    /**
     * Chosen by FindPwdActivity. It sets both labels and decides which endpoint the sure view
     * calls.
     */
    @Extra
    int status;
    @Extra
    String phone;
    @Extra
    String code;

    @ViewById
    TextView textView_title;
    @ViewById
    EditText editText_new_pw, editText_confirm_pw;
    @ViewById
    TextView textView_sure;

    /**
     * Filled by isOkToRegister and read by Register and FindPwd, so validation must run before
     * either submission.
     */
    private String pwd1String, pwd2String;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        if (status == 1) {
            textView_title.setText("注册");
            textView_sure.setText("注册");
        } else {
            textView_title.setText("找回密码");
            textView_sure.setText("找回密码");
        }
    }


    @Click({R.id.imageView_back, R.id.textView_sure})
    void click(View view) {
        int id = view.getId();
        if (id == R.id.imageView_back) {
            finish();

        } else if (id == R.id.textView_sure) {
            // Submission happens only after every password check passes.
            if (isOkToRegister()) {
                if (status == 1) {
                    Register();
                } else if (status == 2) {
                    FindPwd();
                }
            }
        }
    }

    /**
     * Checks in this order: the password is non-empty, it passes Verification.isUserpwd (the
     * message asks for 6 to 16 digits or letters), the confirmation is non-empty, and the two are
     * equal. The first check that fails shows its own toast, and the method returns false.
     */
    private boolean isOkToRegister() {
        pwd1String = editText_new_pw.getText().toString().trim();
        pwd2String = editText_confirm_pw.getText().toString().trim();
        if (!TextUtils.isEmpty(pwd1String)) {
            if (Verification.isUserpwd(pwd1String)) {
                if (!TextUtils.isEmpty(pwd2String)) {
                    if (pwd1String.equals(pwd2String)) {
                        return true;
                    } else {
                        Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入由数字或字母组成的6~16位密码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public void Register() {
        showLoading();
        PhoneReq account = new PhoneReq();
        account.setPhone(phone);
        account.setPassword(pwd1String);
        OkHttpUtils.getInstance().post("/security/user/create", account, BaseResponse.class, this, getToken());
    }

    public void FindPwd() {
        showLoading();
        PhoneReq account = new PhoneReq();
        account.setPhone(phone);
        account.setPassword(pwd1String);
        OkHttpUtils.getInstance().post("api/forget", account, BaseResponse.class, this, getToken());
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "/security/user/create":
            case "api/forget":
                dismissLoading();
                if (responseObject.isSuccess()) {
                    // The same status flag picks the success text: 1 gives the registration
                    // message, anything else the password-change message.
                    Toast.makeText(this, status == 1 ? "注册成功" : "密码修改成功", Toast.LENGTH_SHORT).show();
                    // Closes the phone and code screen still on the back stack, then this one,
                    // returning to whatever opened the flow.
                    FindPwdActivity.instance.finish();
                    finish();
                } else {
                    Toast.makeText(this, responseObject.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
