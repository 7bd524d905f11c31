/*
 * Covers logging in from the Me tab and through LoginActivity directly, the automatic login from a
 * saved SimpleUser at the next app start, the form's refusal messages, and the WeChat and QQ
 * buttons starting nothing. Both start tests save is_first as true before MainActivity is started.
 * Success is judged by HLApplication's login state, the name in the Me tab header, and what
 * SimpleUser.onGet returns afterwards.
 */
package com.dordania.android.meiliao.buyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dlit.tool.util.bossonz.data.SpUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.user.SimpleUser;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 and 5: log in from the Me tab, the remembered user logged in at the next start; the form's rules. */
public class LoginTest extends Screens {

    @Test
    public void logInFromTheMeTabAndTheHeaderShowsTheUser() throws Exception {
        new SpUtil(RuntimeEnvironment.getApplication()).save("is_first", true);
        final Activity main = start(MainActivity.class, null);
        main.findViewById(R.id.rb_mine).performClick();
        settle(300);
        // Without a login, the Me tab shows a dialog; its alert_quit_btn is what leads to
        // LoginActivity, as the next assertion checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_quit_btn).performClick();
        Intent intent = started(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = open(intent);
        type(login, R.id.edt_phone, "13800000001");
        type(login, R.id.edt_pwd, "123456");
        // A successful login closes the login screen; the header fills in only later, hence the
        // wait that follows.
        clickToClose(login, R.id.btn_commit);
        waitFor("the header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root(main), "张采购");
            }
        });
        // The phone and password typed here are what was saved for the next start.
        SimpleUser saved = SimpleUser.onGet(login);
        assertEquals("13800000001|123456", saved.getPhone() + "|" + saved.getPwd());
    }

    @Test
    public void theRememberedUserIsLoggedInAtTheNextStart() throws Exception {
        // What the last login saved; the app's start reads it after its first token reply.
        new SimpleUser("13800000002", "123456", 1, null).onSave(RuntimeEnvironment.getApplication());
        new SpUtil(RuntimeEnvironment.getApplication()).save("is_first", true);
        Activity main = start(MainActivity.class, null);
        waitFor("the auto-login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HLApplication.getInstance().isLogin();
            }
        });
        // The saved phone belongs to user 2 on the server, so the automatic login must have used
        // it.
        assertEquals(2, (int) HLApplication.getInstance().userId());
        main.findViewById(R.id.rb_mine).performClick();
        settle(300);
        assertTrue(shows(root(main), "李老板"));
        Activity login = start(LoginActivity.class, null);
        // A fresh login screen shows the remembered phone.
        assertTrue(shows(root(login), "13800000002"));
    }

    /**
     * Fills in and submits a login that must fail: the screen stays open and no one is logged in.
     * The refusal message is returned for the caller to compare.
     */
    private static String loginWith(String phone, String pwd) throws Exception {
        Activity login = start(LoginActivity.class, null);
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, pwd);
        String msg = click(login, R.id.btn_commit);
        assertTrue(!login.isFinishing() && !HLApplication.getInstance().isLogin());
        return msg;
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldShowsTheMessage() throws Exception {
        assertEquals("手机号或密码错误", loginWith("13800000001", "654321"));
        assertEquals("请输入手机号", loginWith("", "123456"));
        assertEquals("请输入密码", loginWith("13800000001", ""));
        // Three characters fall outside the 6-20 range the message names.
        assertEquals("密码长度有误，请输入6-20位密码", loginWith("13800000001", "123"));
        // No failed attempt saved a user for the next start.
        assertNull(SimpleUser.onGet(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theWeChatAndQqButtonsDoNothing() throws Exception {
        // As the code wires them: the buttons get the click listener, onClick has no case for them.
        Activity login = start(LoginActivity.class, null);
        login.findViewById(R.id.iv_weixin_login).performClick();
        login.findViewById(R.id.iv_qq_login).performClick();
        settle(300);
        // started returns null here, meaning neither button launched a screen.
        assertNull(started(login));
        assertTrue(!login.isFinishing() && !HLApplication.getInstance().isLogin());
    }
}
