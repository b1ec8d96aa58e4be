/*
 * Settings screen whose back button closes it and whose rlayout_sysmsg row logs the user out; the
 * password and about-us branches do nothing. Logging out clears the saved login data, finishes the
 * open user center and main screens through their static install references, and opens the login
 * screen.
 */
package com.android.law.agent.views.ower.activity;

import android.view.View;
import android.widget.TextView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.model.response.LoginRes;
import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.views.other.activity.LoginActivity_;
import com.android.law.agent.views.other.activity.MainAgentActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_myset)
public class MySetActivity extends BaseActivity {


    @ViewById
    TextView textView_title;
    @ViewById
    TextView textView_version;


    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("设置");

    }


    @Click({R.id.imageView_back, R.id.rlayout_changpwd, R.id.rlayout_sysmsg, R.id.rlayout_aboutus})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.rlayout_changpwd:
                break;
            case R.id.rlayout_sysmsg:
                // Saved login data is cleared before the login screen starts, so it opens with no
                // stored session.
                SPUtils.removeObject(this, LoginRes.class);
                SPUtils.remove(this, "LOGIN_TYPE");
                // Finishing these instances removes them from the back stack, so Back from the
                // login screen cannot return to them; the user center's reference is set in its
                // initView.
                UserCenterActivity.install.finish();
                MainAgentActivity.install.finish();
                LoginActivity_.intent(this).start();
                finish();

                break;
            case R.id.rlayout_aboutus:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
