package com.android.law.agent;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.android.law.agent.views.other.activity.WelcomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void welcomeBuilds() {
        WelcomeActivity_ a = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager_welcome);
        assertEquals(0, pager.getCurrentItem());
    }
}
