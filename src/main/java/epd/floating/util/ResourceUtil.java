package epd.floating.util;

import android.content.Context;

public class ResourceUtil {
    /**
     * The id of the named resource of the given type ("layout", "id", "string", ...), 0 when the
     * app has none.
     */
    public static int getResourcesIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The string "prefix_name" when the app has one, else the string "name".
     */
    public static String findStringByPrefix(Context context, String prefix, String name) {
        int id = getResourcesIdByName(context, "string", prefix + "_" + name);
        if (id == 0) {
            id = getResourcesIdByName(context, "string", name);
        }
        return context.getString(id);
    }
}
