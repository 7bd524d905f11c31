/*
 * Checks two rules on seller screens: how the certification screen for shop 2 looks while under
 * review and once refused, and that the shop phone screen refuses a number that is not a mobile
 * one. reviewOfShop2 writes the certification row the screen loads, and certScreen opens the
 * screen for shop 2 and waits for the state's label, so each state is written before its screen is
 * started.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopEditApproveActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopUpdateActivity;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The certification states the seller's certification screen shows, and the shop phone rule. */
public class ShopRulesTest extends ShopJobSteps {

    /** Shop 2 (user 3) has applied and paid; the platform's review is in the given state. */
    static void reviewOfShop2(String status, String remark) {
        // A row for shop 2 is built only when none exists, with payStatus "1"; status and remark
        // are written on every call, so the second call in a test reuses the row the first one
        // made.
        JsonObject cert = StandInServer.store().get("shopCert", "shopId", 2);
        if (cert == null) {
            cert = new JsonObject();
            cert.addProperty("shopId", 2);
            cert.addProperty("shopTitle", "东莞皮革批发");
            cert.addProperty("shopTel", "13800000003");
            cert.addProperty("province", "广东省");
            cert.addProperty("city", "东莞市");
            cert.addProperty("county", "厚街镇");
            cert.addProperty("shopAddress", "皮革城 A 区 12 号");
            cert.addProperty("picUrl", StandInServer.host() + "files/seed/license-2.png");
            cert.addProperty("idFront", StandInServer.host() + "files/seed/license-2.png");
            cert.addProperty("idBack", StandInServer.host() + "files/seed/license-2.png");
            cert.addProperty("payStatus", "1");
            StandInServer.store().table("shopCert").add(cert);
        }
        cert.addProperty("status", status);
        cert.addProperty("remark", remark);
    }

    /**
     * Starts a new certification screen on each call, so each screen reads the review state
     * written before it; the wait ends when the given label shows.
     */
    static Activity certScreen(final String state) throws Exception {
        Intent in = new Intent();
        in.putExtra("ShopEditApproveFragment.id", 2);
        final Activity a = start(ShopEditApproveActivity.class, in);
        waitFor("the state " + state, () -> shows(root(a), state));
        return a;
    }

    @Test
    public void certificationUnderReviewIsLockedAndARefusalCanBeResubmitted() throws Exception {
        login("13800000003");
        // Status "0" with no remark leads to the 审核中 label, with the change button gone and the
        // name field locked.
        reviewOfShop2("0", "");
        Activity pending = certScreen("审核中");
        assertEquals(View.GONE, pending.findViewById(R.id.shop_approve_change_btn).getVisibility());
        assertFalse(pending.findViewById(R.id.shop_name).isEnabled());
        // Status "2" with a remark leads to 审核未通过; the remark is shown, and the button and the
        // name field are usable again.
        reviewOfShop2("2", "营业执照不清晰");
        Activity refused = certScreen("审核未通过");
        assertTrue(shows(root(refused), "营业执照不清晰"));
        assertTrue(refused.findViewById(R.id.shop_approve_change_btn).isEnabled());
        assertTrue(refused.findViewById(R.id.shop_name).isEnabled());
    }

    @Test
    public void aShopsPhoneMustBeAMobileNumber() throws Exception {
        // The test treats shop 1 as this user's shop; its stored phone is a landline, which the
        // screen receives as the old value.
        login("13800000002");
        Intent in = new Intent();
        in.putExtra("updateFragment.type", "update.phone");
        in.putExtra("updateFragment.data", "0595-88880001");
        Activity a = start(ShopUpdateActivity.class, in);
        ((EditText) a.findViewById(R.id.edt_content)).setText("0595-88889999");
        a.findViewById(R.id.btn_commit).performClick();
        settle(200);
        // A landline is refused with this toast, the screen stays open, and the stored phone keeps
        // its old value.
        assertEquals("请输入合法电话号码", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("0595-88880001", StandInServer.store().get("shop", "shopId", 1).get("shopTel").getAsString());
    }
}
