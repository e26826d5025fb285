/*
 * Shows one store's detail screen: name, pictures, address, two rows of gallery thumbnails and a
 * numbered list of services. onCreate takes the store either as a parcelable extra or as an id,
 * which it fetches through the Retrofit API before building the views. Both paths go through
 * initializeView, and only initializeView registers the click listeners. The storeDetail field is
 * therefore set before any click handler reads it. Taps are routed by view id through onClick to
 * finish, a dial confirmation, a WhatsApp send or the full gallery.
 */
package com.telrovik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telrovik.Constant;
import com.telrovik.R;
import com.telrovik.Util;
import com.telrovik.model.DataResponse;
import com.telrovik.model.Store;
import com.telrovik.model.StoreService;
import com.telrovik.network.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StoreDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Intent key for a whole Store parcelable; when present it takes priority over EXTRA_STORE_ID
     * in onCreate.
     */
    public static final String EXTRA_STORE = "storeDetail";
    public static final String EXTRA_STORE_ID = "storeId";
    /**
     * Store shown on screen, read later by onClick and callUs; set either from the intent or from
     * the network response.
     */
    private Store storeDetail;

    /**
     * Builds a launch intent carrying only the id, so the screen must download the store before it
     * can show anything.
     */
    public static Intent getStartIntent(Context context, String storeId) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra(EXTRA_STORE_ID, storeId);
        return intent;
    }

    /**
     * Builds a launch intent carrying the full Store, which lets the screen render at once with no
     * network call.
     */
    public static Intent getStartIntent(Context context, Store storeDetail) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra(EXTRA_STORE, storeDetail);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        // The parcelable wins when both extras exist; otherwise the id is fetched, and a missing
        // id reaches getStoreDetail as null.
        if (getIntent().hasExtra(EXTRA_STORE)) {
            storeDetail = getIntent().getParcelableExtra(EXTRA_STORE);
            initializeView(storeDetail);
        } else {
            getStoreDetail(getIntent().getStringExtra(EXTRA_STORE_ID));
        }
    }

    /**
     * Fills every view from the given store and wires the listeners, so it must run only once a
     * Store is available.
     */
    private void initializeView(final Store storeDetail) {
        final TextView txCallUs = (TextView) findViewById(R.id.detail_screen_btn_call_us);
        final TextView txWhatsappUs = (TextView) findViewById(R.id.detail_screen_btn_watsapp);
        final TextView txShopAdd = (TextView) findViewById(R.id.detail_screen_shop_addres);
        final TextView txShopName = (TextView) findViewById(R.id.detail_screen_shop_name);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.landmark_linear_layout);
        final ImageView ivMainBg = (ImageView) findViewById(R.id.detail_screen_image_view_main);
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        final CircularImageView ivShop = (CircularImageView) findViewById(R.id.detail_screen_image_view_shop);
        final TextView txGiveRating = (TextView) findViewById(R.id.detail_screen_give_rating);
        final ImageView ivBack = (ImageView) findViewById(R.id.detail_screen_image_view_back);
        final TextView txLandmarkTitle = (TextView) findViewById(R.id.detail_screen_landmark_title);
        final TextView txReviewsTitle = (TextView) findViewById(R.id.detail_screen_customer_reviews_title);
        final TextView txServicesTitle = (TextView) findViewById(R.id.detail_screen_recommended_services_title);

        // Listeners are attached here rather than in onCreate, so no tap can reach onClick before
        // storeDetail is set.
        txGiveRating.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        txCallUs.setOnClickListener(this);
        txWhatsappUs.setOnClickListener(this);

        txShopName.setText(storeDetail.getName());
        // The progress bar tracks only the main background image; it is hidden on load success, on
        // load error, or at once when there is no image URL.
        if (!TextUtils.isEmpty(storeDetail.getStoreImage())) {
            Picasso.with(this).load(storeDetail.getStoreImage()).into(ivMainBg, new Callback() {
                @Override
                public void onSuccess() {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progress.setVisibility(View.GONE);
                }
            });
            // The same URL also fills the round shop icon, with no callback, so the spinner does
            // not wait for it.
            Picasso.with(this).load(storeDetail.getStoreImage()).into(ivShop);
        } else {
            progress.setVisibility(View.GONE);
        }

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(storeDetail.getAddress().getAddressLine1())) {
            builder.append(storeDetail.getAddress().getAddressLine1());
            builder.append(", ");
        }
        if (!TextUtils.isEmpty(storeDetail.getAddress().getAddressLine2())) {
            builder.append(storeDetail.getAddress().getAddressLine2());
            builder.append(", ");
        }
        builder.append(storeDetail.getAddress().getArea());
        builder.append(", ");
        builder.append(storeDetail.getAddress().getCity());
        builder.append("-");
        builder.append(storeDetail.getAddress().getPinCode());
        builder.append(".");
        txShopAdd.setText(builder.toString());
        setGalleryImages(storeDetail);
        setServices(storeDetail.getServices());

    }

    /**
     * Asks the API for the store with this id and, on a successful body, stores it in the field
     * before building the views.
     */
    private void getStoreDetail(String storeId) {
        RetrofitClient.getInstance().getApiInterface().getStoreDetail(storeId).enqueue(new retrofit2.Callback<DataResponse<Store>>() {
            @Override
            public void onResponse(Call<DataResponse<Store>> call, Response<DataResponse<Store>> response) {
                // Only the SUCCESS status in the body counts. Any other status or a failed call
                // leaves the layout without data; a failed call also ends the spinner with a toast.
                if (response.isSuccessful() && response.body().getStatus() == Constant.SUCCESS) {
                    // Assigned before initializeView so the click handlers registered there find
                    // the store.
                    storeDetail = response.body().getData();
                    initializeView(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<DataResponse<Store>> call, Throwable t) {
                findViewById(R.id.progress).setVisibility(View.GONE);
                Toast.makeText(StoreDetailActivity.this, "Server Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Adds one square thumbnail per gallery URL to two rows; a null or empty gallery adds nothing,
     * but both rows still get click listeners.
     */
    private void setGalleryImages(Store storeDetail) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.detail_screen_linear_layout_shop_images);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.detail_screen_linear_layout_shop_images2);
        if (storeDetail.getGallery() != null && storeDetail.getGallery().size() > 0) {
            // Even-indexed images go in the first row, odd-indexed in the second
            for (int i = 0; i < storeDetail.getGallery().size(); i++) {
                // With five images, indices 0, 2 and 4 land in the first row and 1 and 3 in the
                // second.
                if (i % 2 == 0) {
                    final ImageView imageView = new ImageView(this);
                    // Width and height use the same value, giving square thumbnails with 10-pixel
                    // side margins.
                    int size = Util.getImageSizeForScrollImages(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    layoutParams.setMargins(10, 0, 10, 0);
                    // The view id is set to the gallery index.
                    imageView.setId(i);
                    Picasso.with(this).load(storeDetail.getGallery().get(i)).fit().centerCrop().into(imageView);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(layoutParams);
                    linearLayout.addView(imageView);
                } else {
                    final ImageView imageView = new ImageView(this);
                    int size = Util.getImageSizeForScrollImages(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    layoutParams.setMargins(10, 0, 10, 0);
                    imageView.setId(i);
                    imageView.requestLayout();
                    Picasso.with(this).load(storeDetail.getGallery().get(i)).fit().centerCrop().into(imageView);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(layoutParams);
                    linearLayout2.addView(imageView);
                }
            }
        }

        // The thumbnails have no listeners of their own, so a tap on a thumbnail is handled by its
        // row, which opens the whole gallery.
        linearLayout.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
    }

    /**
     * Inflates one numbered row per service; numbering starts at 1 and the list must not be null.
     */
    private void setServices(List<StoreService> serviceList) {
        LinearLayout linServices = (LinearLayout) findViewById(R.id.lin_service_view);
        for (int i = 0; i < serviceList.size(); i++) {
            // Inflating against the parent without attaching keeps the row's layout parameters;
            // addView below then attaches it.
            View serviceView = LayoutInflater.from(this).inflate(R.layout.item_services, linServices, false);
            TextView txCount = (TextView) serviceView.findViewById(R.id.list_item_service_count);
            TextView txTitle = (TextView) serviceView.findViewById(R.id.list_item_service_service_title);
            // Shows the position plus one as text, so the third service reads "3".
            txCount.setText(i + 1 + "");
            txTitle.setText(serviceList.get(i).getName());

            linServices.addView(serviceView);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; ids with no case, such as the rating text, do nothing.
        switch (v.getId()) {
            case R.id.detail_screen_image_view_back:
                finish();
                break;
            case R.id.detail_screen_btn_call_us:
                callUs();
                break;
            case R.id.detail_screen_btn_watsapp:
                onClickWhatsApp();
                break;
            // Both gallery rows open the same screen with the full gallery list, not just that
            // row's half.
            case R.id.detail_screen_linear_layout_shop_images:
                startActivity(ImageGalleryActivity.getIntent(this, storeDetail.getGallery()));
                break;
            case R.id.detail_screen_linear_layout_shop_images2:
                startActivity(ImageGalleryActivity.getIntent(this, storeDetail.getGallery()));
                break;
        }
    }

    /**
     * Asks for confirmation before dialling; Yes opens the dialer and No only closes the dialog.
     */
    private void callUs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String callMsg = "Do you want to call " + storeDetail.getName();
        builder.setMessage(callMsg);
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // ACTION_DIAL only pre-fills the number in the dialer and does not place the call,
                // so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                String phone = "tel:" + storeDetail.getAddress().getPhoneNumber();
                callIntent.setData(Uri.parse(phone));
                startActivity(callIntent);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds a plain-text send intent limited to the WhatsApp package and shows it in a chooser.
     */
    private void onClickWhatsApp() {
        try {
            Uri mUri = Uri.parse("smsto:+15555550100");
            Intent waIntent = new Intent(Intent.ACTION_SEND, mUri);
            waIntent.setType("text/plain");
            String text = "YOUR TEXT HERE";
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(waIntent, "Share with"));

        } catch (Exception e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
