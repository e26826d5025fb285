/*
 * A Picasso transformation that cuts a circle from the centre square of the loaded bitmap, drawing
 * it through a shader onto a new square bitmap whose corners stay transparent.
 */
package com.telrovik.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops a picture to the circle in its middle.
 */
public class RoundedImage implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Moves the source so its centre meets the square's centre: 400x300 gives a size of 300
        // and a shift of (-50, 0).
        matrix.setTranslate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        new Canvas(output).drawCircle(radius, radius, radius, paint);
        // Picasso expects a transformation that returns a new bitmap to recycle the source.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // The key lets Picasso cache the circled result apart from the plain image.
        return "rounded";
    }
}
