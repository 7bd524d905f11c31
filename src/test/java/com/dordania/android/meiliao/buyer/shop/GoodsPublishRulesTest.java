/*
 * Tests the rules that goods must meet before they are saved. The tier helper types a quantity and
 * a price into one row of the wholesale tier list. The first test walks the price and inventory
 * screen through a falling tier, a stock with a leading zero, and the tier limit, then saves three
 * valid tiers and reads them from the result intent. The second test shows, step by step, which
 * check the publish screen applies first, and that no product is created while any check fails.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Wholesale;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.PriceInventoryActivity;
import com.dlit.tool.util.bossonz.json.JsonUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The price, stock and publishing rules goods rest on. */
public class GoodsPublishRulesTest extends ShopJobSteps {

    /**
     * The row index counts views in the list. A row must have been added, and laid out, before it
     * can be filled.
     */
    static void tier(Activity a, int row, String num, String price) {
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.lv_quote);
        ((EditText) rows.getChildAt(row).findViewById(R.id.edit_num)).setText(num);
        ((EditText) rows.getChildAt(row).findViewById(R.id.edit_price)).setText(price);
    }

    @Test
    public void wholesaleTiersMustRiseAndStockMayNotStartWithZero() throws Exception {
        login("13800000002");
        Intent in = new Intent();
        in.putExtra("price.inventory.set", 1);
        final Activity a = start(PriceInventoryActivity.class, in);
        // With the price.inventory.set extra the screen starts with exactly one tier row; the test
        // waits for it.
        waitFor("the quantity tiers", () -> ((ViewGroup) a.findViewById(R.id.lv_quote)).getChildCount() == 1);
        a.findViewById(R.id.layout_number).performClick();
        a.findViewById(R.id.lay_add).performClick();
        // settle gives the list time to lay out the new row before tier fills row 1.
        settle(100);
        tier(a, 0, "1000", "11");
        // Quantities fall from 1000 to 100, so saving is refused and the screen stays open.
        tier(a, 1, "100", "10");
        ((EditText) a.findViewById(R.id.total_inventory_tv)).setText("5000");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("下一档数量需比上一档多", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        tier(a, 1, "2000", "10");
        ((EditText) a.findViewById(R.id.total_inventory_tv)).setText("0500");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写完整,不能为0哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // a third tier at most
        a.findViewById(R.id.lay_add).performClick();
        a.findViewById(R.id.lay_add).performClick();
        // The first click adds the third row. The second is refused with the max_quote_batch
        // toast, so three tiers are the limit.
        assertEquals(a.getString(R.string.max_quote_batch), ShadowToast.getTextOfLatestToast());
        settle(100);
        tier(a, 2, "5000", "9");
        ((EditText) a.findViewById(R.id.total_inventory_tv)).setText("5000");
        a.findViewById(R.id.tv_save).performClick();
        assertTrue(a.isFinishing());
        Intent out = shadowOf(a).getResultIntent();
        assertEquals(5000, out.getIntExtra("stocks", 0));
        // The tiers come back as JSON under the norme.color.size key, and the last one carries
        // price 9.
        List<Wholesale> tiers = JsonUtil.fromJsonList(out.getStringExtra("norme.color.size"), Wholesale.class);
        assertEquals(3, tiers.size());
        assertEquals(9.0, tiers.get(2).getWholesalePrice(), 1e-9);
    }

    @Test
    public void goodsNeedPriceStockAndSamplePriceUnlessNegotiatedOrNoSample() throws Exception {
        login("13800000002");
        // The product count is taken first, so the final check can show that none of the refused
        // publishes added a row.
        int before = StandInServer.store().table("product").size();
        Activity pub = start(GoodsPublishActivity.class, null);
        pub.findViewById(R.id.btn_commit).performClick();
        assertEquals("请设置价格库存", ShadowToast.getTextOfLatestToast());
        // price "face to face": no price or stock needed, the other checks come next
        pub.findViewById(R.id.layout_face_talk).performClick();
        pub.findViewById(R.id.btn_commit).performClick();
        // samples are offered unless the seller says not: then they need a price
        assertEquals("请设置样品价格", ShadowToast.getTextOfLatestToast());
        pub.findViewById(R.id.no_provide_sample).performClick();
        pub.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入货号", ShadowToast.getTextOfLatestToast());
        ((EditText) pub.findViewById(R.id.edt_model)).setText("JJ-6006");
        pub.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择商品类别", ShadowToast.getTextOfLatestToast());
        settle(200);
        // settle gives any late request time to arrive before the count is compared.
        assertEquals(before, StandInServer.store().table("product").size());
    }
}
