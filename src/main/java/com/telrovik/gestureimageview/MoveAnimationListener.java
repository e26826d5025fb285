/*
 * Receives horizontal and vertical offsets for one move step.
 */
package com.telrovik.gestureimageview;

public interface MoveAnimationListener {
    void onMove(float moveX, float moveY);
}
