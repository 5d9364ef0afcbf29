/*
 * Shows transaction history entries in a RecyclerView, each row giving a name, a formatted
 * creation time and either a money amount or a point count. The list arrives through the
 * constructor or setTransactionHistoryList. RecyclerView calls onCreateViewHolder, which inflates
 * the row and builds the preference helper, before onBindViewHolder, which reads the currency
 * symbol from that helper and fills the row. Each holder colors its four text views once, when it
 * is created, through the white-label color helper.
 */
package com.cyrabex.wl.tolk.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.models.transaction_history.TransactionHistData;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.AppPreferenceTools;
import com.cyrabex.wl.tolk.app.utility.Utils;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.util.List;

public class RecyclerViewTransactionHistAdapter extends RecyclerView.Adapter<RecyclerViewTransactionHistAdapter.TransactionHistViewHolder> {

    /**
     * Must be non-null, since getItemCount calls size() on it directly.
     */
    private List<TransactionHistData> mTransactionHistData;
    private Context mContext;
    /**
     * Set in onCreateViewHolder rather than the constructor; onBindViewHolder depends on it, which
     * works because RecyclerView creates a holder before it binds one.
     */
    private AppPreferenceTools mAppPreferenceTools;
    /**
     * Read again from preferences on every bind, so a changed symbol shows up the next time a row
     * is rebound.
     */
    private String currecySymbol = "";

    public RecyclerViewTransactionHistAdapter (Context context, List<TransactionHistData> transactionHistData) {
        mContext = context;
        mTransactionHistData = transactionHistData;
    }

    // replaces the shown list and refreshes the view
    public void setTransactionHistoryList(List<TransactionHistData> transactionHistDataList) {
       this.mTransactionHistData = transactionHistDataList;
       notifyDataSetChanged();
    }

    @Override
    public TransactionHistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.transaction_history_item, parent, false);
        mAppPreferenceTools = new AppPreferenceTools(mContext);
        return new TransactionHistViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(TransactionHistViewHolder holder, int position) {
        currecySymbol = mAppPreferenceTools.getCurrencySymbol();
        holder.tv_transaction_history_name.setText(mTransactionHistData.get(position).getName());

        // The branch is chosen by exact string match on the amount. Amount "0" with 0 points hides
        // both values. Amount "0" with, say, 40 points shows only the points. Any other amount,
        // such as "12.50" with 40 points, shows only the amount with the currency symbol. A string
        // such as "0.00" also falls into the amount branch.
        if (mTransactionHistData.get(position).getAmount().equals("0") && mTransactionHistData.get(position).getPoints() == 0){
            // Every branch sets the visibility of both views, because a recycled holder keeps
            // whatever the previous row left.
            holder.tv_trans_hist_amount.setVisibility(View.GONE);
            holder.tv_trans_hist_points.setVisibility(View.GONE);
        }
        else if (mTransactionHistData.get(position).getAmount().equals("0")){
            holder.tv_trans_hist_amount.setVisibility(View.GONE);
            holder.tv_trans_hist_points.setVisibility(View.VISIBLE);
            holder.tv_trans_hist_points.setText(mContext.getResources().getString(R.string.transaction_history_points, mTransactionHistData.get(position).getPoints()));
        }
        else {
            holder.tv_trans_hist_points.setVisibility(View.GONE);
            holder.tv_trans_hist_amount.setVisibility(View.VISIBLE);
            holder.tv_trans_hist_amount.setText(mContext.getResources().getString(R.string.transaction_history_amount, mTransactionHistData.get(position).getAmount(), currecySymbol));
        }
        holder.tv_trans_hist_time.setText(mTransactionHistData.get(position).getCreatedAt());
        // Converts the server timestamp with the "transactionHistory" pattern; this result
        // replaces the raw text set just above.
        String dateFormated = Utils.dateFormatter(mTransactionHistData.get(position).getCreatedAt(), "transactionHistory");
        holder.tv_trans_hist_time.setText(dateFormated);

    }

    @Override
    public int getItemCount() {
        return mTransactionHistData.size();
    }


    /**
     * Looks up the four text views once per inflated row and applies the white-label text color
     * there, so binding only changes text and visibility.
     */
    public static class TransactionHistViewHolder extends RecyclerView.ViewHolder implements  WhiteLabelPreferences{

        private TextView tv_transaction_history_name;
        private TextView tv_trans_hist_amount;
        private TextView tv_trans_hist_points;
        private TextView tv_trans_hist_time;

        private AppColors mAppColors;

        private TransactionHistViewHolder(View itemView, Context mContext) {
            super(itemView);
            mAppColors = new AppColors(mContext);
            tv_transaction_history_name = itemView.findViewById(R.id.tv_transaction_history_name);
            tv_trans_hist_amount = itemView.findViewById(R.id.tv_trans_hist_amount);
            tv_trans_hist_points = itemView.findViewById(R.id.tv_trans_hist_points);
            tv_trans_hist_time = itemView.findViewById(R.id.tv_trans_hist_time);

            getWhiteLabelPref();
        }

        @Override
        public void getWhiteLabelPref() {
            mAppColors.changeTextColor(tv_trans_hist_amount);
            mAppColors.changeTextColor(tv_trans_hist_points);
            mAppColors.changeTextColor(tv_trans_hist_time);
            mAppColors.changeTextColor(tv_transaction_history_name);
        }
    }
}
