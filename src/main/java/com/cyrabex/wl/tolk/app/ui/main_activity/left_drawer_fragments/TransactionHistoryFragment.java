/*
 * Screen that lists the user's transaction history in a vertical RecyclerView. onCreate prepares
 * an empty list so the adapter has something to bind. onCreateView builds the list with dividers,
 * wires the back button and starts an asynchronous fetch whose result replaces the adapter's list.
 * An unsuccessful response or a null body leaves the list as it was and is only logged. A network
 * failure is also logged and shows a toast while the fragment is still attached.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.left_drawer_fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.RecyclerViewTransactionHistAdapter;
import com.cyrabex.wl.tolk.app.models.transaction_history.TransactionHistData;
import com.cyrabex.wl.tolk.app.models.transaction_history.TransactionHistory;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.utility.AppColors;
import com.cyrabex.wl.tolk.app.utility.Keyboard;
import com.cyrabex.wl.tolk.app.utility.WhiteLabelPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class TransactionHistoryFragment extends Fragment implements WhiteLabelPreferences {

    private static final String TAG = TransactionHistoryFragment.class.getSimpleName();
    /**
     * Empty until the first successful response, then replaced by the returned data rather than
     * appended to.
     */
    private List<TransactionHistData> lstTransactionHistory;
    private Toolbar mToolbar;
    private TextView tv_transaction_history_title;
    private ImageButton imgbtn_back;
    private AppColors mAppColors;

    public TransactionHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, so a view rebuilt later, for example on return from
        // the back stack, first shows the last loaded list until the new fetch completes.
        lstTransactionHistory = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_transaction_history, container, false);

        mAppColors = new AppColors(getContext());
        mToolbar = mView.findViewById(R.id.transaction_history_toolbar);
        tv_transaction_history_title = mView.findViewById(R.id.transaction_history_title);
        imgbtn_back = mView.findViewById(R.id.transaction_history_back_btn);
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) throws NullPointerException {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    Keyboard.hideSoftKeyboard(getActivity(), v);
                }
            }
        });

        RecyclerView mRecyclerView = mView.findViewById(R.id.transaction_history_RecyclerView);
        // The adapter starts with the current list, which is empty on the first view.
        RecyclerViewTransactionHistAdapter mTransactionHistoryAdapter = new RecyclerViewTransactionHistAdapter(getContext(), lstTransactionHistory);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mTransactionHistoryAdapter);

        WhiteLabelMobileProvider mProvider = new WhiteLabelMobileProvider();
        // A fresh fetch is issued every time the view is created; Retrofit delivers Android
        // callbacks on the main thread, so they run only after onCreateView has returned.
        mProvider.getmService().getTransactionHistory().enqueue(new Callback<TransactionHistory>() {
            @Override
            public void onResponse(Call<TransactionHistory> call, Response<TransactionHistory> response) throws NullPointerException {
                // Checking the body as well covers a successful status with no content; either
                // failure case leaves the list unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    TransactionHistory mTransactionHistory = response.body();
                    // Storing the data in the field keeps it for later views; the adapter receives
                    // it through its setter on the next line.
                    lstTransactionHistory = mTransactionHistory.getData();

                    mTransactionHistoryAdapter.setTransactionHistoryList(lstTransactionHistory);

                } else {
                    Log.e(TAG, "error retrieving Transaction history " +response.toString());
                }

            }

            @Override
            public void onFailure(Call<TransactionHistory> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                if (getActivity() != null) {
                    // The " C17" suffix is appended as is to the no-connection message.
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C17", Toast.LENGTH_LONG).show();
                }
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));

        getWhiteLabelPref();
        return mView;
    }

    @Override
    public void getWhiteLabelPref() {
        // Only the toolbar, back button and title are recoloured on this screen.
        mAppColors.changeFragToolbarColor(mToolbar, imgbtn_back, tv_transaction_history_title);
    }

}
