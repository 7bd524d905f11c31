/*
 * Sends JPush broadcasts into the app and checks how its receiver reacts: which activity it starts
 * when a notification is tapped, whether it counts the message in shared preferences, and whether
 * it posts a notification. push() delivers the broadcast, lets the main looper settle, then
 * returns the next activity the shadow application recorded, or null when none was started. Each
 * test first waits for a token or logs in before pushing, and open() brings a started activity up
 * so its content can be checked.
 */
package com.dordania.android.meiliao.buyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.app.NotificationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopViewActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification opens the screen its message names. */
public class PushTest extends AppTestBase {

    /** Delivers a JPush broadcast to the app as the push service does. */
    static Intent push(String action, String extra) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        // The app's package name goes in as the category, matching how the push service addresses
        // a broadcast to one app.
        intent.addCategory(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        // Settling lets the receiver run before the started activity is read.
        settle(100);
        // Reading the next started activity also consumes it, so a second push returns only what
        // that push started.
        return shadowOf(app).getNextStartedActivity();
    }

    static int counted() {
        // The default of 0 keeps before plus one correct when nothing has been counted yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("notice.count", Context.MODE_PRIVATE)
                .getInt(HLConstant.SAVE_MESSAGECOUNT_KEY, 0);
    }

    @Test
    public void tappedGoodsNoticeOpensTheGoods() throws Exception {
        waitForToken();
        int before = counted();
        Intent opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"module\":\"productView\",\"businessId\":\"2\",\"msgContent\":\"新品上架\"}");
        // A productView module with businessId 2 must open the goods detail screen.
        assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Tapped notifications are counted too, one per push.
        assertEquals(before + 1, counted());
        final android.app.Activity goods = open(opened);
        waitFor("the goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root(goods), "防滑橡胶休闲鞋底");
            }
        });
    }

    @Test
    public void tappedShopListNoticeShowsTheOwnShopWithItsTitle() throws Exception {
        // Logs in as a shop owner because a shopList notice carries no businessId and shows the
        // user's own shop.
        Screens.logIn("13800000002", "123456");
        Intent opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"module\":\"shopList\",\"msgContent\":\"店铺动态\"}");
        assertEquals(ShopViewActivity.class.getName(), opened.getComponent().getClassName());
        final android.app.Activity shop = open(opened);
        final TextView title = (TextView) shop.findViewById(R.id.tv_bar_title);
        waitFor("the shop's title", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.getVisibility() == View.VISIBLE && "晋江鞋材旗舰店".equals(title.getText().toString());
            }
        });
        // the shop's own buttons: collect, then call
        final TextView collect = (TextView) shop.findViewById(R.id.btn_collect);
        collect.performClick();
        waitFor("the shop collected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The label changes only once the collect request has succeeded, so the wait
                // covers the server round trip.
                return "已收藏".equals(collect.getText().toString());
            }
        });
        shop.findViewById(R.id.btn_call).performClick();
        // Only the dial action is checked, not the number it carries.
        assertEquals(Intent.ACTION_DIAL, shadowOf(shop).getNextStartedActivity().getAction());
    }

    /** A custom message (not a notification) is only counted: the receiver's own notification hook is not used. */
    @Test
    public void aPushedMessageIsOnlyCounted() throws Exception {
        waitForToken();
        int before = counted();
        Intent opened = push(JPushInterface.ACTION_MESSAGE_RECEIVED,
                "{\"module\":\"productView\",\"businessId\":\"2\",\"msgContent\":\"新品上架\"}");
        // A custom message starts no activity, so push() returns null.
        assertNull(opened);
        assertEquals(before + 1, counted());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification manager's shadow must hold no posted notifications.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void aWebNoticeOpensTheBrowserOnlyForWebLinks() throws Exception {
        waitForToken();
        Intent opened = push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"module\":\"webUrl\",\"businessId\":\"https://m.shop-site.example/event\"}");
        // An https link opens a view intent carrying the same URI unchanged.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://m.shop-site.example/event"), opened.getData());
        // A file scheme link starts nothing, so only web links reach a browser.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"module\":\"webUrl\",\"businessId\":\"file:///sdcard/a.html\"}"));
    }
}
