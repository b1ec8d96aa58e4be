package com.android.law.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;

import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.views.other.activity.SplashActivity_;
import com.android.law.agent.views.other.activity.WelcomeActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WelcomeTest extends AppTest {

    @Test
    public void guideSkipsToLastPageThenOpensSplashAndIsNotShownAgain() throws Exception {
        WelcomeActivity_ welcome = start(WelcomeActivity_.class);
        ViewPager pager = welcome.findViewById(R.id.viewPager_welcome);
        welcome.findViewById(R.id.button_item_firstpager).performClick();
        assertEquals(4, pager.getCurrentItem());

        welcome.findViewById(R.id.button_item_lastpager).performClick();
        assertEquals(SplashActivity_.class.getName(), started(welcome).getComponent().getClassName());
        assertFalse((Boolean) SPUtils.getParam(RuntimeEnvironment.getApplication(), "IS_FIRST_OPEN", true));

        WelcomeActivity_ again = start(WelcomeActivity_.class);
        assertEquals(SplashActivity_.class.getName(), started(again).getComponent().getClassName());
    }
}
