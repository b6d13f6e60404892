/*
 * Static helpers for activities: styleActivity and setSystemBarColor colour the status bar,
 * setSystemBarLight turns its icons dark, and nestedScrollTo brings a descendant view into a
 * NestedScrollView's visible area. Each system bar call checks the API level first and does
 * nothing on older releases.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.soltezo.amirb938.smartplanning.R;

/**
 * Window and system bar styling, and scrolling helpers.
 */
public class Tools {

    /**
     * Gives the status bar the toolbar's colour; the last call of every setupToolbar().
     */
    public static void styleActivity(Activity activity) {
        setSystemBarColor(activity, R.color.colorPrimary);
    }

    /**
     * Colours the status bar; status bar colours exist from API 21.
     */
    public static void setSystemBarColor(Activity activity, @ColorRes int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only when the window draws the system bar backgrounds
            // and the status bar is not translucent, so both flags are set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    /**
     * Dark status bar icons for a light status bar; available from API 23.
     */
    public static void setSystemBarLight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // ORing in the flag keeps the other visibility flags already set on the decor view.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Scrolls the scroll view as little as needed to show targetView, one of its descendants; a
     * view taller than the scroll view is shown from its top. Runs after the pending layout.
     */
    public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
        nested.post(new Runnable() {
            @Override
            public void run() {
                int top = 0;
                View view = targetView;
                // Sums getTop up the parent chain to get targetView's top in the scroll view's
                // content coordinates; the walk ends at nested or at the first parent that is not
                // a View.
                while (view != null && view != nested) {
                    top += view.getTop();
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                int bottom = top + targetView.getHeight();
                int y = nested.getScrollY();
                // For a 500 px high scroll view at scrollY 0 and a view spanning 700 to 800, y
                // becomes 300; the top check runs last, so a view taller than the viewport is
                // aligned to its top.
                if (bottom > y + nested.getHeight())
                    y = bottom - nested.getHeight();
                if (top < y)
                    y = top;
                nested.smoothScrollTo(0, y);
            }
        });
    }
}
