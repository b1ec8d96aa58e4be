package com.android.law.agent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.TextView;

import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.views.other.activity.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class MainTabTest extends AppTest {
    private static final int[] TABS = {R.id.layout_main_0, R.id.layout_main_1, R.id.layout_main_2, R.id.layout_main_3};

    private static void assertTab(MainActivity_ main, int tab) {
        assertEquals(tab, ((ViewPager) main.findViewById(R.id.viewPager_main)).getCurrentItem());
        for (int i = 0; i < 4; i++) { // each tab: icon, then text
            assertEquals(main.getResources().getColor(i == tab ? R.color.main_color : R.color._999999),
                    ((TextView) ((ViewGroup) main.findViewById(TABS[i])).getChildAt(1)).getCurrentTextColor());
        }
    }

    @Test
    public void tabsSwitchPagesAndFollowLogin() {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = controller.get();
        for (int tab : new int[]{1, 3, 0}) {
            main.findViewById(TABS[tab]).performClick();
            assertTab(main, tab);
        }
        main.findViewById(TABS[2]).performClick();
        assertEquals(LoginActivity_.class.getName(), started(main).getComponent().getClassName());
        assertTab(main, 0);
        controller.pause();
        SPUtils.setParam(main, "LOGIN_TYPE", 1);
        controller.resume();
        assertTab(main, 3);
    }

    private static View popup() {
        Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (root.findViewById(R.id.tvContent) != null) {
                return root;
            }
        }
        return null;
    }

    @Test
    public void updatePopupCancelsOrDownloadsAndInstalls() throws Exception {
        replies.put("/app/getnewestversion", ok("{\"version_no\":2,\"down_url\":\"a1\"}"));
        replies.put("/download", "APK");
        start(MainActivity_.class);
        await(() -> popup() != null);
        assertEquals("已发布新版本，是否更新?", ((TextView) popup().findViewById(R.id.tvContent)).getText().toString());
        popup().findViewById(R.id.btnCancle).performClick();
        assertNull(popup());

        MainActivity_ main = start(MainActivity_.class);
        await(() -> popup() != null);
        popup().findViewById(R.id.btnConfirm).performClick();
        assertNull(popup());
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = started(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        server.takeRequest();
        server.takeRequest();
        assertEquals("/fo-web/download?id=a1", server.takeRequest().getPath());

        replies.put("/app/getnewestversion", ok("{\"version_no\":1}"));
        start(MainActivity_.class);
        await(() -> server.getRequestCount() == 4);
        Thread.sleep(500);
        await(() -> true);
        assertNull(popup());
    }
}
