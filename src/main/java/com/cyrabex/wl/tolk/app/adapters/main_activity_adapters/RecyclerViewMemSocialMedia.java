/*
 * Fills a RecyclerView with one icon per social-media entry, loading each icon with Picasso and
 * opening the entry's URL through an intent built by Utils when the icon is tapped. The list is
 * held by reference and replaced whole by setListSocialMedia, which rebinds every row. Binding and
 * the click handler both index into whichever list is current at that moment.
 */
package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.memberships_features.SocialMedium;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewMemSocialMedia extends RecyclerView.Adapter<RecyclerViewMemSocialMedia.MemSocialMediaHolder> {

    /**
     * Must not be null, since getItemCount calls size() on it, and rows index it by adapter
     * position.
     */
    private List<SocialMedium> mListSocialMedia;
    private Context mContext;

    public RecyclerViewMemSocialMedia(Context context, List<SocialMedium> listSocialMedia) {
        mContext = context;
        mListSocialMedia = listSocialMedia;
    }

    /**
     * Swaps in the new list and asks for a full rebind; notifyDataSetChanged reports no positions,
     * so rows are redrawn without per-item change animations.
     */
    public void setListSocialMedia(List<SocialMedium> list){
        mListSocialMedia = list;
        notifyDataSetChanged();
    }


    @Override
    public MemSocialMediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the item's layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.social_media_item, parent, false);
        return new MemSocialMediaHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemSocialMediaHolder holder, int position) {
            Picasso.get().load(mListSocialMedia.get(position).getIcon())
            .into(holder.im_social_icon);
        // A new listener is set on every bind, so a recycled holder never keeps the listener from
        // its previous row.
        holder.im_social_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
            public void onClick(View view) {
                // Position is read at click time, not bind time, so a row moved after binding
                // still opens its current item; the URL is passed for both arguments. A row
                // whose position is not known yet (NO_POSITION) opens nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Intent socialMediaIntent =  Utils.getSocialMediaIntent(mContext,
                                                                        mListSocialMedia.get(holder.getAdapterPosition()).getUrl(),
                                                                        mListSocialMedia.get(holder.getAdapterPosition()).getUrl());
                mContext.startActivity(socialMediaIntent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mListSocialMedia.size();
    }

    /**
     * Holds only the icon view, looked up once when the row is inflated so that binds skip
     * findViewById.
     */
    public static class MemSocialMediaHolder extends RecyclerView.ViewHolder {
        private ImageView im_social_icon;

        private MemSocialMediaHolder(View view) {
            super(view);
            im_social_icon = view.findViewById(R.id.iv_social_icon);
        }
    }
}
