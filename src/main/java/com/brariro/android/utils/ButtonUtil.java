/*
 * Helpers for the home screen's buttons: one switches a view between VISIBLE and GONE, the other
 * animates its layout width.
 */
package com.brariro.android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;

/**
 * Visibility and width animation of the home buttons.
 */
public final class ButtonUtil {

    public static void setButtonVisible(View button, boolean visible) {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Animates the width between two dp values; onEnd (may be null) runs when it is done.
     */
    public static void animateButtonWidth(View button, int fromDp, int toDp, long duration, Resources resources, Runnable onEnd) {
        float density = resources.getDisplayMetrics().density;
        // Converts dp to pixels before animating; at density 2.625, 48 dp becomes 126 px and 200
        // dp becomes 525 px.
        ValueAnimator animator = ValueAnimator.ofInt(Math.round(fromDp * density), Math.round(toDp * density));
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            // Writes straight into the existing layout params, so the button must already have
            // them. requestLayout makes the new width take effect on each frame.
            button.getLayoutParams().width = (int) animation.getAnimatedValue();
            button.requestLayout();
        });
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Also runs when the animator is cancelled, since ValueAnimator reports the
                    // end after a cancel.
                    onEnd.run();
                }
            });
        }
        animator.start();
    }
}
