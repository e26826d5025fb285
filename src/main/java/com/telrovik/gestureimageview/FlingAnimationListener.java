/*
 * Gets FlingAnimation's offset for each step, then onComplete when it stops.
 */
package com.telrovik.gestureimageview;

public interface FlingAnimationListener {
    void onMove(float moveX, float moveY);
    void onComplete();
}
