/*
 * Shows a company's social media entries in a RecyclerView, fetched from the network when the
 * fragment is created with a company id. newInstance stores the id in the arguments, onCreate
 * reads it back, and onCreateView inflates the list and starts the load. The load binds a new
 * adapter over the fragment's list. When the asynchronous call answers, the adapter is handed the
 * list taken from the response. Failures are logged and, while the fragment is attached, shown as
 * a toast.
 */
package com.cyrabex.wl.tolk.app.ui.main_activity.main_activity_fragments;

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
import com.cyrabex.wl.tolk.app.adapters.main_activity_adapters.RecyclerViewMemSocialMedia;
import com.cyrabex.wl.tolk.app.models.memberships_features.MembershipFeatures;
import com.cyrabex.wl.tolk.app.models.memberships_features.SocialMedium;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileProvider;
import com.cyrabex.wl.tolk.app.network.WhiteLabelMobileService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialMediasFragment extends Fragment {

    /**
     * Bundle key shared by newInstance, which writes the company id, and onCreate, which reads it
     * back.
     */
    private static final String COMPANY_ID = "companyId";
    private String mCompanyId;
    public static final String TAG = SocialMediasFragment.class.getSimpleName();
    private List<SocialMedium> mListSocialMedia;
    private RecyclerView mRecyclerView;
    private RecyclerViewMemSocialMedia recyclerViewMemSocialMedia;

    public SocialMediasFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the id through setArguments rather than a constructor, because the framework
     * recreates fragments with the empty constructor and restores only the arguments bundle.
     */
    public static SocialMediasFragment newInstance(String companyId) {
        SocialMediasFragment fragment = new SocialMediasFragment();
        Bundle args = new Bundle();
        args.putString(COMPANY_ID, companyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCompanyId = getArguments().getString(COMPANY_ID);
            recyclerViewMemSocialMedia = new RecyclerViewMemSocialMedia(getContext(),mListSocialMedia);
        }
        // The list starts empty here; the adapter built in loadSocialMedias wraps this instance
        // until a response replaces it.
        mListSocialMedia = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_social_medias, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_social_media);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(recyclerViewMemSocialMedia);
        if (getArguments() != null){
            // mCompanyId is only set when arguments exist, so the same check guards the load.
            loadSocialMedias(mCompanyId);
        }
        return view;
    }

    private void loadSocialMedias(String comId) {
        WhiteLabelMobileService mWhitelabelService;
        WhiteLabelMobileProvider mWhiteLabelProvider = new WhiteLabelMobileProvider();
        mWhitelabelService = mWhiteLabelProvider.getmService();
        // Rebuilds the adapter over the current list and attaches it, so the adapter that later
        // receives setListSocialMedia is the one the RecyclerView shows.
        recyclerViewMemSocialMedia = new RecyclerViewMemSocialMedia(getContext(), mListSocialMedia);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(recyclerViewMemSocialMedia);
        // The second argument selects which feature group the server returns; enqueue runs the
        // call off the main thread and delivers the callback back on it.
        mWhitelabelService.getMemberFeatures(comId, "social_media").enqueue(new Callback<MembershipFeatures>() {
            @Override
            public void onResponse(Call<MembershipFeatures> call, Response<MembershipFeatures> response) {
                // An error status or an empty body is only logged; the list and adapter keep what
                // they had.
                if (!response.isSuccessful() || response.body() == null){
                    Log.e(TAG, "onResponse: loadSocialMedias is unsuccessful " + response.toString());
                }else {
                    MembershipFeatures res = response.body();
                    // The field now points at the response's list, not the one the adapter was
                    // built with, which is why the adapter is handed it explicitly next.
                    mListSocialMedia = res.getIncluded().getSocialMedia();
                    recyclerViewMemSocialMedia.setListSocialMedia(mListSocialMedia);
                }
            }

            @Override
            public void onFailure(Call<MembershipFeatures> call, Throwable t) {
                Log.e(TAG,"onFailure: SocialMedia load ",t);
                // The reply can arrive after the fragment has left its activity; getResources
                // needs an attached fragment, so the toast is skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet_connection) + " C51",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
