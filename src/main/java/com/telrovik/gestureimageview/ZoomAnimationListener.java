/*
 * Receives a scale with its point, and a completion signal.
 */
package com.telrovik.gestureimageview;

public interface ZoomAnimationListener {
    void onZoom(float scale, float x, float y);
    void onComplete();
}
