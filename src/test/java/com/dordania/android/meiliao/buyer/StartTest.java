/*
 * Drives the launcher activity in Robolectric and checks where it goes next. started() draws the
 * welcome screen frame by frame until it has started another activity and returns that intent. The
 * first test expects the guide on a first run; the second marks the app as run before, opens the
 * main screen, waits for server goods, checks that a goods click starts the detail screen with the
 * right id, waits for the cached welcome ad and checks that tapping the next splash opens its
 * goods.
 */
package com.dordania.android.meiliao.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dlit.tool.util.bossonz.data.SpUtil;
import com.dordania.android.meiliao.buyer.app.HLMainActivity;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.GuideActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.util.ImageCacheLoadUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The launcher flow with the cached welcome ad, and the home tab filled from the server. */
public class StartTest extends AppTestBase {

    /**
     * The single-element array lets the callback hand the intent found back out of the anonymous
     * class.
     */
    private static Intent started(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // Drawing is needed because the welcome screen's animations only advance when frames are
        // drawn.
        drawUntil("the welcome screen to move on", from, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void firstRunShowsTheGuide() throws Exception {
        Activity welcome = start(HLMainActivity.class, null);
        assertEquals(GuideActivity.class.getName(), started(welcome).getComponent().getClassName());
        // The launcher must finish itself so it is not left behind in the back stack.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterRunsOpenTheHomeTabWithTheServersGoods() throws Exception {
        // Sets the is_first flag before launch so the launcher takes the main-screen branch
        // instead of the guide.
        new SpUtil(RuntimeEnvironment.getApplication()).save("is_first", true);
        Activity welcome = start(HLMainActivity.class, null);
        Intent intent = started(welcome);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        final Activity main = open(intent);
        waitFor("the home goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until some visible TextView in the main screen shows this goods text from
                // the server's response.
                return shows(root(main), "轻便跑步鞋底");
            }
        });
        GridView goods = (GridView) main.findViewById(R.id.gv_goods);
        // Clicks the first grid cell with position 0 and id 0, as a user tap would.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        Goods first = (Goods) goods.getAdapter().getItem(0);
        // The detail screen gets the goods id under this extra key; 0 is the default if the extra
        // is missing.
        assertEquals(first.getProductId().intValue(), detail.getIntExtra("goodsDetailFragment.id", 0));
        // the welcome ad the home tab cached: a tap on the next start's splash opens its goods
        waitFor("the welcome ad cached", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home tab stores the welcome ad's image URL under WelcomeImage in the url
                // preferences; the next start only shows the ad once that image is cached.
                return ImageCacheLoadUtil.isCacheImage(main.getSharedPreferences("url", 0).getString("WelcomeImage", null));
            }
        });
        Activity again = start(HLMainActivity.class, null);
        again.findViewById(R.id.img_welcome).performClick();
        Intent tapped = shadowOf(again).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), tapped.getComponent().getClassName());
        // The tapped ad is expected to open the goods whose id is 1.
        assertEquals(1, tapped.getIntExtra("goodsDetailFragment.id", 0));
    }
}
