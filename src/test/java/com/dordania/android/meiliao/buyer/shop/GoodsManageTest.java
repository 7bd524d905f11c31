/*
 * Drives the goods-management screen as a logged-in seller, tapping row buttons built by the
 * list's adapter and checking both the redrawn list and the server's product store after each
 * step. The steps share state and must run in this order, because each starts from the list order
 * the previous one left, so positions 2 and 1 name different goods as the test goes on. The edit
 * step also swaps the shared access token to force a refused save, then restores it before
 * retrying.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsManageActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishSuccessActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My goods listed, set on top, deleted, edited. */
public class GoodsManageTest extends ShopJobSteps {

    static void waitForMyGoods(final Activity a, final String... names) throws Exception {
        // Polls until the product names of the adapter's items equal the given names in the same
        // order; the same goods in another order, or with extra rows, keep it waiting.
        waitForList("my goods " + Arrays.toString(names), a, () -> {
            List<String> have = new ArrayList<String>();
            for (Goods g : items(a, R.id.lst_goods, Goods.class)) {
                have.add(g.getProductName());
            }
            return have.equals(Arrays.asList(names));
        });
    }

    /** The row the list shows for the position, with its buttons wired as the list's own. */
    static View row(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.lst_goods);
        // Passing no recycled view makes the adapter build a fresh row even when none is laid out
        // on screen, so its buttons can be clicked directly.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listSetTopDeleteAndEditMyGoods() throws Exception {
        login("13800000002");
        final Activity manage = start(GoodsManageActivity.class, null);
        waitForMyGoods(manage, "TPR 童鞋鞋底", "防滑橡胶休闲鞋底", "轻便跑步鞋底");
        // set the oldest on top
        row(manage, 2).findViewById(R.id.btn_top).performClick();
        waitForMyGoods(manage, "轻便跑步鞋底", "TPR 童鞋鞋底", "防滑橡胶休闲鞋底");
        // The goods moved to the top is stored as productId 1, and isTop 1 marks it as pinned.
        assertEquals(1, StandInServer.store().get("product", "productId", 1).get("isTop").getAsInt());
        // delete one, after the confirmation
        row(manage, 2).findViewById(R.id.btn_del).performClick();
        confirmDialog();
        waitForMyGoods(manage, "轻便跑步鞋底", "TPR 童鞋鞋底");
        // The row must be gone from the store itself, not just hidden from the list.
        assertNull(StandInServer.store().get("product", "productId", 2));
        // edit one: its data comes back into the publish screen, a new title goes to the server
        row(manage, 1).findViewById(R.id.btn_edit).performClick();
        Intent edit = waitForStart(manage, GoodsPublishActivity.class);
        final Activity pub = open(edit);
        // Waiting for the model field proves the edit intent carried the goods' data into the form
        // before the title is changed.
        waitFor("the goods' data", () -> "JJ-3003".equals(((EditText) pub.findViewById(R.id.edt_model)).getText().toString()));
        ((EditText) pub.findViewById(R.id.edt_stock_title)).setText("TPR 软底童鞋鞋底");
        // a save the server refuses says so, and the screen stays for another try
        String token = HLConstant.access_token;
        HLConstant.access_token = "expired";
        pub.findViewById(R.id.btn_commit).performClick();
        waitFor("the failure shown", () -> pub.getString(R.string.qz_http_error).equals(ShadowToast.getTextOfLatestToast()));
        // Without restoring the token first, the second commit would be refused as well.
        HLConstant.access_token = token;
        pub.findViewById(R.id.btn_commit).performClick();
        waitForStart(pub, GoodsPublishSuccessActivity.class);
        JsonObject g = StandInServer.store().get("product", "productId", 3);
        assertEquals("TPR 软底童鞋鞋底", g.get("productName").getAsString());
        // Only the title was changed, so the category, props and stock must come back exactly as
        // stored, showing the whole form is resent.
        assertEquals(12, g.get("categoryId").getAsInt());
        assertEquals("103:23|105:41", g.get("props").getAsString());
        assertEquals(10000, g.get("stocks").getAsInt());
        // Pictures are joined with '|'; exactly one must remain after both the refused and the
        // accepted save.
        assertEquals(1, g.get("productPics").getAsString().split("\\|").length);
    }
}
