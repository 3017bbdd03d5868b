/*
 * Builds and drives the circular popup menu of the floating button, with one item per
 * FloatItemBean arranged on a CircleLayoutMenu. Each item gets its icon from a URL built from
 * area-prefixed string resources and loaded with Glide, its name, and a red dot driven by
 * PlatformRedDotInfo counts. The menu sits in a FrameLayout that createPop builds and adds to the
 * WindowManager as a hidden full-screen window; showPop then reveals it with a scale-in. Tapping
 * an item passes it to the PopItemClickListener and collapses the menu. Touching the background
 * removes the window at once and sets popView to null, which is the state isMustCreate checks
 * before building again.
 */
package epd.floating.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.efun.core.tools.EfunResourceUtil;

import epd.config.bean.PlatformRedDotInfo;
import epd.floating.FloatingWindowManager;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.floating.util.AreaUtil;
import epd.floating.util.ResourceUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 子按钮逻辑处理类
 */

public class FunctionViewGroup {

    /**
     * Region key used as the prefix for string lookups and to choose the efun or qfun icon folder.
     */
    private String area;

    private Activity mActivity;

    /**
     * Window-level container for the menu; null means it has not been built yet or was torn down.
     */
    ViewGroup popView;

    View parentView;

    CircleLayoutMenu circleMenu;

    /**
     * Kept so showPop can pass the same parameters to updateViewLayout.
     */
    private WindowManager.LayoutParams mWindowParams;

    private ArrayList<FloatItemBean> beans;


    public FunctionViewGroup(Activity activity, ArrayList<FloatItemBean> beans, String area) {
        this.mActivity = activity;
        this.beans = beans;
        this.area = area;
    }

    public boolean isMustCreate() {
        return popView == null || circleMenu == null;
    }

    public ViewGroup getPw() {
        return popView;
    }

    public void setPw(ViewGroup popView) {
        this.popView = popView;
    }

    /**
     * The type argument is not read; the menu is always built by initWidget and then attached
     * hidden by addWidgetToWindow, and that order is required because addWidgetToWindow adds
     * popView.
     */
    public void createPop(int type, final PopItemClickListener listener, WindowManager windowManager) {
        this.initWidget(listener);
        this.addWidgetToWindow(windowManager);
    }

    private void initWidget(final PopItemClickListener listener) {
        popView = new FrameLayout(mActivity);
        parentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_popdialog"), null);
        circleMenu = parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "circleLayout"));
        final int size = beans.size();
        circleMenu.setmFromDegrees(-90);
        // Spreads the items evenly without placing the last on top of the first: with 4 beans the
        // arc runs from -90 to 180 degrees, giving 90 degrees between neighbours.
        circleMenu.setmToDegrees(270 - 360f / size);
        for (int i = 0; i < size; i++) {
            final int position = i;
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(mActivity)
                    .inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_item"), circleMenu, false);
            ImageView ivIcon = itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_icon"));
            TextView tvName = itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "tv_floating_name"));
            // Base folder of the form <icon url><icon
            // root>/platformButtonIcon/android/v3/<efun|qfun>/, with the separator being "/" on
            // Android.
            String iconUrl = ResourceUtil.findStringByPrefix(mActivity, area, "epd_url_icon") +
                    ResourceUtil.findStringByPrefix(mActivity, area, "epd_icon_root") +
                    File.separator +
                    "platformButtonIcon" +
                    File.separator +
                    "android" +
                    File.separator +
                    "v3" +
                    File.separator +
                    getEfunOrQfun() +
                    File.separator;
            // Appends the file name for known types, so a "cs" item in an efun area ends with
            // .../v3/efun/cs.png; any other type leaves the URL ending at the folder.
            switch (beans.get(i).getItemType()) {
                case "cs":
                    iconUrl = iconUrl + "cs.png";
                    break;
                case "person":
                    iconUrl = iconUrl + "person.png";
                    break;
                case "community":
                    iconUrl = iconUrl + "community.png";
                    break;
                case "platformStore":
                    iconUrl = iconUrl + "platformStore.png";
                    break;
                case "fhide":
                    iconUrl = iconUrl + "fhide.png";
                    break;
            }
            needToShowRedDot(beans.get(i).getItemType(), itemView);
            Log.d("platform", "按钮icon url = " + iconUrl);
            // The default drawable is shown until the image loads.
            Glide.with(mActivity)
                    .load(iconUrl)
                    .placeholder(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_floating_icon_default"))
                    .into(ivIcon);
            tvName.setText(beans.get(i).getItemName());
            circleMenu.addItem(itemView,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // popView is read when the click happens, so the listener gets the
                            // container that is showing at that moment.
                            listener.itemClicked(beans.get(position), popView);
                            // The collapse animation is built while popView still holds the
                            // container, and only then is the field cleared, so its end callback
                            // can still hide that view.
                            circleMenu.setAnimation(dismissScaleAnimation());
                            popView = null;
                        }
                    });
        }
        // The menu layout fills the FrameLayout, so any touch outside the items lands on
        // parentView's touch listener below.
        popView.setBackgroundDrawable(null);
        popView.addView(parentView);
        parentView.setVisibility(View.VISIBLE);
        parentView.setClickable(true);
        parentView.setDuplicateParentStateEnabled(true);
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the items takes the whole window down at once, and the null
                // popView makes isMustCreate true so the next show builds a new one.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    popView.setVisibility(View.GONE);
                    Log.i("platform", "removeViewImmediate platform");
                    mActivity.getWindowManager().removeViewImmediate(popView);
                    popView = null;
                    FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                }
                // Always true, so every touch on the background is consumed, including the moves
                // and release that follow the down.
                return true;
            }
        });
    }

    /**
     * With no container this only builds one through initWidget and adds nothing to the window;
     * otherwise the existing container stays attached and only its children are rebuilt from the
     * current beans, with their icons and red-dot states refreshed.
     */
    public void reCreatePop(final PopItemClickListener listener) {
        if (popView != null) {
            // Clears the old menu without requesting a layout; the fresh parentView added further
            // down replaces it.
            popView.removeAllViewsInLayout();
        } else {
            initWidget(listener);
            return;
        }
        parentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_popdialog"), null);
        circleMenu = parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "circleLayout"));
        final int size = beans.size();
        circleMenu.setmFromDegrees(-90);
        circleMenu.setmToDegrees(270 - 360f / size);
        for (int i = 0; i < size; i++) {
            final int position = i;
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(mActivity)
                    .inflate(EfunResourceUtil.findLayoutIdByName(mActivity, "epd_floating_item"), circleMenu, false);
            ImageView ivIcon = itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_floating_icon"));
            TextView tvName = itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_floating_name"));
            String iconUrl = ResourceUtil.findStringByPrefix(mActivity, area, "epd_url_icon") +
                    ResourceUtil.findStringByPrefix(mActivity, area, "epd_icon_root") +
                    File.separator +
                    "platformButtonIcon" +
                    File.separator +
                    "android" +
                    File.separator +
                    "v3" +
                    File.separator +
                    getEfunOrQfun() +
                    File.separator;
            switch (beans.get(i).getItemType()) {
                case "cs":
                    iconUrl = iconUrl + "cs.png";
                    break;
                case "person":
                    iconUrl = iconUrl + "person.png";
                    break;
                case "community":
                    iconUrl = iconUrl + "community.png";
                    break;
                case "platformStore":
                    iconUrl = iconUrl + "platformStore.png";
                    break;
                case "fhide":
                    iconUrl = iconUrl + "fhide.png";
                    break;
            }
            needToShowRedDot(beans.get(i).getItemType(), itemView);
            Log.d("platform", "按钮icon url = " + iconUrl);
            Glide.with(mActivity)
                    .load(iconUrl)
                    .placeholder(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_floating_icon_default"))
                    .into(ivIcon);
            tvName.setText(beans.get(i).getItemName());
            circleMenu.addItem(itemView,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.itemClicked(beans.get(position), popView);
                            circleMenu.setAnimation(dismissScaleAnimation());
                            popView = null;
                        }
                    }
            );
        }
        popView.setBackgroundDrawable(null);
        // Reuses the container that is already in the window, so mWindowParams and the window
        // itself stay the same.
        popView.addView(parentView);
        parentView.setVisibility(View.VISIBLE);
        parentView.setClickable(true);
        parentView.setDuplicateParentStateEnabled(true);
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("platform ", "FunctionViewGroup onTouch ");
                // Same teardown as in initWidget: hide, remove the window immediately, clear
                // popView and restart the floating window.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i("platform", "removeViewImmediate platform");
                    popView.setVisibility(View.GONE);
                    mActivity.getWindowManager().removeViewImmediate(popView);
                    popView = null;
                    FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                }
                return true;
            }
        });
    }

    /**
     * Full-screen window with a translucent pixel format, centred, laid out in screen coordinates;
     * the type is left at its default of TYPE_APPLICATION.
     */
    private void addWidgetToWindow(WindowManager windowManager) {
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.format = PixelFormat.RGBA_8888;
        mWindowParams.gravity = Gravity.CENTER;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowManager.addView(popView, mWindowParams);
        // Added hidden so that showPop only has to change visibility.
        popView.setVisibility(View.GONE);
    }

    /**
     * Needs a container already added by createPop; calling it after popView has been cleared
     * throws a NullPointerException.
     */
    public void showPop(WindowManager windowManager) {
        popView.setVisibility(View.VISIBLE);
        circleMenu.setAnimation(createScaleAnimation());
        // Reapplies the stored parameters to the window that is already showing.
        windowManager.updateViewLayout(popView, mWindowParams);
    }

    /**
     * Hides without restarting the floating window, unlike autoDismiss.
     */
    public void popDismiss() {
        if (popView != null) {
            popView.setVisibility(View.GONE);
        }
    }

    /**
     * Does something only when the menu is on screen, so repeated calls restart the floating
     * window at most once per showing.
     */
    public void autoDismiss() {
        if (popView != null && popView.getVisibility() == View.VISIBLE) {
            popView.setVisibility(View.GONE);
            FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
        }

    }

    /**
     * Reads popView with no null check, so it needs a built container.
     */
    public boolean isDismiss() {
        return popView.getVisibility() == View.GONE;
    }

    public boolean isShowPop() {
        return popView != null && popView.getVisibility() == View.VISIBLE;
    }

    //脉冲放大动画
    private Animation createScaleAnimation() {
        // The scale and alpha animations run together from nothing to full size, centred on the
        // menu, over 200 ms.
        AnimationSet scaleAnimationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        scaleAnimationSet.addAnimation(scaleAnimation);
        scaleAnimationSet.addAnimation(alphaAnimation);
        scaleAnimationSet.setDuration(200);
        scaleAnimationSet.setInterpolator(new DecelerateInterpolator());//慢慢减速
        // No fill, and the listener clears the animation when it ends, so the menu keeps its
        // normal drawn state.
        scaleAnimationSet.setFillAfter(false);
        scaleAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                circleMenu.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return scaleAnimationSet;
    }

    //脉冲合拢动画
    private Animation dismissScaleAnimation() {
        // The click that starts the collapse clears popView, so the closing view is kept here.
        final ViewGroup closingView = popView;
        // Reverse of the opening animation: it shrinks and fades out over 200 ms about the same
        // centre.
        AnimationSet scaleAnimationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        scaleAnimationSet.addAnimation(scaleAnimation);
        scaleAnimationSet.addAnimation(alphaAnimation);
        scaleAnimationSet.setDuration(200);
        scaleAnimationSet.setInterpolator(new DecelerateInterpolator());//慢慢减速
        scaleAnimationSet.setFillAfter(false);
        scaleAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view captured when the animation was built, then restarts the floating
                // window.
                closingView.setVisibility(View.GONE);
                FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                circleMenu.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return scaleAnimationSet;
    }


    /**
     * Decides which icon folder the URL uses; AreaUtil judges the area, and every non-efun area
     * falls back to qfun.
     */
    private String getEfunOrQfun() {
        if (AreaUtil.isEfunPlatForm(area)) {
            return "efun";
        } else {
            return "qfun";
        }
    }

    /**
     * Shows an item's red dot when the PlatformRedDotInfo count stored under that item type's key
     * is above zero, and hides it otherwise; types without a case, such as "fhide", keep the dot
     * state set by the inflated layout.
     */
    private void needToShowRedDot(String itemType, View itemView) {
        switch (itemType) {
            case "cs":
                if (PlatformRedDotInfo.getInstance().getValue("3") > 0) {
                    itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }
                break;
            case "platformStore":
                if (PlatformRedDotInfo.getInstance().getValue("__kRechargeIdStr_") > 0) {
                    itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }
                break;
            case "person":
                if (PlatformRedDotInfo.getInstance().getValue("1") > 0) {
                    itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }
                break;
            case "community":
                if (PlatformRedDotInfo.getInstance().getValue("2") > 0) {
                    itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Always returns false; no field is read.
     */
    public boolean isCreatedAgain() {
        return false;
    }

}
