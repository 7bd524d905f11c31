/*
 * Logs in as a seller, quotes on requirement 1 with a price, a content, an in-stock status, a
 * sample flag and a photo, then checks the stored quote. It then edits the price and cancels the
 * quote, checking the server's requireOrder table after each step. Each pass reopens the same
 * screen through quoteScreen, so the detail screen decides whether the next screen makes a fresh
 * quote or loads the stored one.
 */
package com.dordania.android.meiliao.buyer.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** A seller quotes on a requirement, edits the quote and cancels it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockQuoteTest extends StockTestBase {

    /**
     * Opens the detail of requirement 1 through its intent extra and waits for its title, so the
     * data has loaded. It then taps the bottom quote button and returns the activity that tap
     * started.
     */
    private static Activity quoteScreen() throws Exception {
        Activity detail = start(StockDetailActivity.class, new Intent().putExtra("stockDetailFragment.id", 1));
        waitFor("the detail", showing(root(detail), "求购 EVA 跑鞋鞋底"));
        detail.findViewById(R.id.btn_bottom_fast_order).performClick();
        return next(detail);
    }

    @Test
    public void quoteEditAndCancel() throws Exception {
        login("13800000002");
        Activity quote = quoteScreen();
        ((EditText) quote.findViewById(R.id.edt_price)).setText("12.50");
        ((EditText) quote.findViewById(R.id.edt_content)).setText("现货，三天发货");
        // These two clicks set the stock status and the sample flag that are asserted below as
        // "IN" and 1.
        quote.findViewById(R.id.btn_in).performClick();
        quote.findViewById(R.id.lay_sample_yes).performClick();
        // a photo: the add tile opens the photo choice, the album answers with the picked file
        android.widget.AdapterView<?> pics = (android.widget.AdapterView<?>) quote.findViewById(R.id.lst_pics);
        // Item 0 of the picture list is the add tile; the popup it opens is taken from the
        // application shadow's latest popup window, since the test holds no reference to it.
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lyt_gallery).performClick();
        Intent album = shadowOf(quote).getNextStartedActivity();
        List<ImageMd> picked = new ArrayList<ImageMd>();
        picked.add(new ImageMd(null, photo("seed/goods-1.png")));
        shadowOf(quote).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra(ImageSelectFragment.OUT_DATA, JsonUtil.toJson(picked)));
        quote.findViewById(R.id.btn_commit).performClick();
        // The quote is found by shopId 1, which must be the shop of the logged-in seller.
        waitFor("the quote", stored("requireOrder", "shopId", 1));
        JsonObject q = StandInServer.store().find("requireOrder", "shopId", 1).get(0);
        assertEquals("12.50", q.get("price").getAsString());
        assertEquals("IN", q.get("storeStatus").getAsString());
        assertEquals(1, q.get("isSample").getAsInt());
        String pic = q.get("pics").getAsString();
        // pics holds a URL; the part after "/files/" (7 characters) is the key the upload was
        // stored under.
        assertTrue(pic, StandInServer.uploaded(pic.substring(pic.indexOf("/files/") + 7)) != null);

        // the detail now offers to edit the quote
        final Activity edit = quoteScreen();
        // The edit screen fills the price from the stored quote asynchronously. The test waits for
        // "12.50" first, otherwise the load could overwrite the new value.
        waitFor("the quote to edit", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "12.50".equals(String.valueOf(((EditText) edit.findViewById(R.id.edt_price)).getText()));
            }
        });
        ((EditText) edit.findViewById(R.id.edt_price)).setText("11.80");
        edit.findViewById(R.id.btn_commit).performClick();
        // The edit must change the same stored row's price to 11.80.
        waitFor("the edit", stored("requireOrder", "price", "11.80"));

        Activity cancel = quoteScreen();
        // settle lets the third screen load the quote before cancel is tapped; confirming the
        // dialog must set the stored status to -1.
        settle(500);
        cancel.findViewById(R.id.btn_cancel).performClick();
        confirm();
        waitFor("the cancel", stored("requireOrder", "status", -1));
    }
}
