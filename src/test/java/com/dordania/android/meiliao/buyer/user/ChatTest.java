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
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 42: chat with a seller, with the goods card. */
public class ChatTest extends AppTestBase {

    /** Logs in through the login screen; the chat connects as the user. */
    static void login(String phone) throws Exception {
        Activity a = start(LoginActivity.class, null);
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("123456");
        a.findViewById(R.id.btn_commit).performClick();
        waitFor("the chat connected as " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HLApplication.getInstance().isLogin() && String.valueOf(HLApplication.getInstance().userId())
                        .equals(RongIMClient.getInstance().getCurrentUserId());
            }
        });
    }

    /** Opens what the screen started last, resolving an implicit intent (the chat's rong:// one). */
    static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, intent != null);
        if (intent.getComponent() == null) {
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        return open(intent);
    }

    /** Opens the goods' detail as a buyer and taps "chat"; the chat with the seller is returned. */
    static Activity chatAboutGoods(int goodsId, final String goodsName) throws Exception {
        Intent i = new Intent();
        i.putExtra("goodsDetailFragment.id", goodsId);
        final Activity goods = start(GoodsDetailActivity.class, i);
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
        View list = chat.findViewById(R.id.flt_conversation);
        first(list, EditText.class, null).setText(text);
        first(list, Button.class, "发送").performClick();
        settle(200);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T first(View v, Class<T> type, String text) {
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
        chat.findViewById(R.id.tv_send).performClick();
        say(chat, "有现货吗");
        waitFor("both in the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chatShows(chat, "有现货吗") && chatShows(chat, "¥ 12.50");
            }
        });
        List<Message> sent = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "2", 2);
        assertEquals("product-1", ((TextMessage) sent.get(0).getContent()).getExtra());
        assertEquals("product-1", ((RichContentMessage) sent.get(1).getContent()).getExtra());
    }
}
