/*
 * Hosts four fragment pages in a NoScorllViewPager under a bottom bar of four icon and label tabs,
 * and initTab keeps the highlight and the page in step. The third tab needs a stored LOGIN_TYPE
 * other than 0; otherwise it opens the login screen instead. onResume re-reads LOGIN_TYPE and
 * moves to the first tab after a logout or to the last tab after a login. At startup it posts the
 * app type to /app/getnewestversion, and if the server's version number is greater than the
 * installed versionCode, a popup offers the update.
 */
package com.android.law.agent.views.other.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.model.response.AppVersion;
import com.android.law.agent.utils.JsonUtil;
import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.utils.ToastUtils;
import com.android.law.agent.utils.UpdateManager;
import com.android.law.agent.views.other.adpater.ViewPagerFragmentAdapter;
import com.android.law.agent.views.other.fragments.Fragment_0_;
import com.android.law.agent.views.other.fragments.Fragment_1_;
import com.android.law.agent.views.other.fragments.Fragment_2_;
import com.android.law.agent.views.other.fragments.Fragment_3_;
import com.android.law.agent.views.widget.NoScorllViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Set in init. showPopWindow checks it before showing anything, so the popup appears only
     * while this activity is alive and not finishing.
     */
    public static MainActivity install = null;

    @ViewById
    NoScorllViewPager viewPager_main;
    @ViewById
    ImageView imageView_main_0, imageView_main_1,
            imageView_main_2, imageView_main_3;
    @ViewById
    TextView textView_main_0, textView_main_1,
            textView_main_2, textView_main_3;

    private ImageView[] imageViews;
    private TextView[] textViews;
    private ViewPagerFragmentAdapter viewPagerAdapter;
    /**
     * Filled in tab order, so fragment i belongs to tab i.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * iconUp holds the unselected images and iconDown the selected ones. Both are indexed like
     * imageViews and textViews, all four entries long, which initTab relies on.
     */
    private int[] iconUp;// 图标图片
    private int[] iconDown;
    private boolean isLoop = true;
    /**
     * The last LOGIN_TYPE seen, where 0 means not logged in. onResume compares it with the stored
     * value to detect a login or a logout.
     */
    private int typeLogin = 0;// 用户类型

    @AfterViews
    void init() {
        install = this;

        // Read before the tabs are built, so the third tab's login check uses the stored value
        // from the start.
        typeLogin = (int) SPUtils.getParam(this, "LOGIN_TYPE", 0);

        iconUp = new int[]{R.mipmap.home_ic_main_default, R.mipmap.home_ic_shop_default,
                R.mipmap.home_ic_shoppingcart_default, R.mipmap.home_ic_ower_default};

        iconDown = new int[]{R.mipmap.home_ic_main, R.mipmap.home_ic_shop,
                R.mipmap.home_ic_shoppingcart, R.mipmap.home_ic_ower};

        imageViews = new ImageView[]{imageView_main_0, imageView_main_1,
                imageView_main_2, imageView_main_3};
        textViews = new TextView[]{textView_main_0, textView_main_1,
                textView_main_2, textView_main_3};

        fragments.add(Fragment_0_.builder().build());
        fragments.add(Fragment_1_.builder().build());
        fragments.add(Fragment_2_.builder().build());
        fragments.add(Fragment_3_.builder().build());

        viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments);

        // A limit of 3 keeps all four pages alive, because no page is ever more than three away
        // from the current one.
        viewPager_main.setOffscreenPageLimit(3);
        viewPager_main.setAdapter(viewPagerAdapter);

        initTab(0, false);

        viewPager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Keeps the tab bar in step with any page change the pager reports.
                initTab(index, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getnewestversion();
    }

    @SuppressWarnings("deprecation")
    @Click({R.id.layout_main_0,
            R.id.layout_main_1, R.id.layout_main_2,
            R.id.layout_main_3})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.layout_main_0:
                initTab(0, false);
                break;
            case R.id.layout_main_1:
                initTab(1, false);
                break;
            case R.id.layout_main_2:
                // Without a login this opens LoginActivity and leaves the current tab unchanged.
                if (typeLogin == 0) {
                    LoginActivity_.intent(this).start();
                    return;
                }
                initTab(2, false);

                break;
            case R.id.layout_main_3:
                initTab(3, false);
                break;
        }
    }

    /**
     * Resets all four tabs to the unselected icon and grey text, then highlights index and moves
     * the pager there. index must be 0 to 3, or the array access throws.
     */
    public void initTab(int index, boolean isAnim) {
        for (int i = 0; i < 4; i++) {
            imageViews[i].setImageResource(iconUp[i]);
            textViews[i].setTextColor(getResources().getColor(R.color._999999));
        }

        imageViews[index].setImageResource(iconDown[index]);
        textViews[index].setTextColor(getResources().getColor(R.color.main_color));
        viewPager_main.setCurrentItem(index, isAnim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // For example, typeLogin 1 with type_new 0 (logged out) selects tab 0, and typeLogin 0
        // with type_new 1 (just logged in) selects tab 3 with animation. Storing type_new
        // afterwards makes each change act once.
        int type_new = (int) SPUtils.getParam(this, "LOGIN_TYPE", 0);
        if (typeLogin != 0 && type_new == 0) {
            initTab(0, false);
        }
        if (typeLogin == 0 && type_new != 0) {
            initTab(3, true);
        }
        this.typeLogin = type_new;
    }

    private boolean isExit = false;

    /**
     * Stays 0 if the package lookup fails, so then any server version above 0 shows the popup.
     */
    private int currVerCode;

    /**
     * 获取最新版本
     */
    public void getnewestversion() {

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // 当前应用的版本号
            currVerCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        PhoneReq request = new PhoneReq();
        request.setType(getRType());
        // The reply is routed by this path in onOkResponse, where it is compared with currVerCode.
        OkHttpUtils.getInstance().post("/app/getnewestversion", request, BaseResponse.class, this, getToken());

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "/app/getnewestversion":
                if (responseObject.isSuccess()) {
                    AppVersion appVersion = JsonUtil.getObj(responseObject.getData(), AppVersion.class);
                    if (appVersion != null) {
                        // Only a strictly greater server version shows the popup, so an equal
                        // version number shows nothing.
                        if (appVersion.getVersion_no() > currVerCode) {
                            // The download link is the server URL followed by /download?id= and
                            // the down_url value from the reply.
                            showPopWindow(this, OkHttpUtils.getServerUrl() + "/download?id=" + appVersion.getDown_url());
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 ignores the auto-repeat events of a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isExit) {
                finish();
            } else {
                // The first press sets isExit and a Handler clears it after 2000 ms, so a second
                // press within that time finishes the activity. Returning true consumes the key,
                // so the default back handling does not close the screen.
                isExit = true;
                ToastUtils.ToastMakeText(this, "再按一次,退出应用");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000); // 2秒内再次点击，完成退出
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a full-screen focusable popup asking whether to update. Confirm passes urlJSON to
     * UpdateManager, and cancel only closes the popup. It returns early for a null context or a
     * missing, destroyed or finishing install.
     */
    public static void showPopWindow(final Context context, final String urlJSON) {
        if (context == null) {
            return;
        }

        if (install == null || install.isDestroyed() || install.isFinishing()) {
            return;
        }

        PopupWindow popupWindow = null;
        View viewPopScreen = null;
        if (popupWindow == null) {
            viewPopScreen = LayoutInflater.from(context).inflate(
                    R.layout.popwindow_version, null);
            popupWindow = new PopupWindow(viewPopScreen,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            // Touches outside the popup are not taken as outside touches, and the popup view takes
            // the whole screen.
            popupWindow.setOutsideTouchable(false);
            popupWindow
                    .setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
            popupWindow.update();

            TextView tvContent = viewPopScreen.findViewById(R.id.tvContent);
            tvContent.setText("已发布新版本，是否更新?");

            Button btnConfirm = viewPopScreen.findViewById(R.id.btnConfirm);
            Button btnCancle = viewPopScreen.findViewById(R.id.btnCancle);

            final PopupWindow finalPopupWindow = popupWindow;
            popupWindow.showAtLocation(viewPopScreen, Gravity.CENTER, 0, 0);

            btnCancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finalPopupWindow.dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The popup is closed after checkUpdateInfo is called, whatever that call goes
                    // on to do.
                    UpdateManager mUpdateManager = new UpdateManager(context, urlJSON);
                    mUpdateManager.checkUpdateInfo();
                    finalPopupWindow.dismiss();
                }
            });
        }
    }

}
