/*
 * Helpers that reset the process-wide state kept in statics and system properties before a test,
 * and read back the JSON replies recorded by Cocos2dxLuaJavaBridge.
 */
package start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.efun.sdk.entrance.EfunSDK;
import com.lannedex.testapp.service.TestAppAidlService;
import com.lannedex.testapp.util.ConnectionUtil;
import com.lannedex.testapp.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/** Test helpers: the process-wide state a test starts from, and what reached Lua. */
public class Fresh {
    /**
     * Clears recorded SDK calls and messages, the test-app properties and the default crash
     * handler, then resets private statics in ConnectionUtil and LogUtil by reflection: test mode
     * 0, no connection or context, caching off and a new empty cache list.
     */
    public static void state() throws Exception {
        EfunSDK.reset();
        Cocos2dxLuaJavaBridge.RECEIVED.clear();
        TestAppAidlService.RECEIVED.clear();
        System.clearProperty("testapp.mode");
        System.clearProperty("testapp.configKeys");
        Thread.setDefaultUncaughtExceptionHandler(null);
        set(ConnectionUtil.class, "testMode", 0);
        set(ConnectionUtil.class, "mConnection", null);
        set(ConnectionUtil.class, "mContext", null);
        set(LogUtil.class, "isCacheLog", false);
        set(LogUtil.class, "cacheList", new ArrayList<String>());
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        // Static fields only, since the value is set with a null receiver; setAccessible lets
        // private fields be written.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The replies Lua received from index from on, once the main looper has run. */
    public static List<JSONObject> replies(int from) throws Exception {
        // Idles first so replies posted to the main looper are recorded; passing the reply count
        // taken before a request returns only that request's replies.
        shadowOf(getMainLooper()).idle();
        List<JSONObject> replies = new ArrayList<>();
        for (String reply : Cocos2dxLuaJavaBridge.RECEIVED.subList(from, Cocos2dxLuaJavaBridge.RECEIVED.size())) {
            replies.add(new JSONObject(reply));
        }
        return replies;
    }
}
