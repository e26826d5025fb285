/*
 * One animation step on a GestureImageView, given elapsed milliseconds.
 */
package com.telrovik.gestureimageview;

public interface Animation {
    boolean update(GestureImageView imageView, long deltaTime);
}
