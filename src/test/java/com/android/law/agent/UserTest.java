package com.android.law.agent;

import static com.android.law.agent.BankTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.android.law.agent.model.eventbus.EventUpateUser;
import com.android.law.agent.model.response.LoginRes;
import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.views.other.activity.*;
import com.android.law.agent.views.ower.activity.*;

import de.greenrobot.event.EventBus;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.ArrayList;

public class UserTest extends AppTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    int events;

    public void onEvent(EventUpateUser e) {
        events++;
    }

    @Before
    public void setUp() {
        login();
        replies.put("/security/user/getuserbasic", ok("{name:'Zs',sex:2,mobile:'138',address:'Old'}"));
        replies.put("/security/user/uploadbasic", ok("null"));
    }

    JSONObject saved() throws Exception {
        return JSON.parseObject(take(server, "uploadbasic")).getJSONObject("upUserInfo");
    }

    void assertLoggedOut(Activity a) {
        assertNull(SPUtils.getObject(ctx, LoginRes.class));
        assertEquals(-1, SPUtils.getParam(ctx, "LOGIN_TYPE", -1));
        opens(a, LoginActivity_.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void userCenter() throws Exception {
        SPUtils.setParam(ctx, "agentArea", "Hz");
        UserCenterActivity_ a = start(UserCenterActivity_.class);
        await(() -> text(a, R.id.textView_username).equals("Zs"));
        assertEquals("你已获得代理权，代理地区Hz", text(a, R.id.textView_address));
        assertEquals("138", text(a, R.id.textView_phoneNo));
        assertEquals(R.mipmap.xingbienv, shadowOf(((ImageView) a.findViewById(R.id.imageView_sex)).getDrawable()).getCreatedFromResId());
        assertNotNull(take(server, "getuserbasic"));
        EventBus.getDefault().post(new EventUpateUser(true));
        assertNotNull(take(server, "getuserbasic"));
        a.findViewById(R.id.rlayout_ziliao).performClick();
        opens(a, BasicUserInfoActivity_.class);
        a.findViewById(R.id.rlayout_set).performClick();
        opens(a, MySetActivity_.class);
        a.findViewById(R.id.rlayout_loginout).performClick();
        assertLoggedOut(a);
    }

    @Test
    public void addressWaitsForTheAreaTree() throws Exception {
        BasicUserInfoActivity_ a = start(BasicUserInfoActivity_.class);
        await(() -> text(a, R.id.textView_name).equals("Zs"));
        a.findViewById(R.id.rlayout_address).performClick();
        assertEquals("Old", text(a, R.id.textView_address));
    }

    @Test
    public void profileSavesEachChange() throws Exception {
        replies.put("/security/area/areaTreeChina", ok("[{adnm:'Zj',subs:[{adnm:'Hz',subs:[{adnm:'Xh'}]}]}]"));
        replies.put("/upload", ok("[{id:'p1'}]"));
        EventBus.getDefault().register(this);
        BasicUserInfoActivity_ a = start(BasicUserInfoActivity_.class);
        await(() -> text(a, R.id.textView_name).equals("Zs"));
        assertEquals("女", text(a, R.id.textView_gender));
        assertEquals("Old", text(a, R.id.textView_address));
        a.findViewById(R.id.rlayout_name).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.editText_name)).setText("Li");
        d.findViewById(R.id.textView_yes).performClick();
        assertEquals("Li", saved().getString("name"));
        a.findViewById(R.id.rlayout_gender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("1", saved().getString("sex"));
        assertEquals("男", text(a, R.id.textView_gender));
        await(() -> events == 2);
        a.findViewById(R.id.rlayout_address).performClick();
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertEquals("ZjHzXh", saved().getString("address"));
        assertEquals("ZjHzXh", text(a, R.id.textView_address));
        a.findViewById(R.id.rlayout_headimg).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        Intent photo = new Intent().putExtra("CAMEAR_PATH", File.createTempFile("img", null).getPath());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, photo);
        assertNotNull(take(server, "/upload"));
        await(() -> events == 4);
        assertEquals("p1", saved().getString("portrait"));
    }

    @Test
    public void settingsLogout() {
        Activity center = start(UserCenterActivity_.class), home = start(MainAgentActivity_.class), set = start(MySetActivity_.class);
        set.findViewById(R.id.rlayout_sysmsg).performClick();
        assertTrue(center.isFinishing());
        assertTrue(home.isFinishing());
        assertLoggedOut(set);
    }
}
