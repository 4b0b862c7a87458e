package com.valtatro.exploremap;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.ExploreMapOtherAdaptor;
import com.valtatro.exploremap.exploreMapPlace.ExploreMapPlaceViewActivity;
import com.valtatro.models.exploremap.TopAndFollowing;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.SpacesItemDecorationGrid;

import java.util.ArrayList;
import java.util.List;

public class TopFragment extends BaseFragment implements SearchView.OnQueryTextListener {


    private ExploreMapOtherAdaptor mOtherAdaptor;
    private RecyclerView mRcvFollowing;
    private List<TopAndFollowing> mAlFollowing;
    private TextView txtError;

    /**
     * copy of original following list
     */
    private List<TopAndFollowing> originalList, filteredList;

    public TopFragment() {
        // layout attach to the fragment
        setContentView(R.layout.fragment_following_top, false, true);

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        mRcvFollowing = (RecyclerView) links(R.id.rcv_following);
        txtError = (TextView) links(R.id.txt_error);
    }

    @Override
    public void postInitView() {
        // set layout
        mRcvFollowing.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRcvFollowing.addItemDecoration(new SpacesItemDecorationGrid(mContext, 1, 2));
        mRcvFollowing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // hide the keyboard
                Util.hideKeyboard(getActivity());
            }
        });

        // The empty-state text appears only when loadData has not yet created the list; an empty
        // but non-null list hides it.
        if (mAlFollowing == null) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(R.string.no_maps_available_right_now);
        } else {
            txtError.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // initialize the the list
        mAlFollowing = new ArrayList<>();

    }

    @Override
    public void addAdapter() {
        // get width of device
        Point point = new Util().getDisplaySize(getActivity());

        // set adapter

        mOtherAdaptor = new ExploreMapOtherAdaptor(mContext, mAlFollowing, point.x);
        mRcvFollowing.setAdapter(mOtherAdaptor);
        mOtherAdaptor.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), ExploreMapPlaceViewActivity.class);
                intent.putExtra("userid",mAlFollowing.get(position).getUserId());
                // Unlike the following tab, this tab also passes the place ids of the selected
                // item along with the user id and the item itself.
                intent.putExtra("place_id",mAlFollowing.get(position).getPlaceIds());
                intent.putExtra("maps_data",(Parcelable) mAlFollowing.get(position));
                startNewActivity(intent);

            }
        });
    }

    public void addData(List<TopAndFollowing> topAndFollowings) {
        // add the data to the list
        if (topAndFollowings != null) {
            // An empty result shows the "no maps" message and keeps the existing items.
            if(topAndFollowings.isEmpty()){
                txtError.setVisibility(View.VISIBLE);
                txtError.setText(R.string.no_maps_available_right_now);
            }else{

                txtError.setVisibility(View.GONE);
                mAlFollowing.clear();
                mAlFollowing.addAll(topAndFollowings);
                // the next search takes its snapshot from these items
                originalList = null;
                mOtherAdaptor.notifyDataSetChanged();
            }

        }

    }

    // handle search query
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearCollection(hasFocus);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // clear collection if text length is 0
        if (newText.equals(""))
            clearCollection(false);
        else
            // filter the list by the query
            searchUser(newText);
        return false;
    }

    /**
     * Clear the collection and show the normal list
     *
     * @param status whether the search view has focus
     */
    public void clearCollection(Boolean status) {
        // Restoring the list needs the snapshot that the first searchUser call after addData
        // makes; before it, this method does nothing.
        if (!status && originalList != null) {

            mAlFollowing.clear();
            mAlFollowing.addAll(originalList);
            mOtherAdaptor.notifyDataSetChanged();
        }


    }

    /**
     * Search and add searched users follows
     *
     * @param username username of user to be searched
     */
    public void searchUser(String username) {

        // The backup is made once per addData. Because filteredList aliases mAlFollowing, the clear
        // below empties the adapter's list, and it is refilled from the snapshot.
        if (originalList == null) {
            // backup the following user list
            originalList = new ArrayList<>();
            originalList.addAll(mAlFollowing);
            filteredList = mAlFollowing;
        }

        // clear the filter list
        filteredList.clear();

        // user search query length is 0
        if (username.equals(""))
            filteredList.addAll(originalList);
        else {
            // A case-insensitive substring match on the username decides which items stay; for
            // example, "Mo" keeps "simon".
            for (int i = 0; i < originalList.size(); i++) {
                // check the username
                if (originalList.get(i).getUsername().toLowerCase().contains(username.toLowerCase()))
                    filteredList.add(originalList.get(i));
            }
        }

        mOtherAdaptor.notifyDataSetChanged();
    }


}
