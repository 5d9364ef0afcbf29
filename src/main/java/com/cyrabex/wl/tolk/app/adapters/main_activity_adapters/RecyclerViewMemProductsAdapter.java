package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.cyrabex.wl.tolk.app.models.memberships_features.Product;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecyclerViewMemProductsAdapter extends RecyclerView.Adapter<RecyclerViewMemProductsAdapter.ProductsViewHolder> {

    private static final String TAG = RecyclerViewMemProductsAdapter.class.getSimpleName();

    private Context mContext;
    private List<Product> mProducts;
    /**
     * Adapter position of the single expanded row, or -1 when no row is expanded; each bind reads
     * it and the two toggle click handlers rewrite it.
     */
    private int mExpandedPosition = -1;
    /**
     * Re-read from preferences on every bind and passed into both price strings.
     */
    private String currecySymbol = "";
    private AppPreferenceTools mAppPreferenceTools;

    /**
     * Scratch state that every bind and the description click handler overwrite: the current
     * description, the index where its link starts, and whether it has a link; nothing here
     * belongs to one row.
     */
    private String productDescription = "";
    private int positionMatch = 0;
    boolean matchWord = false;

    public RecyclerViewMemProductsAdapter(Context mContext, List<Product> mProducts) {
        this.mContext = mContext;
        this.mProducts = mProducts;

    }

    /**
     * Replaces the backing list and redraws every row; mExpandedPosition is kept, so the same
     * index stays expanded against the new list.
     */
    public void setProductList(List<Product> mProducts) {
        this.mProducts = mProducts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because the constructor and setProductList store it as given.
        return mProducts.size();
    }


    @Override
    public ProductsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater LI = LayoutInflater.from(mContext);
        View mItem = LI.inflate(R.layout.product_item,parent,false);

        ProductsViewHolder mPHolder = new ProductsViewHolder(mItem,mContext);
        // Created here rather than in the constructor, so it exists once a holder has been
        // created; binding only happens on a created holder, so onBindViewHolder can use it.
        mAppPreferenceTools = new AppPreferenceTools(mContext);

        return mPHolder;
    }

    @Override
    public void onBindViewHolder(final ProductsViewHolder holder, final int position) {
        currecySymbol = mAppPreferenceTools.getMemberCurrencySymbol();
        // Worked toggle: with row 2 expanded, tapping row 5 notifies row 2 so it collapses, sets
        // mExpandedPosition to 5 and rebinds row 5 expanded; tapping row 5 again sets the index
        // back to -1.
        final boolean isExpanded = holder.getAdapterPosition()==mExpandedPosition;
        holder.ll_more_text.setVisibility(isExpanded?View.VISIBLE:View.GONE);
        holder.ib_product_expand_more.setActivated(isExpanded);
        if (isExpanded){
            holder.ib_product_expand_more.setImageResource(R.drawable.ic_expand_less);
        }else {
            holder.ib_product_expand_more.setImageResource(R.drawable.ic_expand_more);
        }
        holder.ib_product_expand_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                mExpandedPosition = isExpanded ? -1: holder.getAdapterPosition();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        //For expanding the card view the description and price only
        holder.cl_products.setActivated(isExpanded);
        // Tapping anywhere on the card body toggles exactly as the arrow button does.
        holder.cl_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                mExpandedPosition = isExpanded ? -1: holder.getAdapterPosition();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });


        //Retrieving all the  data
        Double realPrice = mProducts.get(position).getRealPrice();
        // Pattern "0.##" keeps at most two decimals and drops trailing zeros, so 12.50 prints as
        // "12.5" and 12.0 prints as "12".
        DecimalFormat dcft = new DecimalFormat("0.##");

        // Uses the large size of the first image, so every product needs at least one image or
        // get(0) throws.
        Picasso.get()
                .load(mProducts.get(position).getImages().get(0).getLarge())
                .into(holder.iv_productImg);
        holder.tv_product_name.setText(mProducts.get(position).getTitle());

        holder.tv_product_real_price.setText(mContext.getResources().getString(R.string.product_real_price,
                String.valueOf(dcft.format(realPrice)),
                currecySymbol));


        //Hyperlink on description
        productDescription = mProducts.get(holder.getAdapterPosition()).getDescription();
        matchWord = productDescription.contains("https://");
        if (matchWord) {
            positionMatch = getPositionOfWord(productDescription, "https://");
            // Example: in a 20-character description whose link starts at index 12, the row shows
            // characters 0 to 11, and the click handler opens characters 12 to 19.
            holder.tv_product_description.setText(productDescription.substring(0, positionMatch));

            // Show that the TextView contains a hyperlink
            holder.tv_product_description.getPaint().setUnderlineText(true);

            // Set the TextView's click listener
            holder.tv_product_description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler reads the item at the holder's current position again, so
                    // a listener left over from an earlier bind does nothing once the row shows a
                    // description without a link.
                    if (mProducts.get(holder.getAdapterPosition()).getDescription().contains("https://")) {
                        productDescription = mProducts.get(holder.getAdapterPosition()).getDescription();
                        positionMatch = getPositionOfWord(productDescription, "https://");
                        String hyperLink = productDescription.substring(positionMatch, productDescription.length());
                        Log.i(TAG, hyperLink);

                        // ACTION_VIEW with the parsed link hands it to an activity that handles
                        // that URI; startActivity throws ActivityNotFoundException if there is
                        // none.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(hyperLink));
                        mContext.startActivity(intent);
                    }

                }
            });
        } else {
            holder.tv_product_description.setText(mProducts.get(position).getDescription());
            // The underline lives on the view's text paint, so it has to be switched off
            // explicitly for a recycled row that earlier showed a link.
            holder.tv_product_description.getPaint().setUnderlineText(false);
        }

        // Every optional view is made visible first and the checks below hide what does not apply,
        // which resets any recycled row.
        holder.tv_product_real_price.setVisibility(View.VISIBLE);
        holder.tv_product_description.setVisibility(View.VISIBLE);
        holder.tv_product_actual_price.setVisibility(View.VISIBLE);
        holder.ib_product_expand_more.setVisibility(View.VISIBLE);
        // The actual price text is set only when the value is non-zero; a zero hides the view
        // further down, so stale text from a recycled row never shows.
        if (mProducts.get(position).getActualPrice()!= 0.0) {
            holder.tv_product_actual_price.setVisibility(View.VISIBLE);
            Double actualPrice = mProducts.get(position).getActualPrice();

            holder.tv_product_actual_price.setText(mContext.getResources().getString(R.string.product_actual_price,
                    String.valueOf(dcft.format(actualPrice)),
                    currecySymbol));
        }

        // Only this case hides the expand button: with no description and no real price there is
        // nothing to reveal.
        if (mProducts.get(position).getDescription().equals("") && mProducts.get(position).getRealPrice() == 0.0
        ) {
            holder.tv_product_description.setVisibility(View.GONE);
            holder.tv_product_real_price.setVisibility(View.GONE);
            holder.ib_product_expand_more.setVisibility(View.GONE);

        }
        if (mProducts.get(position).getDescription().equals("")){
            holder.tv_product_description.setVisibility(View.GONE);
        }
        if (mProducts.get(position).getActualPrice() == 0.0) {
            holder.tv_product_actual_price.setVisibility(View.GONE);
        }
        if (mProducts.get(position).getRealPrice() == 0.0){
            holder.tv_product_real_price.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the row's views once and applies the white-label colours at construction, so
     * recycled holders keep their styling and binding never repeats it.
     */
    public static class ProductsViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences {
        private AppColors mAppColors;

        private ImageView iv_productImg;
        private TextView tv_product_name;
        private TextView tv_product_description;
        private TextView tv_product_actual_price;
        private TextView tv_product_real_price;
        private ImageButton ib_product_expand_more;
        private LinearLayout ll_more_text;
        private MaterialCardView card_product_item;
        private ConstraintLayout cl_products;
        private ProductsViewHolder(View itemView, Context mContext) {
            super(itemView);
            this.mAppColors = new AppColors(mContext);
            this.iv_productImg = (ImageView)itemView.findViewById(R.id.product_img);
            this.tv_product_name = (TextView)itemView.findViewById(R.id.product_name);
            this.tv_product_description = (TextView)itemView.findViewById(R.id.product_description);
            this.tv_product_actual_price = (TextView)itemView.findViewById(R.id.product_actual_price);
            this.tv_product_real_price = (TextView)itemView.findViewById(R.id.product_real_price);
            this.ib_product_expand_more = (ImageButton)itemView.findViewById(R.id.product_expand_more);
            this.ll_more_text = (LinearLayout)itemView.findViewById(R.id.product_more_text);
            this.card_product_item = (MaterialCardView)itemView.findViewById(R.id.card_product_item);
            this.cl_products = (ConstraintLayout)itemView.findViewById(R.id.cl_products);
            getWhiteLabelPref();
        }

        @Override
        public void getWhiteLabelPref() {
            mAppColors.changeTextColor(tv_product_name);
            mAppColors.changeTextColor(tv_product_description);
            mAppColors.changeTextColor(tv_product_actual_price);
            mAppColors.changeTextColor(tv_product_real_price);
            mAppColors.changeExpandMoreButtonColor(ib_product_expand_more);
            mAppColors.changeCardColor(card_product_item);

        }
    }

    /**
     * Returns the start index of the first match of word, or 0 when there is none. The word is
     * compiled as a regular expression, not matched as literal text. Callers check contains first,
     * so a 0 here means the description starts with the link.
     */
    private int getPositionOfWord(String sentence, String word) {
        Pattern pattern = Pattern.compile(word);
        Matcher matcher = pattern.matcher(sentence);
        if (matcher.find()) {
            return matcher.start();
        } else {
            return 0;
        }
    }
}
