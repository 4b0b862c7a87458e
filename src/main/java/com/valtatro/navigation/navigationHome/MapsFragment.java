/*
 * Shows the user's map places as a two-column grid and refreshes them with a swipe. A swipe checks
 * connectivity and then sends the all-in-one user request through ParsingManager, which reports
 * back through onResponse. A successful reply replaces the list that backs the adapter, notifies
 * the adapter and stores the places in the database under the user id. The list and adapter are
 * built in addAdapter, so setData and onResponse depend on it having run. The refresh path reads
 * "userid" from userData, so userData must be assigned before any swipe, and onStop cancels a
 * request that is still pending.
 */
package com.valtatro.navigation.navigationHome;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.MapsPlaceAdaptor;
import com.valtatro.database.SQLManager;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.userAllInOneUserData.MapPlaceData;
import com.valtatro.models.userAllInOneUserData.UserAllInOneData;
import com.valtatro.navigation.navigationHome.PlaceView.PlaceViewActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.SpacesItemDecorationGrid;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MapsFragment extends BaseFragment implements ResponseListener {
    private RecyclerView mRcvMapsPlace;
    private MapsPlaceAdaptor mMapPlaceAdaptor;
    private List<MapPlaceData> mAlMapPlaceDatas;
    private SwipeRefreshLayout mSTRMaps;
    private Call<UserAllInOneData> call;

    public MapsFragment() {
        setContentView(R.layout.fragment_maps, false);

    }

    /**
     * Bundle supplied from outside; its "userid" string keys both the request and the stored rows,
     * and the whole bundle is forwarded to PlaceViewActivity on a tap.
     */
    public Bundle userData;
    @Override
    public void initVariable() {


    }


    @Override
    public void findViews() {
        mRcvMapsPlace = links(R.id.rcv_maps_place);
        mSTRMaps = links(R.id.str_maps);

    }

    @Override
    public void postInitView() {
        mRcvMapsPlace.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRcvMapsPlace.addItemDecoration(new SpacesItemDecorationGrid(mContext,1,2));

        mSTRMaps.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, no request is sent, so the spinner has to be stopped here; otherwise
                // onResponse stops it.
                if (Util.isNetworkConnected(mContext)) {
                    callAPIForMapsPlace();
                } else {
                    Util.showSnackbar(getView(), getString(R.string.network_error));
                    if (mSTRMaps.isRefreshing()) {
                        mSTRMaps.setRefreshing(false);
                    }
                }
            }
        });

    }

    @Override
    public void loadData() {


    }

    /**
     * @param mapPlaceDatas set new maps data list
     */
    public void setData(List<MapPlaceData> mapPlaceDatas) {
        // Clears and refills the same list instance, because the adapter holds a reference to it.
        mAlMapPlaceDatas.clear();
        mAlMapPlaceDatas.addAll(mapPlaceDatas);
        mMapPlaceAdaptor.notifyDataSetChanged();
    }


    /**
     * user all in one api call and from parse to get maps data call this method
     */
    private void callAPIForMapsPlace() {

            // Kept in a field so onStop can cancel it.
            call = RetrofitClient.getInstance().getApiInterface().userAllInOne(userData.getString("userid"));
            new ParsingManager(this).userAllInOneData(call, userData.getString("userid"));

    }


    @Override
    public void onStop() {
        super.onStop();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void addAdapter() {

        // This list object is shared by the adapter and by the click handler, which reads the
        // tapped item by position.
        mAlMapPlaceDatas = new ArrayList<>();
        Point screenSize = new Util().getDisplaySize(getActivity());
        // The adapter receives the screen width in pixels (screenSize.x).
        mMapPlaceAdaptor = new MapsPlaceAdaptor(mContext, mAlMapPlaceDatas, screenSize.x);
        mRcvMapsPlace.setAdapter(mMapPlaceAdaptor);

        mMapPlaceAdaptor.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent=new Intent(mContext, PlaceViewActivity.class);
                intent.putExtra("maps_data", mAlMapPlaceDatas.get(position));
                intent.putExtra("userData", userData);
                startNewActivity(intent);

            }
        });
    }


    @Override
    public void onResponse(Object object) {

        // Replies of any other type are ignored, and the refresh spinner is left as it is for
        // them.
        if (object instanceof UserAllInOneData) {

            UserAllInOneData userAllInOneData = (UserAllInOneData) object;

            // Status 1 is the success case; any other status shows the server's message and keeps
            // the current list.
            if (userAllInOneData.getSTATUS() == 1) {

                mAlMapPlaceDatas.clear();
                mAlMapPlaceDatas.addAll(userAllInOneData.getDATA().getMapPlaceDatas());
                mMapPlaceAdaptor.notifyDataSetChanged();

                // set maps data in database
                SQLManager sqlManager=SQLManager.getInstance(mContext);
                // The database is opened and closed around this single insert.
                sqlManager.openDatabase();
                sqlManager.insertMapsDATA(userAllInOneData.getDATA().getMapPlaceDatas(), userData.getString("userid"));
                sqlManager.closeDatabase();


            } else {
                Util.showSnackbar(getView(), userAllInOneData.getMESSAGE());
            }

            // Runs after both status branches, so the spinner stops after any reply of this type.
            if (mSTRMaps.isRefreshing()) {
                mSTRMaps.setRefreshing(false);
            }

        }

    }
}
