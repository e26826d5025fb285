/*
 * Robolectric tests of MainActivity's home screen and the screens it opens, run against the local
 * ShopApiStub server that setUp starts once per JVM. Most tests call open(), which starts the
 * activity and polls until the first feed page and a banner have arrived. Replies come on network
 * threads and reach the views only when the main looper is idled. Clicks are checked through
 * started(), which takes the activity's next started intent off its queue, so each check reads the
 * start caused by the click just before it. Expected names, ids and image URLs come from the data
 * ShopApiStub serves.
 */
package com.telrovik;

import static com.telrovik.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.telrovik.activity.FeedImageActivity;
import com.telrovik.activity.MainActivity;
import com.telrovik.activity.SlidingTabActivity;
import com.telrovik.activity.StoreDetailActivity;
import com.telrovik.adapter.FeedAdapter;
import com.telrovik.gestureimageview.GestureImageView;
import com.telrovik.model.StoreFeed;
import com.telrovik.model.User;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Set by open() or by the test itself; JUnit makes a new instance for each test, so nothing
     * carries over between tests.
     */
    private MainActivity activity;
    private RecyclerView feed;

    @Before
    public void setUp() throws Exception {
        // Must run before open() or image(), both of which reach TestSupport.stub.
        useStub();
    }

    private void open() throws Exception {
        activity = start(MainActivity.class, intent(MainActivity.class));
        feed = activity.findViewById(R.id.recycler_feed);
        // Four items are the first feed page of three (ShopApiStub.PAGE_SIZE) plus one extra row;
        // the offline test sees that row alone as a count of 1. Waiting on the slider as well
        // ensures the banner reply has also been applied before tests call slider().
        waitUntil(() -> feed.getAdapter().getItemCount() == 4 && slider().getCurrentSlider() != null);
    }

    private SliderLayout slider() {
        return activity.findViewById(R.id.main_screen_image_bg);
    }

    private View row(int position) {
        return TestSupport.row(feed, position);
    }

    @Test
    public void showsBannersFeedAndSavedUser() throws Exception {
        // Saved before open() so the drawer header can show the user when the activity is created.
        TelrovikApp.getInstance().saveUser(new User("fb1", "ann@mail.example", "Ann Lee", image("red")));
        open();
        // Passing false skips the transition, so getCurrentSlider() is the second banner at once.
        slider().setCurrentPosition(1, false);
        assertEquals(image("teal"), slider().getCurrentSlider().getUrl());
        assertEquals("Velvet Comb Salon", ((TextView) row(0).findViewById(R.id.txt_store_name)).getText());
        assertEquals("New season colours are in. Book a colour consult this week!",
                ((TextView) row(0).findViewById(R.id.txt_feed_title)).getText());
        // Only the presence of a date is checked, so its exact format is not fixed by this test.
        assertFalse(((TextView) row(0).findViewById(R.id.txt_feed_date)).getText().toString().isEmpty());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals("Ann Lee", ((TextView) nav.getHeaderView(0).findViewById(R.id.textViewName)).getText());
        ImageView picture = nav.getHeaderView(0).findViewById(R.id.imageViewUser);
        // The profile picture is downloaded from its image URL after the activity starts, so it
        // has to be awaited.
        waitUntil(() -> picture.getDrawable() != null);
        // This advances the looper clock by five seconds so timed changes to the welcome text can
        // finish, after which its alpha is expected to be 0.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0f, activity.findViewById(R.id.main_screen_text_view_welcome).getAlpha(), 0f);
    }

    @Test
    public void offlineShowsToastAndAsksNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, MainActivity sees no connection from its first lifecycle call.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = start(MainActivity.class, intent(MainActivity.class));
        assertEquals(activity.getString(R.string.no_intenet_connection), ShadowToast.getTextOfLatestToast());
        // settle() gives any request time to return; a count of 1 means only the extra row is
        // present and no feed arrived.
        settle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_feed)).getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        open();
        // Scrolling far past the end shows the last row, which leads the adapter to load page 2;
        // three more feeds plus the extra row give 7.
        feed.scrollBy(0, 10000);
        waitUntil(() -> feed.getAdapter().getItemCount() == 7);
        feed.scrollBy(0, 10000);
        shadowOf(activity.getMainLooper()).idle();
        // Position 6 follows the six feeds; after the second scroll reaches the end again, its
        // progress view must be hidden.
        assertEquals(View.GONE, row(6).findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void feedImageOpensFullScreenAndRowOpensStore() throws Exception {
        open();
        row(0).findViewById(R.id.image_feed).performClick();
        // Because started() consumes the image intent, the next call returns the intent from the
        // row click.
        Intent image = started(activity);
        assertEquals(FeedImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(image("red"), image.getStringExtra("feedImage"));
        row(0).performClick();
        assertEquals("s1", started(activity).getStringExtra(StoreDetailActivity.EXTRA_STORE_ID));

        // The captured intent is reused, so the full-screen activity gets the same feedImage
        // extra.
        FeedImageActivity full = start(FeedImageActivity.class, image);
        GestureImageView view = full.findViewById(R.id.image_feed_full);
        // All three events share downTime t, which makes them one gesture: a 100-pixel diagonal
        // drag over 20 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 110, 110, 0));
        // Two seconds of looper time let any motion queued after release run before translation is
        // read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(view.getTranslationX() > 100 && view.getTranslationY() > 100);
        full.findViewById(R.id.btn_close).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void reboundRowDropsThePreviousFeedsImages() throws Exception {
        open();
        // This ViewHolder is captured once so the same row can be rebound to another feed below.
        RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(0);
        ImageView picture = holder.itemView.findViewById(R.id.image_feed);
        ImageView logo = holder.itemView.findViewById(R.id.image_feed_store);
        // Both images must be loaded first, so null drawables afterwards can only come from the
        // rebind.
        waitUntil(() -> picture.getDrawable() != null && logo.getDrawable() != null);
        FeedAdapter adapter = (FeedAdapter) feed.getAdapter();
        // The appended feed has no image fields, and because it follows the three loaded feeds it
        // sits at position 3.
        adapter.addFeedList(Collections.singletonList(new Gson().fromJson(
                "{\"content\":\"Open late\",\"datetime\":\"2026-04-01 10:00:00\",\"store\":{\"name\":\"Bare Shop\"}}",
                StoreFeed.class)));
        // Calling onBindViewHolder directly does what RecyclerView does when it reuses a row for
        // another item.
        adapter.onBindViewHolder(holder, 3);
        assertEquals("Bare Shop", ((TextView) holder.itemView.findViewById(R.id.txt_store_name)).getText());
        // If binding kept the earlier drawables, a reused row would show the previous feed's
        // pictures.
        assertNull(picture.getDrawable());
        assertNull(logo.getDrawable());
    }

    @Test
    public void bannerTapOpensItsStore() throws Exception {
        open();
        slider().setCurrentPosition(1, false);
        // The click goes to the second banner's view, whose store id is expected in the
        // StoreDetailActivity intent.
        slider().getCurrentSlider().getView().performClick();
        assertEquals("s9", started(activity).getStringExtra(StoreDetailActivity.EXTRA_STORE_ID));
    }

    @Test
    public void shortcutsOpenTheirTabs() throws Exception {
        // open() is not needed here because the shortcuts do not depend on any server reply.
        activity = start(MainActivity.class, intent(MainActivity.class));
        int[] ids = {R.id.main_screen_text_view_salon, R.id.main_screen_text_view_boutiques,
                R.id.main_screen_text_view_fashion_designer, R.id.main_screen_text_view_home_service};
        for (int tab = 0; tab < ids.length; tab++) {
            activity.findViewById(ids[tab]).performClick();
            Intent intent = started(activity);
            assertEquals(SlidingTabActivity.class.getName(), intent.getComponent().getClassName());
            // Each id's index in the array is the category it must send; the -1 default makes a
            // missing extra fail.
            assertEquals(tab, intent.getIntExtra(SlidingTabActivity.EXTRA_SEL_CATEGORY, -1));
        }
    }

    @Test
    public void drawerMenuDialsMailsAndBackClosesIt() throws Exception {
        activity = start(MainActivity.class, intent(MainActivity.class));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction acts as if the menu item were chosen, and that shows a
        // confirmation dialog before dialing.
        nav.getMenu().performIdentifierAction(R.id.nav_list_business, 0);
        confirm();
        Intent dial = started(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100100", dial.getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_feedback, 0);
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is fully open before the first
        // back press.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Robolectric draws no frames, so the drawer's settling runs as a frame's draw would run it.
        waitUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        // The first back press only closes the drawer; the second one finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
