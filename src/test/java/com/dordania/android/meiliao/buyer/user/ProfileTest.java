/*
 * Exercises the profile screen of a newly created user: replacing the head image through pick and
 * crop, editing nickname, company, job and address, changing the password, the refusal messages,
 * and logging out. Each test makes its own user and opens the profile from the Me tab. It then
 * acts on the screens and checks both the displayed text and the user record in the server's
 * store. Sub-screens are opened with clickToOpen and closed by their commit button. Their results
 * are handed back with giveBack before the profile is read again.
 */
package com.dordania.android.meiliao.buyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.user.SimpleUser;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Edit the profile (head image, nickname, company, job, address) and change the password. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends Screens {

    /** Me tab → the profile screen of a freshly logged-in user of this test. */
    static Activity profile(JsonObject user) throws Exception {
        // Logs in with the record's userMobile through meTab, then opens the profile row.
        return clickToOpen(meTab(user.get("userMobile").getAsString()), R.id.lyt_user_info);
    }

    @Test
    public void changeTheHeadImageFromTheGallery() throws Exception {
        final JsonObject user = newUser(910, "13900000010", "小周");
        Activity info = profile(user);
        info.findViewById(R.id.img_head).performClick();
        chooseGallery();
        Intent pick = started(info);
        // The app asks for a picture with ACTION_PICK, and the test answers by returning a file
        // Uri.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeJpeg(picked, Color.RED);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the pick, the app starts the camera crop action, carrying the output location as
        // MediaStore.EXTRA_OUTPUT.
        Intent crop = started(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropper writes its picture where it was asked to.
        writeJpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
        // The result carries no data; the picture exists only in the output file written above.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor("the new head on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the stored userFace names a path under /files/userface/.
                return user.get("userFace").getAsString().contains("/files/userface/");
            }
        });
        String face = user.get("userFace").getAsString();
        assertNotNull(uploadedAt(face));
        // The app's own copy of the face path must match the server's.
        assertEquals(face, HLApplication.getInstance().userFace());
    }

    @Test
    public void editNicknameCompanyJobAndAddress() throws Exception {
        JsonObject user = newUser(911, "13900000011", "小吴");
        Activity info = profile(user);
        // Ids are kept as strings, so each row holds the id and its text in one String array; they
        // are parsed back below.
        String[][] edits = {{"" + R.id.lyt_nickname, "吴经理"}, {"" + R.id.lyt_company, "瑞安鞋材"}, {"" + R.id.lyt_occupation, "采购主管"}};
        for (String[] e : edits) {
            Activity edit = clickToOpen(info, Integer.parseInt(e[0]));
            type(edit, R.id.edt_content, e[1]);
            clickToClose(edit, R.id.btn_commit);
            giveBack(info, edit);
            // Each new value must show on the profile before the next edit starts.
            assertTrue(e[1], shows(root(info), e[1]));
        }
        Activity address = clickToOpen(info, R.id.lyt_address);
        Activity picker = clickToOpen(address, R.id.lyt_city);
        // The picker's three rows are chosen in order, province first, each through an item dialog
        // whose entry is found by name.
        int[] rows = {R.id.lyt_province, R.id.lyt_city, R.id.lyt_region};
        String[] names = {"广东省", "广州市", "天河区"};
        for (int i = 0; i < rows.length; i++) {
            picker.findViewById(rows[i]).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(java.util.Arrays.asList(shadowOf(dialog).getItems()).indexOf(names[i]));
        }
        clickToClose(picker, R.id.btn_commit);
        giveBack(address, picker);
        type(address, R.id.edt_address, "天河路1号");
        clickToClose(address, R.id.btn_commit);
        giveBack(info, address);
        // The profile shows the address parts joined with no separator.
        assertTrue(shows(root(info), "广东省广州市天河区天河路1号"));
        // The region is stored under county and the job under position.
        assertEquals("吴经理|瑞安鞋材|采购主管|广东省|广州市|天河区|天河路1号", String.format("%s|%s|%s|%s|%s|%s|%s",
                s(user, "nickName"), s(user, "company"), s(user, "position"), s(user, "province"),
                s(user, "city"), s(user, "county"), s(user, "address")));
    }

    /**
     * Gson's get returns null for a missing key, so a missing field fails here with a
     * NullPointerException.
     */
    static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    @Test
    public void changeThePasswordAndLogInWithTheNewOne() throws Exception {
        JsonObject user = newUser(912, "13900000012", "小郑");
        Activity info = profile(user);
        Activity pwd = clickToOpen(info, R.id.lyt_account_security);
        type(pwd, R.id.edt_pwd_old, "123456");
        type(pwd, R.id.edt_pwd_new, "654321");
        type(pwd, R.id.edt_pwd_affirm, "654321");
        clickToClose(pwd, R.id.btn_commit);
        // The user record now holds the new password.
        assertEquals("654321", s(user, "pwd"));
        assertTrue(info.isFinishing());
        // Changing the password finishes the profile screen and sends the user to the login
        // screen.
        assertEquals("com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity",
                started(pwd).getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordOrAnEmptyFieldIsRefused() throws Exception {
        JsonObject user = newUser(913, "13900000013", "小王");
        Activity info = profile(user);
        Activity pwd = clickToOpen(info, R.id.lyt_account_security);
        // With every field empty, the old password is the first one asked for.
        assertEquals("请输入旧密码", click(pwd, R.id.btn_commit));
        type(pwd, R.id.edt_pwd_old, "111111");
        type(pwd, R.id.edt_pwd_new, "654321");
        type(pwd, R.id.edt_pwd_affirm, "654321");
        // Users from newUser have the password 123456, as the password-change test shows, so
        // 111111 is wrong and the record keeps its old value.
        assertEquals("原密码错误", click(pwd, R.id.btn_commit));
        assertEquals("123456", s(user, "pwd"));
        Activity edit = clickToOpen(info, R.id.lyt_nickname);
        type(edit, R.id.edt_content, "");
        // An empty nickname is refused, and the record keeps the name given at creation.
        assertEquals("请输入昵称", click(edit, R.id.btn_commit));
        assertEquals("小王", s(user, "nickName"));
    }

    @Test
    public void logOutFromTheProfile() throws Exception {
        newUser(914, "13900000014", "小冯");
        Activity main = meTab("13900000014");
        Activity info = clickToOpen(main, R.id.lyt_user_info);
        info.findViewById(R.id.btn_logout).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要退出登录吗"));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_quit_btn).performClick();
        settle(300);
        assertTrue(info.isFinishing());
        assertFalse(HLApplication.getInstance().isLogin());
        // The Me tab falls back to the not_logined text.
        assertTrue(shows(root(main), main.getString(R.string.not_logined)));
        // The phone stays for the login form; the password is forgotten.
        SimpleUser saved = SimpleUser.onGet(main);
        assertEquals("13900000014|", saved.getPhone() + "|" + saved.getPwd());
    }
}
