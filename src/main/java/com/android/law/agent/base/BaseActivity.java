/*
 * Base for the app's activities. It reads the saved login token, shows and hides one loading
 * dialog per activity, and receives OkHttpUtils results on the main thread through an empty
 * onOkResponse that subclasses override. The dialog is dismissed in onDestroy so it is not left
 * showing.
 */
package com.android.law.agent.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.response.LoginRes;
import com.android.law.agent.utils.SPUtils;

public class BaseActivity extends AppCompatActivity implements OkHttpUtils.OnOkHttpListener {

    private ProgressDialog loadingDialog;

    /**
     * 登录凭证，未登录时为空串
     */
    public String getToken() {
        // The login result is stored by SPUtils.saveObject under the LoginRes class name; when
        // nothing is stored, getObject returns null and the token becomes the empty string.
        LoginRes loginRes = SPUtils.getObject(this, LoginRes.class);
        if (loginRes == null || loginRes.getToken() == null) {
            return "";
        }
        return loginRes.getToken();
    }

    /**
     * 客户端类型
     */
    public String getRType() {
        // A fixed value, the same for every activity.
        return "2";
    }

    /**
     * Created on the first call and reused on later calls.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        // Skipping show while finishing keeps a dialog from being attached to a window that is
        // going away.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, while the window still exists.
        dismissLoading();
        super.onDestroy();
    }
}
