/*
 * Tests the login screen and the set-password screen against AppTest's reply server. A successful
 * login must save the token and login type, open the agent home and finish. Empty or malformed
 * input must be refused with a toast before any request. A refused or failed reply must be toasted
 * and must leave the loading dialog closed.
 */
package com.android.law.agent;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.law.agent.model.response.LoginRes;
import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.views.other.activity.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class LoginTest extends AppTest {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Starts a new login screen on every call, so each attempt begins from empty fields.
     */
    private LoginActivity_ login(String phone, String pwd) {
        LoginActivity_ login = start(LoginActivity_.class);
        type(login, R.id.editText_phone, phone);
        type(login, R.id.editText_pwd, pwd);
        login.findViewById(R.id.textView_sure).performClick();
        return login;
    }

    @Test
    public void loginStoresTokenOpensAgentHomeAndLinksOpenTwoStepFlow() throws Exception {
        replies.put("/security/authentication_app", ok("{\"token\":\"tk9\"}"));
        LoginActivity_ login = login("13800138000", "abc123");
        await(login::isFinishing);
        // The first recorded request is the login post, and its body must carry the typed phone
        // number.
        assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8().contains("13800138000"));
        assertEquals("tk9", SPUtils.getObject(RuntimeEnvironment.getApplication(), LoginRes.class).getToken());
        assertEquals(1, SPUtils.getParam(RuntimeEnvironment.getApplication(), "LOGIN_TYPE", 0));
        assertEquals(MainAgentActivity_.class.getName(), started(login).getComponent().getClassName());

        login.findViewById(R.id.textView_forgetpwd).performClick();
        Intent forget = started(login);
        assertEquals(FindPwdActivity_.class.getName(), forget.getComponent().getClassName());
        // The forgot-password and register links both open FindPwdActivity_ and are told apart
        // only by the status extra: 2 and 1.
        assertEquals(2, forget.getIntExtra("status", 0));
        login.findViewById(R.id.layout_register).performClick();
        Intent register = started(login);
        assertEquals(FindPwdActivity_.class.getName(), register.getComponent().getClassName());
        assertEquals(1, register.getIntExtra("status", 0));
    }

    @Test
    public void emptyFieldsAreRefusedWithoutRequest() throws Exception {
        login("", "abc123");
        assertEquals("请输入手机号码", toast());
        // A password of a single space must count as empty.
        login("13800138000", " ");
        assertEquals("请输入登录密码", toast());

        FindPwdSureActivity_ sure = start(FindPwdSureActivity_.class,
                FindPwdSureActivity_.intent(RuntimeEnvironment.getApplication()).status(1).phone("13800138000").get());
        String[][] cases = {{"", "", "请输入密码"}, {"abc", "abc", "请输入由数字或字母组成的6~16位密码"},
                {"abc123", "", "请输入确认密码"}, {"abc123", "abc124", "两次密码不一致"}};
        for (String[] c : cases) {
            type(sure, R.id.editText_new_pw, c[0]);
            type(sure, R.id.editText_confirm_pw, c[1]);
            sure.findViewById(R.id.textView_sure).performClick();
            // The typed password serves as the assertion message, showing which case failed.
            assertEquals(c[0], c[2], toast());
        }
        // Gives any request sent by mistake time to reach the server before the count of zero is
        // checked.
        Thread.sleep(300);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void refusedOrFailedReplyIsToastedNotHung() throws Exception {
        replies.put("/security/authentication_app", fail("密码错误"));
        LoginActivity_ login = login("13800138000", "abc123");
        await(() -> "密码错误".equals(toast()));
        // await stops without failing when its rounds run out, so this assert is what reports a
        // missing toast.
        assertEquals("密码错误", toast());
        assertNull(started(login));
        // LOGIN_TYPE still reads its default of 0, so nothing from the refused login was saved.
        assertEquals(0, SPUtils.getParam(RuntimeEnvironment.getApplication(), "LOGIN_TYPE", 0));

        // With no replies left, every path answers 404, which must produce the error toast.
        replies.clear();
        login.findViewById(R.id.textView_sure).performClick();
        await(() -> "服务器异常".equals(toast()));
        assertEquals("服务器异常", toast());
        // The loading dialog must be dismissed after the failure as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
