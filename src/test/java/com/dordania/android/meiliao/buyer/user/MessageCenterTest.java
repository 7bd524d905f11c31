/*
 * Checks the message centre's conversation list as the seller sees it after a buyer writes about a
 * goods item, and the system notice row when no one is logged in. The first test logs the buyer
 * in, sends two messages in a goods chat, then logs the seller in and opens that conversation from
 * the list. The unread count must vanish once the chat is read. Chats opened through ChatTest are
 * closed after each test.
 */
package com.dordania.android.meiliao.buyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MessageCenterActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

/** The message centre's conversation list with unread counts. */
public class MessageCenterTest extends AppTestBase {

    @After
    public void closeChats() {
        // JUnit runs this after every test, whether it passed or failed, so the chats opened here
        // are closed each time.
        ChatTest.closeChats();
    }

    @Test
    public void sellerOpensTheBuyersChatFromTheListWithTheGoodsCard() throws Exception {
        ChatTest.login("13800000001");
        Activity chat = ChatTest.chatAboutGoods(4, "头层牛皮鞋面料");
        ChatTest.say(chat, "有样品吗");
        ChatTest.say(chat, "要十米");

        ChatTest.login("13800000003");
        final Activity centre = start(MessageCenterActivity.class, null);
        // The list sits inside the conversation container, so it is found by type under that view.
        final ListView list = ChatTest.first(centre.findViewById(R.id.flt_conversation_list), ListView.class, null);
        waitFor("the buyer's chat with 2 unread", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two unread messages show as a count in brackets after the buyer's name, and the
                // row shows the latest message.
                return shows(list, "张采购 (2)") && shows(list, "要十米");
            }
        });
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, 0);
        final Activity seller = ChatTest.follow(centre);
        waitFor("the goods the buyer asks about", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seller.findViewById(R.id.rlt_goods).getVisibility() == View.VISIBLE
                        && shows(seller.findViewById(R.id.rlt_goods), "头层牛皮鞋面料");
            }
        });
        assertTrue(ChatTest.chatShows(seller, "有样品吗"));
        settle(200);
        assertTrue(shows(list, "张采购"));
        // The name is still listed, but without the bracketed count once the seller has opened the
        // chat.
        assertFalse("read now", shows(list, "张采购 ("));
    }

    @Test
    public void withoutLoginTheSystemNoticesAskForIt() throws Exception {
        Activity centre = start(MessageCenterActivity.class, null);
        // Without a login, no unread count is shown.
        assertEquals(View.GONE, centre.findViewById(R.id.tv_notice_count).getVisibility());
        centre.findViewById(R.id.lyt_system_notice).performClick();
        assertEquals(LoginActivity.class, next(centre).getClass());
    }
}
