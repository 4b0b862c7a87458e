/*
 * Shows hostel offers in a two-column grid and opens OfferDetailActivity for a tapped offer.
 * loadData creates the shared list, and addAdapter wraps it in an OffersAdapter. Each onResume
 * requests offers through ParsingManager, which reports back to onResponse because this class is
 * the ResponseListener. onResponse refills the same list in place and notifies the adapter, so it
 * needs both loadData and addAdapter to have run first. When the screen was opened with the
 * is_notifaction extra, pressing back also starts NavigationActivity.
 */
package com.valtatro.hostel.offer;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.adaptors.OffersAdapter;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.offers.OfferList;
import com.valtatro.models.offers.Offers;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.SpacesItemDecorationGrid;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OfferActivity extends BaseActivity implements ResponseListener {

    private RecyclerView mRcvOffers;
    private OffersAdapter mOfferAdaptor;
    private Call<Offers> call;
    private List<OfferList> mAllOffersData;
    private LinearLayout mLlProgress;
    /**
     * True when the starter passed is_notifaction; OfferDetailActivity passes it when it sends the
     * user back here.
     */
    private boolean isNotifaction=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
    }

    @Override
    public void initVariable() {
        setToolbar(R.id.toolbar, true);
        setTitle(getString(R.string.offers));

        if(getIntent().getExtras()!=null){
            isNotifaction=getIntent().getBooleanExtra("is_notifaction",false);
        }
    }

    @Override
    public void findViews() {
        mRcvOffers = (RecyclerView) links(R.id.rcv_offer);
        mLlProgress=(LinearLayout)links(R.id.ll_progress);
    }

    @Override
    public void postInitView() {
        mLlProgress.setVisibility(View.GONE);
        mRcvOffers.setLayoutManager(new GridLayoutManager(this, 2));
        mRcvOffers.addItemDecoration(new SpacesItemDecorationGrid(this, 1, 2));
    }

    @Override
    public void loadData() {
        mAllOffersData = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the detail screen reloads the offers; when
        // offline only a toast is shown and the current list stays.
        if (Util.isNetworkConnected(this)) {
            callAPIForOffers();
        } else {
            Util.showToast(this, getString(R.string.network_error));
        }
    }

    private void callAPIForOffers() {
        // The progress bar shown here is hidden again in onResponse, for both success and error
        // replies.
        mLlProgress.setVisibility(View.VISIBLE);
        call = RetrofitClient.getInstance().getApiInterface().hostelOffer();
        new ParsingManager(this).getHostelOffer(call);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the most recent call is held, since each onResume overwrites the field, and a call
        // that was never started is left alone.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
    }

    @Override
    public void addAdapter() {
        // The screen width in pixels, displaySize.x, is handed to the adapter.
        Point displaySize = new Util().getDisplaySize(this);
        mOfferAdaptor = new OffersAdapter(this, mAllOffersData, displaySize.x);
        mRcvOffers.setAdapter(mOfferAdaptor);
        mOfferAdaptor.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is used as an index into mAllOffersData, the same list
                // object the adapter was built with.
                startNewActivity(new Intent(OfferActivity.this, OfferDetailActivity.class).
                        putExtra("offer_data", mAllOffersData.get(position)));
            }
        });
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof Offers) {
            Offers offers = (Offers) object;
            if (offers.getSTATUS() == 1) {
                // Clearing and refilling keeps the list object the adapter and the click listener
                // hold, instead of assigning a new one.
                mAllOffersData.clear();
                mAllOffersData.addAll(offers.getDATA().getOfferList());
                mOfferAdaptor.notifyDataSetChanged();
            } else {
                // A status other than 1 leaves the previous offers on screen and shows the
                // server's message.
                Util.showToast(this,offers.getMESSAGE());
            }
            mLlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; the extra start then sends the user to
        // NavigationActivity, whose CLEAR_TOP flag removes activities above an existing instance
        // of it.
        super.onBackPressed();
        if(isNotifaction){
            startActivity(new Intent(this,NavigationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }
}
