/*
 * Shows one feed image full screen in a gesture-enabled image view. A caller builds the launch
 * intent with the image address, and onCreate reads it back and has Picasso load it while a
 * progress bar spins. A close label finishes the screen.
 */
package com.telrovik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telrovik.R;
import com.telrovik.gestureimageview.GestureImageView;

public class FeedImageActivity extends AppCompatActivity {

    /**
     * The "feedImage" key here must match the key that onCreate reads; if they differ, Picasso
     * receives a null path.
     */
    public static Intent getStartIntent(Context context, String feedImage) {
        Intent intent = new Intent(context, FeedImageActivity.class);
        intent.putExtra("feedImage", feedImage);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_image);

        GestureImageView imgFeed = (GestureImageView) findViewById(R.id.image_feed_full);
        final ProgressBar imgProgress = (ProgressBar) findViewById(R.id.progress_feed);
        String feedImage = getIntent().getStringExtra("feedImage");
        // Both callbacks hide the spinner, so it disappears whether the load succeeds or fails;
        // the close label stays usable in either case.
        Picasso.with(this).load(feedImage).noFade().into(imgFeed, new Callback() {
            @Override
            public void onSuccess() {
                imgProgress.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                imgProgress.setVisibility(View.GONE);
            }
        });

        TextView txtClose = (TextView) findViewById(R.id.btn_close);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
