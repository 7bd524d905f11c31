package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Plain stand-in of ShareSDK's PlatformActionListener for this build: told how a share ended.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
