/*
 * Browses the purchase-requirement tab of the main screen and narrows it by a text search and by a
 * photo search. stockTab opens the tab, waits until both seeded requirements show, then lets the
 * list's header close; each test then checks that one requirement disappears while the other
 * stays.
 */
package com.dordania.android.meiliao.buyer.stock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Browse and search purchase requirements, also by photo. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockBrowseTest extends StockTestBase {

    private static View stockTab(Activity main) throws Exception {
        // rbStock is a static field on MainFragment, so the tab is switched without looking the
        // button up in the view tree.
        MainFragment.rbStock.performClick();
        settle(300);
        View stock = main.findViewById(R.id.fyt_stock);
        waitFor("the requirements", showing(stock, "求购 EVA 跑鞋鞋底"));
        waitFor("the requirements", showing(stock, "求购黑色头层牛皮"));
        // the pull-to-refresh header closes before the next search can start
        settle(1500);
        return stock;
    }

    @Test
    public void browseAndSearchRequirements() throws Exception {
        login("13800000002");
        View stock = stockTab(start(MainActivity.class, null));
        ((EditText) stock.findViewById(R.id.tv_search)).setText("牛皮");
        stock.findViewById(R.id.btn_search).performClick();
        // The text search drops the EVA requirement while the leather one stays.
        waitFor("the search", notShowing(stock, "求购 EVA 跑鞋鞋底"));
        waitFor("the search", showing(stock, "求购黑色头层牛皮"));
    }

    @Test
    public void searchRequirementsByPhoto() throws Exception {
        login("13800000002");
        Activity main = start(MainActivity.class, null);
        View stock = stockTab(main);
        stock.findViewById(R.id.img_camera).performClick();
        Activity camera = next(main);
        camera.findViewById(R.id.xiangce).performClick();
        // xiangce starts the album screen, which is answered here by handing back OUT_DATA with a
        // seeded picture, as the album would.
        Intent album = shadowOf(camera).getNextStartedActivity();
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra(ImageSelectFragment.OUT_DATA, photo("seed/require-1.png")));
        // The photo search reverses the outcome of the text search: the leather requirement goes
        // and the EVA one stays.
        waitFor("the photo search", notShowing(stock, "求购黑色头层牛皮"));
        waitFor("the photo search", showing(stock, "求购 EVA 跑鞋鞋底"));
    }
}
