/*
 * Shares a ShareItem to one ShareSDK platform chosen by name. It looks the platform up and
 * attaches a listener that passes a result message to T.showShort. It then drops stored
 * authorization, copies the item into ShareParams and starts the share.
 */
package com.dordania.android.meiliao.buyer.util.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.dlit.tool.util.bossonz.T;

import java.util.HashMap;

public class ShareUtil {

    /**
     * 第三方分享
     *
     * @param platform 具体媒体平台
     * @param info     分享内容
     */
    public static void onShare(String platform, ShareItem info) {
        Platform share = ShareSDK.getPlatform(platform);
        share.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable throwable) {
                T.showShort("分享失败");
            }

            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                T.showShort("分享成功");
            }

            // A cancelled share is reported with the same message as onError.
            public void onCancel(Platform plat, int action) {
                T.showShort("分享失败");
            }

        });

        share.removeAccount(true);// 不保留授权信息
        share.SSOSetting(true);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(info.getTitle());
        // The item's target URL fills the title link, URL, site and site URL fields alike, so all
        // four point at one address.
        sp.setTitleUrl(info.getTargetUrl());
        sp.setText(info.getContent());
        sp.setUrl(info.getTargetUrl());
        sp.setImageUrl(info.getImgUrl());
        sp.setSite(info.getTargetUrl());
        sp.setSiteUrl(info.getTargetUrl());
        share.share(sp);// 执行图文分享
        T.showShort("正在分享 ...");
    }

}
