/*
 * Collects a phone number and a verification code, either for sign-up (status 1, which also shows
 * a login link and an agreement link) or for password recovery (any other status). The get-code
 * view posts the phone to api/senddx and, when the reply code is "1", starts a 60-second countdown
 * that disables that view. The sure view posts phone and code to api/regcode and, on success,
 * opens FindPwdSureActivity with status, phone and code. An agreement title and URL are fetched
 * from /aboutreg at startup, and every reply is routed in onOkResponse by its URL.
 */
package com.android.law.agent.views.other.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.base.BaseWebActivity_;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.utils.ToastUtils;
import com.android.law.agent.utils.Verification;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_findpwd)
public class FindPwdActivity extends BaseActivity {
    /**
     * Set in init to the most recent instance so that FindPwdSureActivity can finish this screen
     * after registration or reset succeeds.
     */
    public static FindPwdActivity instance = null;

    /**
     * 1 selects sign-up mode; every other value, including the default 0, selects password
     * recovery. It is passed on unchanged to the next screen.
     */
    @Extra
    int status;
    @ViewById
    TextView textView_title;
    @ViewById
    LinearLayout layout_login;
    @ViewById
    LinearLayout layout_xieyi;
    @ViewById
    TextView textView_getcode;
    @ViewById
    TextView textView_sure;
    @ViewById
    EditText editText_phone;
    @ViewById
    EditText editText_code;

    private String phone;// 手机号
    private String code;// 验证码
    /**
     * Both stay empty until /aboutreg succeeds, and the agreement link does nothing while the URL
     * is null or empty.
     */
    private String xieyi_title = "";
    private String xieyi_url = "";

    @AfterViews
    void init() {
        instance = this;
        initView();
    }

    public void initView() {
        if (status == 1) {
            layout_login.setVisibility(View.VISIBLE);
            layout_xieyi.setVisibility(View.VISIBLE);
            textView_title.setText("注册");
        } else {
            layout_login.setVisibility(View.GONE);
            layout_xieyi.setVisibility(View.GONE);
            textView_title.setText("找回密码");
        }
        // Requested in both modes, although the agreement link is only visible in sign-up mode.
        getXieyi();
    }

    @Click({R.id.imageView_back,
            R.id.textView_sure,
            R.id.layout_login,
            R.id.layout_xieyi,
            R.id.textView_getcode})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_getcode:
                // Trimmed first, so a phone made only of spaces counts as empty.
                phone = editText_phone.getText().toString().trim();
                if (phone == null || "".equals(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入手机号");
                    return;
                }
                // Nothing is sent unless Verification.isMobile accepts the number.
                if (!Verification.isMobile(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入正确的手机号");
                    return;
                }

                getCode();
                break;
            case R.id.textView_sure:
                // On this path only emptiness is checked for the two fields before the code is
                // sent for verification.
                phone = editText_phone.getText().toString().trim();
                code = editText_code.getText().toString().trim();
                if (phone == null || "".equals(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.ToastMakeText(this, "请输入验证码");
                    return;
                }
                queryCode();
                break;
            case R.id.layout_login:
                // Opens the login screen and closes this one, so back from login does not return
                // here.
                LoginActivity_.intent(this).start();
                finish();
                break;
            case R.id.layout_xieyi:
                if (xieyi_url != null && !"".equals(xieyi_url))
                    BaseWebActivity_.intent(this).title(xieyi_title).url(xieyi_url).start();
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        // The loading indicator is dismissed in the api/senddx branch of onOkResponse.
        showLoading();
        PhoneReq account = new PhoneReq();
        account.setPhone(phone);
        // The same path string is a case label in onOkResponse, which routes the reply back here.
        OkHttpUtils.getInstance().post("api/senddx", account, BaseResponse.class, this, getToken());
    }

    // 获取协议
    public void getXieyi() {
        PhoneReq account = new PhoneReq();
        // Runs without showLoading, and the matching /aboutreg branch of onOkResponse calls no
        // dismissLoading.
        OkHttpUtils.getInstance().post("/aboutreg", account, BaseResponse.class, this, getToken());
    }

    /**
     * 验证验证码
     */
    public void queryCode() {
        showLoading();
        PhoneReq account = new PhoneReq();
        account.setPhone(phone);
        account.setCode(code);
        OkHttpUtils.getInstance().post("api/regcode", account, BaseResponse.class, this, getToken());
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/senddx":
                dismissLoading();
                // Both verification endpoints count the code string "1" as success, while
                // /aboutreg uses isSuccess() instead.
                if ("1".equals(responseObject.getCode())) {
                    // 60秒倒计时后才能再次获取
                    new TimeCount(60000, 1000).start();
                    ToastUtils.ToastMakeText(this, "发送成功");
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
            case "api/regcode":
                dismissLoading();
                if ("1".equals(responseObject.getCode())) {
                    ToastUtils.ToastMakeText(this, "验证成功");
                    // Phone and code are forwarded so the next screen can submit them with the new
                    // password.
                    FindPwdSureActivity_.intent(this).status(status).phone(phone).code(code).start();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
            case "/aboutreg":
                if (responseObject.isSuccess()) {
                    // The data payload is parsed as a JSON object, and its title and url keys fill
                    // the agreement fields. A failed reply leaves them as they were.
                    JSONObject xieyi = JSON.parseObject(responseObject.getData());
                    xieyi_title = xieyi.getString("title");
                    xieyi_url = xieyi.getString("url");
                }
                break;
        }
    }

    /*
     * 计时器
     */
    class TimeCount extends CountDownTimer {
        /**
         * A countdown over the get-code view. Each tick shows the seconds left and keeps the view
         * unclickable, and the finish restores it.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Relabels the view, makes it clickable again and returns it to the main colour so a
            // new code can be requested.
            textView_getcode.setText("点击再次获取");
            textView_getcode.setClickable(true);
            textView_getcode.setTextColor(getResources().getColor(R.color.main_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 45500 ms left shows 45秒. Setting the view unclickable
            // on every tick keeps it disabled for the whole countdown.
            textView_getcode.setText(millisUntilFinished / 1000 + "秒");
            textView_getcode.setClickable(false);
            textView_getcode.setTextColor(getResources().getColor(R.color._CCCCCC));
        }
    }
}
