package epd.floating;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.efun.core.tools.EfunResourceUtil;

import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.floating.listener.ViewMoveListener;
import epd.floating.view.FloatingArea;
import epd.floating.view.FunctionViewGroup;
import epd.utils.ui.Screen;

import java.util.ArrayList;

/**
 * Owns the floating ball: a FloatingArea in an activity's window that a drag moves and that a tap
 * hides, opening the FunctionViewGroup menu of the caller's items in its place.
 */
public class FloatingWindowManager implements ViewMoveListener {
    private static final FloatingWindowManager INSTANCE = new FloatingWindowManager();

    private FloatingArea floatingArea;
    private WindowManager windowManager;
    private WindowManager.LayoutParams ballParams;
    private FunctionViewGroup functionViewGroup;

    public static FloatingWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the ball at the top left of the activity's window. A tap opens the menu of beans, for
     * area; a click on an item reaches listener.
     */
    public void showFloatingBall(final Activity activity, ArrayList<FloatItemBean> beans, String area,
                                 final PopItemClickListener listener) {
        windowManager = activity.getWindowManager();
        functionViewGroup = new FunctionViewGroup(activity, beans, area);
        floatingArea = new FloatingArea(activity);
        floatingArea.getFloatingButton().setImageResource(
                EfunResourceUtil.findDrawableIdByName(activity, "epd_floating_icon_default"));
        floatingArea.setOnEfunMoveListener(this);
        floatingArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingArea.setVisibility(View.GONE);
                if (functionViewGroup.isMustCreate()) {
                    functionViewGroup.createPop(0, listener, windowManager);
                }
                functionViewGroup.showPop(windowManager);
            }
        });
        ballParams = new WindowManager.LayoutParams();
        ballParams.width = Screen.dip2px(activity, 48);
        ballParams.height = ballParams.width;
        ballParams.gravity = Gravity.TOP | Gravity.LEFT;
        ballParams.format = PixelFormat.RGBA_8888;
        ballParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.addView(floatingArea, ballParams);
    }

    /**
     * Shows the ball again once the menu has closed.
     */
    public void windowManagerRestart(Activity activity) {
        floatingArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void start(View view, int x, int y) {
    }

    @Override
    public void move(View view, int dx, int dy) {
        ballParams.x += dx;
        ballParams.y += dy;
        windowManager.updateViewLayout(view, ballParams);
    }

    @Override
    public void end(View view, int x, int y) {
    }
}
