package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Plain stand-in of ShareSDK's WechatMoments platform for this build (cannot share, see Platform).
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
