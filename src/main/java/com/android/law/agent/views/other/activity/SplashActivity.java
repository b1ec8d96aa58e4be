/*
 * Launch screen that asks the server for a splash image and, two seconds after setup, opens either
 * the login screen or the main agent screen depending on the stored login type, then finishes. The
 * image request and the timer run independently, so the switch to the next screen does not wait
 * for the image.
 */
package com.android.law.agent.views.other.activity;

import android.os.Handler;
import android.widget.ImageView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.utils.ImageLoaderUtils;
import com.android.law.agent.utils.JsonUtil;
import com.android.law.agent.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
    private int typeLogin = 0;
    private Handler handler = new Handler();
    @AfterViews
    void init(){
        // Stored login type, 0 if none is stored; 0 routes to login, and any other value routes to
        // the main agent screen.
        typeLogin = (int) SPUtils.getParam(this, "LOGIN_TYPE", 0);
        getBanner();
        initPrefs();
    }

    private void initPrefs() {
        handler.postDelayed(new SplashHandler(), 2000);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending SplashHandler, so a destroyed splash screen does not start the next
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @ViewById(R.id.imageView_splash)
    ImageView imageView_splash;

    /**
     * 获取闪屏图片
     */
    public void getBanner() {
        PhoneReq request = new PhoneReq();
        request.setPutState("3");
        request.setPlatform("3");
        OkHttpUtils.getInstance().post("/c_advertisement/get_training_img", request, BaseResponse.class, this, getToken());
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "/c_advertisement/get_training_img":
                if (responseObject.isSuccess()) {
                    // Only the first returned id is used; it is appended to the server's download
                    // path to form the image URL.
                    List<String> resList = JsonUtil.getListObj(responseObject.getData(), String.class);
                    if (resList.size() > 0) {
                        ImageLoader.getInstance().displayImage(OkHttpUtils.getServerUrl() + "/download?id="+resList.get(0), imageView_splash, ImageLoaderUtils.getDisplayImageOptionImg());
                    }
                }
                break;
        }
    }

    class SplashHandler implements Runnable {
        @Override
        public void run() {
            if (typeLogin == 0) {
                LoginActivity_.intent(SplashActivity.this).start();
            } else {
                MainAgentActivity_.intent(SplashActivity.this).start();
            }
            SplashActivity.this.finish();
        }
    }


}
