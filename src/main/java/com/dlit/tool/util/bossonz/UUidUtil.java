package com.dlit.tool.util.bossonz;

import java.util.UUID;

/**
 * Unique ids for file names.
 */
public class UUidUtil {

    /** A random UUID without the dashes (32 hex characters). */
    public static String getUuId() {
        // The 36-character UUID text loses its 4 dashes, leaving 32 characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
