/*
 * Checks three refusals. A requirement without a photo is not sent. A seller tapping the purchaser
 * button gets an open-shop prompt and no new screen. A buyer opening the seller tabs is told they
 * are not a supplier. Each test reads the outcome from the latest toast or dialog text, and from
 * the server's tables or the started-activity queue.
 */
package com.dordania.android.meiliao.buyer.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.PublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the requirement jobs rest on: what is refused, and what is asked for first. */
public class StockRulesTest extends StockTestBase {

    /**
     * Returns the text of the latest dialog's alert_content_tv, or null when no dialog has been
     * shown; a dialog without that view would throw.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : String.valueOf(((android.widget.TextView) d.findViewById(R.id.alert_content_tv)).getText());
    }

    @Test
    public void aRequirementNeedsAPhotoBeforeItIsSent() throws Exception {
        login("13800000001");
        // The row count taken before the commit lets the last assertion prove nothing was added,
        // whatever the seed data holds.
        int before = StandInServer.store().table("require").size();
        Activity publish = start(PublishActivity.class, null);
        ((EditText) publish.findViewById(R.id.edt_stock_title)).setText("求购鞋带");
        ((EditText) publish.findViewById(R.id.edt_stock_num)).setText("100");
        publish.findViewById(R.id.btn_commit).performClick();
        settle(300);
        // The refusal shows up only as this toast, and the table size stays unchanged.
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandInServer.store().table("require").size());
    }

    @Test
    public void theBuyerIsShownOnlyToASellerWhoQuoted() throws Exception {
        login("13800000002");
        Activity detail = start(StockDetailActivity.class, new Intent().putExtra("stockDetailFragment.id", 2));
        waitFor("the detail", showing(root(detail), "求购黑色头层牛皮"));
        // Instead of starting a screen, the tap shows the open-shop prompt, so the queue of
        // started activities stays empty.
        detail.findViewById(R.id.btn_bottom_purchaser).performClick();
        assertEquals("开店后才能接单，是否去开店？", dialogText());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theSellerTabsAskABuyerWithoutShopToOpenOne() throws Exception {
        login("13800000001");
        Activity main = start(MainActivity.class, null);
        MainFragment.rbStock.performClick();
        settle(300);
        View stock = main.findViewById(R.id.fyt_stock);
        ((View) stock.getParent()).findViewById(R.id.rb_order).performClick();
        settle(300);
        assertEquals("您还不是供应商", dialogText());
        assertTrue(stock.findViewById(R.id.rb_recommed) == null);
    }
}
