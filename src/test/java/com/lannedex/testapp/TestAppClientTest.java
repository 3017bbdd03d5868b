/*
 * Robolectric tests for how the app talks to the test app, whose received lines are recorded in
 * TestAppAidlService.RECEIVED as a kind word, a space and JSON. Each test resets process-wide
 * state through Fresh.state(), then usually calls Start.installTestApp() and launches AppActivity.
 * System properties set before the install pick the test-app mode and the config keys the app is
 * asked for. The tests then check the log, data and report lines recorded, the default crash
 * handler, and bound and unbound service connections.
 */
package com.lannedex.testapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.util.Log;

import com.lannedex.testapp.bean.DetailModel;
import com.lannedex.testapp.service.TestAppAidlService;
import com.lannedex.testapp.util.ConfigUtil;
import com.lannedex.testapp.util.ConnectionUtil;
import com.lannedex.testapp.util.CrashHandler;
import com.lannedex.testapp.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import start.Fresh;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class TestAppClientTest {
    /**
     * The shadow of this application lists the service connections bound and unbound, which is how
     * binding is checked.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() throws Exception {
        // Clears statics left by an earlier test, such as test mode, the log cache and recorded
        // lines, so each test's outcome does not depend on test order.
        Fresh.state();
    }

    private static ActivityController<AppActivity> launch() {
        // setup() runs create, start and resume, so the activity's launch-time binding and logging
        // have already happened on return.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** What the Test APP received, the JSON part of each line by kind. */
    private static List<JSONObject> received(String kind) throws Exception {
        List<JSONObject> lines = new ArrayList<>();
        for (String line : TestAppAidlService.RECEIVED) {
            // Recorded lines read "<kind> <json>", so for kind "data" the line "data {...}"
            // matches and substring(5) is the JSON. The trailing space stops "log" from matching a
            // longer kind that starts the same way.
            if (line.startsWith(kind + " ")) {
                lines.add(new JSONObject(line.substring(kind.length() + 1)));
            }
        }
        return lines;
    }

    @Test
    public void inTestModeTheLaunchFlushesCachedLogsThenSendsVersionAndFilledConfigAndDestroyUnbinds() throws Exception {
        // One requested key does not exist, so the test can check what a missing key turns into.
        System.setProperty("testapp.configKeys", "app_name,no_such_key");
        Start.installTestApp();
        ActivityController<AppActivity> controller = launch();
        List<JSONObject> logs = received("log");
        // Logs made before the connection came up, here onCreate, arrive between the cache start
        // and end markers, ahead of the two version lines.
        assertEquals(Arrays.asList("cacheLog start! ", "onCreate", "cacheLog end! ", "1.0.4", "1.0.4"),
                Arrays.asList(logs.get(0).get("msg"), logs.get(1).get("msg"), logs.get(2).get("msg"),
                        logs.get(3).get("msg"), logs.get(4).get("msg")));
        assertEquals("AppActivity", logs.get(1).getString("tag"));
        List<JSONObject> data = received("data");
        // The first data line is a type/data pair with the version as a plain string.
        assertEquals("{\"type\":\"eason_version\",\"data\":\"1.0.4\"}", data.get(0).toString());
        // The config travels as JSON text inside the data field, so it is parsed a second time.
        JSONObject config = new JSONObject(data.get(1).getString("data"));
        assertEquals("Seyw Global", config.getString("app_name"));
        // A key the app lacks comes back as an empty string.
        assertEquals("", config.getString("no_such_key"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        controller.pause().stop().destroy();
        // Destroying the activity unbinds exactly the one connection made at launch.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void withoutTheTestAppNothingIsBoundCachedOrSent() {
        // No test app is installed, so there is nothing to bind to and the log call below must be
        // neither cached nor sent.
        ActivityController<AppActivity> controller = launch();
        LogUtil.i("tag", "line");
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertFalse(ConnectionUtil.isTestMode());
        controller.pause().stop().destroy();
        // Nothing was bound, so nothing is unbound either.
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void outsideTestModeTheAppSendsNothing() {
        // In "normal" mode the app still binds (one connection below), but no log, report or
        // signature data is recorded and no crash handler is installed.
        System.setProperty("testapp.mode", "normal");
        Start.installTestApp();
        launch();
        LogUtil.e("tag", "line");
        LogUtil.report(new DetailModel());
        ConfigUtil.getSignatureInfo(app);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertTrue(TestAppAidlService.RECEIVED.isEmpty());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() == null);
    }

    @Test
    public void crashHandlerSendsTheCrashThenHandsItToThePreviousHandler() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        // A previous handler that only records what it is given, to show the crash handler passes
        // the throwable on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        Start.installTestApp();
        launch();
        // Drops the launch lines so index 0 is the crash itself.
        TestAppAidlService.RECEIVED.clear();
        IllegalStateException crash = new IllegalStateException("boom");
        // Calls the installed handler directly instead of throwing, so the test thread keeps
        // running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        List<JSONObject> logs = received("log");
        assertEquals(Log.ERROR, logs.get(0).getInt("level"));
        assertEquals("crash", logs.get(0).getString("tag"));
        // The second line carries the stack trace, which includes the throwable's class and
        // message.
        assertTrue(logs.get(1).getString("msg").contains("java.lang.IllegalStateException: boom"));
        // The previous handler gets the very same throwable object.
        assertSame(crash, handedOn.get(0));
    }

    @Test
    public void logLevelsPlaceholdersToastReportVersionAndSignatureReachTheTestApp() throws Exception {
        Start.installTestApp();
        launch();
        TestAppAidlService.RECEIVED.clear();
        LogUtil.v("t", "v");
        LogUtil.d("t", "d");
        // An empty tag and, on the next line, an empty message check the placeholders substituted
        // for them.
        LogUtil.w("", "w");
        LogUtil.e("t", "");
        LogUtil.toast(app, "hello");
        List<JSONObject> logs = received("log");
        // The toast is also logged, at INFO level, after the four explicit levels.
        assertEquals(Arrays.asList(Log.VERBOSE, Log.DEBUG, Log.WARN, Log.ERROR, Log.INFO),
                Arrays.asList(logs.get(0).getInt("level"), logs.get(1).getInt("level"), logs.get(2).getInt("level"),
                        logs.get(3).getInt("level"), logs.get(4).getInt("level")));
        assertEquals(LogUtil.TAG, logs.get(2).getString("tag"));
        assertEquals("log msg is empty!", logs.get(3).getString("msg"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        DetailModel model = new DetailModel();
        model.setKey("k");
        LogUtil.report(model);
        assertEquals("k", received("report").get(0).getString("key"));
        LogUtil.logVersion("sdk", "2.0");
        // logVersion sends the type as "<name>_version", so "sdk" becomes "sdk_version".
        assertEquals("{\"type\":\"sdk_version\",\"data\":\"2.0\"}", received("data").get(0).toString());

        // Gives the package one fixed three-byte signature so the fingerprints below are fixed
        // values.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        ConfigUtil.getSignatureInfo(app);
        JSONObject signature = new JSONObject(received("data").get(1).getString("data"));
        assertEquals("70:37:80:71:98:C2:2A:7D:2B:08:07:37:1D:76:37:79:A8:4F:DF:CF", signature.getString("sha1"));
        // The hash key is Base64 text ending in a newline.
        assertEquals("cDeAcZjCKn0rCAc3HXY3eahP388=\n", signature.getString("HashKey"));
    }
}
