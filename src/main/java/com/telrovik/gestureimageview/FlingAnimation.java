/*
 * Moves a fling with decaying speed. Each update reports velocity times elapsed seconds to the
 * listener, then scales both velocities by factor. The fling stays active only while both
 * velocities exceed threshold. The first update where either one does not calls onComplete and
 * returns false.
 */
package com.telrovik.gestureimageview;

public class FlingAnimation implements Animation {

    private float factor = 0.95f;

    private float velocityX;

    private float velocityY;

    private float threshold = 10.0f;

    private FlingAnimationListener listener;

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean update(GestureImageView imageView, long deltaTime) {

        final float elapsedTimeSec = (float) deltaTime / 1000;

        final float moveX = velocityX * elapsedTimeSec;
        final float moveY = velocityY * elapsedTimeSec;

        // Decay is per call, not per second: velocityX 1000 over a 16 ms step moves 16 and then
        // becomes 950.
        velocityX *= factor;
        velocityY *= factor;

        boolean active = false;
        if (Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold) {
            active = true;
        }

        if (listener != null) {
            listener.onMove(moveX, moveY);
            if (!active) {
                listener.onComplete();
            }
        }

        return active;
    }
}
