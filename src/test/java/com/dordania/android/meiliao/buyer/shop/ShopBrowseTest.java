/*
 * Walks the shop list and a shop's page against data served by StandInServer. waitForShops and
 * waitForGoods compare the names in the items(...) list with an exact list, so order and count
 * both matter. The first test checks the default order, a distance sort, and a category filter
 * chosen on the category page and handed back as a result. The second test logs in and opens the
 * first shop. It then drives the shop's search, collect, call, chat, share, map, info and
 * certification-body views, checking the server store, the started intents, a toast and the map
 * centre.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SimpleShop;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.discovery.ShopListActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCertBodyActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopInfoActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MapActivity;

import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 30 and 31: nearby shops by distance and category; a shop's page. */
public class ShopBrowseTest extends ShopJobSteps {

    static void waitForShops(final Activity list, final String... titles) throws Exception {
        // Equality with Arrays.asList needs the same names in the same order, so an empty or
        // partly loaded list keeps waiting.
        waitForList("the shops " + Arrays.toString(titles), list, () -> {
            List<String> names = new ArrayList<String>();
            for (SimpleShop s : items(list, R.id.lst_shop, SimpleShop.class)) {
                names.add(s.getShopTitle());
            }
            return names.equals(Arrays.asList(titles));
        });
    }

    static void waitForGoods(final Activity shop, final String... names) throws Exception {
        waitForList("the goods " + Arrays.toString(names), shop, () -> {
            List<String> have = new ArrayList<String>();
            for (Goods g : items(shop, R.id.gv_goods, Goods.class)) {
                have.add(g.getProductName());
            }
            return have.equals(Arrays.asList(names));
        });
    }

    @Test
    public void nearbyShopsByDistanceAndCategory() throws Exception {
        Intent in = new Intent();
        // The extra is set to false here; the second test starts the list with no intent at all.
        in.putExtra("nearbyorshop", false);
        final Activity list = start(ShopListActivity.class, in);
        waitForShops(list, "晋江鞋材旗舰店", "东莞皮革批发");
        // sort by distance from where the location stand-in puts the user (Guangzhou)
        list.findViewById(R.id.lyt_intelligent).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.distance_priority).performClick();
        // The two shops swap places, so the distance sort did reorder the list.
        waitForShops(list, "东莞皮革批发", "晋江鞋材旗舰店");
        // filter by a main business: 鞋底 / 运动鞋底
        waitFor("the categories cached", () -> !new LocalService().localGetCategory().isEmpty());
        list.findViewById(R.id.lyt_classify).performClick();
        // The classify button starts the category page for a result. The intent is kept so the
        // result can be delivered against the same request.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity category = open(pick);
        ((ExpandableListView) category.findViewById(R.id.lst_category)).performItemClick(null, 0, 0);
        ((ListView) category.findViewById(R.id.main_business_lsv)).performItemClick(null, 0, 0);
        category.findViewById(R.id.btn_commit).performClick();
        // Commit must set RESULT_OK. Its result intent is then passed back by hand, since
        // Robolectric does not deliver results between the two activities.
        assertEquals(Activity.RESULT_OK, shadowOf(category).getResultCode());
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(category).getResultIntent());
        // Only the first shop remains under the chosen main business.
        waitForShops(list, "晋江鞋材旗舰店");
    }

    @Test
    public void aShopsPageGoodsSearchInfoCertMapCollectCallChatShare() throws Exception {
        // Logs in as user 1, the user id the collect row below is looked up by.
        login("13800000001");
        Activity list = start(ShopListActivity.class, null);
        waitForShops(list, "晋江鞋材旗舰店", "东莞皮革批发");
        ListView shops = (ListView) list.findViewById(R.id.lst_shop);
        shops.performItemClick(null, 0, 0);
        final Activity shop = next(list);
        // The shop opened is the first list row, and its goods must come in exactly this order.
        waitForGoods(shop, "TPR 童鞋鞋底", "防滑橡胶休闲鞋底", "轻便跑步鞋底");
        assertTrue(shows(root(shop), "晋江鞋材旗舰店"));
        // search in the shop
        ((EditText) shop.findViewById(R.id.tv_search)).setText("橡胶");
        shop.findViewById(R.id.btn_search).performClick();
        waitForGoods(shop, "防滑橡胶休闲鞋底");
        // collect
        shop.findViewById(R.id.btn_collect).performClick();
        waitFor("the collect", () -> shows(root(shop), "已收藏"));
        // The collect is checked in the server store as well as on screen: exactly one row for
        // user 1 and shop 1.
        assertEquals(1, StandInServer.store().find("shopCollect", "userId", 1, "shopId", 1).size());
        // call: the dialler gets the shop's number after the confirmation
        shop.findViewById(R.id.btn_call).performClick();
        // The dialler intent is looked for only after the dialog is confirmed.
        confirmDialog();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0595-88880001", dial.getDataString());
        // chat with the shop's owner (user 2)
        shop.findViewById(R.id.btn_message).performClick();
        Intent chat = shadowOf(shop).getNextStartedActivity();
        // The chat intent carries its target as a URI query parameter, the owner's user id as a
        // string.
        assertEquals("2", chat.getData().getQueryParameter("targetId"));
        // share: no sharing platform can be reached here, the app says so
        shop.findViewById(R.id.lyt_action).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lyt_wechat).performClick();
        // Lets time pass before the latest toast is read.
        settle(200);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // the map, centred on the shop
        shop.findViewById(R.id.btn_map).performClick();
        Activity map = next(shop);
        assertEquals(MapActivity.class, map.getClass());
        MapView mapView = (MapView) map.findViewById(R.id.map_view);
        // Only the latitude is compared, within 1e-6.
        assertEquals(24.8, mapView.getMap().getCenter().latitude, 1e-6);
        // info and pictures, then the certification body
        ((android.widget.TextView) shop.findViewById(R.id.tv_more)).performClick();
        final Activity info = next(shop);
        assertEquals(ShopInfoActivity.class, info.getClass());
        waitFor("the shop info", () -> shows(root(info), "陈埭镇鞋都路8号") && shows(root(info), "收藏1"));
        // The info page's picture list must hold two entries.
        assertEquals(2, ((android.widget.AdapterView<?>) info.findViewById(R.id.lst_pics)).getAdapter().getCount());
        info.findViewById(R.id.lyt_cert).performClick();
        final Activity cert = next(info);
        assertEquals(ShopCertBodyActivity.class, cert.getClass());
        waitFor("the certification body", () -> shows(root(cert), "有限责任公司") && shows(root(cert), "鞋材生产、销售"));
    }
}
