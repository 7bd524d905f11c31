package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Plain stand-in of ShareSDK's SinaWeibo platform for this build (cannot share, see Platform).
 */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
