/*
 * Shows exhibitions in a RecyclerView, with a name, a text, a main picture and a horizontal strip
 * of gallery pictures for each one. Items are only ever appended through addExhibitions, which
 * redraws the whole list. Each view holder wires its share and main-picture taps once, when it is
 * created. At tap time those handlers look up the item by the holder's current adapter position,
 * so a recycled holder acts on whatever item it now shows.
 */
package com.telrovik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telrovik.R;
import com.telrovik.activity.FullImageActivity;
import com.telrovik.model.Exhibition;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionAdapter extends RecyclerView.Adapter<ExhibitionAdapter.ViewHolder> {
    private final Context activity;
    /**
     * Owned by the adapter and starts empty; callers add to it only through addExhibitions.
     */
    private final List<Exhibition> listItems;

    public ExhibitionAdapter(Context activity) {
        this.activity = activity;
        this.listItems = new ArrayList<>();
    }

    /**
     * Appends after the existing items and redraws every row, not just the new range.
     */
    public void addExhibitions(List<Exhibition> exhibitions) {
        listItems.addAll(exhibitions);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_exhibition, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtExhibitionName.setText(listItems.get(position).getName());
        holder.txtExhibitionDetail.setText(listItems.get(position).getContent());
        // Loads the main image cropped to fill the view once the view has been measured.
        Picasso.with(activity).load(listItems.get(position).getStoreImage()).fit().centerCrop().into(holder.imgExhibitionMain);
        setExhibitionImages(holder, listItems.get(position).getGallery());
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Inflates one image view per URL into the holder's strip; an empty list leaves the strip
     * empty.
     */
    private void setExhibitionImages(ViewHolder holder, List<String> exhibitionImages) {
        // A recycled holder still carries the images of its previous item
        holder.scrollExhibition.removeAllViews();
        for (String exhibitionImage : exhibitionImages) {
            // Inflated against the strip without attaching, so the view keeps its layout
            // parameters from the strip; it is attached just below.
            ImageView img = (ImageView) LayoutInflater.from(activity).inflate(R.layout.view_img_exhibition, holder.scrollExhibition, false);

            Picasso.with(activity).load(exhibitionImage).fit().centerCrop().into(img);
            holder.scrollExhibition.addView(img);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtExhibitionName;
        TextView txtExhibitionArea;
        TextView txtExhibitionCreateDate;
        ImageView imgExhibitionMain;
        TextView txtExhibitionDetail;
        LinearLayout scrollExhibition;
        ImageView imgShare;

        /**
         * The listeners are set once here and work for any item, because they read the position at
         * tap time instead of capturing an item.
         */
        public ViewHolder(View view) {
            super(view);
            txtExhibitionName = (TextView) view.findViewById(R.id.txt_exhibition_name);
            txtExhibitionArea = (TextView) view.findViewById(R.id.txt_exhibition_area);
            txtExhibitionCreateDate = (TextView) view.findViewById(R.id.txt_exhibition_date);
            imgExhibitionMain = (ImageView) view.findViewById(R.id.image_exhibition);
            txtExhibitionDetail = (TextView) view.findViewById(R.id.txt_exhibition_detail);
            scrollExhibition = (LinearLayout) view.findViewById(R.id.scroll_exhibition_img);
            imgShare = (ImageView) view.findViewById(R.id.img_share);

            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the name as subject and the name plus content, on two lines, as the
                    // text.
                    Exhibition exhibition = listItems.get(getAdapterPosition());
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, exhibition.getName());
                    intent.putExtra(Intent.EXTRA_TEXT, exhibition.getName() + "\n" + exhibition.getContent());
                    intent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(intent, "Share"));
                }
            });

            imgExhibitionMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-image screen on the exhibition's gallery at index 0, although
                    // the picture tapped came from the store image URL.
                    activity.startActivity(FullImageActivity.getStartIntent(activity, listItems.get(getAdapterPosition()).getGallery(), 0));

                }
            });
        }
    }
}
