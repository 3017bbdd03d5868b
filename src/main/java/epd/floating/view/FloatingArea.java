/*
 * Wraps a full-size button image and a 10 dp red dot in a RelativeLayout, and turns the touches it
 * receives into start, move and end calls on a ViewMoveListener. ACTION_DOWN records the view's
 * screen position, the finger point and the time. ACTION_MOVE reports the finger's offset from
 * that point on every second event. ACTION_UP records the end position and time, then lets the
 * event reach the default handling only when the touch was short and nearly still, so only a tap
 * counts as a click.
 */
package epd.floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.efun.core.tools.EfunResourceUtil;

import epd.floating.listener.ViewMoveListener;
import epd.utils.ui.Screen;

/**
 * 悬浮区域布局
 * <p>
 * 用于自定义一个悬浮区域,
 * 作用是记录悬浮球点击时会用到
 *
 */

public class FloatingArea extends RelativeLayout {

    private ImageView floatingButton;

    private ImageView redDot;

    /**
     * When false, touches are still checked for taps but no ViewMoveListener callback is made.
     */
    private boolean allowMove = true;

    //设置是否相应多次触摸,减少触摸刷新率
    private boolean allowScrolling = false;

    /**
     * Finger position inside this view at ACTION_DOWN; every reported move is an offset from this
     * point.
     */
    private float basex, basey;

    private ViewMoveListener listener;

    /**
     * Screen coordinates of this view's top-left corner at ACTION_DOWN, filled by
     * getLocationOnScreen.
     */
    private final int[] startLocal = new int[2];

    /**
     * Screen coordinates of this view's top-left corner at ACTION_UP, compared with startLocal to
     * tell a tap from a drag.
     */
    private final int[] endLocal = new int[2];

    private long starTime;

    private long endTime;

    public FloatingArea(Context context) {
        this(context, null);
    }

    public FloatingArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 清空布局,防止重复刷新
     * 实例化ImageView
     */
    private void init(Context context) {

        this.removeAllViews();
        this.floatingButton = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        floatingButton.setLayoutParams(lp);
        this.addView(floatingButton, lp);

        this.redDot = new ImageView(context);
        // 10 dp square aligned to the parent's right edge; RelativeLayout places it at the top
        // because no vertical rule is set.
        LayoutParams redDotParams = new LayoutParams(Screen.dip2px(context, 10),
                Screen.dip2px(context, 10));
        redDotParams.addRule(ALIGN_PARENT_RIGHT);
        redDot.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context,"epd_red_dot"));
        redDot.setLayoutParams(redDotParams);
        this.addView(redDot, redDotParams);
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getStarLocal();
                basex = event.getX();
                basey = event.getY();
                starTime = event.getEventTime();
                endTime = 0;
                // A listener must be set before any touch arrives while allowMove is true, because
                // it is called without a null check.
                if (allowMove)
                    listener.start(this, startLocal[0], startLocal[1]);
                break;

            case MotionEvent.ACTION_UP:
                endTime = event.getEventTime();
                getEndLocal();
                if (allowMove) {
                    listener.end(this, endLocal[0], endLocal[1]);
                }
                // Tap test: for example, a view that starts at (100, 300) and ends at (105, 302)
                // after 150 ms passes, so a click can fire; the same move over 250 ms fails.
                if (Math.abs(endTime - starTime) < 200
                        && Math.abs(endLocal[0] - startLocal[0]) < 10 && Math.abs(endLocal[1] - startLocal[1]) < 10) {
                    return super.onTouchEvent(event);
                }
                // Drags and long presses are consumed here so they never reach the click handling.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The flag flips on each move event, so the first of every pair is skipped and
                // only the second is reported.
                if (!allowScrolling) {
                    allowScrolling = true;
                    break;
                }
                float x = event.getX();
                float y = event.getY();
                if (allowMove)
                    listener.move(this, (int) (x - basex), (int) (y - basey));
                allowScrolling = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnEfunMoveListener(ViewMoveListener listener) {
        this.listener = listener;
    }

    public void allowMove(boolean allowMove) {
        this.allowMove = allowMove;
    }

    /**
     * 获取起始位置
     */
    private void getStarLocal() {
        this.getLocationOnScreen(startLocal);
    }

    /**
     * 获取结束位置
     */
    private void getEndLocal() {
        this.getLocationOnScreen(endLocal);
    }

    public ImageView getFloatingButton() {
        return floatingButton;
    }

    public void setFloatingButton(ImageView floatingButton) {
        this.floatingButton = floatingButton;
    }

    public ImageView getRedDot() {
        return redDot;
    }

    public void setRedDot(ImageView redDot) {
        this.redDot = redDot;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setRedDotState(int visibility) {
        redDot.setVisibility(visibility);
    }
}
