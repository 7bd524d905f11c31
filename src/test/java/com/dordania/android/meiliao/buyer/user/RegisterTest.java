/*
 * Covers registration and password reset through the two-step screens. Step one asks the server
 * for an SMS code, reads it back from the sms table and types it. Step two sets the password. The
 * tests check the screens each step starts, the refusal messages, the agreement page, and the user
 * record that results, or its absence.
 */
package com.dordania.android.meiliao.buyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.AgreementActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.FindPwd2Activity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.Register1Activity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.Register2Activity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** Jobs 3 and 4: register in two steps with the SMS code and the agreement; reset a forgotten password. */
public class RegisterTest extends Screens {

    /** The code the server "texted" last to the phone. */
    static String smsCode(String phone) {
        List<JsonObject> sms = StandInServer.store().find("sms", "userMobile", phone);
        // Takes the last sms record for the phone, so the newest code wins when a phone asked more
        // than once; with no record, get(-1) throws.
        return sms.get(sms.size() - 1).get("code").getAsString();
    }

    /** Step one up to the code check: asks for the code and types it. */
    static Activity stepOne(Activity from, int button, String phone) throws Exception {
        // Opens step one from the given button, requests a code while expecting the sent message,
        // and types the stored code. The commit is left to the caller.
        from.findViewById(button).performClick();
        Activity one = next(from);
        type(one, R.id.edt_phone, phone);
        assertEquals("验证码已发送", click(one, R.id.btn_code));
        type(one, R.id.edt_code, smsCode(phone));
        return one;
    }

    @Test
    public void registerInTwoStepsFromTheLoginScreen() throws Exception {
        final Activity login = start(LoginActivity.class, null);
        Activity one = stepOne(login, R.id.btn_register, "13900000009");
        // The commit stays disabled until the agreement box is ticked.
        assertFalse(one.findViewById(R.id.btn_commit).isEnabled());
        ((CheckBox) one.findViewById(R.id.ck_agree)).setChecked(true);
        one.findViewById(R.id.btn_commit).performClick();
        settle(500);
        Intent intent = shadowOf(one).getNextStartedActivity();
        assertEquals(Register2Activity.class.getName(), intent.getComponent().getClassName());
        Activity two = open(intent);
        type(two, R.id.edt_pwd, "abc123");
        type(two, R.id.edt_pwd_affirm, "abc123");
        assertEquals("注册成功", click(two, R.id.btn_commit));
        // Success closes both steps and the login screen that started them.
        assertTrue(two.isFinishing() && one.isFinishing() && login.isFinishing());
        JsonObject user = StandInServer.store().find("user", "userMobile", "13900000009").get(0);
        assertEquals("abc123", user.get("pwd").getAsString());
        // Registering also logs the new user in.
        assertEquals(user.get("userId").getAsInt(), (int) HLApplication.getInstance().userId());
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() throws Exception {
        Activity one = start(Register1Activity.class, null);
        one.findViewById(R.id.tv_agreement).performClick();
        Intent intent = shadowOf(one).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        // The agreement screen loads its page into the web view.
        assertEquals("http://developer.example/useragreement.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aTakenPhoneAWrongCodeOrUnequalPasswordsAreRefused() throws Exception {
        Activity one = start(Register1Activity.class, null);
        type(one, R.id.edt_phone, "13800000001");
        // A phone already in the user table is refused at the code request.
        assertEquals("该手机号已注册", click(one, R.id.btn_code));
        type(one, R.id.edt_phone, "13900000008");
        click(one, R.id.btn_code);
        // Types a code sure to differ from the one sent: if the stored code is 000000 it types
        // 111111, otherwise 000000.
        type(one, R.id.edt_code, "000000".equals(smsCode("13900000008")) ? "111111" : "000000");
        ((CheckBox) one.findViewById(R.id.ck_agree)).setChecked(true);
        assertEquals("验证码错误", click(one, R.id.btn_commit));
        // Step two is started directly with the phone as the userName extra, skipping step one's
        // code check.
        Intent intent = new Intent().putExtra("register2Fragment.userName", "13900000008");
        Activity two = start(Register2Activity.class, intent);
        type(two, R.id.edt_pwd, "abc123");
        type(two, R.id.edt_pwd_affirm, "abc124");
        // Unequal passwords are refused before the phone check.
        assertEquals("密码不一致", click(two, R.id.btn_commit));
        type(two, R.id.edt_pwd_affirm, "abc123");
        // With equal passwords, the unverified phone is refused next, and no user is created.
        assertEquals("请先验证手机号", click(two, R.id.btn_commit));
        assertTrue(StandInServer.store().find("user", "userMobile", "13900000008").isEmpty());
    }

    @Test
    public void resetAForgottenPasswordAndLogInWithIt() throws Exception {
        // A user of this test's own (the server's data is shared by the whole run).
        JsonObject u = newUser(901, "13900000007", "赵");
        Activity login = start(LoginActivity.class, null);
        Activity one = stepOne(login, R.id.btn_pwd_find, "13900000007");
        // Unlike registration, step one of the reset needs no agreement box ticked before the
        // commit.
        one.findViewById(R.id.btn_commit).performClick();
        settle(500);
        Intent intent = shadowOf(one).getNextStartedActivity();
        assertEquals(FindPwd2Activity.class.getName(), intent.getComponent().getClassName());
        Activity two = open(intent);
        type(two, R.id.edt_pwd, "newpass1");
        type(two, R.id.edt_pwd_affirm, "newpass1");
        clickToClose(two, R.id.btn_commit);
        // Finishing step two also finishes step one.
        assertTrue(one.isFinishing());
        assertEquals("newpass1", u.get("pwd").getAsString());
        // Logging in with the new password confirms the reset took effect.
        logIn("13900000007", "newpass1");
    }
}
