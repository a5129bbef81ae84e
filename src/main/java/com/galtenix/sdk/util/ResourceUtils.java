package com.galtenix.sdk.util;

/**
 * Looks up resources by name in the app's own package; 0 when the name is not found.
 */
public final class ResourceUtils {
    private ResourceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static int getIdByName(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutIdByName(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStringIdByName(String name) {
        return getIdentifier(name, "string");
    }

    private static int getIdentifier(String name, String type) {
        return Utils.getApp().getResources().getIdentifier(name, type, Utils.getApp().getPackageName());
    }
}
