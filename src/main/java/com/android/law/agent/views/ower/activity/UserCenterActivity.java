/*
 * Shows the signed-in user's profile: avatar, name, sex icon, mobile number and the agent area
 * read from shared preferences. initView records this instance in install, registers with EventBus
 * and calls getInfo. onOkResponse parses the reply to getInfo into a UserInfo and writes it to the
 * views. An EventUpateUser with its flag set triggers another getInfo, so profile edits made
 * elsewhere show up here. The rows open the profile editor and the settings screen, or log out by
 * clearing the saved login data.
 */
package com.android.law.agent.views.ower.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.eventbus.EventUpateUser;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.model.response.LoginRes;
import com.android.law.agent.model.response.UserInfo;
import com.android.law.agent.utils.ImageLoaderUtils;
import com.android.law.agent.utils.JsonUtil;
import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.utils.ToastUtils;
import com.android.law.agent.views.other.activity.LoginActivity_;
import com.android.law.agent.views.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_usercenter)
public class UserCenterActivity extends BaseActivity {
    /**
     * Static handle to the live instance, set in initView; MySetActivity finishes this screen
     * through it when logging out.
     */
    public static UserCenterActivity install = null;
    @ViewById
    RoundImageView imageView_headimg;
    @ViewById
    TextView textView_username;
    @ViewById
    TextView textView_phoneNo;
    @ViewById
    TextView textView_address;
    @ViewById
    ImageView imageView_sex;
    @ViewById
    TextView textView_title;
    @Extra
    String userid;
    /**
     * Defaults to "", so a missing preference shows the sentence with no area after it.
     */
    private String agentArea = "";



    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        install = this;
        // Registration here pairs with the unregister in onDestroy, so events stop arriving once
        // the screen is gone.
        EventBus.getDefault().register(this);
        textView_title.setText("个人中心");
        agentArea = SPUtils.getParam(this, "agentArea", "").toString();
        textView_address.setText("你已获得代理权，代理地区" + agentArea);
        getInfo();
    }


    @Click({R.id.imageView_back, R.id.rlayout_ziliao, R.id.rlayout_set, R.id.rlayout_loginout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.rlayout_ziliao:
                BasicUserInfoActivity_.intent(this).start();
                break;
            case R.id.rlayout_set:
                MySetActivity_.intent(this).start();


                break;
            case R.id.rlayout_loginout:
                // Unlike the logout in MySetActivity, this branch finishes only this screen and
                // does not finish MainAgentActivity.
                SPUtils.removeObject(this, LoginRes.class);
                SPUtils.remove(this, "LOGIN_TYPE");
                LoginActivity_.intent(this).start();
                finish();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //处理EventBus的方法
    public void onEventMainThread(EventUpateUser isRefersh) {
        if (isRefersh != null && isRefersh.isRefersh()) {
            getInfo();
        }
    }

    public void getInfo() {
        showLoading();
        PhoneReq req = new PhoneReq();
        OkHttpUtils.getInstance().post("/security/user/getuserbasic", req, BaseResponse.class, this, getToken());

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "/security/user/getuserbasic":
                dismissLoading();
                if (responseObject.isSuccess()) {
                    UserInfo userInfo = JsonUtil.getObj(responseObject.getData(), UserInfo.class);
                    if (userInfo != null) {
                        // The avatar URL is the server address followed by "/download?id=" and the
                        // portrait id, so a portrait id of 7 gives ".../download?id=7".
                        ImageLoader.getInstance().displayImage(OkHttpUtils.getServerUrl() + "/download?id=" + userInfo.getPortrait(), imageView_headimg, ImageLoaderUtils.getDisplayImageOption565Df());
                        textView_username.setText(userInfo.getName());
                        // Sex 1 and sex 2 each pick one of the two icons; any other value leaves
                        // the icon from the layout unchanged.
                        if(userInfo.getSex()==1){
                            imageView_sex.setImageResource(R.mipmap.nan);
                        }else  if(userInfo.getSex()==2){
                            imageView_sex.setImageResource(R.mipmap.xingbienv);
                        }
                        textView_phoneNo.setText(userInfo.getMobile());
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;

        }

    }
}
