package cn.jpush.android.api;

import java.util.Set;

/**
 * Plain stand-in of JPush's TagAliasCallback for this build: told how setting an alias ended.
 */
public interface TagAliasCallback {
    void gotResult(int errorCode, String alias, Set<String> tags);
}
