/*
 * Tests a goods' detail screen against StandInServer. The shared login helper fills the login
 * screen with a seed phone number and waits until the application reports a login; other tests
 * reuse it. The tests cover the buyer's view (browse history, collect, call and share), booking
 * goods that are out of stock as an inquiry, and the owner's view, where collect toggles. Changes
 * made to shared server data are undone in finally blocks.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.data.DataContext;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.user.BrowseHistory;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A goods' detail from the library: collect, call, share, book. */
public class GoodsDetailTest extends GoodsTestBase {

    /** Logs in through the login screen as a seed user. */
    static void login(String phone) throws Exception {
        // Every seed user is logged in with the password 123456. The helper returns only once
        // HLApplication.isLogin() is true, so callers can go on as a logged-in user.
        Activity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_commit).performClick();
        pump("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HLApplication.getInstance().isLogin();
            }
        });
    }

    @Test
    public void detailFromTheLibraryCollectsCallsAndShares() throws Exception {
        login("13800000001");
        Activity main = SearchTest.library();
        GridView grid = (GridView) main.findViewById(R.id.shoselib_goods);
        // The first library cell is product 4. The browse history, the collect and the shop number
        // below all follow from that.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        final Activity detail = follow(main);
        assertEquals(GoodsDetailActivity.class, detail.getClass());
        pump("the goods' detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root(detail), "头层牛皮鞋面料") && shows(root(detail), "厚度");
            }
        });
        List<BrowseHistory> seen = new DataContext().queryForAll(BrowseHistory.class);
        // The last browse-history record is expected to be the goods just opened.
        assertEquals(Integer.valueOf(4), seen.get(seen.size() - 1).getModelId());
        // User 1 does not own this goods, so the owner's edit bar stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.lyt_bootom_self).getVisibility());

        detail.findViewById(R.id.btn_collect).performClick();
        pump("the collect kept by the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StandInServer.store().find("productCollect", "userId", 1, "productId", 4).isEmpty()
                        && shows(root(detail), "收藏1次");
            }
        });

        detail.findViewById(R.id.btn_call).performClick();
        // The call goes through a confirm dialog. Only after its button is clicked is a dial
        // intent started.
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.alert_quit_btn);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number comes from shop 2's record in the store, not from a fixed string.
        assertEquals("tel:" + StandInServer.store().get("shop", "shopId", 2).get("shopTel").getAsString(),
                dial.getDataString());

        detail.findViewById(R.id.lyt_action).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.lyt_wechat).performClick();
        assertEquals("正在分享 ...", ShadowToast.getTextOfLatestToast());
        pump("the share's outcome", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The share first shows "正在分享 ..."; the test then waits for the failure toast as
                // its final outcome.
                return "分享失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void soldOutGoodsIsBookedAsAnInquiry() throws Exception {
        // Stock 0 is what turns the buy button into an inquiry. The finally block puts stock back,
        // so later tests still find goods 6 in stock.
        StandInServer.store().get("product", "productId", 6).addProperty("stocks", 0);
        try {
            book();
        } finally {
            StandInServer.store().get("product", "productId", 6).addProperty("stocks", 50000);
        }
    }

    private static void book() throws Exception {
        login("13800000001");
        Intent intent = new Intent();
        intent.putExtra("goodsDetailFragment.id", 6);
        final Activity detail = launch(GoodsDetailActivity.class, intent);
        pump("the sold-out goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root(detail), "圆形棉质鞋带");
            }
        });
        TextView buy = (TextView) detail.findViewById(R.id.btn_buy_now);
        // Out of stock, the buy button's label must read the inquiry_booked string.
        assertEquals(detail.getString(R.string.inquiry_booked), buy.getText().toString());
        buy.performClick();
        pump("the inquiry kept for the shop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StandInServer.store().find("inquire", "userId", 1, "shopId", 2).isEmpty();
            }
        });
        // The inquiry is filed under shop 2, and its first item must be product 6.
        assertEquals(6, StandInServer.store().find("inquire", "userId", 1).get(0)
                .getAsJsonArray("items").get(0).getAsJsonObject().get("productId").getAsInt());
    }

    @Test
    public void ownerSeesTheEditBarAndASecondCollectTakesItBack() throws Exception {
        // User 3 owns product 5, so the owner's bar is shown and the buyer's bar and spec picker
        // are hidden.
        login("13800000003");
        Intent intent = new Intent();
        intent.putExtra("goodsDetailFragment.id", 5);
        final Activity detail = launch(GoodsDetailActivity.class, intent);
        pump("the seller's own goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root(detail), "超纤 PU 革");
            }
        });
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lyt_bootom_self).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.lyt_bootom_other).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_detail_select).getVisibility());

        // Two clicks in a row: the first waits for the collected label, the second for the plain
        // one. The loop variable is final so that the Callable can read it.
        for (final String label : new String[]{"已收藏", "收藏"}) {
            detail.findViewById(R.id.btn_collect).performClick();
            pump("the collect button to read " + label, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return label.equals(((TextView) detail.findViewById(R.id.btn_collect)).getText().toString());
                }
            });
        }
        // After the second click no collect row may remain for user 3 and product 5.
        assertTrue(StandInServer.store().find("productCollect", "userId", 3, "productId", 5).isEmpty());
    }
}
