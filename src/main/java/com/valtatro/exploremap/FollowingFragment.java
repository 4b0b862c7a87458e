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
import com.valtatro.adaptors.ExploreMapFollowingAdaptor;
import com.valtatro.exploremap.exploreMapPlace.ExploreMapPlaceViewActivity;
import com.valtatro.models.exploremap.TopAndFollowing;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.SpacesItemDecorationGrid;

import java.util.ArrayList;
import java.util.List;

public class FollowingFragment extends BaseFragment implements SearchView.OnQueryTextListener {


    private ExploreMapFollowingAdaptor mFollowingAdaptor;
    private RecyclerView mRcvFollowing;
    private List<TopAndFollowing> mAlFollowing;
    private TextView txtError;

    /**
     * copy of original following list
     */
    private List<TopAndFollowing> originalList, filteredList;

    public FollowingFragment() {
        // layout attach to the fragment
        setContentView(R.layout.fragment_following, false, true);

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

        // mAlFollowing is created in loadData, so it is null here only if postInitView runs before
        // loadData; in that case the empty-state message is shown.
        if (mAlFollowing == null) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(R.string.you_re_not_following_anyone_in_this_city_yet);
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

        mFollowingAdaptor = new ExploreMapFollowingAdaptor(mContext, mAlFollowing, point.x);
        mRcvFollowing.setAdapter(mFollowingAdaptor);
        mFollowingAdaptor.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), ExploreMapPlaceViewActivity.class);
                // The position indexes mAlFollowing, which holds the filtered results while a
                // search is active, so the item that was tapped is the one opened.
                intent.putExtra("userid",mAlFollowing.get(position).getUserId());
                intent.putExtra("maps_data",(Parcelable) mAlFollowing.get(position));
                startNewActivity(intent);

            }
        });
    }

    public void addData(List<TopAndFollowing> data) {
        // add the data to the list
        if (data.isEmpty()) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(R.string.you_re_not_following_anyone_in_this_city_yet);

        } else {
            txtError.setVisibility(View.GONE);
            mAlFollowing.clear();
            mAlFollowing.addAll(data);
            // the next search takes its snapshot from these items
            originalList = null;
            mFollowingAdaptor.notifyDataSetChanged();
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
                // Losing focus restores the full list; gaining focus does nothing.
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
        // originalList is set by the first search after addData, so before it there is nothing to
        // restore and the list is left as it is.
        if (!status && originalList != null) {

            mAlFollowing.clear();
            mAlFollowing.addAll(originalList);
            mFollowingAdaptor.notifyDataSetChanged();
        }


    }

    /**
     * Search and add searched users follows
     *
     * @param username username of user to be searched
     */
    public void searchUser(String username) {

        // On the first search after addData, a snapshot of the current items is taken. filteredList
        // is the same object as mAlFollowing, so filtering rewrites the list the adapter shows, and
        // clearing the search restores the snapshot.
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
            // The match is a case-insensitive substring test on the username. For example, the
            // query "An" matches "joanna". A null username would throw here.
            for (int i = 0; i < originalList.size(); i++) {
                // check the username
                if (originalList.get(i).getUsername().toLowerCase().contains(username.toLowerCase()))
                    filteredList.add(originalList.get(i));
            }
        }

        mFollowingAdaptor.notifyDataSetChanged();
    }


}
