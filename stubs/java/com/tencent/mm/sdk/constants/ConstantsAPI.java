package com.tencent.mm.sdk.constants;

/**
 * Plain stand-in of the WeChat SDK's ConstantsAPI for this build: request/response type codes.
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
