/*
 * Lets the user fling an image. A GestureDetector reads the touch stream and hands the fling's
 * velocity to a FlingAnimation, and animate() steps that animation on the view's message queue
 * about once a frame. Each step reports a move through the listener, which adds it to the view's
 * translation, so the image drifts until update returns false. Only one animation runs at a time,
 * because every new fling cancels the frame still queued from the last one.
 */
package com.telrovik.gestureimageview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that a fling moves: the fling's velocity runs a FlingAnimation frame by frame, and
 * each of its moves shifts the image.
 */
public class GestureImageView extends ImageView {
    /**
     * About sixty frames a second.
     */
    private static final long FRAME_MILLIS = 16;
    private final GestureDetector gestureDetector;
    private final FlingAnimation flingAnimation = new FlingAnimation();
    /**
     * Kept so that the next animate() call can cancel the frame still queued.
     */
    private Runnable animationFrame;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flingAnimation.setListener(new FlingAnimationListener() {
            @Override
            public void onMove(float moveX, float moveY) {
                setTranslationX(getTranslationX() + moveX);
                setTranslationY(getTranslationY() + moveY);
            }

            @Override
            public void onComplete() {
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes onTouchEvent claim the down event, so the view goes on
                // getting the moves and the lift that a fling needs.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flingAnimation.setVelocityX(velocityX);
                flingAnimation.setVelocityY(velocityY);
                animate(flingAnimation);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Calls update once a frame with the milliseconds since the last one, until it returns false.
     * A new animation replaces the one running.
     */
    private void animate(final Animation animation) {
        removeCallbacks(animationFrame);
        animationFrame = new Runnable() {
            // Starts at the moment animate() is called, so the first step sees about one frame of
            // elapsed time.
            private long lastTime = SystemClock.uptimeMillis();

            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                if (animation.update(GestureImageView.this, now - lastTime)) {
                    // The clock moves on only while the animation continues: steps at 1000 and
                    // 1017 ms pass 17 ms, and a false return ends the chain with no new post.
                    lastTime = now;
                    postDelayed(this, FRAME_MILLIS);
                }
            }
        };
        postDelayed(animationFrame, FRAME_MILLIS);
    }
}
