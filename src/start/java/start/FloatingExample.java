/*
 * Runs the floating menu the way a game screen would. It sets red-dot counts, builds five items
 * and shows the ball for area "tw", then finds the ball as the newest view in the window list kept
 * by Robolectric. Next it drags, taps open, clicks an item, reopens the menu and presses outside
 * it, printing the ball's state and place after each step. Last it builds a menu for area "qfun"
 * from the same items and prints them, so the two areas can be compared.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import epd.config.bean.PlatformRedDotInfo;
import epd.floating.FloatingWindowManager;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.floating.view.FloatingArea;
import epd.floating.view.FunctionViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Example of the floating platform menu (epd.floating) in the caller's place: the ball shown in the
 * game's window, dragged, tapped open, an item clicked, reopened and closed by a press outside.
 */
public class FloatingExample {
    public static void run(Activity activity) {
        // Counts are set before any menu is built; printItems later reports which items show their
        // dot.
        PlatformRedDotInfo.getInstance().setValue("3", 2);
        PlatformRedDotInfo.getInstance().setValue("__kRechargeIdStr_", 1);
        ArrayList<FloatItemBean> items = new ArrayList<>();
        items.add(new FloatItemBean("cs", "Service"));
        items.add(new FloatItemBean("person", "Me"));
        items.add(new FloatItemBean("community", "Community"));
        items.add(new FloatItemBean("platformStore", "Store"));
        items.add(new FloatItemBean("fhide", "Hide"));
        PopItemClickListener listener = new PopItemClickListener() {
            @Override
            public void itemClicked(FloatItemBean bean, ViewGroup popView) {
                System.out.println("listener: clicked " + bean.getItemType() + " \"" + bean.getItemName() + "\"");
            }
        };
        // This shadow lists the views added to the activity's window manager in order of adding,
        // so the last entry is always the newest.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());

        FloatingWindowManager.getInstance().showFloatingBall(activity, items, "tw", listener);
        Start.idle();
        // showFloatingBall adds one view, so after it the newest window view is the ball.
        FloatingArea ball = (FloatingArea) windows.getViews().get(windows.getViews().size() - 1);
        printBall(ball);

        // The drag presses at (10, 10), then steps 15 right and 20 down four times to (70, 90), 60
        // and 80 from the press. move adds each reported offset to ballParams, and the printed
        // positions show the sum.
        long t = SystemClock.uptimeMillis();
        touch(ball, MotionEvent.ACTION_DOWN, t, 10, 10);
        for (int i = 1; i <= 4; i++) {
            touch(ball, MotionEvent.ACTION_MOVE, t + 100 * i, 10 + 15 * i, 10 + 20 * i);
            System.out.println("drag: ball at " + position(ball));
        }
        // Released where the last move ended, so the release adds no further offset.
        touch(ball, MotionEvent.ACTION_UP, t + 500, 70, 90);
        printBall(ball);

        // A press and release at one point with no move between reaches the ball's click listener,
        // which hides the ball and shows the menu.
        tap(ball);
        ViewGroup menu = (ViewGroup) windows.getViews().get(windows.getViews().size() - 1);
        System.out.println("tap: menu shown " + (menu.getVisibility() == View.VISIBLE) + " of the area tw");
        printItems(menu);
        printBall(ball);

        // Item 1 is the second view added to the circle, here the "person" item; the listener
        // prints it.
        findItems(menu).get(1).performClick();
        Start.idle();
        printBall(ball);

        // The same FunctionViewGroup is reused, so isMustCreate decides whether createPop runs
        // again before showPop.
        tap(ball);
        menu = (ViewGroup) windows.getViews().get(windows.getViews().size() - 1);
        System.out.println("tap: menu shown again " + (menu.getVisibility() == View.VISIBLE));
        t = SystemClock.uptimeMillis();
        // (1, 1) on the menu's first child is at its corner, away from the circled items; the next
        // line shows whether the press took the menu out of the window.
        menu.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        System.out.println("press outside: menu in the window " + windows.getViews().contains(menu));
        printBall(ball);

        // Built with createPop only and never shown, so only getPw gives access to its views.
        FunctionViewGroup qfunMenu = new FunctionViewGroup(activity, items, "qfun");
        qfunMenu.createPop(0, listener, activity.getWindowManager());
        System.out.println("the same items in the area qfun:");
        printItems(qfunMenu.getPw());
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // Down time and event time are the same and meta state is 0; the caller sets the times for
        // the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, 20, 20);
        touch(view, MotionEvent.ACTION_UP, t + 50, 20, 20);
        // Runs the work posted by the click, such as showing the menu, before the caller reads the
        // window list.
        Start.idle();
    }

    private static String position(View ball) {
        // For a view added through WindowManager these are the params given to addView, ballParams
        // here, whose x and y are what move changes.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        return "(" + params.x + ", " + params.y + ")";
    }

    private static void printBall(View ball) {
        System.out.println("ball: " + (ball.getVisibility() == View.VISIBLE ? "shown" : "hidden") + " at " + position(ball));
    }

    private static List<View> findItems(ViewGroup menu) {
        // The id is looked up by name in the app's package at runtime; the circle's children are
        // the menu items in order of adding.
        ViewGroup circle = (ViewGroup) menu.findViewById(menu.getResources().getIdentifier("circleLayout", "id",
                menu.getContext().getPackageName()));
        List<View> items = new ArrayList<>();
        for (int i = 0; i < circle.getChildCount(); i++) {
            items.add(circle.getChildAt(i));
        }
        return items;
    }

    private static void printItems(ViewGroup menu) {
        // Read before the items, so the last lines of tag "platform" are taken to be one per item,
        // in item order.
        List<ShadowLog.LogItem> urls = ShadowLog.getLogsForTag("platform");
        List<View> items = findItems(menu);
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            String pkg = item.getContext().getPackageName();
            TextView name = (TextView) item.findViewById(item.getResources().getIdentifier("tv_floating_name", "id", pkg));
            ImageView icon = (ImageView) item.findViewById(item.getResources().getIdentifier("iv_floating_icon", "id", pkg));
            View redDot = item.findViewById(item.getResources().getIdentifier("iv_floating_red_dot", "id", pkg));
            System.out.println("item " + name.getText() + ": " + urls.get(urls.size() - items.size() + i).msg
                    + ", icon shown " + (icon.getDrawable() != null)
                    + ", red dot " + (redDot.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        }
    }
}
