/*
 * Feeds a RecyclerView with one banner header row, one row per store and a trailing progress
 * footer. Host screens append pages of stores with addListItems, supply banners with setBannerList
 * and end paging with hideProgressBar, and each of these calls rebinds the whole list. Rows map
 * onto positions by offset: position 0 is the header, positions 1 to n are stores 0 to n-1, and
 * position n+1 is the footer. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching holder and onBindViewHolder fills it. Store rows open the detail screen, the image
 * gallery or a dial prompt, and banner taps go to a BannerItemClick listener.
 */
package com.telrovik.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.squareup.picasso.Picasso;
import com.telrovik.R;
import com.telrovik.activity.ImageGalleryActivity;
import com.telrovik.activity.StoreDetailActivity;
import com.telrovik.model.Banner;
import com.telrovik.model.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the base ViewHolder type so that three holder classes can share one adapter, and
 * onBindViewHolder tells them apart with instanceof.
 */
public class StoreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Store> listItems;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the values
     * only need to differ from each other.
     */
    private final int VIEW_HEADER = 1;
    private final int VIEW_ITEM = 2;
    private final int VIEW_PROGRESS = 3;
    /**
     * Read each time the footer binds; hideProgressBar clears it, and nothing in this class sets
     * it back to true.
     */
    private boolean showProgressView = true;
    /**
     * Null until setBannerList is called; while it is null the header binds with no slides.
     */
    private List<Banner> bannerList;
    private BannerItemClick bannerClickListener;
    /**
     * Set after the first header bind that builds slides, so later binds of the header do not add
     * the same banners to the slider a second time.
     */
    private boolean isBannerLoaded = false;

    /**
     * The context inflates rows, loads images, builds the call dialog and starts activities.
     */
    public StoreRecyclerAdapter(Context activity) {
        this.context = activity;
        this.listItems = new ArrayList<>();
    }

    /**
     * Appends a page after the stores already held, with no duplicate check, and rebinds every
     * row; addAll copies the caller's elements into the adapter's own list.
     */
    public void addListItems(ArrayList<Store> listItems) {
        this.listItems.addAll(listItems);
        notifyDataSetChanged();
    }

    /**
     * Replaces the banner reference and rebinds all rows, but slides are only built by the first
     * header bind that sees a non-null list (see isBannerLoaded).
     */
    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
        notifyDataSetChanged();
    }

    /**
     * Only stored here; each banner slide reads this field when tapped, so the listener can be set
     * before or after setBannerList.
     */
    public void setBannerClickListener(BannerItemClick bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }


    /**
     * pos is an index into the store list, so callers subtract one from the adapter position to
     * skip the header.
     */
    private Store getListItem(int pos) {
        return listItems.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // header + stores + progress footer
        return listItems.size() + 2;
    }

    /**
     * Turns the footer spinner off by clearing showProgressView and rebinding. The host calls it
     * when no more pages remain or when a request ends.
     */
    public void hideProgressBar() {
        showProgressView = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 stores the count is 5: position 0 is the header, 1 to 3 are stores, and position
        // 4 is the footer because 4 > listItems.size().
        return position == 0 ? VIEW_HEADER : position <= listItems.size() ? VIEW_ITEM : VIEW_PROGRESS;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout; any type other than header or item, which here means
        // VIEW_PROGRESS, gets the footer layout.
        if (viewType == VIEW_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.header_banner, parent, false));
        } else if (viewType == VIEW_ITEM) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.footer_progress, parent, false));
        }

    }

    /**
     * Dispatches on the holder class rather than the view type; store rows read listItems at
     * position - 1.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // Slides are added only once per adapter, on the first header bind that finds banners
            // present.
            if (bannerList != null && !isBannerLoaded) {
                for (final Banner bannerImage : bannerList) {
                    // One slide per banner, showing its large image with an empty caption.
                    TextSliderView textSliderView = new TextSliderView(context);
                    textSliderView
                            .image(bannerImage.getLargeImage())
                            .description("")
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    // Checked at tap time, so a tap before any listener is set
                                    // does nothing.
                                    if (bannerClickListener != null) {
                                        bannerClickListener.bannerClicked(bannerImage);
                                    }
                                }
                            });

                    textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
                    ((HeaderViewHolder) holder).bannerView.addSlider(textSliderView);
                }
                isBannerLoaded = true;
            }
        } else if (holder instanceof ViewHolder) {
            // Position 1 is the first store because row 0 is the header.
            final Store storeObj = getListItem(position - 1);
            ((ViewHolder) holder).txTitle.setText(storeObj.getName());
            ((ViewHolder) holder).txLocation.setText(storeObj.getAddress().getArea() + ", " + storeObj.getAddress().getCity());
            // Names are joined with ", " and the last one ends in ".", for example ["Cut",
            // "Color"] gives "Cut, Color.". An empty list gives "" and still shows the view. A
            // null list hides txServices.
            if (storeObj.getServices() != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < storeObj.getServices().size(); i++) {
                    builder.append(storeObj.getServices().get(i).getName());
                    if (i < storeObj.getServices().size() - 1) {
                        builder.append(", ");
                    } else if (i == storeObj.getServices().size() - 1) {
                        builder.append(".");
                    }
                }
                ((ViewHolder) holder).txServices.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).txServices.setText(builder.toString());
            } else {
                ((ViewHolder) holder).txServices.setVisibility(View.GONE);
            }
            // Gallery entries 0 to 3 fill the four image slots. The slots and the count start
            // hidden, so a recycled row shows nothing of its previous store, and an empty path
            // leaves its slot hidden.
            ((ViewHolder) holder).productImg1.setVisibility(View.GONE);
            ((ViewHolder) holder).productImg2.setVisibility(View.GONE);
            ((ViewHolder) holder).productImg3.setVisibility(View.GONE);
            ((ViewHolder) holder).productImg4.setVisibility(View.GONE);
            ((ViewHolder) holder).textViewCount.setVisibility(View.GONE);
            ((ViewHolder) holder).linearLayoutImages.setVisibility(View.GONE);
            // A null or empty gallery keeps the image strip hidden, as reset above.
            if (storeObj.getGallery() != null && storeObj.getGallery().size() > 0) {
                ((ViewHolder) holder).linearLayoutImages.setVisibility(View.VISIBLE);
                // Example with six paths: indices 0 to 3 fill the four slots, index 4 sets the
                // count to "+2" (size minus four), and the loop stops. With four or fewer paths no
                // count appears. An empty path at index 4 or later is skipped, so the count shows
                // on the next non-empty path.
                for (int i = 0; i < storeObj.getGallery().size(); i++) {
                    String imagePath = storeObj.getGallery().get(i);
                    if (!TextUtils.isEmpty(imagePath)) {
                        if (i == 0) {
                            Picasso.with(context).load(imagePath).fit().centerCrop().into(((ViewHolder) holder).productImg1);
                            ((ViewHolder) holder).productImg1.setVisibility(View.VISIBLE);
                        } else if (i == 1) {
                            Picasso.with(context).load(imagePath).fit().centerCrop().into(((ViewHolder) holder).productImg2);
                            ((ViewHolder) holder).productImg2.setVisibility(View.VISIBLE);
                        } else if (i == 2) {
                            Picasso.with(context).load(imagePath).fit().centerCrop().into(((ViewHolder) holder).productImg3);
                            ((ViewHolder) holder).productImg3.setVisibility(View.VISIBLE);
                        } else if (i == 3) {
                            Picasso.with(context).load(imagePath).fit().centerCrop().into(((ViewHolder) holder).productImg4);
                            ((ViewHolder) holder).productImg4.setVisibility(View.VISIBLE);
                        } else {
                            String imageCount = "+" + String.valueOf(storeObj.getGallery().size() - 4);
                            ((ViewHolder) holder).textViewCount.setText(imageCount);
                            ((ViewHolder) holder).textViewCount.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
            ((ViewHolder) holder).linearLayoutImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(ImageGalleryActivity.getIntent(context, storeObj.getGallery()));
                }
            });
            ((ViewHolder) holder).txCallUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation before dialling; only the Yes button builds the dial
                    // intent.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    String callMsg = "Do you want to call " + storeObj.getName();
                    builder.setMessage(callMsg);
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call itself.
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    String phone = "tel:" + storeObj.getAddress().getPhoneNumber();
                                    callIntent.setData(Uri.parse(phone));
                                    context.startActivity(callIntent);
                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            // Reflects showProgressView on each bind, so the footer follows hideProgressBar once
            // its rebind runs.
            if (showProgressView) {
                ((FooterViewHolder) holder).progress.setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).progress.setVisibility(View.GONE);
            }


        }
    }


    /**
     * Holds the store row views, looked up once when the row is inflated and reused across binds.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txLocation;
        final TextView txTitle;
        final TextView txServices;
        final LinearLayout linearLayoutImages;
        final TextView txCallUs;
        final TextView txRatings;
        final ImageView productImg1;
        final ImageView productImg2;
        final ImageView productImg3;
        final ImageView productImg4;
        final TextView textViewCount;

        ViewHolder(View view) {
            super(view);
            this.txLocation = (TextView) view.findViewById(R.id.list_view_place);
            this.txTitle = (TextView) view.findViewById(R.id.list_view_title);
            this.txServices = (TextView) view.findViewById(R.id.list_view_services);
            this.linearLayoutImages = (LinearLayout) view.findViewById(R.id.list_view_image_linear_layout);
            this.txCallUs = (TextView) view.findViewById(R.id.list_view_call_us);
            this.txRatings = (TextView) view.findViewById(R.id.list_view_ratings);
            this.productImg1 = (ImageView) view.findViewById(R.id.img_1);
            this.productImg2 = (ImageView) view.findViewById(R.id.img_2);
            this.productImg3 = (ImageView) view.findViewById(R.id.img_3);
            this.productImg4 = (ImageView) view.findViewById(R.id.img_4);
            this.textViewCount = (TextView) view.findViewById(R.id.text_image_count);

            // Set once per holder. The store is found at tap time from the current adapter
            // position minus one for the header, so the tap follows recycling.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.startActivity(StoreDetailActivity.getStartIntent(context, getListItem(getAdapterPosition() - 1)));
                }
            });

        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progress;

        FooterViewHolder(View view) {
            super(view);
            progress = (ProgressBar) view.findViewById(R.id.progress);
        }
    }

    /**
     * Wraps the banner slider; the accordion transition is set once, when the header row is
     * created.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private SliderLayout bannerView;

        HeaderViewHolder(View view) {
            super(view);
            bannerView = (SliderLayout) view.findViewById(R.id.banner_category);
            bannerView.setPresetTransformer(SliderLayout.Transformer.Accordion);
        }
    }

    /**
     * Callback for banner taps that passes the tapped Banner, leaving the host to decide what to
     * open.
     */
    public interface BannerItemClick {
        void bannerClicked(Banner selBanner);
    }
}
