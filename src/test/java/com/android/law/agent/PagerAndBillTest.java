package com.android.law.agent;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.*;

import com.android.law.agent.model.response.BillRes;
import com.android.law.agent.views.other.adpater.ViewPagerAdapter;
import com.android.law.agent.views.ower.activity.BillActivity_;
import com.android.law.agent.views.ower.adpater.BillAdapter;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

public class PagerAndBillTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static String amount(View row) {
        return ((TextView) row.findViewById(R.id.textView_amount)).getText().toString();
    }

    @Test
    public void billShowsAgentRowsAskedWithoutMonth() throws Exception {
        MainAgentTest.storeLogin();
        replies.put("/ag_wallet/account_details", ok("{\"details\":[{},{"
                + "\"incomeAndExpenditureType\":2,\"moneyAmount\":\"8\"}]}"));
        ListView list = start(BillActivity_.class).findViewById(R.id.listView_bill);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("共计+8元", amount(list.getAdapter().getView(1, null, list)));
        RecordedRequest request = server.takeRequest();
        assertEquals("tk", request.getHeader("token"));
        assertEquals("{}", request.getBody().readUtf8());
    }

    @Test
    public void billAmountSignFollowsType() {
        List<BillRes.Bill> bills = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            BillRes.Bill bill = new BillRes.Bill();
            bill.setIncomeAndExpenditureType(type);
            bill.setMoneyAmount("50");
            bills.add(bill);
        }
        BillAdapter adapter = new BillAdapter(app, bills);
        LinearLayout parent = new LinearLayout(app);
        assertEquals("共计-50元", amount(adapter.getView(0, null, parent)));
        assertEquals("共计+50元", amount(adapter.getView(1, null, parent)));
        assertEquals("", amount(adapter.getView(2, null, parent)));
    }

    @Test
    public void pagerLoopsAndMarksCurrentDot() {
        List<View> views = Arrays.asList(new View(app), new View(app), new View(app));
        LinearLayout dots = new LinearLayout(app);
        ViewPagerAdapter adapter = new ViewPagerAdapter(app, views, dots);
        assertEquals(3, dots.getChildCount());
        adapter.initPointColor(4);
        Object on = app.getDrawable(R.drawable.shape_circle_small_2).getConstantState();
        Object off = app.getDrawable(R.drawable.shape_circle_small_1).getConstantState();
        for (int i = 0; i < 3; i++) {
            assertSame(i == 1 ? on : off, dots.getChildAt(i).getBackground().getConstantState());
        }
        assertSame(views.get(1), adapter.instantiateItem(new FrameLayout(app), 4));
    }
}
