/*
 * Logs in as a buyer through ChatTest's helpers, opens the customer-service chat from the Me tab's
 * feedback entry, and sends a question. It then checks both the drawn message list and the IM
 * client's latest customer-service message. After each test, ChatTest.closeChats pauses and stops
 * the chat screens that were opened.
 */
package com.dordania.android.meiliao.buyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

/** The customer-service chat from the Me tab. */
public class ChatServiceTest extends AppTestBase {

    @After
    public void closeChats() {
        ChatTest.closeChats();
    }

    @Test
    public void buyerWritesToCustomerServiceFromTheMeTab() throws Exception {
        ChatTest.login("13800000001");
        final Activity main = start(MainActivity.class, null);
        main.findViewById(R.id.rb_mine).performClick();
        settle(300);
        main.findViewById(R.id.lyt_feed_back).performClick();
        // follow resolves the chat's implicit intent and keeps its controller, which the @After
        // method closes.
        final Activity chat = ChatTest.follow(main);
        assertTrue(shows(root(chat), "客服"));
        // In a customer-service chat, the shop button in the title bar is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.img_bar_shop).getVisibility());
        ChatTest.say(chat, "发票怎么开");
        waitFor("the question in the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatTest.chatShows(chat, "发票怎么开");
            }
        });
        // The latest message in the customer-service conversation with this target id must be the
        // text just typed.
        List<Message> sent = RongIMClient.getInstance().getLatestMessages(
                Conversation.ConversationType.CUSTOMER_SERVICE, "KEFU_ID_PLACEHOLDER", 1);
        assertEquals("发票怎么开", ((TextMessage) sent.get(0).getContent()).getContent());
    }
}
