/*
 * Feeds each touch event to a GestureDetector whose callbacks sort the gesture out. A tap calls
 * onClick. A fling that is long enough and more horizontal than vertical calls onSwipeLeft or
 * onSwipeRight. All three callbacks do nothing until a subclass overrides them.
 */
package com.brariro.android.ui.utils.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal fling into onSwipeLeft/onSwipeRight and a tap into onClick.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Minimum horizontal travel in raw pixels from MotionEvent coordinates, not dp, so on a
     * lower-density screen the same swipe needs a physically longer finger path.
     */
    private static final int SWIPE_DISTANCE = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onClick();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The down event may be missing; such a fling is not treated as a swipe.
                if (e1 == null) {
                    return false;
                }
                float distanceX = e2.getX() - e1.getX();
                // Example: 150 px to the left and 40 px down is a left swipe. 80 px across is too
                // short. 120 px across with 200 px down is mostly vertical. The last two return
                // false.
                if (Math.abs(distanceX) < SWIPE_DISTANCE || Math.abs(distanceX) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // Negative travel means the finger moved toward the left edge.
                if (distanceX < 0) {
                    onSwipeLeft();
                } else {
                    onSwipeRight();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onClick() {
    }
}
