/*
 * Serves both account registration and password reset, chosen by the statue extra: "1" means
 * reset, and any other value, including null, means registration. The user first requests an SMS
 * code for a validated phone number, and a successful send starts a 60-second countdown on the
 * code button. On submit, isOkToRegister validates the form and stores the trimmed fields, which
 * Register then sends to either the reset path or the create path. onOkResponse matches replies by
 * path, and a successful submit closes the screen.
 */
package com.android.law.agent.views.other.activity;

import android.os.CountDownTimer;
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
import com.android.law.agent.model.request.RegisterReq;
import com.android.law.agent.utils.ToastUtils;
import com.android.law.agent.utils.Verification;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    /**
     * Set by the starting intent. It is compared as "1".equals(statue), so a missing extra selects
     * registration.
     */
    @Extra
    String statue;
    @ViewById
    TextView textView_code;

    @ViewById
    TextView textView_register;

    @ViewById
    EditText editText_phone;

    @ViewById
    EditText editText_code;

    @ViewById
    EditText editText_pwd1;

    @ViewById
    EditText editText_pwd2;

    @ViewById
    TextView textView_title;

    private String phone;

    private String code;

    private String pwd1String;
    private String pwd2String;

    private String deviceId;


    @AfterViews
    void init(){
        initView();
    }

    public void initView() {
        // Only the titles change for reset mode; the form fields are the same in both modes.
        if ("1".equals(statue)){   //重置密码
            textView_title.setText("设置新密码");
            textView_register.setText("确定");
        }else{  //手机号注册
            textView_title.setText("注册");
        }
    };

    @Click({R.id.layout_register,R.id.textView_code,R.id.layout_login,R.id.imageView_back})
    void click(View view){
        switch (view.getId()) {
            case R.id.layout_register:
                if (isOkToRegister()){
                    Register();
                }
                break;
            case R.id.layout_login:
                LoginActivity_.intent(this).start();
                break;
            case R.id.imageView_back:
                this.finish();
                break;
            case R.id.textView_code:
                // An empty field shows one message, a non-empty number that fails
                // Verification.isMobile shows another, and only a valid number reaches getCode.
                phone = editText_phone.getText().toString().trim();
                if (phone == null || "".equals(phone)){
                    ToastUtils.ToastMakeText(this,"请输入手机号");
                    return;
                }
                if (Verification.isMobile(phone)){
                    getCode(phone);
                }else{
                    ToastUtils.ToastMakeText(this,"请输入正确的手机号");
                    return;
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: phone present,
     * phone valid, password present, confirmation present, password format, then whether the two
     * passwords match. As a side effect it stores the trimmed phone, code and passwords in fields
     * that Register reads, so it must run before Register.
     */
    private boolean isOkToRegister() {
        phone = editText_phone.getText().toString().trim();
        code = editText_code.getText().toString().trim();
        pwd1String = editText_pwd1.getText().toString().trim();
        pwd2String = editText_pwd2.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.ToastMakeText(this,"请输入手机号");
            return false;
        }
        if (!Verification.isMobile(phone)) {
            ToastUtils.ToastMakeText(this,"请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(pwd1String)) {
            ToastUtils.ToastMakeText(this,"请输入密码");
            return false;
        }
        if (TextUtils.isEmpty(pwd2String)) {
            Toast.makeText(RegisterActivity.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Verification.isUserpwd(pwd1String)){
            ToastUtils.ToastMakeText(this,"请输入由数字或字母组成的6~16位密码");
            return false;
        }
        if (!pwd1String.equals(pwd2String)) {
            ToastUtils.ToastMakeText(this,"两次密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     * @param phone     手机号
     */
    public void getCode(String phone){
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setPhone(phone);
        OkHttpUtils.getInstance().post("api/regcode", request, BaseResponse.class, this,getToken());
    }

    /** 注册／重置密码  **/
    public void Register(){
        showLoading();
        RegisterReq request = new RegisterReq();
        request.setPhone(phone);
        request.setPassword(pwd1String);
        request.setRepassword(pwd1String);
        request.setCode(code);
        request.setDevice_id(deviceId);
        // The same request object goes to one of two paths, and onOkResponse handles both in one
        // branch.
        if ("1".equals(statue)){
            OkHttpUtils.getInstance().post("api/forget", request, BaseResponse.class, this,getToken());
        }else {
            OkHttpUtils.getInstance().post("/security/user/create", request, BaseResponse.class, this,getToken());
        }
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/regcode":
                dismissLoading();
                // This reply is judged by code "1" rather than isSuccess; only that value starts
                // the countdown.
                if ("1".equals(responseObject.getCode())){
                    // Runs for 60000 ms and ticks every 1000 ms.
                    new TimeCount(60000, 1000).start();
                    ToastUtils.ToastMakeText(this,"发送成功");
                }else{
                    ToastUtils.ToastMakeText(this,responseObject.getMsg());
                }
                break;
            case "api/forget":
            case "/security/user/create":
                dismissLoading();
                if (responseObject.isSuccess()){
                    // The success message uses the same statue test that chose the request path.
                    ToastUtils.ToastMakeText(this,"1".equals(statue) ? "密码修改成功" : "注册成功");
                    finish();
                }else{
                    ToastUtils.ToastMakeText(this,responseObject.getMsg());
                }
                break;
        }
    }
    /**
     * While it counts, the code button shows the remaining seconds (for example, 59000 ms left
     * gives "59秒"), turns grey and cannot be clicked. onFinish makes it clickable again with
     * "再次获取" and the main colour.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onTick(long millisUntilFinished) {
            textView_code.setText((millisUntilFinished / 1000) + "秒");
            textView_code.setTextColor(getResources().getColor(R.color._999999));//不可重新获取时的文字颜色
            textView_code.setClickable(false);
        }
        @Override
        public void onFinish() {
            textView_code.setText("再次获取");
            textView_code.setClickable(true);
            textView_code.setTextColor(getResources().getColor(R.color.main_color));
        }
    }


}
