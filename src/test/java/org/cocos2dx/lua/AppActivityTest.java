/*
 * Robolectric tests for AppActivity as the bridge between Lua and the SDK. Requests go in through
 * doSdkReq as JSON with cmd and params; replies come out as JSON strings recorded in
 * Cocos2dxLuaJavaBridge.RECEIVED, some only after main-looper work, which is why Fresh.replies
 * idles first. EfunSDK.CALLS records each SDK call as text in order, and EfunSDK setters choose
 * outcomes such as the login code, payment, sharing and unbinding. Each test starts from reset
 * state and a newly set-up activity.
 */
package org.cocos2dx.lua;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.efun.sdk.entrance.EfunSDK;
import com.gp.seyw.global.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Fresh;
import weiget.WebviewLayout;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void launch() throws Exception {
        // Resets first, so the activity's launch calls are the first entries in EfunSDK.CALLS.
        Fresh.state();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private List<JSONObject> req(int cmd, String params) throws Exception {
        // Notes how many replies exist before the request, so only the new ones are returned;
        // params are spliced in raw, e.g. cmd 106 gives {"cmd":106,"params":{...}}.
        int from = Cocos2dxLuaJavaBridge.RECEIVED.size();
        AppActivity.doSdkReq("{\"cmd\":" + cmd + ",\"params\":" + params + "}");
        return Fresh.replies(from);
    }

    private static JSONObject data(JSONObject reply) throws Exception {
        // The reply's data field holds JSON text, so it is parsed again.
        return new JSONObject(reply.getString("data"));
    }

    private static String language(Context context) {
        // The code saved in the "language" preferences, or an empty string when none was saved.
        return context.getSharedPreferences("language", Context.MODE_PRIVATE).getString("languageCode", "");
    }

    @Test
    @Config(qualifiers = "fr")
    public void launchInitialisesTheSdkInTheMappedSystemLanguageAndForwardsLifecycle() {
        // With a French device the mapped code is set right after "initial" and before lifecycle
        // calls are forwarded.
        assertEquals(Arrays.asList("initial", "efunSetLanguage fr_FR", "onCreate", "onStart", "onResume"),
                EfunSDK.CALLS);
        assertEquals("fr_FR", language(controller.get()));
        controller.get().onActivityResult(7, 1, null);
        // After onActivityResult, the lifecycle is forwarded in order, and destroy tears down the
        // platform before onDestroy; subList(5) skips the five launch calls.
        controller.pause().stop().restart().destroy();
        assertEquals(Arrays.asList("onActivityResult 7 1", "onPause", "onStop", "onRestart", "onStart",
                "efunDestoryPlatform", "onDestroy"), EfunSDK.CALLS.subList(5, EfunSDK.CALLS.size()));
    }

    @Test
    public void languageSetBy106IsSavedAndSetOnTheNextLaunchWhileAnUnknownCodeSavesNothing() throws Exception {
        // The default device locale maps to en_US.
        assertEquals("en_US", language(controller.get()));
        assertEquals(106, req(106, "{\"languageCode\":\"de_DE\"}").get(0).getInt("cmd"));
        // An unknown code throws and leaves the saved code as it was.
        assertThrows(IllegalArgumentException.class, () -> req(106, "{\"languageCode\":\"xx\"}"));
        assertEquals("de_DE", language(controller.get()));
        controller.pause().stop().destroy();
        EfunSDK.CALLS.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        // On relaunch the saved code is set; index 1 is the call right after "initial".
        assertEquals("efunSetLanguage de_DE", EfunSDK.CALLS.get(1));
    }

    @Test
    public void loginCodes1000And1006AnswerTheAccountWithTheUuidWhenItsFileIsThere() throws Exception {
        // A uuid file at this external-storage path is read into the login extra.
        File uuid = new File(Environment.getExternalStorageDirectory() + "/android/data/efun/efundata-uuid.txt");
        uuid.getParentFile().mkdirs();
        Files.write(uuid.toPath(), "device-uuid".getBytes("UTF-8"));
        // The default login code answers errno 1 with uid, a non-empty sign and an extra holding
        // the uuid and a positive timestamp.
        JSONObject login = data(req(1, "{}").get(0));
        assertEquals(1, login.getInt("errno"));
        assertEquals("10001", login.getString("uid"));
        assertFalse(login.getString("sign").isEmpty());
        JSONObject extra = new JSONObject(login.getString("extra"));
        assertEquals("device-uuid", extra.getString("uuid"));
        assertTrue(Long.parseLong(extra.getString("timestamp")) > 0);

        // Without the file, code 1006 still answers errno 1, but the extra has no uuid.
        uuid.delete();
        EfunSDK.getInstance().setLoginCode("1006");
        login = data(req(1, "{}").get(0));
        assertEquals(1, login.getInt("errno"));
        assertFalse(new JSONObject(login.getString("extra")).has("uuid"));
        assertTrue(EfunSDK.CALLS.contains("efunLogin EfunLoginEntity[autoLogin=false]"));
    }

    @Test
    public void login1101AsksToExitAndOtherCodesAnswerNothing() throws Exception {
        EfunSDK.getInstance().setLoginCode("1101");
        // Code 1101 answers nothing at once and shows an exit dialog instead.
        assertTrue(req(1, "{}").isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(controller.get().getString(R.string.text_exitgamecontent), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button sends errno 2 and keeps the activity open; index 0 is this first
        // reply.
        assertEquals(2, data(Fresh.replies(0).get(0)).getInt("errno"));
        assertFalse(controller.get().isFinishing());

        // The positive button finishes the activity once the main looper runs and sends no reply,
        // so the count stays at one.
        req(1, "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertEquals(1, Cocos2dxLuaJavaBridge.RECEIVED.size());

        EfunSDK.getInstance().setLoginCode("1002");
        assertTrue(req(1, "{}").isEmpty());
    }

    @Test
    public void payChargesItemNumTimesPriceAndAnswers13UnpaidAnd11Paid() throws Exception {
        // Price 0.99 times 3 items is charged as 2.97, and an unpaid result answers 13.
        String pay = "{\"productPrice\":\"0.99\",\"itemNum\":3,\"productId\":\"gem60\"}";
        assertEquals(13, data(req(2, pay).get(0)).getInt("errno"));
        assertTrue(EfunSDK.CALLS.contains("efunPay EfunPayEntity[PAY_GOOGLE, 0, 0, 0, , 1, 0, gem60, 100, 2.97]"));
        EfunSDK.getInstance().setPaid(true);
        assertEquals(11, data(req(2, pay).get(0)).getInt("errno"));
    }

    @Test
    public void payWritesTheTotalWithAPointOnACommaDecimalDevice() throws Exception {
        Locale device = Locale.getDefault();
        // A German default locale writes decimals with a comma; the amount must still read "2.97".
        // The finally restores the locale so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            req(2, "{\"productPrice\":\"0.99\",\"itemNum\":3,\"productId\":\"gem60\"}");
        } finally {
            Locale.setDefault(device);
        }
        assertTrue(EfunSDK.CALLS.contains("efunPay EfunPayEntity[PAY_GOOGLE, 0, 0, 0, , 1, 0, gem60, 100, 2.97]"));
    }

    @Test
    public void quitFinishesTheGameThenReplies() throws Exception {
        // The activity is already finishing when the reply, which carries only the cmd, is read.
        List<JSONObject> replies = req(3, "{}");
        assertTrue(controller.get().isFinishing());
        assertEquals(3, replies.get(0).getInt("cmd"));
        assertFalse(replies.get(0).has("data"));
    }

    @Test
    public void dataEventLoginRoleShowsThePlatformAndOtherEventsAreTracked() throws Exception {
        EfunSDK.CALLS.clear();
        // loginRole destroys the platform, shows it with the role's fields, then logs the role in,
        // in that order.
        req(5, "{\"event\":\"loginRole\",\"userId\":\"u\",\"serverId\":\"s\",\"serverName\":\"S\",\"roleId\":\"r\","
                + "\"roleName\":\"n\",\"roleLevel\":\"9\"}");
        assertEquals(Arrays.asList("efunDestoryPlatform", "efunShowPlatform EfunPlatformEntity[u, s, r, n, 9, ]",
                "efunRoleLogin EfunRoleEntity[u, s, S, r, n, 9]"), EfunSDK.CALLS);
        EfunSDK.CALLS.clear();
        // Other events are tracked under their event name and still answer with cmd 5.
        assertEquals(5, req(5, "{\"event\":\"levelUp\",\"roleId\":\"r\"}").get(0).getInt("cmd"));
        assertEquals(Arrays.asList("efunTrackEvent EfunTrackingEventEntity[levelUp, , r, , , , ]"), EfunSDK.CALLS);
    }

    @Test
    public void shareCopiesTheScreenshotRepliesAtOnceAndToastsTheOutcome() throws Exception {
        // Sharing needs mounted external storage and a screenshot in the files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Files.write(new File(controller.get().getFilesDir(), "screenshot.png").toPath(), new byte[]{1, 2, 3});
        // Sent directly, without idling, to show the reply is recorded at once.
        AppActivity.doSdkReq("{\"cmd\":7,\"params\":{\"pfType\":1}}");
        assertEquals(7, new JSONObject(Cocos2dxLuaJavaBridge.RECEIVED.get(0)).getInt("cmd"));
        // The screenshot is copied once under this folder with a generated name, and the last SDK
        // call refers to that copy.
        String[] shared = Environment.getExternalStorageDirectory().toPath().resolve("lhsgz/screenShot").toFile().list();
        assertEquals(1, shared.length);
        assertTrue(EfunSDK.CALLS.get(EfunSDK.CALLS.size() - 1).contains("lhsgz/screenShot/" + shared[0]));
        // The toast for the outcome is posted, so it appears only after idling.
        shadowOf(getMainLooper()).idle();
        assertEquals(controller.get().getString(R.string.share_ok), ShadowToast.getTextOfLatestToast());

        EfunSDK.getInstance().setShareSucceeds(false);
        // Type 2 with a URL shares a link; the failed share toasts the failure text.
        req(7, "{\"pfType\":2,\"shareUrl\":\"https://example.com\"}");
        assertEquals(controller.get().getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(EfunSDK.CALLS.contains("efunShare EfunShareEntity[facebook link, https://example.com, , , ]"));
    }

    @Test
    public void logoutAnswers21AndTearsThePlatformDown() throws Exception {
        EfunSDK.CALLS.clear();
        // Logout answers 21 and calls logout, role logout and platform teardown in that order.
        assertEquals(21, data(req(8, "{}").get(0)).getInt("errno"));
        assertEquals(Arrays.asList("efunLogout", "efunRoleLogout", "efunDestoryPlatform"), EfunSDK.CALLS);
    }

    @Test
    public void unbindAnswers21OrNothingOnFailure() throws Exception {
        assertEquals(21, data(req(101, "{}").get(0)).getInt("errno"));
        EfunSDK.getInstance().setUnbindSucceeds(false);
        // A failed unbind still replies, but with no data.
        assertFalse(req(101, "{}").get(0).has("data"));
    }

    @Test
    public void commentInheritPushAndUrlReplyAndTheUrlOpensAViewIntent() throws Exception {
        for (int cmd : new int[]{102, 103, 104}) {
            // Each of these commands replies with its own cmd.
            assertEquals(cmd, req(cmd, "{}").get(0).getInt("cmd"));
        }
        assertTrue(EfunSDK.CALLS.contains("getGameInhertitCode"));
        // 105 starts a VIEW intent for the given URL.
        req(105, "{\"url\":\"https://example.com/page\"}");
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page", intent.getDataString());
    }

    @Test
    public void promoCheckAndConsumeReplyEmptyThenTheirErrno() throws Exception {
        for (int cmd : new int[]{107, 108}) {
            // Each command replies twice: first with no data, then with an errno that is -1 unpaid
            // and 0 paid.
            List<JSONObject> replies = req(cmd, "{}");
            assertFalse(replies.get(0).has("data"));
            assertEquals(-1, data(replies.get(1)).getInt("errno"));
        }
        EfunSDK.getInstance().setPaid(true);
        for (int cmd : new int[]{107, 108}) {
            assertEquals(0, data(req(cmd, "{}").get(1)).getInt("errno"));
        }
    }

    @Test
    public void unknownCommandGetsAnEmptyReplyAndARequestWithoutParamsNone() throws Exception {
        JSONObject reply = req(999, "{}").get(0);
        assertEquals(999, reply.getInt("cmd"));
        assertFalse(reply.has("data"));
        // A request with no params gets no reply, so only the 999 reply above exists.
        AppActivity.doSdkReq("{\"cmd\":999}");
        assertEquals(1, Fresh.replies(0).size());
    }

    @Test
    public void webPageShowsBackgroundPageAndButtonAtTheScaledRectsAndTheButtonClosesIt() {
        // Rects are three groups of x, y, width, height: background, page and button. Each is
        // scaled by 1.5 and 2 and offset by (10, 20); the background gives left 10, top 20, right
        // 10 + 200 × 1.5 = 310 and bottom 20 + 150 × 2 = 320, and the button's left is 170 × 1.5 +
        // 10 = 265.
        AppActivity.openWebView("{\"url\":\"https://example.com/n\",\"rects\":[0,0,200,150,10,20,180,120,170,0,30,15],"
                + "\"scaleX\":1.5,\"scaleY\":2,\"minX\":10,\"minY\":20}");
        // The page is added by posted work.
        shadowOf(getMainLooper()).idle();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The page is the newest child of the content view; its children are background, web view
        // and button.
        WebviewLayout page = (WebviewLayout) content.getChildAt(content.getChildCount() - 1);
        ImageView background = (ImageView) page.getChildAt(0);
        ImageView button = (ImageView) page.getChildAt(2);
        assertEquals(R.mipmap.web_bg, shadowOf(background.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.web_bt, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("https://example.com/n", shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
        assertEquals(Arrays.asList(10, 20, 310, 320), Arrays.asList(background.getLeft(), background.getTop(),
                background.getRight(), background.getBottom()));
        assertEquals(Arrays.asList(265, 20, 310, 50), Arrays.asList(button.getLeft(), button.getTop(),
                button.getRight(), button.getBottom()));
        // The button removes the page from its parent.
        button.performClick();
        assertNull(page.getParent());
    }
}
