/*
 * Robolectric tests of StoreDetailActivity and the gallery screens it leads to, with ShopApiStub
 * answering through the same RetrofitClient the app uses. A store reaches the detail screen either
 * as a parcelled Store, which is shown without waiting, or as an id, which is fetched and must be
 * awaited. An unknown id or an unreachable server must leave the shop name empty. The gallery test
 * needs no server reply, only URLs built by image().
 */
package com.telrovik;

import static com.telrovik.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovik.activity.FullImageActivity;
import com.telrovik.activity.ImageGalleryActivity;
import com.telrovik.activity.StoreDetailActivity;
import com.telrovik.model.Store;
import com.telrovik.network.RetrofitClient;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest {

    @Before
    public void setUp() throws Exception {
        useStub();
    }

    private static Store fetch(String id) throws Exception {
        // execute() runs the call synchronously on the test thread, so no looper idling is needed.
        // ShopApiStub answers failures with HTTP 200 as well, so body() is non-null even for a bad
        // id.
        return RetrofitClient.getInstance().getApiInterface().getStoreDetail(id).execute().body().getData();
    }

    private static CharSequence text(StoreDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    @Test
    public void parcelledStoreShowsWithoutRequestAndItsButtonsWork() throws Exception {
        Parcel parcel = Parcel.obtain();
        fetch("s1").writeToParcel(parcel, 0);
        // The read position must be rewound, because writeToParcel leaves it at the end and
        // createFromParcel would otherwise read nothing.
        parcel.setDataPosition(0);
        Store store = Store.CREATOR.createFromParcel(parcel);
        // These checks show that the phone number and thumb image survive the parcel round trip.
        assertEquals("+15550100101", store.getAddress().getPhoneNumber());
        assertEquals(image("red"), store.getStoreThumbImage());
        // No wait comes before the assertions, so the screen must fill from the parcelled Store
        // during setup(), with no request.
        StoreDetailActivity activity = start(StoreDetailActivity.class,
                StoreDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), store));
        assertEquals("Velvet Comb Salon", text(activity, R.id.detail_screen_shop_name));
        assertEquals("12 Maple Street, Second Floor, Greenfield, Springfield-560001.",
                text(activity, R.id.detail_screen_shop_addres));
        LinearLayout services = activity.findViewById(R.id.lin_service_view);
        assertEquals(3, services.getChildCount());
        assertEquals("3", ((TextView) services.getChildAt(2).findViewById(R.id.list_item_service_count)).getText());
        assertEquals("Head Massage",
                ((TextView) services.getChildAt(2).findViewById(R.id.list_item_service_service_title)).getText());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.detail_screen_linear_layout_shop_images)).getChildCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.detail_screen_linear_layout_shop_images2)).getChildCount());

        // Clicking the second image row opens the gallery with the store's whole list; comparing
        // the Serializable extra with equals checks both order and content.
        activity.findViewById(R.id.detail_screen_linear_layout_shop_images2).performClick();
        Intent gallery = started(activity);
        assertEquals(store.getGallery(), gallery.getSerializableExtra("imageList"));
        activity.findViewById(R.id.detail_screen_btn_call_us).performClick();
        // The call button asks first, and confirm() taps the dialog's positive button before the
        // dial intent is read.
        confirm();
        assertEquals("tel:+15550100101", started(activity).getDataString());
        activity.findViewById(R.id.detail_screen_btn_watsapp).performClick();
        // The WhatsApp intent arrives wrapped in EXTRA_INTENT, and the check is on its target
        // package.
        assertEquals("com.whatsapp", started(activity).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getPackage());
        activity.findViewById(R.id.detail_screen_image_view_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeByIdIsFetchedAndUnknownOrUnreachableLeavesScreenEmpty() throws Exception {
        StoreDetailActivity activity = start(StoreDetailActivity.class,
                StoreDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "s4"));
        // A store given by id is fetched asynchronously, so the test waits until the name is
        // filled.
        waitUntil(() -> text(activity, R.id.detail_screen_shop_name).length() > 0);
        assertEquals("Lotus Beauty Lounge", text(activity, R.id.detail_screen_shop_name));
        assertEquals("220 Cedar Road, Hillview, Springfield-560004.", text(activity, R.id.detail_screen_shop_addres));

        StoreDetailActivity unknown = start(StoreDetailActivity.class,
                StoreDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "zz"));
        // Nothing visible changes to wait on here: ShopApiStub replies with status 0 for an
        // unknown store, and the name must stay empty.
        settle();
        assertEquals("", text(unknown, R.id.detail_screen_shop_name).toString());

        // Binding port 0 and closing at once yields a port with no listener, so the app's
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        useApi("http://127.0.0.1:" + closed.getLocalPort() + "/api/v1/");
        try {
            StoreDetailActivity offline = start(StoreDetailActivity.class,
                    StoreDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "s4"));
            // The progress view turning GONE marks that the failed request has been handled.
            waitUntil(() -> offline.findViewById(R.id.progress).getVisibility() == View.GONE);
            assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(offline, R.id.detail_screen_shop_name).toString());
        } finally {
            // useStub() will not repoint once stub exists, so without this the later tests in the
            // JVM would reach the closed port.
            useApi(stub.baseUrl());
        }
    }

    @Test
    public void galleryGridOpensPagerAtTheTappedImage() throws Exception {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(image("red"), image("green"), image("blue")));
        ImageGalleryActivity grid = start(ImageGalleryActivity.class,
                ImageGalleryActivity.getIntent(RuntimeEnvironment.getApplication(), images));
        GridView gridView = grid.findViewById(R.id.image_gallery_grid_view);
        assertEquals(3, gridView.getAdapter().getCount());
        // The clicked position, 1, must arrive in FullImageActivity's intent as selPos.
        gridView.performItemClick(gridView.getChildAt(1), 1, 1);
        Intent full = started(grid);
        assertEquals(1, full.getIntExtra("selPos", -1));

        // Starting from the captured intent, the pager must open at selPos with all three images.
        FullImageActivity pager = start(FullImageActivity.class, full);
        ViewPager pagerView = pager.findViewById(R.id.pager_gallery);
        assertEquals(3, pagerView.getAdapter().getCount());
        assertEquals(1, pagerView.getCurrentItem());
        pager.findViewById(R.id.top_action_bar_imageButton_back).performClick();
        assertTrue(pager.isFinishing());
    }
}
