/*
 * Builds a system notice directly in the server's sysMessage table. It then checks that the
 * message centre shows the user's unread count, that the notice list opens the stock detail the
 * notice points to, and that the notice becomes read on the server. notice and unread read and
 * write the shared store directly, so the expected count is computed rather than fixed.
 */
package com.dordania.android.meiliao.buyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MessageCenterActivity;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/** System messages, listed from the message centre and marked read. */
public class MessageSystemTest extends AppTestBase {

    /** A system message for the user, as the server leaves one (e.g. on a new quote). */
    static JsonObject notice(int userId, String title, String module, String businessId) {
        // Appends to the table's own list, giving msgId one more than the largest present: with
        // ids 3 and 7 the new one is 8, and an empty table gives 1. The object added is the one
        // returned, so callers can watch its fields change.
        List<JsonObject> t = StandInServer.store().table("sysMessage");
        JsonObject m = new JsonObject();
        int id = 0;
        for (JsonObject o : t) {
            id = Math.max(id, o.get("msgId").getAsInt());
        }
        m.addProperty("msgId", id + 1);
        m.addProperty("userId", userId);
        m.addProperty("msgType", "buyer");
        m.addProperty("title", title);
        m.addProperty("msgContent", title);
        m.addProperty("img", "");
        m.addProperty("module", module);
        m.addProperty("businessId", businessId);
        // Starts unread, so it is counted by unread and in the centre's badge.
        m.addProperty("isRead", 0);
        m.addProperty("postTime", "2016/06/01 10:00:00");
        t.add(m);
        return m;
    }

    static int unread(int userId) {
        // Counts the rows that match both the userId and isRead 0.
        return StandInServer.store().find("sysMessage", "userId", userId, "isRead", 0).size();
    }

    @Test
    public void buyerOpensANoticeFromTheMessageCentreAndItIsRead() throws Exception {
        ChatTest.login("13800000001");
        final JsonObject m = notice(1, "收到新报价：晋江鞋材旗舰店", "requireView", "1");
        final Activity centre = start(MessageCenterActivity.class, null);
        final TextView count = (TextView) centre.findViewById(R.id.tv_notice_count);
        waitFor("the unread count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compared with the store's count rather than a fixed number, since user 1 may
                // have other unread notices from earlier tests.
                return String.valueOf(unread(1)).equals(String.valueOf(count.getText()));
            }
        });
        centre.findViewById(R.id.lyt_system_notice).performClick();
        final Activity notices = next(centre);
        final ListView list = (ListView) notices.findViewById(R.id.lst_message);
        drawUntil("the notice listed", notices, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(list, "收到新报价：晋江鞋材旗舰店");
            }
        });
        // The notice's module requireView with businessId 1 opens StockDetailActivity with that id
        // as its int extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(notices).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("stockDetailFragment.id", 0));
        waitFor("marked read on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads m itself, so the check relies on the server marking the stored object in
                // place.
                return m.get("isRead").getAsInt() == 1;
            }
        });
    }
}
