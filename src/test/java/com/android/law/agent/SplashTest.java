package com.android.law.agent;

import static org.junit.Assert.*;

import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.views.other.activity.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SplashTest extends AppTest {

    @Test
    public void asksImageShowsFirstThenOpensLoginOrAgentHomeAfterTwoSeconds() throws Exception {
        replies.put("/c_advertisement/get_training_img", ok("[\"img7\",\"img8\"]"));
        SplashActivity_ splash = start(SplashActivity_.class);
        await(() -> server.getRequestCount() >= 2);
        assertEquals("/fo-web/c_advertisement/get_training_img", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals("/fo-web/download?id=img7", server.takeRequest(1, TimeUnit.SECONDS).getPath());

        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(started(splash));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity_.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SPUtils.setParam(RuntimeEnvironment.getApplication(), "LOGIN_TYPE", 1);
        SplashActivity_ again = start(SplashActivity_.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainAgentActivity_.class.getName(), started(again).getComponent().getClassName());
    }
}
