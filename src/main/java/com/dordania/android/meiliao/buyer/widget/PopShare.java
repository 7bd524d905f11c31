/*
 * Shows a full-screen popup with four share-platform rows and a close button. Tapping a row
 * reports the matching SharePlat to the OnShareListener passed to the constructor, and the close
 * button dismisses the popup. The constructor inflates the layout and wires every listener at
 * once, so the popup is ready to show as soon as it is built. A platform tap does not dismiss the
 * popup; that is left to the listener. SharePlat ties each choice to the NAME constant of a
 * ShareSDK platform class, which callers read through getName.
 */
package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dordania.android.meiliao.buyer.R;

public class PopShare extends PopupWindow {
    private Context context;
    private LinearLayout lytWeChat;
    private LinearLayout lytQQ;
    private LinearLayout lytMoments;
    private LinearLayout lytWeBo;
    /**
     * Must be non-null: each platform tap calls it without a check, so a null listener makes those
     * taps throw NullPointerException.
     */
    private OnShareListener shareListener;

    public PopShare(Context context,OnShareListener shareListener) {
        super(context);
        this.context = context;
        this.shareListener = shareListener;
        init();
    }

    private void init() {
        // The view is inflated with a null parent, so the root's own layout params are dropped and
        // the popup's size comes only from the setWidth and setHeight calls below.
        View view = LayoutInflater.from(context).inflate(R.layout.sys_share_select, null);
        setContentView(view);
        // MATCH_PARENT in both directions makes the popup cover the whole window, so the
        // background drawable fills the area around the share panel.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.MyDialogStyleBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        //设置当弹出部分内容时，禁止activity自动让它上移
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        lytQQ = (LinearLayout) view.findViewById(R.id.lyt_qq);
        lytWeChat = (LinearLayout) view.findViewById(R.id.lyt_wechat);
        lytWeBo = (LinearLayout) view.findViewById(R.id.lyt_webo);
        lytMoments = (LinearLayout) view.findViewById(R.id.lyt_moments);
        // A single listener instance serves all four rows and tells them apart by view id.
        ClickListener listener = new ClickListener();
        lytQQ.setOnClickListener(listener);
        lytWeChat.setOnClickListener(listener);
        lytWeBo.setOnClickListener(listener);
        lytMoments.setOnClickListener(listener);

        // The close button only dismisses the popup; the share listener hears nothing of it.
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Enum constants are single shared instances, so calling setName on one changes the name every
     * user of that constant sees for the rest of the process.
     */
    public enum SharePlat {
        TENCENT(QQ.NAME),
        WECHAT(Wechat.NAME),
        SINA(SinaWeibo.NAME),
        MOMENTS(WechatMoments.NAME);

        private String name;
        SharePlat(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Any id not listed here falls through and nothing happens; the close button never
            // reaches this switch because it has its own listener.
            switch (v.getId()){
                case R.id.lyt_qq:{
                    shareListener.onShare(SharePlat.TENCENT);
                }break;

                case R.id.lyt_wechat:{
                    shareListener.onShare(SharePlat.WECHAT);
                }break;

                case R.id.lyt_moments:{
                    shareListener.onShare(SharePlat.MOMENTS);
                }break;

                case R.id.lyt_webo:{
                    shareListener.onShare(SharePlat.SINA);
                }break;
            }
        }
    }
    public interface OnShareListener{
        void onShare(SharePlat plat);
    }
}
