/*
 * The order of steps matters: the property is set before anything builds the Retrofit client, the
 * activity goes through its whole start-up, and texts and pixels are read only after the looper
 * has run long enough for replies to arrive.
 */
package com.telrovik.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovik.network.RetrofitClient;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shopapi.ShopApiStub;

/**
 * The start: Robolectric is the app's host here. Starts the shop API stand-in from stubs/ on
 * loopback, points the app at it, launches the manifest's launcher activity (after TelrovikApp),
 * then prints the screen's visible texts and writes its screenshot to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopApiStub stub = ShopApiStub.start(0);
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, stub.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views are laid out when this returns.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Forty rounds of 100 ms, about four seconds in all: the sleep gives network threads real
        // time, and idleFor runs the main-looper tasks that come due, which is where Retrofit
        // posts the replies.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // NATIVE graphics mode makes this draw real pixels, and the decor view already has its
        // laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home-screen.png");
        stub.stop();
    }

    private static void printTexts(View view) {
        // Walks the tree depth-first, printing each shown TextView that has text and skipping
        // hidden or empty ones.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
