/*
 * Checks the cash-withdrawal, card-list and add-card screens against the reply server from
 * AppTest. Every test starts with a saved login token. setUp answers the three write paths with an
 * empty success, and each test supplies its own card list. Tests expecting an EventBus event
 * register this instance so onEvent keeps the latest one, and take() reads request bodies in
 * arrival order.
 */
package com.android.law.agent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.android.law.agent.model.eventbus.*;
import com.android.law.agent.model.response.*;
import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.views.ower.activity.*;
import com.android.law.agent.views.widget.pullToRefresh.*;
import com.squareup.okhttp.mockwebserver.*;

import de.greenrobot.event.EventBus;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

public class BankTest extends AppTest {
    /**
     * Two cards written in the relaxed JSON form that fastjson accepts, with unquoted keys and
     * single-quoted strings. The cash screen is expected to show the first card.
     */
    static final String CARDS = ok("[{bankName:'A',cardNo:'6222'},{bankName:'B',cardNo:'6228'}]");
    Object event;

    /**
     * EventBus calls a method named onEvent for every posted event whose type matches the
     * parameter. Object matches all of them, so event holds whichever was posted last.
     */
    public void onEvent(Object e) {
        event = e;
    }

    static void login() {
        Context c = RuntimeEnvironment.getApplication();
        SPUtils.saveObject(c, JSON.parseObject("{token:'t1'}", LoginRes.class));
        SPUtils.setParam(c, "LOGIN_TYPE", 1);
    }

    static String take(MockWebServer s, String path) throws Exception {
        RecordedRequest r;
        while ((r = s.takeRequest(3, TimeUnit.SECONDS)) != null && !r.getPath().endsWith(path)) ;
        return r == null ? null : r.getBody().readUtf8();
    }

    @Before
    public void setUp() {
        login();
        // Each write path answers success with null data, while get_binding_card is left for each
        // test to set.
        for (String p : new String[] {"apply_cash_money", "binding_card", "remove_binding_card"}) {
            replies.put("/ag_wallet/" + p, ok("null"));
        }
    }

    static void opens(Activity a, Class<?> c) {
        assertEquals(c.getName(), started(a).getComponent().getClassName());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    CashActivity_ cash(String cards) {
        replies.put("/ag_wallet/get_binding_card", cards);
        // The balance of 100.0 travels as an intent extra through the generated builder, and the
        // screen is expected to show it as 100.0.
        return start(CashActivity_.class, CashActivity_.intent(RuntimeEnvironment.getApplication()).balance(100.0).get());
    }

    @Test
    public void cashShowsCardsAndAppliesForAll() throws Exception {
        EventBus.getDefault().register(this);
        CashActivity_ a = cash(CARDS);
        await(() -> text(a, R.id.textView_bankcode).equals("6222"));
        assertEquals("A", text(a, R.id.textView_bankname));
        assertEquals("100.0", text(a, R.id.textView_balance));
        a.findViewById(R.id.ralyout_bank).performClick();
        opens(a, BankManagerActivity_.class);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertTrue(pick.intent.hasExtra("CART_ADDRESS_FLAG"));
        BankRes card = JSON.parseObject("{bankName:'C',cardNo:'6227'}", BankRes.class);
        // Delivers card C as the picked result, which must replace the first card on screen.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("CART_ADDRESS", card));
        assertEquals("C", text(a, R.id.textView_bankname));
        assertEquals("6227", text(a, R.id.textView_bankcode));
        a.findViewById(R.id.textView_allcash).performClick();
        assertEquals("100.0", text(a, R.id.editText_cash));
        a.findViewById(R.id.textView_cash_btn).performClick();
        await(() -> event instanceof EventBalance);
        assertTrue(a.isFinishing());
        String b = take(server, "apply_cash_money");
        // The amount is sent as the field's text, so the body holds 100.0 rather than 100.
        assertTrue(b.contains("\"cardNo\":\"6227\"") && b.contains("\"cashAmount\":\"100.0\""));
    }

    @Test
    public void cashAmountChecks() throws Exception {
        CashActivity_ a = cash(ok("[]"));
        // Each row is an input and its expected toast. Null means no toast at all, so only the
        // last input, equal to the balance, is sent.
        String[][] cases = {{"", "请输入提现金额"}, {"0", "请输入正确的提现金额"}, {"-5", "请输入正确的提现金额"}, {".", "请输入正确的提现金额"}, {"100.01", "申请金额大于当前余额"}, {"100", null}};
        for (String[] c : cases) {
            ShadowToast.reset();
            ((TextView) a.findViewById(R.id.editText_cash)).setText(c[0]);
            a.findViewById(R.id.textView_cash_btn).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        await(a::isFinishing);
        // Two requests: the card list fetched at start plus one application. None of the refused
        // amounts reached the server.
        assertEquals(2, server.getRequestCount());
        assertTrue(take(server, "apply_cash_money").contains("\"cashAmount\":\"100\""));
    }

    @Test
    public void bankListEditDeleteAddAndPick() throws Exception {
        replies.put("/ag_wallet/get_binding_card", CARDS);
        Intent in = BankManagerActivity_.intent(RuntimeEnvironment.getApplication()).get();
        BankManagerActivity_ a = start(BankManagerActivity_.class, in.putExtra("CART_ADDRESS_FLAG", 1));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
        await(() -> list.getChildCount() > 3);
        // Child 0 is the header added by PullToRefreshListView, so the first card is child 1.
        View row = list.getChildAt(1), delete = row.findViewById(R.id.layout_delete);
        assertEquals("6222", ((TextView) row.findViewById(R.id.textView_bankcode)).getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        a.findViewById(R.id.textView_more).performClick();
        await(() -> delete.getVisibility() == View.VISIBLE);
        delete.performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The takes run in this order because take drops earlier requests: the delete comes first,
        // then the list reload that follows it.
        assertTrue(take(server, "remove_binding_card").contains("\"cardNo\":\"6222\""));
        assertNotNull(take(server, "get_binding_card"));
        a.findViewById(R.id.layout_addbank).performClick();
        opens(a, BankAddActivity_.class);
        // Position 1 counts the header, so it is the first card. With the flag extra set, the
        // click must return that card as the result and finish.
        list.performItemClick(row, 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("6222", ((BankRes) shadowOf(a).getResultIntent().getSerializableExtra("CART_ADDRESS")).getCardNo());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addCardBindsAndPostsEventBank() throws Exception {
        EventBus.getDefault().register(this);
        BankAddActivity_ a = start(BankAddActivity_.class);
        a.findViewById(R.id.layout_sure).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.editText_bankcode)).setText("6222020000");
        a.findViewById(R.id.layout_sure).performClick();
        await(() -> event instanceof EventBank);
        assertTrue(((EventBank) event).isRefersh());
        // Exactly one request, so the click with an empty field sent nothing.
        assertEquals(1, server.getRequestCount());
        // The leading slash keeps get_binding_card and remove_binding_card from matching. The
        // number must be sent without the spaces the field shows.
        assertTrue(take(server, "/binding_card").contains("\"cardNo\":\"6222020000\""));
    }

    @Test
    public void cardNumberGroupsInFours() {
        EditText code = start(BankAddActivity_.class).findViewById(R.id.editText_bankcode);
        for (char c : "123456789".toCharArray()) {
            code.append(String.valueOf(c));
        }
        // Digits typed one at a time are regrouped after each change; the setText below checks a
        // whole number entered at once.
        assertEquals("1234 5678 9", code.getText().toString());
        code.setText("6222020012345678");
        assertEquals("6222 0200 1234 5678", code.getText().toString());
    }
}
