/*
 * Tests the favourites screens and the home screen's "good material" tile. The first test writes a
 * goods collect and a shop collect for user 1 straight into the server's store, opens each
 * favourites screen by its intent, and removes both rows in a finally block so that other tests
 * never see them. The second test taps the tile and waits for the main fragment to switch to
 * discovery.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsCollectActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCollectActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.discovery.DiscoveryMainFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Favourites (nothing in the app starts them: they open by their intents) list what
 * the user collected; the home's "good material" tile opens the discovery tab.
 */
public class FavouritesTest extends GoodsTestBase {

    /**
     * Builds a collect row for user 1 with an id of 900 plus the collected id (goods 5 gives 905),
     * adds it to the named table, and returns the same object so that it can be removed later.
     */
    private static JsonObject collect(String table, String key, int id) {
        JsonObject c = new JsonObject();
        c.addProperty("id", 900 + id);
        c.addProperty("userId", 1);
        c.addProperty(key, id);
        StandInServer.store().table(table).add(c);
        return c;
    }

    @Test
    public void favouritesListTheCollectedGoodsAndShops() throws Exception {
        GoodsDetailTest.login("13800000001");
        JsonObject goodsCollect = collect("productCollect", "productId", 5);
        JsonObject shopCollect = collect("shopCollect", "shopId", 1);
        // The rows are removed in finally, so a failed assertion still leaves the store as it was.
        try {
            final Activity goods = launch(GoodsCollectActivity.class, null);
            pump("the collected goods", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shows(root(goods), "超纤 PU 革");
                }
            });
            GridView grid = (GridView) goods.findViewById(R.id.gv_goods);
            // The only collected goods is product 5, so the first grid cell has to open the detail
            // with id 5.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Intent open = shadowOf(goods).getNextStartedActivity();
            assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(5, open.getIntExtra("goodsDetailFragment.id", 0));

            final Activity shops = launch(ShopCollectActivity.class, null);
            pump("the collected shop", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shows(root(shops), "晋江鞋材旗舰店");
                }
            });
        } finally {
            StandInServer.store().table("productCollect").remove(goodsCollect);
            StandInServer.store().table("shopCollect").remove(shopCollect);
        }
    }

    @Test
    public void goodMaterialTileOpensTheDiscoveryTab() throws Exception {
        final Activity main = launch(MainActivity.class, null);
        main.findViewById(R.id.ll_home_good_materia).performClick();
        pump("the discovery tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // MainFragment.currFragment is static, so the check reads whichever fragment the
                // main screen last switched to.
                return MainFragment.currFragment instanceof DiscoveryMainFragment;
            }
        });
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_discovery)).isChecked());
    }
}
