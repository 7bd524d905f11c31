/*
 * When a push message arrives, this receiver tells the UI about it, increments a stored unread
 * count, and posts a system notification whose tap target depends on the message's module field.
 * The extra JSON is parsed into a NoticeMsg. Its module string picks a destination activity, and
 * its business id fills a Bundle: as an int for the detail screens, or as the raw string for list
 * screens and web links. When MainActivity is not running, each screen case also adds a from_push
 * flag.
 */
package com.dordania.android.meiliao.buyer.ui.view.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.discovery.ShopListActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockResultFragment;
import com.dordania.android.meiliao.buyer.util.jpush.JPushMessageReceiver;
import com.dordania.android.meiliao.buyer.util.notification.NotificationHelper;
import com.dordania.android.meiliao.buyer.util.notification.NotificationParams;

/**
 * 消息通知
 * 接收消息
 */
public class NoticeReceiver extends JPushMessageReceiver {

    /**
     * 接收消息
     * @param context
     * @param message
     * @param extra 附加的JSON数据
     */
    @Override
    protected void onReceiveMessage(Context context, String message, String extra) {
        //发送通知到UI线程
        Intent intentNotice = HLIntent.onReceivedIM();
        // The broadcast goes out before extra is parsed, so listeners hear about every message,
        // including ones whose extra cannot be parsed into a NoticeMsg.
        context.sendBroadcast(intentNotice);

        // 未读消息
        SharedPreferences sharedPreferences = context.getSharedPreferences("notice.count", Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first message ever received stores a count of 1.
        int count = sharedPreferences.getInt(HLConstant.SAVE_MESSAGECOUNT_KEY, 0);
        // commit writes synchronously, so the new count is on disk before the notification is
        // built.
        sharedPreferences.edit().putInt(HLConstant.SAVE_MESSAGECOUNT_KEY, count + 1).commit();

        // 跳转
        NoticeMsg noticeMsg = JsonUtil.fromJson(extra, NoticeMsg.class);
        if (noticeMsg != null) {
            // The notification id comes from the parsed message's hashCode rather than a counter.
            NotificationParams params = new NotificationParams(noticeMsg.hashCode(), R.mipmap.ic_logo);
            params.setTitle(context.getResources().getString(R.string.app_name));
            params.setMessage(noticeMsg.getMsgContent());

            Bundle args = new Bundle();
            // The default of 0 is what detail screens receive when the business id is not a
            // number.
            Integer id = 0;
            try {
                // A null id or a non-numeric one such as "abc" throws NumberFormatException, which
                // is caught, leaving id at 0. "123" gives 123.
                id = Integer.valueOf(noticeMsg.getBusinessId());
            } catch (Exception e) {
                // 非数字ID时保持为0
            }
            Intent intent = null;
            // With a null or empty module the switch is skipped, and the notification is sent with
            // empty args and no target set here.
            if(TextUtils.isNotEmpty(noticeMsg.getModule())){
                switch(noticeMsg.getModule()){
                    case NoticeModule.SHOP:
                        //卖场
                        args.putInt("shopMainFragment.id", id);
                        // The from_push flag is added only when MainActivity is absent from the
                        // application's activity list. The other screen cases repeat this check
                        // under their own key.
                        if (!mainActivityExists()) {
                            args.putBoolean("shopMainFragment.from_push", true);
                        }
                        params.setAimActivity(ShopMainActivity.class);
                        break;
                    case NoticeModule.GOODS:
                        //商品
                        args.putInt("goodsDetailFragment.id", id);
                        if (!mainActivityExists()) {
                            args.putBoolean("goodsDetailFragment.from_push", true);
                        }
                        params.setAimActivity(GoodsDetailActivity.class);
                        break;
                    case NoticeModule.STOCK:
                        //求购消息
                        args.putInt("stockDetailFragment.id", id);
                        if (!mainActivityExists()) {
                            args.putBoolean("stockDetailFragment.from_push", true);
                        }
                        params.setAimActivity(StockDetailActivity.class);
                        break;
                    case NoticeModule.GOODS_LIST:
                        //商品列表
                        args.putString(GoodsResultFragment.EXTRA_CONDITION, noticeMsg.getBusinessId());
                        args.putInt(GoodsResultFragment.EXTRA_TYPE, 4);
                        args.putInt(GoodsResultFragment.EXTRA_SHOPID, HLConstant._ID);
                        args.putString(GoodsResultFragment.EXTRA_CATEGORY, "");
                        args.putString(GoodsResultFragment.EXTRA_KEY, "");
                        if (!mainActivityExists()) {
                            args.putBoolean(GoodsResultFragment.FROM_PUSH, true);
                        }
                        params.setAimActivity(GoodsResultActivity.class);
                        break;
                    case NoticeModule.STOCK_LIST:
                        //求购列表
                        args.putString(StockResultFragment.EXTRA_CONDITION, noticeMsg.getBusinessId());
                        args.putInt(StockResultFragment.EXTRA_TYPE, 3);
                        args.putString(StockResultFragment.EXTRA_CATEGORY, "");
                        args.putString(StockResultFragment.EXTRA_KEY, "");
                        if (!mainActivityExists()) {
                            args.putBoolean(StockResultFragment.FROM_PUSH, true);
                        }
                        params.setAimActivity(StockResultActivity.class);
                        break;
                    case NoticeModule.SHOP_LIST:
                        if (!mainActivityExists()) {
                            args.putBoolean("ShopListFragment.from_push", true);
                        }
                        // For the shop list, the flag is set before the condition, but both go
                        // into the same Bundle, so the order has no effect.
                        args.putString("ShopListFragment.CONDITION", noticeMsg.getBusinessId());
                        params.setAimActivity(ShopListActivity.class);
                        break;
                    case NoticeModule.EVENT:
                        // An event message sets neither args nor a target, and a module matching
                        // no case behaves the same way.
                        break;
                    case NoticeModule.WEB_URL:
                        // The business id is used as a URI and opened with ACTION_VIEW. This case
                        // is the only one that sets a ready-made Intent instead of an aim
                        // activity.
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(noticeMsg.getBusinessId()));
                        params.setIntent(intent);
                        break;
                }
            }

            // Args are attached on every path, even when the Bundle is still empty.
            params.setArgs(args);

            NotificationHelper notify = new NotificationHelper(context);
            // A notification is sent for every message whose extra parses, whatever its module.
            notify.sendNotification(params);
        }
    }

    /**
     * 判断MainActivity是否存在
     *
     * @return true存在 false不存在
     */
    private boolean mainActivityExists() {
        // The answer comes from the application singleton's own record of open activities.
        return HLApplication.getInstance().existsActivity(MainActivity.class);
    }
}
