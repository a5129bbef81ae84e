/*
 * Finds resource ids by name and type in the context's own package, using getIdentifier, which
 * returns 0 when no resource has that name.
 */
package com.pellalix.channelsdk.kvv.util;

import android.content.Context;

public class ResourceUtils {
    private ResourceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static int getStyleIdByName(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "style", mContext.getPackageName());
    }

    public static int getLayoutIdByName(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
    }

    public static int getIdByName(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
    }
}
