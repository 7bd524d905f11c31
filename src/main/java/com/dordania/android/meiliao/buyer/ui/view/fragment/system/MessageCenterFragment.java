package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.presenter.user.UserInfoPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.SystemNotifyActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

/**
 * 消息中心：上面一行是系统通知（带未读数，点开 SystemNotifyActivity），下面是融云的聊天会话列表
 * （与 ConversationListFragment 用的同一个列表）。未读数先取本地记录（推送到达时累加、系统通知页
 * 重新统计），登录后再由服务器的新消息数（UserInfoPresenter → initNewMassege）更新。
 */
public class MessageCenterFragment extends BaseFragment {

    private static final int REQUEST_NOTICE = 120;
    private static final int REQUEST_LOGIN = 121;

    @InjectView(id = R.id.lyt_system_notice)
    private LinearLayout lytSystemNotice;
    @InjectView(id = R.id.tv_notice_count)
    private TextView tvNoticeCount;

    private UserInfoPresenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.message_center;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.message_center);
    }

    @Override
    public void initView() {
        lytSystemNotice.setOnClickListener(this);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.flt_conversation_list, new io.rong.imkit.fragment.ConversationListFragment())
                .commit();
    }

    @Override
    public void initData() {
        showLocalCount();
        if (HLApplication.getInstance().isLogin()) {
            presenter = new UserInfoPresenter(this, context);
        }
    }

    /**
     * 从这里的会话列表打开的会话由历史消息找回商品/求购卡片（isMine），别处打开的由调用方带卡片
     */
    @Override
    public void onResume() {
        super.onResume();
        HLApplication.getInstance().isMine = true;
    }

    @Override
    public void onStop() {
        HLApplication.getInstance().isMine = false;
        super.onStop();
    }

    @Override
    public void initBroadReceiver() {
        // 推送到达时 NoticeReceiver 已累加本地未读数
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showLocalCount();
            }
        }, HLAction.RECEIVER_IM);
    }

    /**
     * 本地记录的系统通知未读数
     */
    private void showLocalCount() {
        int count = context.getSharedPreferences(HLConstant.SAVE_NOTICE_MESSAGECOUNT, Context.MODE_PRIVATE)
                .getInt(HLConstant.SAVE_MESSAGECOUNT_KEY, 0);
        initNewMassege(String.valueOf(count));
    }

    /**
     * 显示系统通知未读数，0 或非数字时隐藏角标
     */
    public void initNewMassege(String count) {
        int n = 0;
        try {
            n = Integer.parseInt(count.trim());
        } catch (Exception e) {
            // 非数字按 0
        }
        if (n > 0) {
            tvNoticeCount.setVisibility(View.VISIBLE);
            tvNoticeCount.setText(n > 99 ? "99+" : String.valueOf(n));
        } else {
            tvNoticeCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_system_notice:
                // 系统通知按用户取，未登录先登录
                if (HLApplication.getInstance().isLogin()) {
                    jumpToActForResult(SystemNotifyActivity.class, null, REQUEST_NOTICE);
                } else {
                    jumpToActForResult(LoginActivity.class, null, REQUEST_LOGIN);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 系统通知页重新统计过未读数；登录后再取服务器的数
        showLocalCount();
        if (requestCode == REQUEST_LOGIN && HLApplication.getInstance().isLogin() && presenter == null) {
            presenter = new UserInfoPresenter(this, context);
        }
    }
}
