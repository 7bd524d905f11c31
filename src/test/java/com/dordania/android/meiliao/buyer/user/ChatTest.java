/*
 * Tests chatting through the app's IM wrapper. It logs in until the IM client's current user
 * matches the app's user, and opens the chat activity an implicit intent names. It types and sends
 * through the conversation container's views, and reads messages by drawing each adapter row.
 * Chats opened by follow are kept in CHATS and paused and stopped after each test. The IM client
 * outlives a test's application, and an open chat would read messages sent in later tests.
 * ChatServiceTest reuses login, follow, say and chatShows.
 */
package com.dordania.android.meiliao.buyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.vo.user.SimpleUser;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PrivateUserInfoActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.HistoryBrowseActivity;
import com.dordania.android.meiliao.buyer.util.rong.IM;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat with a seller, with the goods card. */
public class ChatTest extends AppTestBase {

    /** Logs in through the login screen; the chat connects as the user. */
    static void login(String phone) throws Exception {
        Activity a = start(LoginActivity.class, null);
        // The local IM outlives a test's application: start unconnected, as the app's start is.
        IM.getInstance().disconnect();
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("123456");
        // The wait ends only when the app reports a login and the IM client's current user id
        // equals the app's user id as text, so a test never sends before the chat is connected as
        // that user.
        a.findViewById(R.id.btn_commit).performClick();
        waitFor("the chat connected as " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HLApplication.getInstance().isLogin() && String.valueOf(HLApplication.getInstance().userId())
                        .equals(RongIMClient.getInstance().getCurrentUserId());
            }
        });
    }

    /**
     * Controllers of the chat activities built by follow; they are tracked here so they can be
     * paused and stopped after each test.
     */
    private static final List<ActivityController<? extends Activity>> CHATS = new ArrayList<ActivityController<? extends Activity>>();

    /** Opens what the screen started last, resolving an implicit intent (the chat's rong:// one). */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) throws Exception {
        // Pops the last intent the screen started; if nothing started, the assertion fails with
        // the screen in its message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, intent != null);
        // An implicit intent has no component, so the package manager resolves it to the
        // registered activity; that class is set on the intent so it can be loaded by name below.
        if (intent.getComponent() == null) {
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        // setup takes the activity through create, start, postCreate and resume; visible attaches
        // its window, so views lay out and can be drawn.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().visible();
        CHATS.add(c);
        settle(300);
        return c.get();
    }

    /** The local IM outlives a test's application, and a chat left open reads what arrives: leave them. */
    @After
    public void closeChatsAfter() {
        closeChats();
    }

    /**
     * Pausing and stopping each chat ends its reading of incoming messages; clearing the list lets
     * the next test start with none.
     */
    static void closeChats() {
        for (ActivityController<? extends Activity> c : CHATS) {
            c.pause().stop();
        }
        CHATS.clear();
    }

    /** Opens the goods' detail as a buyer and taps "chat"; the chat with the seller is returned. */
    static Activity chatAboutGoods(int goodsId, final String goodsName) throws Exception {
        Intent i = new Intent();
        i.putExtra("goodsDetailFragment.id", goodsId);
        final Activity goods = start(GoodsDetailActivity.class, i);
        // Waits for the goods name, so the detail has loaded before the chat button is tapped.
        waitFor("the goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root(goods), goodsName);
            }
        });
        goods.findViewById(R.id.btn_chat).performClick();
        return follow(goods);
    }

    /** Types into the chat's input and sends it. */
    static void say(Activity chat, String text) throws Exception {
        // The input is the first EditText in the conversation container, and the send button is
        // the first Button labelled 发送.
        View list = chat.findViewById(R.id.flt_conversation);
        first(list, EditText.class, null).setText(text);
        first(list, Button.class, "发送").performClick();
        settle(200);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T first(View v, Class<T> type, String text) {
        // A depth-first search, starting at v itself and then its children in order, returning the
        // first view of the type that, when text is non-null, shows exactly that text. A non-null
        // text needs a TextView type, since the view is cast to TextView to read it.
        if (type.isInstance(v) && (text == null || text.equals(String.valueOf(((TextView) v).getText())))) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The rows of the chat's message list, drawn. */
    static boolean chatShows(Activity chat, String text) {
        // Rows are built from the adapter with no recycled view rather than read from the list's
        // children, so rows off screen are checked too.
        ListView list = first(chat.findViewById(R.id.flt_conversation), ListView.class, null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void buyerAsksTheSellerAboutGoodsWithTheGoodsCard() throws Exception {
        login("13800000001");
        final Activity chat = chatAboutGoods(1, "轻便跑步鞋底");
        assertTrue(shows(root(chat), "晋江鞋材旗舰店"));
        assertTrue("the goods card in the chat", chatShows(chat, "轻便跑步鞋底"));
        // tv_send sends the goods card shown in the chat; the typed text follows, and both must
        // then appear in the list.
        chat.findViewById(R.id.tv_send).performClick();
        say(chat, "有现货吗");
        waitFor("both in the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chatShows(chat, "有现货吗") && chatShows(chat, "¥ 12.50 元/双");
            }
        });
        // The latest two messages to target "2" come newest first: index 0 is the text and index 1
        // the card, and both must carry the goods' extra.
        List<Message> sent = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "2", 2);
        assertEquals("product-1", ((TextMessage) sent.get(0).getContent()).getExtra());
        assertEquals("product-1", ((RichContentMessage) sent.get(1).getContent()).getExtra());
    }

    /** The row of the chat's message list that shows the text, drawn. */
    static View chatRow(Activity chat, String text) {
        ListView list = first(chat.findViewById(R.id.flt_conversation), ListView.class, null);
        // Walks from the last row back, so the newest matching message is returned; null if none
        // matches.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aGoodsFromTheBrowseHistoryGoesToTheChatAsACard() throws Exception {
        login("13800000001");
        // Opening goods 3's chat first puts it into the browse history before goods 1's chat is
        // opened.
        chatAboutGoods(3, "TPR 童鞋鞋底");
        final Activity chat = chatAboutGoods(1, "轻便跑步鞋底");
        chat.findViewById(R.id.img_bar_history).performClick();
        final Activity history = next(chat);
        assertEquals(HistoryBrowseActivity.class, history.getClass());
        final ListView list = (ListView) history.findViewById(R.id.lst_message);
        drawUntil("the goods seen", history, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(list, "轻便跑步鞋底") && shows(list, "TPR 童鞋鞋底");
            }
        });
        // Clicks the child at position 1, which the product-3 assertion below requires to be goods
        // 3; confirming the dialog sends it as a card, and the history screen must finish.
        list.performItemClick(list.getChildAt(1), 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_quit_btn).performClick();
        waitFor("the card sent and the history closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.isFinishing() && chatShows(chat, "TPR 童鞋鞋底");
            }
        });
        Message card = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "2", 1).get(0);
        assertEquals("product-3", ((RichContentMessage) card.getContent()).getExtra());
    }

    @Test
    public void theOtherSidesNameOpensHisInfoWithHisShop() throws Exception {
        login("13800000001");
        final Activity chat = chatAboutGoods(2, "防滑橡胶休闲鞋底");
        // Inserts a text into the PRIVATE conversation with target "2" and sender "2", so the chat
        // shows an incoming reply under the sender's name.
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "2", "2",
                TextMessage.obtain("您好，有现货"), null);
        waitFor("the seller's reply under his name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = chatRow(chat, "有现货");
                return row != null && shows(row, "李老板");
            }
        });
        // Tapping the sender's name on that row opens the user info screen, which must show his
        // shop and phone, with the shop button visible.
        first(chatRow(chat, "有现货"), TextView.class, "李老板").performClick();
        final Activity info = next(chat);
        assertEquals(PrivateUserInfoActivity.class, info.getClass());
        waitFor("his info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root(info), "晋江鞋材厂") && shows(root(info), "13800000002");
            }
        });
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_shop).getVisibility());
    }

    @Test
    public void withoutTheChatConnectionNoChatOpens() throws Exception {
        login("13800000001");
        // Disconnecting after login makes the chat button refuse: nothing starts, and the
        // connect-failure toast is shown.
        IM.getInstance().disconnect();
        Intent i = new Intent();
        i.putExtra("goodsDetailFragment.id", 1);
        final Activity goods = start(GoodsDetailActivity.class, i);
        waitFor("the goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root(goods), "轻便跑步鞋底");
            }
        });
        goods.findViewById(R.id.btn_chat).performClick();
        assertEquals(null, shadowOf(goods).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qz_sms_connect_fail), ShadowToast.getTextOfLatestToast());
    }

    /** As the requirement detail's chat button does (StockDetailPresenter.jumpToChat). */
    @Test
    public void aSellerAsksAboutARequirementWithItsCard() throws Exception {
        login("13800000002");
        Activity main = start(MainActivity.class, null);
        // The target and title are those the requirement detail passes. The name before
        // SEPARATE_HL heads the chat, and the JSON after it is drawn as the requirement card, with
        // its price text.
        IM.getInstance().startConversation(main, "1/purchase/1", "张采购SEPARATE_HL"
                + "{\"id\":1,\"name\":\"求购 EVA 跑鞋鞋底\",\"price\":\"采购500双\"}");
        final Activity chat = follow(main);
        assertTrue(shows(root(chat), "张采购"));
        assertTrue(chatShows(chat, "采购500双"));
        say(chat, "可以做");
        // The reply goes to target "1", and its extra "purchase-1" ties it to requirement 1.
        Message sent = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "1", 1).get(0);
        assertEquals("purchase-1", ((TextMessage) sent.getContent()).getExtra());
    }

    /** A later start logs in with the saved phone and password, and the chat connects as that user. */
    @Test
    public void autoLoginConnectsTheChat() throws Exception {
        waitForToken();
        IM.getInstance().disconnect();
        // Saves an account with a phone and password, then auto-login reads it. The wait ends when
        // the IM client's current user is "3" and the IM reports a connection, and the app's user
        // id must then be 3.
        new SimpleUser("13800000003", "123456", 2, "").onSave(RuntimeEnvironment.getApplication());
        new AccountService().autoLogin(RuntimeEnvironment.getApplication());
        waitFor("the chat connected as the saved user", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(RongIMClient.getInstance().getCurrentUserId()) && !IM.getInstance().isNotConnect();
            }
        });
        assertEquals(Integer.valueOf(3), HLApplication.getInstance().userId());
    }
}
