/*
 * Gives the channel SDK MD5 and blank checks by delegating to the galtenix SDK, so both SDKs
 * produce identical digests and blank rules.
 */
package com.pellalix.channelsdk.kvv.util;

import com.galtenix.sdk.util.sdk.SDKEncryptAndDecryptUtils;

public final class Utils {
    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * MD5 as 32 lowercase hex digits.
     */
    public static String MD5(String str) {
        return SDKEncryptAndDecryptUtils.MD5(str);
    }

    /**
     * null and whitespace-only strings count as blank.
     */
    public static boolean isSpace(String str) {
        return com.galtenix.sdk.util.Utils.isSpace(str);
    }
}
