/*
 * Drives SlidingTabActivity against the shop API stub: tab titles and the search overlay, store
 * rows with their image strips and endless paging, taps that open other screens, replies with a
 * non-success status or an HTTP error, and the exhibition tab. Each test opens one tab through
 * open(), waits with waitUntil until the replies are bound, and then reads rows by position.
 * TestSupport's shared stub field is what the status test swaps out and puts back.
 */
package com.telrovik;

import static com.telrovik.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.telrovik.activity.FullImageActivity;
import com.telrovik.activity.ImageGalleryActivity;
import com.telrovik.activity.SlidingTabActivity;
import com.telrovik.activity.StoreDetailActivity;
import com.sun.net.httpserver.HttpServer;
import com.telrovik.adapter.StoreRecyclerAdapter;
import com.telrovik.adapter.TabPagerAdapter;
import com.telrovik.model.Store;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopapi.ShopApiStub;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabsTest {
    private SlidingTabActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        useStub();
    }

    /**
     * The pager's adapter holds every tab's fragment, so the chosen tab's list is reached through
     * that fragment's view, which must already exist when start returns.
     */
    private void open(int tab) {
        activity = start(SlidingTabActivity.class, SlidingTabActivity.getIntent(RuntimeEnvironment.getApplication(), tab));
        ViewPager pager = activity.findViewById(R.id.pager);
        list = ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.list_view);
    }

    private View row(int position) {
        return TestSupport.row(list, position);
    }

    private CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    @Test
    public void tabsHaveTitlesAndSearchOverlay() {
        open(2);
        ViewPager pager = activity.findViewById(R.id.pager);
        // The tab index passed to getIntent decides which page the pager opens on.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList("Salon & Spa", "Boutiques", "Fashion Designer", "Home Services"),
                Arrays.asList(pager.getAdapter().getPageTitle(0).toString(), pager.getAdapter().getPageTitle(1).toString(),
                        pager.getAdapter().getPageTitle(2).toString(), pager.getAdapter().getPageTitle(3).toString()));
        View overlay = activity.findViewById(R.id.search_overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        // The right action-bar button shows the search overlay, and a tap on the overlay hides it
        // again.
        activity.findViewById(R.id.top_action_bar_imageButton_right).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        activity.findViewById(R.id.top_action_bar_imageButton_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeListShowsRowsAndPagesUpToTheLast() throws Exception {
        open(0);
        // Five items on tab 0: the banner row at position 0, with the stores after it.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        SliderLayout banner = row(0).findViewById(R.id.banner_category);
        banner.setCurrentPosition(1, false);
        assertEquals(image("blue"), banner.getCurrentSlider().getUrl());
        View first = row(1);
        assertEquals("Velvet Comb Salon", text(first, R.id.list_view_title));
        assertEquals("Greenfield, Springfield", text(first, R.id.list_view_place));
        assertEquals("Haircut, Hair Colour, Head Massage.", text(first, R.id.list_view_services));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_4).getVisibility());
        // All four thumbnails are shown, and the count of remaining images appears as "+2".
        assertEquals("+2", text(first, R.id.text_image_count));
        View second = row(2);
        assertEquals("Facial, Manicure.", text(second, R.id.list_view_services));
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_2).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.img_3).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.text_image_count).getVisibility());
        StoreRecyclerAdapter adapter = (StoreRecyclerAdapter) list.getAdapter();
        // Binding position 2, then 3, into row 1's holder stands in for recycling: views left
        // visible by a store with more images must be hidden again, down to the whole strip for
        // position 3.
        adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(1), 2);
        assertEquals(View.GONE, first.findViewById(R.id.img_3).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.text_image_count).getVisibility());
        adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(1), 3);
        assertEquals(View.GONE, first.findViewById(R.id.list_view_image_linear_layout).getVisibility());

        // A long scroll brings the end of the list near, so the scroll listener asks for the next
        // page and the list grows to 8.
        list.scrollBy(0, 20000);
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        // After a second scroll the last row's progress must end gone, with no new rows and no
        // error toast, since the last page has been reached.
        list.scrollBy(0, 20000);
        waitUntil(() -> row(7).findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(8, list.getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void storeRowTapsOpenStoreGalleryAndDialer() throws Exception {
        open(1);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        waitUntil(() -> ((SliderLayout) row(0).findViewById(R.id.banner_category)).getCurrentSlider() != null);
        ((SliderLayout) row(0).findViewById(R.id.banner_category)).getCurrentSlider().getView().performClick();
        // A banner tap passes only the store id, while a row tap passes the whole Store as a
        // Parcelable.
        assertEquals("s7", started(activity).getStringExtra(StoreDetailActivity.EXTRA_STORE_ID));
        row(1).performClick();
        Store store = started(activity).getParcelableExtra(StoreDetailActivity.EXTRA_STORE);
        assertEquals("Thread & Bloom", store.getName());
        row(1).findViewById(R.id.list_view_image_linear_layout).performClick();
        Intent gallery = started(activity);
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The image strip opens the gallery with all six image URLs.
        assertEquals(6, ((ArrayList<?>) gallery.getSerializableExtra("imageList")).size());
        row(1).findViewById(R.id.list_view_call_us).performClick();
        // Call us first asks for confirmation, and the dial intent starts only after that.
        confirm();
        assertEquals("tel:+15550100107", started(activity).getDataString());
    }

    @Test
    public void replyWithOtherStatusShowsItsMessage() throws Exception {
        // Takes the port from the stub's URL, so a URL ending in :40123/api/ gives 40123, and the
        // new stub can listen at the address the app already uses.
        int port = Integer.parseInt(stub.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        File empty = File.createTempFile("shop", ".json");
        Files.write(empty.toPath(), "{\"stores\":[],\"banners\":[],\"feeds\":[]}".getBytes());
        stub.stop();
        // shopapi.data points the restarted stub at a data file with no stores, banners or feeds.
        System.setProperty("shopapi.data", empty.getPath());
        try {
            stub = ShopApiStub.start(port);
            open(3);
            // The reply's message is shown as a toast, and the list keeps two items.
            waitUntil(() -> ShadowToast.showedToast("No stores in category 4"));
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            // Stops the empty stub, clears the property and starts the normal stub on the same
            // port, since later tests share it through the stub field.
            stub.stop();
            System.clearProperty("shopapi.data");
            stub = ShopApiStub.start(port);
        }
    }

    @Test
    public void errorRepliesEndLoadingEvenAfterTheTabsClose() throws Exception {
        // Every request gets HTTP 503, and with a latch already at zero the replies go out at
        // once.
        HttpServer server = answerAll(503, "Service Unavailable", new CountDownLatch(0));
        try {
            open(0);
            // The tabs make seven requests in all, and afterwards each loading tab must have its
            // progress bar gone and two items.
            waitUntil(() -> answered.get() == 7);
            settle();
            ViewPager pager = activity.findViewById(R.id.pager);
            for (int tab : new int[] {0, 1, 3}) {
                View page = ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getView();
                assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
                assertEquals(2, ((RecyclerView) page.findViewById(R.id.list_view)).getAdapter().getItemCount());
            }
            server.stop(0);
            CountDownLatch gate = new CountDownLatch(1);
            // Now every reply is a 200 with status 0, held until the gate opens.
            server = answerAll(200, "{\"status\":0,\"message\":\"Closed today\"}", gate);
            // A second tab screen is created and fully destroyed before the gate opens, so its
            // replies arrive after it is gone and must show no toast.
            Robolectric.buildActivity(SlidingTabActivity.class,
                    SlidingTabActivity.getIntent(RuntimeEnvironment.getApplication(), 0)).setup().pause().stop().destroy();
            gate.countDown();
            waitUntil(() -> answered.get() == 7);
            settle();
            assertNull(ShadowToast.getLatestToast());
        } finally {
            server.stop(0);
            // Points the client back at the stub for the other tests.
            useApi(stub.baseUrl());
        }
    }

    @Test
    public void exhibitionsShowAndOpenGalleryAndShare() throws Exception {
        open(2);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View first = row(0);
        assertEquals("Spring Bridal Expo", text(first, R.id.txt_exhibition_name));
        assertTrue(text(first, R.id.txt_exhibition_detail).toString().startsWith("Three days of bridal"));
        first.findViewById(R.id.image_exhibition).performClick();
        Intent full = started(activity);
        assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
        // The image opens the full-screen viewer with the exhibition's image list.
        assertEquals(Arrays.asList(image("red"), image("purple")), full.getSerializableExtra("images"));
        first.findViewById(R.id.img_share).performClick();
        // Sharing starts a chooser whose wrapped intent carries the name and the text joined by a
        // newline.
        String shared = started(activity).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Spring Bridal Expo\nThree days of bridal"));
    }
}
