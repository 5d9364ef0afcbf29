/*
 * Shows one card per membership with its name, logo and, when the about text is non-empty, a
 * collapsible description. At most one row is expanded at a time: mExpandedPosition holds that
 * row's adapter position or -1, each bind compares the holder's position with it, and a tap on the
 * expand button or the card body updates it and rebinds the old and new rows. Tapping the logo
 * starts MembershipActivity with the membership's name, id and medium logo URL as extras. Each
 * holder applies white-label colors from AppColors once, when it is created.
 */
package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.design.card.MaterialCardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.memberships.MembershipData;
import com.cyrabex.wl.tolk.app.ui.main_activity.MembershipActivity;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewMembershipsAdapter extends RecyclerView.Adapter<RecyclerViewMembershipsAdapter.MembershipsViewHolder> {

    private static final String TAG = RecyclerViewMembershipsAdapter.class.getSimpleName();

    private Context mContext;
    private List<MembershipData> mMyMemberships;
    /**
     * Adapter position of the single expanded row, or -1 when none. setMembershipList leaves it
     * unchanged, so after a swap the row at the same index of the new list comes up expanded if it
     * has an about text.
     */
    private int mExpandedPosition = -1;

    public RecyclerViewMembershipsAdapter(Context context, List<MembershipData> membershipData) {
        mContext = context;
        mMyMemberships = membershipData;
    }

    /**
     * Replaces the list by reference and rebinds every row.
     */
    public void setMembershipList(List<MembershipData> membershipData) {
        mMyMemberships = membershipData;
        notifyDataSetChanged();
    }

    @Override
    public MembershipsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.membership_item, parent, false);
        // The context is handed to the holder so it can build its AppColors.
        return new MembershipsViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(final MembershipsViewHolder holder,int position) {
        holder.mMembership_title.setText(mMyMemberships.get(position).getName());
        // The about text must not be null, since equals is called on it; an empty string counts as
        // no description and takes the else branch.
        if (!mMyMemberships.get(position).getAbout().equals("")){
            holder.mMembership_desc.setText(mMyMemberships.get(position).getAbout());
            holder.membership_expand_more.setVisibility(View.VISIBLE);
//      To update expanded view
            final boolean isExpanded = holder.getAdapterPosition()==mExpandedPosition;
            holder.ll_membership_expand_more.setVisibility(isExpanded?View.VISIBLE:View.GONE);
            holder.ll_membership_expand_more.setActivated(isExpanded);

            // The icon is set on every bind, not only on a toggle, because a recycled holder may
            // still show the icon from another row.
            if(isExpanded) {
                holder.membership_expand_more.setImageResource(R.drawable.ic_expand_less);
            } else {
                holder.membership_expand_more.setImageResource(R.drawable.ic_expand_more);
            }

            holder.membership_expand_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isExpanded was captured at bind time, and it stays correct because every
                    // toggle rebinds the row. Example: row 2 is open and row 5 is tapped, so row 2
                    // is rebound closed, mExpandedPosition becomes 5, and row 5 is rebound open.
                    // Tapping row 5 again sees isExpanded true and sets -1.
                    if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                    mExpandedPosition = isExpanded ? -1 : holder.getAdapterPosition();
                    // The previously expanded row is redrawn as well, so it closes.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });

            //        To have new visuals after expanding and contracting
            holder.cl_memberships.setActivated(isExpanded);

            // The card body toggles exactly like the expand button, so a tap on either opens or
            // closes the description.
            holder.cl_memberships.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                    mExpandedPosition = isExpanded ? -1 : holder.getAdapterPosition();
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        } else {
            // The branch above shows the button again when a recycled holder gets an about.
            holder.ll_membership_expand_more.setVisibility(View.GONE);
            holder.membership_expand_more.setVisibility(View.GONE);
        }
        Log.d("recyclerViewmember","hello " + mMyMemberships.get(position).getName());
        Log.d(TAG, "onBindViewHolder: "+mMyMemberships.get(position).getAbout());

        // getLogo() must not be null for any membership. The medium-size URL is used here and
        // again as the company_logo extra.
        Picasso.get().load(mMyMemberships.get(position).getLogo().getMedium()).into(holder.mMembership_img);
        holder.mMembership_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: I am here new memberadapter");
                // Name, id and logo are read at click time by the holder's current position, so
                // the extras match the item the row shows now.
                Intent membership_desc_intent = new Intent(mContext, MembershipActivity.class );
                membership_desc_intent.putExtra("company_name",mMyMemberships.get(holder.getAdapterPosition()).getName());
                membership_desc_intent.putExtra("company_id",mMyMemberships.get(holder.getAdapterPosition()).getId());
                membership_desc_intent.putExtra("company_logo",mMyMemberships.get(holder.getAdapterPosition()).getLogo().getMedium());
                mContext.startActivity(membership_desc_intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMyMemberships.size();
    }

    public static class MembershipsViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences {
        private ImageView mMembership_img;
        private TextView mMembership_title;
        private TextView mMembership_desc;
        private TextView mMembership_balance;
        private ImageButton membership_expand_more;
        private LinearLayout ll_membership_expand_more;
        private AppColors mAppColors;
        private MaterialCardView card_membership_item;
        private ConstraintLayout cl_memberships;

        private MembershipsViewHolder(View view, Context context) {
            super(view);
            mAppColors = new AppColors(context);
            mMembership_img = view.findViewById(R.id.membership_img);
            mMembership_title = view.findViewById(R.id.membership_title);
            mMembership_desc = view.findViewById(R.id.membership_description);
            membership_expand_more = view.findViewById(R.id.membership_expand_more);
            ll_membership_expand_more = view.findViewById(R.id.membership_more_text);
            card_membership_item = view.findViewById(R.id.card_membership_item);
            cl_memberships = view.findViewById(R.id.cl_memberships);
            mMembership_balance = view.findViewById(R.id.tv_membership_balance);
            // Runs last in the constructor because it recolors the views found above; colors are
            // applied once per holder, not on each bind.
            getWhiteLabelPref();
        }
        @Override
        public void getWhiteLabelPref() {
            mAppColors.changeTextColor(mMembership_title);
            mAppColors.changeTextColor(mMembership_desc);
            mAppColors.changeExpandMoreButtonColor(membership_expand_more);
            mAppColors.changeCardColor(card_membership_item);
        }
    }

}
