/*
 * Reveals or hides a view by animating its layout height. Expand measures the view's natural
 * height, sets the height to 0, makes the view visible and grows it each frame. Collapse shrinks
 * the view from its current measured height and sets it to GONE at the end. Both set their
 * duration to height divided by screen density, about one dp per millisecond.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAnimation {


    // methods for show or hide view
    public static void expandWithCallback(final View view, final AnimListener listener){
        // expand starts the animation itself; the listener is attached to the animation it
        // returns.
        Animation a = expand(view);
        // notify the listener once the expand animation ends
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(a);
    }


    private static Animation expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a 300 px target on a screen with density 2.0 gives a duration of 300 / 2 = 150
        // ms.
        final int targetHeight = v.getMeasuredHeight();

        // The height is zeroed before the view becomes visible, so the view does not appear at
        // full size before the first frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height switches to WRAP_CONTENT instead of a fixed pixel
                // value, so the view can still resize when its content changes later.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
// 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
        return a;
    }

    public static void collapse(final View v) {
        // Uses the last measured height, so the view must already have been laid out; a height of
        // 0 gives a zero duration.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view instead of setting the height to 0. The next
                // expand resets the height to 0 before it starts.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Example: with an initial height of 200 and interpolatedTime 0.25, the height
                    // becomes 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
// 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Called once, when the expand animation ends.
     */
    public interface  AnimListener{
        public void onAnimationEnd();
    }




}
