/*
 * Shows a list of places in a RecyclerView, opens a detail screen when a row is tapped, and starts
 * a vote service when a row's like icon is tapped while online. The list is handed in through
 * loadMapsPlaces, and that same list object is passed to the adapter in addAdapter. Vote results
 * arrive as a local broadcast: the receiver updates the matching place in place, refreshes its
 * row, shows the message and saves the new values to the database. The receiver is registered in
 * initVariable and unregistered in onDestroy.
 */
package com.valtatro.navigation.navigationHome.PlaceView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.PlaceAdapter;
import com.valtatro.database.SQLManager;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.placeDetail.PlaceDetailActivity;
import com.valtatro.service.UpVoteDownVoteService;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.List;

public class PlaceListFragment extends BaseFragment {

    /**
     * Sent to the vote service as the pageName extra.
     */
    public static final String TAG = PlaceListFragment.class.getSimpleName();

    /**
     * Shared by the adapter, both listeners and the receiver, so changes made by the receiver show
     * up in the adapter without copying.
     */
    private List<PlaceList> mAlPlaceList;


    private RecyclerView mRcvCategory;
    private PlaceAdapter placeAdapter;


    public PlaceListFragment() {
        setContentView(R.layout.fragment_category, false);
    }


    /**
     * Keeps only the reference, so it must run before addAdapter or the adapter is built with
     * null.
     */
    public void loadMapsPlaces(List<PlaceList> placeList) {
        mAlPlaceList = placeList;
    }


    @Override
    public void initVariable() {

        // Register Broadcast Receiver for getting upVote Data
        LocalBroadcastManager.getInstance(mContext).registerReceiver
                (mMessageReceiver, new IntentFilter(getString(R.string.up_vote)));


    }

    // UpVote,Down vote Broadcast Receiver
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Nothing to match against yet, so the broadcast is ignored.
            if (mAlPlaceList == null || mAlPlaceList.isEmpty())
                return;

            for (int i = 0; i < mAlPlaceList.size(); i++) {
                // A missing place_id extra becomes the text "null" here, which matches no ordinary
                // id.
                if (mAlPlaceList.get(i).getPlaceId().equals(String.valueOf(intent.getStringExtra("place_id")))) {
                    // Missing extras default to 0 for both the vote flag and the count.
                    mAlPlaceList.get(i).setIsFavourite(intent.getIntExtra(getString(R.string.isUpVote), 0));
                    mAlPlaceList.get(i).setUpvote(intent.getIntExtra("up_vote", 0));

                    // Only the changed row is redrawn, not the whole list.
                    placeAdapter.notifyItemChanged(i);


                    Util.showSnackbar(getView(), intent.getStringExtra("message"));

                    // The database is opened just for this update and closed right after.
                    SQLManager mSQLManager = SQLManager.getInstance(mContext);
                    mSQLManager.openDatabase();
                    mSQLManager.updatePlace(UserSingleTone.getInstance().getmUserID(),
                            intent.getStringExtra("place_id"),
                            intent.getIntExtra(getString(R.string.isUpVote), 0),
                            intent.getIntExtra("up_vote", 0));
                    mSQLManager.closeDatabase();
                    // Only the first place with this id is updated; later duplicates keep their
                    // old values.
                    break;


                }

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initVariable, so no broadcasts reach this fragment after
        // it is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }


    @Override
    public void findViews() {
        mRcvCategory = (RecyclerView) links(R.id.rcv_category);
        mRcvCategory.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void postInitView() {
        mRcvCategory.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void addAdapter() {
        // The screen width (x) is passed to the adapter.
        Point screenSize = new Util().getDisplaySize(getActivity());

        placeAdapter = new PlaceAdapter(mContext, mAlPlaceList, screenSize.x);
        mRcvCategory.setAdapter(placeAdapter);

        // Item Child Item Click Listener

        placeAdapter.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int viewId, int position) {
                switch (viewId) {
                    case R.id.img_like:

                        // When offline, the service is not started and an error is shown instead.
                        if (Util.isNetworkConnected(mContext))
                            mContext.startService(new Intent(mContext, UpVoteDownVoteService.class)
                                    .putExtra("pageName", TAG)
                                    .putExtra("place_id", mAlPlaceList.get(position).getPlaceId()));
                        else
                            Util.showSnackbar(getView(), getString(R.string.network_error));


                        break;
                }
            }
        });

        // Item Click Listener
        placeAdapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped place object itself is passed to the detail screen.
                startNewActivity(new Intent(mContext, PlaceDetailActivity.class)
                        .putExtra("place_data", mAlPlaceList.get(position)));

            }
        });

    }

}
