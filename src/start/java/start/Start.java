package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lannedex.testapp.service.TestAppAidlService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import weiget.WebviewLayout;

/**
 * The app's start (not a test): launches AppActivity under Robolectric, the Android host, with the
 * Test APP stand-in installed, hands the app each Lua call of a file as the engine's Lua bridge
 * would, lets the main looper run and prints what came back; at the end it destroys the activity.
 *
 * A line of the file is "entry json", the entry being a static method of AppActivity (doSdkReq,
 * openWebView). Besides: "tap x y" presses the screen there, "crash message" throws an uncaught
 * exception on a thread of the app, "relaunch" destroys the activity and launches it anew. Blank
 * lines and lines starting with # are skipped. Instead of a file, "client" or "floating" runs that
 * library's example.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private ActivityController<AppActivity> controller;
    private int toastsShown;
    private AlertDialog lastDialog;
    private String lastWebPage = "";

    public static void main(String[] args) {
        System.setProperty("start.calls", args[0]);
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Installs the Test APP stand-in on the device, as a tester's phone has it, unless the setting
     * testapp.mode is "absent".
     */
    public static void installTestApp() {
        if ("absent".equals(System.getProperty("testapp.mode"))) {
            return;
        }
        Application application = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.lannedex.testapp", TestAppAidlService.class.getName());
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        packageManager.addServiceIfNotPresent(service);
        IntentFilter filter = new IntentFilter(TestAppAidlService.class.getName());
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForService(service, filter);
        shadowOf(application).setComponentNameAndServiceForBindService(service,
                Robolectric.setupService(TestAppAidlService.class).onBind(null));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("start.calls");
        installTestApp();
        // The device has an SD card, and the game engine saves its screenshot before a picture share.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Files.copy(Paths.get("src/main/res/mipmap/web_bg.png"),
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "screenshot.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        launch();
        if ("client".equals(calls)) {
            ClientExample.run(controller.get());
        } else if ("floating".equals(calls)) {
            FloatingExample.run(controller.get());
        } else {
            for (String line : Files.readAllLines(Paths.get(calls))) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    System.out.println("> " + line);
                    call(line);
                    idle();
                    printWhatCameBack(controller.get());
                }
            }
        }
        controller.pause().stop().destroy();
        idle();
    }

    private void launch() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
    }

    private void call(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if ("tap".equals(words[0])) {
            String[] xy = rest.split("\\s+");
            View decor = controller.get().getWindow().getDecorView();
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                decor.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                        Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
            }
        } else if ("crash".equals(words[0])) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException(rest);
                }
            }, "game");
            thread.start();
            thread.join();
        } else if ("relaunch".equals(words[0])) {
            controller.pause().stop().destroy();
            launch();
        } else {
            AppActivity.class.getMethod(words[0], String.class).invoke(null, rest);
        }
    }

    private void printWhatCameBack(Activity activity) {
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage()
                    + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText() + "]");
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("[intent] " + intent);
        }
        String webPage = describeWebPage((ViewGroup) activity.findViewById(android.R.id.content));
        if (!webPage.equals(lastWebPage)) {
            lastWebPage = webPage;
            System.out.println(webPage.isEmpty() ? "[web page] closed" : "[web page]" + webPage);
        }
    }

    private static String describeWebPage(ViewGroup content) {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof WebviewLayout) {
                WebviewLayout layout = (WebviewLayout) content.getChildAt(i);
                for (int j = 0; j < layout.getChildCount(); j++) {
                    View child = layout.getChildAt(j);
                    page.append(' ').append(child.getClass().getSimpleName())
                            .append(child instanceof WebView ? "(" + shadowOf((WebView) child).getLastLoadedUrl() + ")" : "")
                            .append('[').append(child.getLeft()).append(',').append(child.getTop()).append(',')
                            .append(child.getRight()).append(',').append(child.getBottom()).append(']');
                }
            }
        }
        return page.toString();
    }
}
