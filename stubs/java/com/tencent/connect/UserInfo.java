package com.tencent.connect;

/**
 * Plain stand-in of Tencent's QQ SDK UserInfo for this build: only named by the app (QQ sign-in is
 * not available).
 */
public class UserInfo {
}
