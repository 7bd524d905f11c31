package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Plain stand-in of ShareSDK's QQ platform for this build (cannot share, see Platform).
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
