/*
 * Stand-in for the ShareSDK sharing service, which no registry here serves: it sends nothing and
 * reports each share back to the caller's listener.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context appContext) {
        context = appContext;
    }

    /**
     * Any name gives a new Platform here, with no check that such a platform exists.
     */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
