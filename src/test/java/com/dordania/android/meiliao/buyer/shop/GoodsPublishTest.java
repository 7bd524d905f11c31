/*
 * Tests publishing goods through the publish screen. waitForLocalData waits until the local
 * service has cached both categories and units. The test then picks a category and its property
 * tags, sets a price and stock for each colour and size pair, adds a camera picture, text and a
 * sample price, and finally reads the product saved in the server's store. forResult runs steps on
 * each sub-screen that the publish screen opens.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishSuccessActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** Publish and edit goods. */
public class GoodsPublishTest extends ShopJobSteps {

    static void waitForLocalData() throws Exception {
        // Both the category list and the unit list must be non-empty; the test waits for this
        // before the publish screen starts.
        waitFor("the categories and units cached", () -> !new LocalService().localGetCategory().isEmpty() && !new LocalService().localGetUnit().isEmpty());
    }

    @Test
    public void publishGoods() throws Exception {
        login("13800000002");
        waitForLocalData();
        final Activity pub = start(GoodsPublishActivity.class, null);
        // category 鞋底 and its properties
        pub.findViewById(R.id.layout_goods_type).performClick();
        forResult(pub, (s) -> {
            ((ExpandableListView) s.findViewById(R.id.lst_category)).performItemClick(null, 0, 0);
            waitFor("the properties", () -> shows(root(s), "EVA"));
            assertTrue(clickTag(root(s), "EVA"));
            assertTrue(clickTag(root(s), "春夏"));
            s.findViewById(R.id.btn_commit).performClick();
        });
        assertTrue(shows(root(pub), "鞋底"));
        // prices and stock by colour x size
        pub.findViewById(R.id.ll_price_inventory).performClick();
        forResult(pub, (s) -> {
            s.findViewById(R.id.layout_norms).performClick();
            forResult(s, (n) -> {
                waitFor("the colours and sizes", () -> shows(root(n), "黑色") && shows(root(n), "39"));
                GoodsTestBase.click(root(n), "黑色");
                GoodsTestBase.click(root(n), "白色");
                // Two colours and one size give two pairs, so each price and stock list below has
                // two rows.
                GoodsTestBase.click(root(n), "39");
                n.findViewById(R.id.btn_sure).performClick();
            });
            settle(200);
            // fillRows checks the row count first, so a wrong number of pairs fails here before
            // any typing.
            fillRows(s, R.id.lv_price_set, R.id.edit_unit_price, "8.5", "8.8");
            fillRows(s, R.id.lv_available_num, R.id.edit_num, "300", "200");
            s.findViewById(R.id.tv_save).performClick();
        });
        // a picture taken with the camera
        ((GridView) pub.findViewById(R.id.gv_pic)).performItemClick(null, 0, 0);
        takePhoto(pub, "sole.png");
        type(pub, R.id.edt_stock_title, "EVA 轻量运动鞋底");
        type(pub, R.id.edt_model, "JJ-5005");
        type(pub, R.id.edt_content, "EVA 一次成型");
        pub.findViewById(R.id.yes_provide_sample).performClick();
        type(pub, R.id.publish_samplePrice_tv, "18");
        pub.findViewById(R.id.btn_commit).performClick();
        waitForStart(pub, GoodsPublishSuccessActivity.class);
        List<JsonObject> mine = StandInServer.store().find("product", "productModel", "JJ-5005");
        assertEquals(1, mine.size());
        JsonObject g = mine.get(0);
        assertEquals("EVA 轻量运动鞋底", g.get("productName").getAsString());
        assertEquals(1, g.get("shopId").getAsInt());
        assertEquals(1, g.get("categoryId").getAsInt());
        // The two chosen tags are saved as id pairs joined by a bar.
        assertEquals("103:22|105:41", g.get("props").getAsString());
        assertEquals(1, g.get("priceType").getAsInt());
        // The goods' price is the first pair's 8.5, and its stock is the sum 300 + 200 = 500.
        assertEquals(8.5, g.get("productPrice").getAsDouble(), 1e-9);
        assertEquals(500, g.get("stocks").getAsInt());
        assertEquals(18.0, g.get("SamplePrice").getAsDouble(), 1e-9);
        assertEquals(2, g.getAsJsonArray("productSkuItems").size());
        // The second pair holds white at 8.8 with stock 200, matching the order the rows were
        // filled in.
        JsonObject sku = g.getAsJsonArray("productSkuItems").get(1).getAsJsonObject();
        assertEquals(8.8, sku.get("productPrice").getAsDouble(), 1e-9);
        assertEquals(200, sku.get("productStock").getAsInt());
        assertTrue(sku.getAsJsonArray("props").toString().contains("白色"));
        assertTrue(g.get("productPics").getAsString().contains("/product/"));
    }

    /** Types the values into the field of each row of a list, in order. */
    static void fillRows(Activity a, int list, int field, String... values) {
        ViewGroup rows = (ViewGroup) a.findViewById(list);
        assertEquals(values.length, rows.getChildCount());
        for (int i = 0; i < values.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(field)).setText(values[i]);
        }
    }
}
