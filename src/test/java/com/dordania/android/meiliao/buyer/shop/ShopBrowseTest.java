package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SimpleShop;
import com.dordania.android.meiliao.buyer.ui.view.activity.discovery.ShopListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 30 and 31: nearby shops by distance and category; a shop's page. */
public class ShopBrowseTest extends AppTestBase {

    static List<String> titles(Activity a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.lst_shop)).getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            if (ad.getItem(i) instanceof SimpleShop) {
                out.add(((SimpleShop) ad.getItem(i)).getShopTitle());
            }
        }
        return out;
    }

    static void waitForShops(final Activity list, final String... titles) throws Exception {
        waitFor("the shops " + Arrays.toString(titles), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PtrFrameLayout ptr = (PtrFrameLayout) list.findViewById(R.id.ptr_frame);
                // and the pull-to-refresh header back in place, ready for the next refresh
                return titles(list).equals(Arrays.asList(titles)) && !ptr.isRefreshing()
                        && list.findViewById(R.id.lm_container).getTop() == 0;
            }
        });
    }

    @Test
    public void nearbyShopsByDistanceAndCategory() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Intent in = new Intent();
        in.putExtra("nearbyorshop", false);
        final Activity list = start(ShopListActivity.class, in);
        waitForShops(list, "晋江鞋材旗舰店", "东莞皮革批发");
        // sort by distance from where the location stand-in puts the user (Guangzhou)
        list.findViewById(R.id.lyt_intelligent).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.distance_priority).performClick();
        waitForShops(list, "东莞皮革批发", "晋江鞋材旗舰店");
        // filter by a main business: 鞋底 / 运动鞋底
        waitFor("the categories cached", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !new LocalService().localGetCategory().isEmpty();
            }
        });
        list.findViewById(R.id.lyt_classify).performClick();
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity category = open(pick);
        ExpandableListView groups = (ExpandableListView) category.findViewById(R.id.lst_category);
        groups.performItemClick(null, 0, 0);
        ListView children = (ListView) category.findViewById(R.id.main_business_lsv);
        children.performItemClick(null, 0, 0);
        category.findViewById(R.id.btn_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(category).getResultCode());
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(category).getResultIntent());
        waitForShops(list, "晋江鞋材旗舰店");
    }
}
