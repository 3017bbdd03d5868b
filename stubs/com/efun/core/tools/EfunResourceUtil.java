/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.core.tools;

import android.content.Context;

/** Looks resource ids up by name in the app's resources; 0 when there is none. */
public class EfunResourceUtil {
    public static int findDrawableIdByName(Context context, String name) {
        return find(context, "drawable", name);
    }

    public static int findLayoutIdByName(Context context, String name) {
        return find(context, "layout", name);
    }

    public static int findViewIdByName(Context context, String name) {
        return find(context, "id", name);
    }

    private static int find(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
