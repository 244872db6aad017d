/*
 * Turns raw touch events into swipe and double-tap callbacks. The owner passes each MotionEvent to
 * onTouchEvent, and the inner GestureDetector calls onFling and onDoubleTap on this object, which
 * then report to the listener given at construction. A fling counts only past 100 pixels of travel
 * and 100 pixels per second along its axis.
 */
package com.zennedex.Activity.Model;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;

    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
        this.detector = new GestureDetector(context, this);
        this.listener = sgl;
    }

    // Only watches the event; the caller still dispatches it.
    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // GestureDetector can pass a null start event, which leaves no point to measure travel
        // from.
        if (e1 == null) return false;
        float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
        // Horizontal wins when its travel is at least the vertical travel. For example, dx 150, dy
        // -80 and velocityX 400 report SWIPE_RIGHT.
        if (Math.abs(dx) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY && Math.abs(dx) >= Math.abs(dy)) {
            listener.onSwipe(dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
            return true;
        }
        // Reached only when the horizontal test fails. For example, dx 50, dy -200 and velocityY
        // -500 report SWIPE_UP.
        if (Math.abs(dy) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
            listener.onSwipe(dy > 0 ? SWIPE_DOWN : SWIPE_UP);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }

    public interface SimpleGestureListener {
        void onSwipe(int direction);
        void onDoubleTap();
    }
}
