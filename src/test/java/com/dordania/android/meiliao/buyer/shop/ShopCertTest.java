/*
 * Runs the certification application for a newly added, uncertified shop, through to a payment
 * answered as unpaid. newShopOfUser1 writes shop 3 into the StandInServer store and links it to
 * user 1; it runs before login. The form gets its three proof pictures through proof(), which
 * answers the picker by hand. The submit button must be off with two proofs and on with three.
 * After submit, the test checks the stored certification row and opens the pay step. It then
 * asserts that the unpaid answer starts no result page and leaves the fee unpaid.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.PayActivity;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCertPayActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCertPayResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopEditApproveActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Apply for shop certification, the fee paid through WeChat (which answers unpaid). */
public class ShopCertTest extends ShopJobSteps {

    /** A shop of user 1, not certified, as opening one leaves it. */
    static int newShopOfUser1() {
        JsonObject shop = new JsonObject();
        // The id 3 is fixed and returned, so the shop row, the user row and the form's extra all
        // agree.
        shop.addProperty("shopId", 3);
        shop.addProperty("userId", 1);
        shop.addProperty("shopTitle", "温州采购鞋材店");
        shop.addProperty("shopTel", "13800000001");
        shop.addProperty("province", "浙江省");
        shop.addProperty("city", "温州市");
        shop.addProperty("county", "鹿城区");
        shop.addProperty("shopAddress", "车站大道1号");
        shop.addProperty("categoryProps", "1:11");
        shop.addProperty("isCert", "-1");
        StandInServer.store().table("shop").add(shop);
        JsonObject user = StandInServer.store().get("user", "userId", 1);
        // Links user 1 to shop 3, with hasShop stored as a string.
        user.addProperty("shopId", 3);
        user.addProperty("hasShop", "true");
        return 3;
    }

    /** Picks a proof picture for the slot whose view is clicked, through the picture picker. */
    static void proof(Activity a, int slot, String name) throws Exception {
        // Clicking the slot opens a popup whose gallery row starts the picker for a result.
        a.findViewById(slot).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lyt_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra(ImageSelectFragment.OUT_DATA, Uri.fromFile(picture(name, 0x996633)).toString()));
    }

    @Test
    public void applyForCertificationAndPayTheFee() throws Exception {
        int shopId = newShopOfUser1();
        login("13800000001");
        Intent in = new Intent();
        in.putExtra("ShopEditApproveFragment.id", shopId);
        final Activity apply = start(ShopEditApproveActivity.class, in);
        // Waits until the form shows the shop's title, so its data has loaded before proofs are
        // added.
        waitFor("the shop's data in the form", () -> "温州采购鞋材店".equals(((EditText) apply.findViewById(R.id.shop_name)).getText().toString()));
        proof(apply, R.id.shop_id_business_license_lyt, "licence.png");
        proof(apply, R.id.shop_id_positive_approve_lyt, "id-front.png");
        // a proof picture missing keeps the submit button off
        assertFalse(apply.findViewById(R.id.shop_approve_change_btn).isEnabled());
        proof(apply, R.id.shop_id_reverse_approve_lyt, "id-back.png");
        assertTrue(apply.findViewById(R.id.shop_approve_change_btn).isEnabled());
        apply.findViewById(R.id.shop_approve_change_btn).performClick();
        // Submitting must start the pay step. Its intent is kept and opened later, after the store
        // is checked.
        Intent payStepIntent = waitForStart(apply, ShopCertPayActivity.class);
        JsonObject cert = StandInServer.store().get("shopCert", "shopId", shopId);
        // The stored row must hold proof URLs under /shopcert/ and payStatus "0" before any
        // payment.
        assertTrue(cert.get("picUrl").getAsString().contains("/shopcert/"));
        assertTrue(cert.get("idFront").getAsString().contains("/shopcert/"));
        assertEquals("0", cert.get("payStatus").getAsString());
        Activity payStep = open(payStepIntent);
        // Choosing this pay option must start PayActivity, which is opened next.
        payStep.findViewById(R.id.ddqr_weixin_lay).performClick();
        Activity pay = next(payStep);
        assertEquals(PayActivity.class, pay.getClass());
        settle(200);
        // WeChat answers unpaid: the app says so, shows no result page, and the fee stays unpaid
        assertTrue(pay.isFinishing());
        assertEquals(pay.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        // Drains every intent the pay page started; none may be the certification result page.
        for (Intent i = shadowOf(pay).getNextStartedActivity(); i != null; i = shadowOf(pay).getNextStartedActivity()) {
            assertFalse(i.getComponent().getClassName().equals(ShopCertPayResultActivity.class.getName()));
        }
        // Read from the store again, so the check sees the current row after the unpaid answer.
        assertEquals("0", StandInServer.store().get("shopCert", "shopId", shopId).get("payStatus").getAsString());
    }
}
