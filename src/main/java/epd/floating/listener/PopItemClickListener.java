package epd.floating.listener;

import android.view.ViewGroup;

import epd.floating.bean.FloatItemBean;

/**
 * Hears the clicks on the floating menu's items; popView is the menu's window layer.
 */
public interface PopItemClickListener {
    void itemClicked(FloatItemBean bean, ViewGroup popView);
}
