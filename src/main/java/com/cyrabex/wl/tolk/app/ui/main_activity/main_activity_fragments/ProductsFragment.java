/*
 * Shows products in one of two modes, chosen by whether arguments were set. With a company id from
 * newInstance, it fetches that company's membership features of type "products" and shows them
 * through the membership-products adapter. Without arguments, it fetches the general product list
 * and shows it through the products adapter. Both adapters are created in onCreate over empty
 * lists. The matching load method then rebuilds its adapter, reattaches it and enqueues the
 * request, and on success passes the response's included products to that adapter. Scroll amounts
 * go to the host activity, which must implement the nested listener.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyrabex.wl.tolk.app.R;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewMemProductsAdapter;
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewProductsAdapter;
import com.cyrabex.wl.tolk.app.models.memberships_features.MembershipFeatures;
import com.cyrabex.wl.tolk.app.models.memberships_features.Product;
import com.cyrabex.wl.tolk.app.models.products.MyProducts;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsFragment extends Fragment {

    private static final String TAG = ProductsFragment.class.getSimpleName();
    /**
     * Product type from the memberships_features package; the general products type of the same
     * simple name is written fully qualified below.
     */
    private List<Product> lstMemProduct;
    private List<com.cyrabex.wl.tolk.app.models.products.Product> lstProduct;
    private ProductsInteractionListener mListener;
    /**
     * Both adapters are created in onCreate, and the one for the active mode is replaced again in
     * its load method.
     */
    private RecyclerViewProductsAdapter recyclerViewProductsAdapter;
    private RecyclerViewMemProductsAdapter recyclerViewMemProductsAdapter;

    public ProductsFragment() {
        // Required empty public constructor
    }

    /**
     * Assigned in onCreateView and reconfigured by whichever load method runs.
     */
    private RecyclerView myRecyclerView;

    /**
     * Any call sets a non-null Bundle, so a fragment built here is always in membership mode, even
     * for an empty ID; for example, newInstance("") leads to loadMemProducts("").
     */
    public static ProductsFragment newInstance(String ID) {
        Bundle args = new Bundle();
        args.putString("companyId",ID);

        ProductsFragment fragment = new ProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that doesn't implement the interface fails here at attach time, not later at
            // the first scroll.
            mListener = (ProductsInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lstProduct = new ArrayList<>();
        lstMemProduct = new ArrayList<>();
        // getContext is available here because onCreate runs after onAttach.
        recyclerViewMemProductsAdapter = new RecyclerViewMemProductsAdapter(getContext(), lstMemProduct);
        recyclerViewProductsAdapter = new RecyclerViewProductsAdapter(getContext(), lstProduct);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_products, container, false);

        myRecyclerView = view.findViewById(R.id.productsRecycler);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The same arguments check as below chooses the mode; the load method then replaces this
        // adapter with a new instance.
        if (getArguments() == null)
            myRecyclerView.setAdapter(recyclerViewProductsAdapter);
        else
            myRecyclerView.setAdapter(recyclerViewMemProductsAdapter);

        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //pass the dy number to the host activity
                mListener.productsOnScrollListener(dy);
            }
        });

        // An empty string is used if the Bundle lacks "companyId".
        if (getArguments() != null)
            loadMemProducts(getArguments().getString("companyId",""));
        else
            loadProducts();

        return view;
    }

    private void loadMemProducts(String companyId) {
        // Built over the current field; after an earlier successful load the field already points
        // to the loaded products, so a recreated view shows them before the new response arrives.
        recyclerViewMemProductsAdapter = new RecyclerViewMemProductsAdapter(getContext(), lstMemProduct);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myRecyclerView.setAdapter(recyclerViewMemProductsAdapter);

        WhiteLabelMobileProvider whiteLabelMobileProvider = new WhiteLabelMobileProvider();
        // Requests features for companyId with the fixed type "products".
        Call<MembershipFeatures> productsList = whiteLabelMobileProvider.getmService().getMemberFeatures(companyId, "products");
        productsList.enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) {
                if (response.isSuccessful() && response.body() != null) {
                    MembershipFeatures mMembershipFeatures = response.body();
                    // The response's included products replace the field, and the adapter receives
                    // the same list reference.
                    lstMemProduct = mMembershipFeatures.getIncluded().getProducts();
                    recyclerViewMemProductsAdapter.setProductList(lstMemProduct);
                } else {
                    // Unlike loadProducts, an unsuccessful response here is only logged, with no
                    // Toast shown.
                    Log.e(TAG, "onResponse: loadMemProducts unsuccessful " + response.toString());
                }
            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                // Skips the Toast when the fragment is no longer attached, since getResources
                // would throw there.
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C11", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void loadProducts() {
        // Built over the current field, which holds earlier loaded products if a previous response
        // arrived.
        recyclerViewProductsAdapter = new RecyclerViewProductsAdapter(getContext(), lstProduct);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myRecyclerView.setAdapter(recyclerViewProductsAdapter);

        WhiteLabelMobileProvider whiteLabelMobileProvider = new WhiteLabelMobileProvider();
        Call<com.cyrabex.wl.tolk.app.models.products.MyProducts> productsList = whiteLabelMobileProvider.getmService().getProducts("products");
        productsList.enqueue(new Callback<com.cyrabex.wl.tolk.app.models.products.MyProducts>() {
            @Override
            public void onResponse(Call<com.cyrabex.wl.tolk.app.models.products.MyProducts> call, Response<com.cyrabex.wl.tolk.app.models.products.MyProducts> response) {
                if (response.isSuccessful() && response.body() != null) {
                    com.cyrabex.wl.tolk.app.models.products.MyProducts mMyProducts = response.body();
                    // The included products replace the field and are passed on to the adapter.
                    lstProduct = mMyProducts.getIncluded().getProducts();
                    recyclerViewProductsAdapter.setProductList(lstProduct);
                } else {
                    Log.e(TAG, "loadProducts is unsuccessful " + response.toString());
                    // An unsuccessful response shows a generic error, with a suffix that differs
                    // from the one on each other Toast in these files.
                    if (getActivity() != null) {
                        Toast.makeText(getContext(), getResources().getString(R.string.generic_error_response) + " E3", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<com.cyrabex.wl.tolk.app.models.products.MyProducts> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.fillInStackTrace());
                if (getActivity() != null) {
                    // Shown only while attached, with a suffix that tells this failure point apart
                    // from the no-connection Toast in loadMemProducts.
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C12", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Contract the host activity implements to receive scroll amounts from the product list.
     */
    public interface ProductsInteractionListener {
        void productsOnScrollListener(int dy);
    }
}
