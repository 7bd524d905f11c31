package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.RegisterShopActivity;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 33 and 34: open a shop; edit my shop. */
public class ShopOpenEditTest extends ShopJobSteps {

    /** Runs a screen the given one starts for a result, and hands the result back. */
    interface Step {
        void on(Activity screen) throws Exception;
    }

    static void forResult(Activity from, Step step) throws Exception {
        ShadowActivity.IntentForResult sent = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("no screen started for a result", sent != null);
        Activity screen = open(sent.intent);
        step.on(screen);
        settle(100);
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(sent.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle(100);
    }

    static void waitForCategories() throws Exception {
        waitFor("the categories cached", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !new LocalService().localGetCategory().isEmpty();
            }
        });
    }

    @Test
    public void openAShop() throws Exception {
        login("13800000001");
        waitForCategories();
        Intent in = new Intent();
        in.putExtra("registerShopFragment.phone", "13800000001");
        final Activity reg = start(RegisterShopActivity.class, in);
        reg.findViewById(R.id.lyt_name).performClick();
        forResult(reg, new Step() {
            @Override
            public void on(Activity s) {
                ((EditText) s.findViewById(R.id.edt_content)).setText("温州采购鞋材店");
                s.findViewById(R.id.btn_commit).performClick();
            }
        });
        reg.findViewById(R.id.lyt_address).performClick();
        forResult(reg, new Step() {
            @Override
            public void on(Activity s) {
                // province, city and county come from the location; the street is typed
                assertTrue(shows(root(s), "广东省广州市越秀区"));
                ((EditText) s.findViewById(R.id.edt_address)).setText("府前路1号");
                s.findViewById(R.id.btn_commit).performClick();
            }
        });
        reg.findViewById(R.id.lyt_main).performClick();
        forResult(reg, new Step() {
            @Override
            public void on(Activity s) throws Exception {
                ((ExpandableListView) s.findViewById(R.id.lst_category)).performItemClick(null, 1, 1);
                settle(100);
                ((ListView) s.findViewById(R.id.main_business_lsv)).performItemClick(null, 0, 0);
                s.findViewById(R.id.btn_commit).performClick();
            }
        });
        assertTrue(shows(root(reg), "温州采购鞋材店"));
        assertTrue(shows(root(reg), "广东省广州市越秀区府前路1号"));
        assertTrue(shows(root(reg), "皮革、牛皮"));
        ((CheckBox) reg.findViewById(R.id.ck_agree)).setChecked(true);
        reg.findViewById(R.id.btn_commit).performClick();
        waitFor("the shop opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reg.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        List<JsonObject> mine = StandInServer.store().find("shop", "userId", 1);
        assertEquals(1, mine.size());
        JsonObject shop = mine.get(0);
        assertEquals("温州采购鞋材店", shop.get("shopTitle").getAsString());
        assertEquals("13800000001", shop.get("shopTel").getAsString());
        assertEquals("越秀区", shop.get("county").getAsString());
        assertEquals("2:21", shop.get("categoryProps").getAsString());
        assertEquals(23.135336, shop.get("latitude").getAsDouble(), 1e-6);
        assertEquals("true", HLApplication.getInstance().getUser_2().isHasShop());
        assertEquals(shop.get("shopId").getAsInt(), HLApplication.getInstance().shopId().intValue());
    }
}
