package com.cyrabex.wl.tolk.app.adapters.main_activity_adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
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
import com.cyrabex.wl.tolk.app.models.products.Product;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecyclerViewProductsAdapter extends RecyclerView.Adapter<RecyclerViewProductsAdapter.ProductsViewHolder> {

    //Log tag
    private static final String TAG = RecyclerViewProductsAdapter.class.getSimpleName();

    //Context
    private Context mContext;

    //Products List
    private List<Product> mProducts;

    //Preference Tools
    private AppPreferenceTools mAppPreferenceTools;

    /**
     * Adapter position of the one expanded row, or -1 when none is expanded; all rows share it, so
     * expanding one row collapses the other when both are rebound.
     */
    private int mExpandedPosition = -1;

    //Variables for the currency symbol and the hyperlink in the description
    private String currecySymbol = "", productDescription = "";
    /**
     * positionMatch and matchWord, like the two strings above, are overwritten on every bind and
     * click and carry nothing from one call to the next.
     */
    private int positionMatch = 0;
    boolean matchWord = false;

    /**
     * The list is kept by reference and must not be null, since getItemCount and binding read it
     * directly.
     */
    public RecyclerViewProductsAdapter(Context mContext, List<Product> mProducts){
        this.mContext = mContext;
        this.mProducts = mProducts;
    }

    /**
     * Swaps the whole list and rebinds every row; mExpandedPosition is not reset, so the same
     * index stays expanded in the new list.
     */
    public void setProductList(List<Product> products){
        mProducts = products;
        notifyDataSetChanged();
    }

    public int getItemCount(){
        return mProducts.size();
    }

    @NonNull
    @Override
    public ProductsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.product_item, parent,false);
        ProductsViewHolder holder = new ProductsViewHolder(view,mContext);
        // A new preference helper replaces the previous one on every holder creation; binding
        // reads the currency symbol from it, which works because RecyclerView creates a holder
        // before it binds one.
        mAppPreferenceTools = new AppPreferenceTools(mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductsViewHolder holder, final int position) {
        //retrieving the currency symbol from the app preferences
        currecySymbol = mAppPreferenceTools.getCurrencySymbol();

        // isExpanded is captured at bind time, and both click listeners below toggle relative to
        // this captured value.
        final boolean isExpanded = holder.getAdapterPosition() == mExpandedPosition;
        holder.ll_more_text.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.ib_product_expand_more.setActivated(isExpanded);
        if (isExpanded){
            holder.ib_product_expand_more.setImageResource(R.drawable.ic_expand_less);
        }
        else {
            holder.ib_product_expand_more.setImageResource(R.drawable.ic_expand_more);
        }

        holder.ib_product_expand_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previously expanded row is rebound first so it collapses; then the new
                // position is stored (or -1 to collapse this row) and this row is rebound.
                // Example: row 2 is open and row 5 is tapped, so row 2 rebinds closed,
                // mExpandedPosition becomes 5 and row 5 rebinds open; tapping row 5 again sets -1
                // and rebinds it closed.
                if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                mExpandedPosition = isExpanded ? -1:holder.getAdapterPosition();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        holder.cl_products.setActivated(isExpanded);
        holder.cl_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the button, so tapping the card body and tapping the button stay
                // in step.
                if (mExpandedPosition != -1) notifyItemChanged(mExpandedPosition);
                mExpandedPosition = isExpanded ? -1:holder.getAdapterPosition();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        // Uses the large URL of the first image, so every product needs at least one image or
        // get(0) throws.
        Picasso.get().load(mProducts.get(position).getImages().get(0).getLarge()).into(holder.iv_productImg);
        holder.tv_product_name.setText(mProducts.get(position).getTitle());

        Double price = mProducts.get(position).getRealPrice();
        // "0.##" drops trailing zeros and keeps at most two decimals: 12.5 gives "12.5", 12.0
        // gives "12", 3.456 gives "3.46"; the text and the currency symbol then fill the
        // product_real_price resource.
        DecimalFormat formatter = new DecimalFormat("0.##");

        holder.tv_product_real_price.setText(mContext.getResources().getString(R.string.product_real_price,
                String.valueOf(formatter.format(price)),currecySymbol));

        //Checking whether the description contains a link
        productDescription = mProducts.get(holder.getAdapterPosition()).getDescription();
        // The description is read by holder.getAdapterPosition() here, while the other fields use
        // position.
        matchWord = productDescription.contains("https://");
        if(matchWord){
            positionMatch = getPositionOfWord(productDescription,"https://");
            holder.tv_product_description.setText(productDescription.substring(0,positionMatch));
            // The underline is set on the view's paint, which stays with the recycled holder, so
            // the else branch must clear it again.
            holder.tv_product_description.getPaint().setUnderlineText(true);
            //Setting OnClick here for hyperlinks opening users link
            holder.tv_product_description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The description is fetched again at click time by the current adapter
                    // position, so the link follows whatever item sits in that row when tapped.
                    String description = mProducts.get(holder.getAdapterPosition()).getDescription();
                    if(description.contains("https://"))
                    {
                        productDescription = mProducts.get(holder.getAdapterPosition()).getDescription();
                        positionMatch = getPositionOfWord(productDescription,"https://");
                        String urlLink = productDescription.substring(positionMatch, productDescription.length());
                        Log.i(TAG, urlLink);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlLink));
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        else{
            holder.tv_product_description.setText(mProducts.get(position).getDescription());
            holder.tv_product_description.getPaint().setUnderlineText(false);
        }

        //Set visibility to True
        holder.tv_product_real_price.setVisibility(View.VISIBLE);
        // All four views are reset to visible first because holders are recycled; the checks below
        // then hide whatever this product lacks.
        holder.tv_product_description.setVisibility(View.VISIBLE);
        holder.tv_product_actual_price.setVisibility(View.VISIBLE);
        holder.ib_product_expand_more.setVisibility(View.VISIBLE);

        // A nonzero actual price goes through the same formatter into product_actual_price; a zero
        // price leaves the old text in place, and the view is hidden further down.
        if(mProducts.get(position).getActualPrice() != 0){
            holder.tv_product_actual_price.setVisibility(View.VISIBLE);
            price = mProducts.get(position).getActualPrice();
            holder.tv_product_actual_price.setText(mContext.getResources().getString(R.string.product_actual_price,
                    String.valueOf(formatter.format(price)),currecySymbol));
        }

        //THIS IS FOR REMOVING THE EMPTY HEADER AND SUBHEADER IN EACH PRODUCT
        if((mProducts.get(position).getDescription().equals("")) && (mProducts.get(position).getRealPrice() == 0)){
            // An empty description together with a zero real price also hides the expand button,
            // since the row would have nothing to show in its details.
            holder.tv_product_description.setVisibility(View.GONE);
            holder.tv_product_real_price.setVisibility(View.GONE);
            holder.ib_product_expand_more.setVisibility(View.GONE);
        }

        if(mProducts.get(position).getDescription().equals("")){
            holder.tv_product_description.setVisibility(View.GONE);
        }

        // Prices are compared to exactly zero, so any nonzero value, even a tiny one, keeps the
        // price visible.
        if(mProducts.get(position).getActualPrice() == 0){
            holder.tv_product_actual_price.setVisibility(View.GONE);
        }

        if(mProducts.get(position).getRealPrice() == 0){
            holder.tv_product_real_price.setVisibility(View.GONE);
        }
    }

    //Returns the start of the first occurrence of the word, or 0 if it is not found
    private int getPositionOfWord(String sentence, String word){
        Matcher match = Pattern.compile(word).matcher(sentence);
        int position = 0;
        if (match.find()){
            position = match.start();
        }
        return position;
    }

    /**
     * Holds the looked-up views for one product card plus its own colour helper.
     */
    public static class ProductsViewHolder extends RecyclerView.ViewHolder implements WhiteLabelPreferences{
        private ImageView iv_productImg;
        private TextView tv_product_name;
        private TextView tv_product_description;
        private TextView tv_product_actual_price;
        private TextView tv_product_real_price;
        private ImageButton ib_product_expand_more;
        private LinearLayout ll_more_text;

        private MaterialCardView card_product_item;

        private ConstraintLayout cl_products;

        private AppColors mAppColors;

        /**
         * Every findViewById call must come before getWhiteLabelPref, which reads these fields to
         * recolour them.
         */
        public ProductsViewHolder(View v, Context context){
            super(v);
            mAppColors = new AppColors(context);

            iv_productImg = v.findViewById(R.id.product_img);
            tv_product_name = v.findViewById(R.id.product_name);
            tv_product_description = v.findViewById(R.id.product_description);
            tv_product_actual_price = v.findViewById(R.id.product_actual_price);
            tv_product_real_price = v.findViewById(R.id.product_real_price);
            ib_product_expand_more = v.findViewById(R.id.product_expand_more);
            ll_more_text = v.findViewById(R.id.product_more_text);

            card_product_item = v.findViewById(R.id.card_product_item);

            cl_products = v.findViewById(R.id.cl_products);

            //Set all views to send over mAppColors to get whiteLabel preference
            getWhiteLabelPref();
        }

        /**
         * Toggles ll_more_text directly from its current visibility, without touching the
         * adapter's expanded position; the listeners onBindViewHolder sets on the same views
         * replace any set here.
         */
        public void ExpandButton(){
            ib_product_expand_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ll_more_text.getVisibility() == View.VISIBLE){
                        ib_product_expand_more.setImageResource(R.drawable.ic_expand_more);
                        ll_more_text.setVisibility(View.GONE);
                    }
                    else{
                        ll_more_text.setVisibility(View.VISIBLE);
                        ib_product_expand_more.setImageResource(R.drawable.ic_expand_less);
                    }
                }
            });

            cl_products.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ll_more_text.getVisibility() == View.VISIBLE){
                        ib_product_expand_more.setImageResource(R.drawable.ic_expand_more);
                        ll_more_text.setVisibility(View.GONE);
                    }
                    else{
                        ll_more_text.setVisibility(View.VISIBLE);
                        ib_product_expand_more.setImageResource(R.drawable.ic_expand_less);
                    }
                }
            });
        }

        /**
         * Applies AppColors to the four text views, the expand button and the card; the
         * constructor calls it once, after every field it uses is assigned.
         */
        @Override
        public void getWhiteLabelPref() {
            //Text Views
            mAppColors.changeTextColor(tv_product_name);
            mAppColors.changeTextColor(tv_product_description);
            mAppColors.changeTextColor(tv_product_actual_price);
            mAppColors.changeTextColor(tv_product_real_price);

            //Image Button
            mAppColors.changeExpandMoreButtonColor(ib_product_expand_more);

            //Card Views
            mAppColors.changeCardColor(card_product_item);
        }
    }
}
