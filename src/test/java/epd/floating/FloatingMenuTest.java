/*
 * Robolectric tests for the floating ball and its circular menu. Before each test,
 * FloatingWindowManager shows a ball for four items; the shadow window manager's view list shows
 * which windows exist, the newest last. A tap hides the ball and adds a menu window whose circle
 * layout holds one view per item. An item click reaches the click listener and, after the
 * collapse, brings the ball back, while a press outside the items removes the menu at once. The
 * last two tests check CircleLayoutMenu geometry and the area-prefix lookups in ResourceUtil and
 * AreaUtil on their own.
 */
package epd.floating;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import epd.config.bean.PlatformRedDotInfo;
import epd.floating.bean.FloatItemBean;
import epd.floating.util.AreaUtil;
import epd.floating.util.ResourceUtil;
import epd.floating.view.CircleLayoutMenu;
import epd.floating.view.FloatingArea;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each click the listener sees, as {bean, view}, or {view} for the bare circle layout test.
     */
    private final List<Object[]> clicks = new ArrayList<>();
    private ShadowWindowManagerImpl windows;
    private FloatingArea ball;

    @Before
    public void showBall() {
        // Red-dot values for two keys; with these, only the first item shows its dot.
        PlatformRedDotInfo.getInstance().setValue("3", 1);
        PlatformRedDotInfo.getInstance().setValue("1", 0);
        ArrayList<FloatItemBean> items = new ArrayList<>(Arrays.asList(new FloatItemBean("cs", "Service"),
                new FloatItemBean("person", "Me"), new FloatItemBean("platformStore", "Store"),
                new FloatItemBean("other", "Other")));
        // The shadow lists every view added as a window, which is how the ball and the menu are
        // found.
        windows = Shadow.extract(activity.getWindowManager());
        FloatingWindowManager.getInstance().showFloatingBall(activity, items, "qfun_tw",
                (bean, popView) -> clicks.add(new Object[]{bean, popView}));
        // Right after showing, the ball is the newest window.
        ball = (FloatingArea) last();
    }

    private View last() {
        return windows.getViews().get(windows.getViews().size() - 1);
    }

    private void touch(int action, long time, float x, float y) {
        // A down time and meta state of zero; only the event time and position matter to the ball.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private ViewGroup tapOpensMenu() {
        long t = SystemClock.uptimeMillis();
        // A down and up 100 ms apart and one pixel apart count as a tap.
        touch(MotionEvent.ACTION_DOWN, t, 5, 5);
        touch(MotionEvent.ACTION_UP, t + 100, 6, 6);
        // Runs the posted work that swaps the ball for the menu.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, ball.getVisibility());
        ViewGroup menu = (ViewGroup) last();
        assertEquals(View.VISIBLE, menu.getVisibility());
        return menu;
    }

    private static ViewGroup circle(ViewGroup menu) {
        return menu.findViewById(ResourceUtil.getResourcesIdByName(menu.getContext(), "id", "circleLayout"));
    }

    private static View child(View item, String id) {
        return item.findViewById(ResourceUtil.getResourcesIdByName(item.getContext(), "id", id));
    }

    @Test
    public void aDragMovesTheBallOnEverySecondMoveAndOpensNothing() {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 10, 10);
        // The expected position (30, 40) matches the move to (40, 50) less the down point (10,
        // 10); the later move to (30, 20) does not show in the result.
        touch(MotionEvent.ACTION_MOVE, t + 100, 40, 50);
        touch(MotionEvent.ACTION_MOVE, t + 200, 40, 50);
        touch(MotionEvent.ACTION_MOVE, t + 300, 30, 20);
        touch(MotionEvent.ACTION_UP, t + 400, 30, 20);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(Arrays.asList(30, 40), Arrays.asList(params.x, params.y));
        assertEquals(View.VISIBLE, ball.getVisibility());
        // The ball is still the newest window, so the drag's up opened no menu.
        assertSame(ball, last());
    }

    @Test
    public void aTapOpensTheItemsWithTheirAreaIconUrlsAndRedDots() {
        ViewGroup circle = circle(tapOpensMenu());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("platform");
        String root = "http://127.0.0.1:8080/epd/platformButtonIcon/android/v3/qfun/";
        // For four items, the fourth-from-last log line is the first item's URL, the root plus its
        // name and ".png"; the last line, for the item named "other", is the bare root.
        assertEquals("按钮icon url = " + root + "cs.png", logs.get(logs.size() - 4).msg);
        assertEquals("按钮icon url = " + root, logs.get(logs.size() - 1).msg);
        List<Integer> dots = new ArrayList<>();
        for (int i = 0; i < circle.getChildCount(); i++) {
            dots.add(child(circle.getChildAt(i), "iv_floating_red_dot").getVisibility());
        }
        // Only the first item's red dot is visible.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE, View.GONE), dots);
        // Items are laid out in list order, so child 1 is the second bean.
        assertEquals("Me", ((TextView) child(circle.getChildAt(1), "tv_floating_name")).getText().toString());
    }

    @Test
    public void anItemClickReachesTheListenerAndTheBallReturnsAfterTheCollapse() {
        ViewGroup menu = tapOpensMenu();
        // Clicks the third item, "Store".
        circle(menu).getChildAt(2).performClick();
        assertEquals("Store", ((FloatItemBean) clicks.get(0)[0]).getItemName());
        // The listener receives the menu window as the pop view.
        assertSame(menu, clicks.get(0)[1]);
        // The collapse runs on the main looper; one second lets it finish, after which the menu is
        // hidden and the ball shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, ball.getVisibility());
        // The next tap builds a new menu rather than reusing the old one.
        assertTrue(tapOpensMenu() != menu);
    }

    @Test
    public void aPressOutsideTheItemsRemovesTheMenuAndShowsTheBall() {
        ViewGroup menu = tapOpensMenu();
        // A down on the menu's first child at (1, 1), away from the items, removes the menu window
        // itself and clicks nothing.
        menu.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(windows.getViews().contains(menu));
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertTrue(clicks.isEmpty());
    }

    @Test
    public void circleLayoutSpreadsItemsFromTheFromToTheToDegrees() {
        CircleLayoutMenu circle = new CircleLayoutMenu(activity, null);
        for (int i = 0; i < 4; i++) {
            View item = new View(activity);
            item.setMinimumWidth(20);
            item.setMinimumHeight(20);
            circle.addItem(item, v -> clicks.add(new Object[]{v}));
        }
        // Spreads four items over 270 degrees in 90-degree steps, at -90, 0, 90 and 180.
        circle.setmFromDegrees(-90);
        circle.setmToDegrees(180);
        int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        circle.measure(exactly, exactly);
        circle.layout(0, 0, 200, 200);
        List<Integer> corners = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            corners.add(circle.getChildAt(i).getLeft());
            corners.add(circle.getChildAt(i).getTop());
        }
        // The corners match centre (100, 100), radius 90 and half-size 10: at -90 degrees left =
        // 100 − 10 = 90 and top = 100 − 90 − 10 = 0, giving top, right, bottom and left positions
        // in order.
        assertEquals(Arrays.asList(90, 0, 180, 90, 90, 180, 0, 90), corners);
        circle.getChildAt(3).performClick();
        // The listener given to addItem receives the clicked item view.
        assertSame(circle.getChildAt(3), clicks.get(0)[0]);
    }

    @Test
    public void areaStringsAndPlatformFollowTheAreaPrefix() {
        // Lookup joins prefix and name, so "text" and "tip" find R.string.text_tip.
        assertEquals(activity.getString(com.gp.seyw.global.R.string.text_tip),
                ResourceUtil.findStringByPrefix(activity, "text", "tip"));
        assertEquals("epd", ResourceUtil.findStringByPrefix(activity, "tw", "epd_icon_root"));
        // The platform check depends on the area prefix: the first prefix passes, the second does
        // not.
        assertTrue(AreaUtil.isEfunPlatForm("tw"));
        assertFalse(AreaUtil.isEfunPlatForm("QFUN_hk"));
    }
}
