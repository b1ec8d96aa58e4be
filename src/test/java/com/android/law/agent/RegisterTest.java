package com.android.law.agent;

import static com.android.law.agent.LoginTest.toast;
import static com.android.law.agent.LoginTest.type;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.law.agent.base.BaseWebActivity_;
import com.android.law.agent.utils.Verification;
import com.android.law.agent.views.other.activity.*;
import com.squareup.okhttp.mockwebserver.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class RegisterTest extends AppTest {

    private String body(String path) throws InterruptedException {
        for (RecordedRequest r; (r = server.takeRequest(2, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().equals("/fo-web" + path)) return r.getBody().readUtf8();
        }
        return null;
    }

    private static void click(Activity a, int id, String... texts) {
        int[] ids = {R.id.editText_phone, R.id.editText_code, R.id.editText_pwd1, R.id.editText_pwd2};
        for (int i = 0; i < texts.length; i++) type(a, ids[i], texts[i]);
        a.findViewById(id).performClick();
    }

    @Test
    public void onePageSendsCodeCountsDownAndChecksSubmit() throws Exception {
        replies.put("/api/regcode", ok("null"));
        RegisterActivity_ reg = start(RegisterActivity_.class,
                RegisterActivity_.intent(RuntimeEnvironment.getApplication()).statue("0").get());
        TextView code = reg.findViewById(R.id.textView_code);
        click(reg, R.id.textView_code, "");
        assertEquals("请输入手机号", toast());
        click(reg, R.id.textView_code, "12800138000");
        assertEquals("请输入正确的手机号", toast());
        click(reg, R.id.textView_code, "13800138000");
        await(() -> !code.isClickable());
        assertTrue(code.getText().toString().matches("[56]\\d秒"));
        assertEquals("发送成功", toast());
        assertTrue(body("/api/regcode").contains("13800138000"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("再次获取", code.getText().toString());
        assertTrue(code.isClickable());

        String[][] refused = {{"", "请输入手机号"}, {"1380013800", "请输入正确的手机号"},
                {"13800138000", "请输入密码", ""}, {"13800138000", "请输入由数字或字母组成的6~16位密码", "abc", "abc"},
                {"13800138000", "两次密码不一致", "abc123", "abc124"}};
        for (String[] c : refused) {
            click(reg, R.id.layout_register, c[0], "1234", c.length > 2 ? c[2] : "", c.length > 3 ? c[3] : "");
            assertEquals(c[1], toast());
        }
        replies.put("/security/user/create", ok("null"));
        click(reg, R.id.layout_register, "13800138000", "1234", "abc123", "abc123");
        await(reg::isFinishing);
        assertEquals("注册成功", toast());
        String sent = body("/security/user/create");
        assertTrue(sent, sent.contains("\"code\":\"1234\"") && sent.contains("\"password\":\"abc123\""));

        replies.put("/api/forget", ok("null"));
        RegisterActivity_ reset = start(RegisterActivity_.class,
                RegisterActivity_.intent(RuntimeEnvironment.getApplication()).statue("1").get());
        click(reset, R.id.layout_register, "13800138000", "1234", "abc456", "abc456");
        await(reset::isFinishing);
        assertEquals("密码修改成功", toast());
        assertTrue(body("/api/forget").contains("abc456"));
    }

    @Test
    public void twoStepsSendAndVerifyCodeThenSetPasswordAndOpenAgreement() throws Exception {
        replies.put("/aboutreg", ok("{\"title\":\"协议\",\"url\":\"http://h/x\"}"));
        replies.put("/api/senddx", ok("null"));
        replies.put("/api/regcode", ok("null"));
        replies.put("/security/user/create", ok("null"));
        replies.put("/api/forget", ok("null"));
        FindPwdActivity_ find = start(FindPwdActivity_.class,
                FindPwdActivity_.intent(RuntimeEnvironment.getApplication()).status(1).get());
        TextView getcode = find.findViewById(R.id.textView_getcode);
        click(find, R.id.textView_getcode, "13800138000");
        await(() -> !getcode.isClickable());
        assertTrue(body("/api/senddx").contains("13800138000"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("点击再次获取", getcode.getText().toString());

        click(find, R.id.textView_sure, "13800138000", "5678");
        Intent next = await(find);
        assertEquals(FindPwdSureActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("status", 0));
        assertEquals("13800138000", next.getStringExtra("phone"));
        assertEquals("5678", next.getStringExtra("code"));
        assertTrue(body("/api/regcode").contains("5678"));

        find.findViewById(R.id.layout_xieyi).performClick();
        Intent web = await(find);
        assertEquals(BaseWebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h/x", web.getStringExtra("url"));

        FindPwdSureActivity_ sure = start(FindPwdSureActivity_.class, next);
        type(sure, R.id.editText_new_pw, "abc123");
        type(sure, R.id.editText_confirm_pw, "abc123");
        sure.findViewById(R.id.textView_sure).performClick();
        await(sure::isFinishing);
        assertEquals("注册成功", toast());
        assertTrue(find.isFinishing());
        assertTrue(body("/security/user/create").contains("abc123"));

        next.putExtra("status", 2);
        FindPwdSureActivity_ reset = start(FindPwdSureActivity_.class, next);
        type(reset, R.id.editText_new_pw, "abc456");
        type(reset, R.id.editText_confirm_pw, "abc456");
        reset.findViewById(R.id.textView_sure).performClick();
        await(reset::isFinishing);
        assertEquals("密码修改成功", toast());
        assertTrue(body("/api/forget").contains("abc456"));
    }

    private static Intent await(Activity a) throws Exception {
        await(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        return started(a);
    }

    @Test
    public void mobileAndPasswordRules() {
        for (String ok : new String[]{"13800138000", "19912345678"}) assertTrue(ok, Verification.isMobile(ok));
        for (String bad : new String[]{"1380013800", "138001380001", "12800138000", "23800138000", "1380013800a", "", null})
            assertFalse(bad, Verification.isMobile(bad));
        for (String ok : new String[]{"abc123", "123456", "ABCdef1234567890"}) assertTrue(ok, Verification.isUserpwd(ok));
        for (String bad : new String[]{"abc12", "ABCdef12345678901", "abc 123", "abc_123", "密码1234", "", null})
            assertFalse(bad, Verification.isUserpwd(bad));
    }
}
