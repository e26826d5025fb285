/*
 * Callbacks carrying a touch point, a position, or a scale value.
 */
package com.telrovik.gestureimageview;

public interface GestureImageViewListener {
    void onTouch(float x, float y);
    void onPosition(float x, float y);
    void onScale(float scale);
}
