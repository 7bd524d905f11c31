package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

/** Steps the shop and goods job tests share (the user's own actions on the app's screens). */
abstract class ShopJobSteps extends AppTestBase {

    /** Logs in through the login screen as a seed user (password 123456). */
    static void login(String phone) throws Exception {
        Activity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_commit).performClick();
        waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HLApplication.getInstance().isLogin();
            }
        });
    }

    /** Confirms the app's latest CustomDialog. */
    static void confirmDialog() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing", d != null && d.isShowing());
        d.findViewById(R.id.alert_quit_btn).performClick();
        settle(100);
    }

    /** The items of type T an adapter view lists (headers and footers left out). */
    static <T> List<T> items(Activity a, int id, Class<T> type) {
        AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
        List<T> out = new ArrayList<T>();
        for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++) {
            Object o = v.getAdapter().getItem(i);
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    /** Waits until the condition holds and the pull-to-refresh frame is at rest (ready to refresh). */
    static void waitForList(String what, final Activity a, final Callable<Boolean> condition) throws Exception {
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.ptr_frame);
                return condition.call() && !ptr.isRefreshing() && a.findViewById(R.id.lm_container).getTop() == 0;
            }
        });
    }
}
