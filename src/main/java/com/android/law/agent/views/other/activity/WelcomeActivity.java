/*
 * Runs a one-time guide pager before the app's start screen. After injection, inject reads the
 * IS_FIRST_OPEN preference, which counts as true when unset. When it is false, inject goes
 * straight to SplashActivity_ and finishes. Otherwise init builds the pages and hands them to
 * ViewPagerAdapter, which repeats them endlessly. Clicks from the buttons on the first and last
 * pages arrive in clickButton: one skips to the last page, and the other stores IS_FIRST_OPEN as
 * false and leaves, so later launches bypass the guide.
 */
package com.android.law.agent.views.other.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.views.other.adpater.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 欢迎引导页 Activity
 */
@EActivity(R.layout.activity_p_welcome)
public class WelcomeActivity extends BaseActivity {
    @ViewById
    ViewPager viewPager_welcome;
    @ViewById
    LinearLayout layout_welcome_container;

    private int[] imgIds = null;
    private ImageView[] dots = null;
    private List<View> list = null;


    /**
     * Runs in the injection phase, ahead of view binding, so the redirect is decided before any
     * page is shown.
     */
    @AfterInject
    void inject() {
        boolean isFirstOpen = (boolean) SPUtils.getParam(this, "IS_FIRST_OPEN", true);
        if (!isFirstOpen) {
            jumpMain();
            finish();
        }
    }

    @AfterViews
    void init() {
        // Resolves each drawable name from arr_welcome_image to its resource id; getIdentifier
        // gives 0 for a name with no matching drawable.
        String[] imgNames = getResources().getStringArray(R.array.arr_welcome_image);
        imgIds = new int[imgNames.length];
        for (int i = 0; i < imgNames.length; i++) {
            imgIds[i] = getResources().getIdentifier(imgNames[i], "drawable", getPackageName());
        }

        list = new ArrayList<View>();

        // The pages are the inflated first layout, then one full-stretch ImageView for each name
        // except the first and last, then the inflated last layout. For example, five names give
        // five pages, with images from entries 1 to 3. The first and last names only add to the
        // count, and fewer than three names still give exactly two pages.
        View firstview = getLayoutInflater().inflate(R.layout.item_p_viewpager_firstpager, null);
        list.add(firstview);
        for (int i = 1; i < imgIds.length - 1; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imgIds[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            list.add(imageView);
        }
        View view = getLayoutInflater().inflate(R.layout.item_p_viewpager_lastpager, null);
        list.add(view);

        viewPager_welcome.setAdapter(new ViewPagerAdapter(list));
        viewPager_welcome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }

        });
    }

    public void jumpMain() {
        SplashActivity_.intent(WelcomeActivity.this).start();
        finish();
    }

    /**
     * 设置底部小点
     */
    private void initDots() {
        dots = new ImageView[imgIds.length];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = (ImageView) layout_welcome_container.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setTag(i);//设置位置tag，方便取出与当前位置对应
            dots[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    viewPager_welcome.setCurrentItem(position);
                }
            });
        }
        dots[0].setEnabled(false);
    }

    /**
     * 点击触发事件
     */
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.button_item_firstpager:
                // list.size() - 1 is the last page within the first pass of the adapter's
                // repeating positions.
                viewPager_welcome.setCurrentItem(list.size() - 1);
                break;
            case R.id.button_item_lastpager:
                // Saved before leaving, so the next launch takes the early exit in inject.
                SPUtils.setParam(this, "IS_FIRST_OPEN", false);
                jumpMain();
                break;
        }
    }

}
