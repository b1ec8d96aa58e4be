/*
 * Tests the agent home screen against AppTest's reply server. It covers the first load, reloads by
 * a pull-down drag, by an EventBalance post and by picking a month, the screens its buttons open,
 * and the exit on a second back press. Each reload changes the stubbed reply first and then waits
 * for the new value on screen. deals() checks the month the earnings request asked for.
 */
package com.android.law.agent;

import static org.junit.Assert.*;

import android.view.*;
import android.widget.*;

import com.android.law.agent.model.eventbus.EventBalance;
import com.android.law.agent.model.response.LoginRes;
import com.android.law.agent.utils.*;
import com.android.law.agent.views.other.activity.MainAgentActivity_;
import com.android.law.agent.views.ower.activity.*;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

public class MainAgentTest extends AppTest {
    private MainAgentActivity_ home;

    static void storeLogin() {
        LoginRes res = new LoginRes();
        res.setToken("tk");
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), res);
        SPUtils.setParam(RuntimeEnvironment.getApplication(), "LOGIN_TYPE", 1);
    }

    private void account(double amount) {
        // joinTime is sent as epoch milliseconds. GregorianCalendar months start at 0, so month 2
        // is the third month.
        replies.put("/ag_wallet/account_information", ok("{\"accountAmount\":" + amount + ",\"agentArea\":\"杭州\","
                + "\"joinTime\":" + new GregorianCalendar(2025, 2, 4, 12, 0).getTimeInMillis() + "}"));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private String deals() throws Exception {
        String body = null;
        // Drains requests until none arrives for 300 ms, checking the token header on each
        // earnings request and keeping the last body.
        for (RecordedRequest r; (r = server.takeRequest(300, TimeUnit.MILLISECONDS)) != null; ) {
            if (r.getPath().endsWith("details")) {
                assertEquals("tk", r.getHeader("token"));
                body = r.getBody().readUtf8();
            }
        }
        return body;
    }

    private static void collect(View v, List<View> all) {
        all.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            collect(((ViewGroup) v).getChildAt(i), all);
    }

    @Test
    public void agentHomeLoadsReloadsOpensScreensAndExits() throws Exception {
        storeLogin();
        account(120.5);
        replies.put("/ag_wallet/account_details", ok("{\"accumulatedTurnover\":\"1000\",\"proportionCommission\":0.25,"
                + "\"profit\":\"250\",\"details\":[{},{}]}"));
        home = start(MainAgentActivity_.class);
        await(() -> text(R.id.textView_account).equals("120.5") && text(R.id.textView_shouyi).equals("250"));
        assertEquals("杭州", text(R.id.textView_address));
        assertEquals("2025-03-04", text(R.id.textView_time));
        assertEquals("1000", text(R.id.textView_totalnum));
        // proportionCommission 0.25 must appear multiplied by 100, with one decimal place and a
        // percent sign.
        assertEquals("25.0%", text(R.id.textView_percent));
        // Each of the two empty detail objects becomes one grid item.
        assertEquals(2, ((GridView) home.findViewById(R.id.gridView_list)).getAdapter().getCount());
        assertTrue(deals().contains("\"time\":\"" + TimeUtil.getYearMonth(new Date()) + "\""));

        // The double 200 is concatenated as 200.0, so the reply and the expected text both read
        // 200.0.
        account(200);
        View scroll = home.findViewById(R.id.pullToRefreshScrollView);
        for (int[] e : new int[][]{{0, 100}, {2, 250}, {2, 400}, {1, 400}}) { // down, move, move, up
            // x stays at 50 while y goes 100, 250, 400. The release is therefore 300 px below the
            // press, well past the slop and the pull threshold.
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        await(() -> text(R.id.textView_account).equals("200.0"));
        assertEquals("200.0", text(R.id.textView_account));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        account(300);
        EventBus.getDefault().post(new EventBalance(true));
        await(() -> text(R.id.textView_account).equals("300.0"));

        // Only accumulatedTurnover is set, so the turnover changing to 7 marks this reply as
        // loaded.
        replies.put("/ag_wallet/account_details", ok("{\"accumulatedTurnover\":\"7\"}"));
        home.findViewById(R.id.layout_selecttime).performClick();
        List<View> all = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), all);
        Collections.reverse(all);
        for (View v : all) {
            if (v instanceof NumberPicker) { // March 2020
                ((NumberPicker) v).setValue(((NumberPicker) v).getMaxValue() > 11 ? 20 : 2);
            } else if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) {
                // The dialog's confirm button applies the picked month, which deals() must then
                // find in the request's time field.
                v.performClick();
            }
        }
        await(() -> text(R.id.textView_totalnum).equals("7"));
        assertTrue(deals().contains("\"time\":\"2020-03\""));

        home.findViewById(R.id.layout_apply).performClick();
        // The apply screen must receive the latest balance, 300, as a double extra.
        assertEquals(300, started(home).getDoubleExtra("balance", 0), 0);
        int[] ids = {R.id.layout_bank, R.id.layout_userinfo, R.id.textView_bill};
        Class<?>[] screens = {BankManagerActivity_.class, UserCenterActivity_.class, BillActivity_.class};
        for (int i = 0; i < 3; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only toasts, and the second press finishes the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次,退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void monthForms() {
        // Calendar month 11 is the twelfth month. getYearMonth gives the dashed form used in
        // requests, and getYearMonthString the form with year and month characters.
        Date dec = new GregorianCalendar(2026, 11, 17).getTime();
        assertEquals("2026-12", TimeUtil.getYearMonth(dec));
        assertEquals("2026年12月", TimeUtil.getYearMonthString(dec));
    }
}
