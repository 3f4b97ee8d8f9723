/*
 * Turns touch gestures on a view into D-pad key presses sent to the top web view held by
 * WebViewManager. onTouch hands every event to a GestureDetector whose inner listener resets the
 * swipe offsets on each down event and adds up scroll distance. Each full 100 pixels of travel
 * becomes one arrow-key press, and the remainder is kept. A double tap presses the center key, and
 * a confirmed single tap calls the overridable onSingleTap hook. Swipe conversion only runs while
 * scrollMode is 0.
 */
package com.telvovia.stbemu.gui;

import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.telvovia.stbemu.libcommon.logging.Logger;

public class SwipeTouchListener implements View.OnTouchListener {

    public static final String TAG = SwipeTouchListener.class.getName();

    /**
     * Scroll distance gathered since the last down event and not yet turned into key presses.
     * GestureDetector reports previous minus current position, so a positive value means the
     * finger moved left (X) or up (Y).
     */
    protected double offsetX = 0;
    protected double offsetY = 0;
    protected boolean touchActive;
    protected int scrollMode;
    Logger log = Logger.forClass(SwipeTouchListener.class);

    private final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener());

    /**
     * Empty hook called on a confirmed single tap; subclasses override it to react.
     */
    public void onSingleTap() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is what the view sees as consumed; onDown returns true, which
        // Android needs for the rest of the gesture's events to reach this listener.
        return gestureDetector.onTouchEvent(event);
    }

    public void moveRight() {
        // Each move method sends a single key press to the topmost web view; getTopWebView throws
        // IllegalStateException when no web view exists.
        WebViewManager.getInstance().getTopWebView().getInputHandler().pressKey(KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    public void moveLeft() {
        WebViewManager.getInstance().getTopWebView().getInputHandler().pressKey(KeyEvent.KEYCODE_DPAD_LEFT);
    }

    public void moveUp() {
        WebViewManager.getInstance().getTopWebView().getInputHandler().pressKey(KeyEvent.KEYCODE_DPAD_UP);
    }

    public void moveDown() {
        WebViewManager.getInstance().getTopWebView().getInputHandler().pressKey(KeyEvent.KEYCODE_DPAD_DOWN);
    }

    public void select() {
        WebViewManager.getInstance().getTopWebView().getInputHandler().pressKey(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            offsetX = 0;
            offsetY = 0;
            touchActive = true;
            log.verbose("onDown: " + offsetX + "x" + offsetY);

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            touchActive = false;
            log.verbose("onSingleTapUp: " + offsetX + "x" + offsetY);

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onSingleTap();

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            select();

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The offsets grow even when scrollMode is nonzero, so stored travel keeps building up
            // until the next down event resets it.
            offsetX += distanceX;
            offsetY += distanceY;

            // Swipe navigation only in the default scroll mode
            if (scrollMode != 0) {
                return false;
            }

            // The cast truncates toward zero, so only whole 100-pixel units count: an offsetX of
            // 250 gives two moveLeft calls, and -230 gives two moveRight calls.
            int steps = (int) (offsetX / 100);
            int stepsAbs = Math.abs(steps);

            for (int i = 0; i < stepsAbs; ++i) {
                if (offsetX > 0) {
                    moveLeft();
                } else {
                    moveRight();
                }
            }

            int diff = stepsAbs * 100;
            if (stepsAbs > 0) {
                Log.d(TAG, String.format("[SWIPE %s] steps: %d, path: %f, diff: %d", "X",
                        stepsAbs, offsetX, diff));
            }
            // Removes the consumed distance while keeping the sign: 250 becomes 50 and -230
            // becomes -30, so partial travel carries into the next scroll callback.
            offsetX = offsetX > 0 ? offsetX - diff : offsetX + diff;

            steps = (int) (offsetY / 100);
            stepsAbs = Math.abs(steps);

            // A positive offsetY means the finger moved up, which is mapped to moveUp.
            for (int i = 0; i < stepsAbs; ++i) {
                if (offsetY > 0) {
                    moveUp();
                } else {
                    moveDown();
                }
            }

            diff = stepsAbs * 100;
            if (stepsAbs > 0) {
                Log.d(TAG, String.format("[SWIPE %s] steps: %d, path: %f, diff: %d", "Y",
                        stepsAbs, offsetY, diff));
            }
            offsetY = offsetY > 0 ? offsetY - diff : offsetY + diff;

            // Returns false even after key presses were sent.
            return false;
        }
    }

}
