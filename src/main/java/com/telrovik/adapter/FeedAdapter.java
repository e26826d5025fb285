/*
 * Lists store feed posts in a RecyclerView, with one extra footer row after them that holds a
 * progress bar. Posts are appended through addFeedList, and hideProgressBar switches the footer
 * off once there is nothing more to load. getItemViewType tells posts from the footer by comparing
 * the position with the list size. Each bind fills a post row with text, store name, two pictures
 * and a relative time, and wires taps to the feed image screen or to the store's detail screen.
 */
package com.telrovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.telrovik.R;
import com.telrovik.Util;
import com.telrovik.activity.FeedImageActivity;
import com.telrovik.activity.StoreDetailActivity;
import com.telrovik.model.StoreFeed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes: VIEW_ITEM for a post, VIEW_PROGRESS for the trailing footer.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROGRESS = 0;
    private Context context;
    private List<StoreFeed> feedList = new ArrayList<>();
    /**
     * Whether the footer's spinner is visible; it starts true and is set false only by
     * hideProgressBar.
     */
    private boolean showProgressView = true;

    public FeedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Announces only the new range, starting where the old list ended. With 10 posts and 5 added,
     * items 10 to 14 are inserted and the footer moves from position 10 to 15.
     */
    public void addFeedList(List<StoreFeed> feedList) {
        int prevSize = this.feedList.size();
        this.feedList.addAll(feedList);
        notifyItemRangeInserted(prevSize, feedList.size());
    }

    /**
     * Redraws every row so that the footer is bound again and hides its spinner.
     */
    public void hideProgressBar() {
        showProgressView = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_ITEM gets the footer layout.
        return viewType == VIEW_ITEM ?
                new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_feed, parent, false))
                : new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.footer_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_ITEM) {
            final StoreFeed feedObject = feedList.get(position);
            ((ViewHolder) holder).txtFeedTitle.setText(feedObject.getContent());
            ((ViewHolder) holder).txtStoreName.setText(feedObject.getStore().getName());
            // The null check is on the store image, but the thumbnail URL is what gets loaded,
            // resized on both sides to the padding_40 dimension in pixels and then cropped.
            if (feedObject.getStore().getStoreImage() != null) {
                Picasso.with(context).load(feedObject.getStore().getStoreThumbImage()).resize((int) context.getResources().getDimension(R.dimen.padding_40), (int) context.getResources().getDimension(R.dimen.padding_40)).centerCrop().into(((ViewHolder) holder).imgStore);
            } else {
                // A recycled row drops the previous store's picture, and any load still on its way.
                Picasso.with(context).cancelRequest(((ViewHolder) holder).imgStore);
                ((ViewHolder) holder).imgStore.setImageDrawable(null);
            }
            // The feed picture is loaded only for a non-empty URL.
            if (!TextUtils.isEmpty(feedObject.getImage())) {
                Picasso.with(context).load(feedObject.getImage()).into(((ViewHolder) holder).imgFeed);
            } else {
                Picasso.with(context).cancelRequest(((ViewHolder) holder).imgFeed);
                ((ViewHolder) holder).imgFeed.setImageDrawable(null);
            }
            final Date createDate = Util.getFeedCreateDate(feedObject.getDatetime());
            // Relative time with minute resolution, so a post created 90 seconds ago reads about
            // "1 minute ago".
            String time = DateUtils.getRelativeTimeSpanString(createDate.getTime(),
                    new Date().getTime(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
            ((ViewHolder) holder).txtCreateDate.setText(time);

            ((ViewHolder) holder).imgFeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(FeedImageActivity.getStartIntent(context, feedObject.getImage()));
                }
            });

            // Opens the store screen with only the store id, so that screen downloads the store
            // itself.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(StoreDetailActivity.getStartIntent(context, feedObject.getStoreId()));
                }
            });

            // Fires when the last post row binds, not the footer row.
            if (position == feedList.size() - 1) {
                Toast.makeText(context, "Last Item", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (showProgressView) {
                ((FooterViewHolder) holder).progress.setVisibility(View.VISIBLE);
            } else {
                ((FooterViewHolder) holder).progress.setVisibility(View.GONE);
                showProgressView = false;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position from the list size on is the footer. With 3 posts, positions 0 to 2 are
        // posts and position 3 is the footer.
        return (position >= feedList.size()) ? VIEW_PROGRESS : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // One more than the number of posts, so an empty feed still shows the footer row.
        return feedList.size() + 1;
    }

    /**
     * Holds the views of one post row, looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgFeedShare;
        ImageView imgFeed;
        TextView txtCreateDate;
        TextView txtFeedTitle;
        TextView txtFeedLikeCount;
        TextView txtStoreName;
        ImageView imgStore;
        ImageView imgFeedLike;

        public ViewHolder(View itemView) {
            super(itemView);
            imgFeedShare = (ImageView) itemView.findViewById(R.id.img_feed_share);
            imgFeed = (ImageView) itemView.findViewById(R.id.image_feed);
            txtCreateDate = (TextView) itemView.findViewById(R.id.txt_feed_date);
            txtFeedTitle = (TextView) itemView.findViewById(R.id.txt_feed_title);
            txtFeedLikeCount = (TextView) itemView.findViewById(R.id.txt_feed_like_count);
            txtStoreName = (TextView) itemView.findViewById(R.id.txt_store_name);
            imgStore = (ImageView) itemView.findViewById(R.id.image_feed_store);
            imgFeedLike = (ImageView) itemView.findViewById(R.id.img_feed_like);
        }
    }

    /**
     * Holds the footer row, whose only bound view is the progress bar.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progress;

        FooterViewHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }
}
