/*
 * Shows places requested with argument 0 and keeps them in step with vote broadcasts, sorting and
 * a text search. onResume fetches while the row list is empty, but only once IS_DO_SELECTED holds
 * a nonzero value; while it is 0, checkVal opens FavoriteActivity. onResponse either swaps in the
 * server rows and sorts them by PlaceForYouTabFragment.currentFilter, or appends local database
 * rows for the stored city. Like taps start UpVoteDownVoteService tagged with TAG, and a local
 * broadcast with the same TAG updates that row. Search rewrites mAlDo, the list the adapter holds,
 * and keeps the unfiltered rows in originalList for restoring.
 */
package com.valtatro.navigation.navigationPlaceForYou;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.DoAdaptor;
import com.valtatro.database.SQLManager;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.PlaceForYouData;
import com.valtatro.models.favourite.Do;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.placeDetail.PlaceDetailActivity;
import com.valtatro.selectfavorite.FavoriteActivity;
import com.valtatro.service.UpVoteDownVoteService;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;
import com.valtatro.utils.comparator.BestForYouComparator;
import com.valtatro.utils.comparator.LikeComparator;
import com.valtatro.utils.comparator.NearestComparator;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class TabDoFragment extends BaseFragment implements ResponseListener, SearchView.OnQueryTextListener {
    public static final String TAG = TabDoFragment.class.getSimpleName();
    /**
     * Favourites set through setData and forwarded by checkVal; the cast there needs an ArrayList
     * or null.
     */
    private List<Do> aDo;
    /**
     * The adapter's rows. Only loadData assigns this field, and every later change happens in
     * place, so the adapter, the receiver and the search share one object.
     */
    private List<PlaceList> mAlDo;
    private RecyclerView mRcvDo;
    private LinearLayout llProgress;
    private DoAdaptor mDoAdaptor;
    /**
     * Most recent request, kept for cancelling in onStop.
     */
    private Call<PlaceForYouData> call;
    private List<PlaceList> originalList;
    /**
     * The same object as mAlDo once a search starts, not a copy.
     */
    private List<PlaceList> filteredList;

    /**
     * Ignores vote results whose pageName is not TAG, such as those meant for TabBiteFragment on
     * the same action.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("pageName").equals(TAG)) {
                if (mAlDo != null && !mAlDo.isEmpty()) {
                    for (int i = 0; i < mAlDo.size(); i++) {
                        // Compares place_id directly; the first match takes the favourite flag and
                        // up-vote count, 0 when an extra is absent, and the search stops.
                        if (mAlDo.get(i).getPlaceId().equals(intent.getStringExtra("place_id"))) {
                            mAlDo.get(i).setIsFavourite(intent.getIntExtra(getString(R.string.isUpVote), 0));
                            mAlDo.get(i).setUpvote(intent.getIntExtra("up_vote", 0));
                            Util.showSnackbar(getView(), intent.getStringExtra("message"));
                            // Rebinds just the updated row.
                            mDoAdaptor.notifyItemChanged(i);
                            break;
                        }
                    }

                }
            }
        }
    };

    public TabDoFragment() {
        setContentView(R.layout.fragment_tab_do, false, true);
    }

    @Override
    public void initVariable() {
        // The action is the text of R.string.up_vote; the same receiver is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter(getString(R.string.up_vote)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void findViews() {
        mRcvDo = (RecyclerView) links(R.id.rcv_do);
        llProgress = (LinearLayout) links(R.id.ll_progress);
    }

    @Override
    public void postInitView() {
        mRcvDo.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));
        mRcvDo.setLayoutManager(new LinearLayoutManager(mContext));
        llProgress.setVisibility(View.GONE);

        // Every scroll state change hides the keyboard left open by the search field.
        mRcvDo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Util.hideKeyboard(getActivity());
            }
        });
    }

    @Override
    public void loadData() {
        // Creates the list once, so rows that are already loaded survive a repeat call and
        // onResume skips the fetch.
        if (mAlDo == null)
            mAlDo = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests only while no rows are shown, for example on the first resume or after onStop
        // cancelled a call before any rows arrived.
        if (mAlDo != null && mAlDo.isEmpty()) {
            callApi();
        }
    }

    private void callApi() {
        // Nothing is fetched until the preference holds a nonzero value; an unset value reads as
        // 0.
        if (PrefManager.getSharedPref(mContext, "IS_DO_SELECTED", 0) != 0)
            callAPIForPlaceForDO();
    }

    public void checkVal() {
        if (PrefManager.getSharedPref(mContext, "IS_DO_SELECTED", 0) == 0) {
            Intent intent = new Intent(mContext, FavoriteActivity.class);
            // request_type 0 and the aDo list go to FavoriteActivity when IS_DO_SELECTED is still
            // 0.
            intent.putExtra("request_type", 0);
            intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) aDo);
            startNewActivity(intent);
        }
    }

    private void callAPIForPlaceForDO() {
        llProgress.setVisibility(View.VISIBLE);
        call = RetrofitClient.getInstance().getApiInterface().placeForYou(0);
        // This fragment is the ResponseListener, so the result is handled in onResponse, which
        // hides the progress row again.
        new ParsingManager(this).placeForYou(call, 0);
    }

    @Override
    public void addAdapter() {
        Util util = new Util();
        Point size = util.getDisplaySize(getActivity());
        // The adapter receives the screen width (size.x) and the live mAlDo list.
        mDoAdaptor = new DoAdaptor(mContext, mAlDo, size.x);
        mRcvDo.setAdapter(mDoAdaptor);

        mDoAdaptor.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int v_id, int pos) {
                // Acts only on the like image; the pageName and place_id extras are what the
                // receiver uses to find the row.
                if (v_id == R.id.img_like) {
                    if (Util.isNetworkConnected(mContext)) {
                        mContext.startService(new Intent(mContext, UpVoteDownVoteService.class)
                                .putExtra("pageName", TAG)
                                .putExtra("place_id", mAlDo.get(pos).getPlaceId()));
                    } else {
                        // Without a connection, no service is started and only a snackbar appears.
                        Util.showSnackbar(getView(), getString(R.string.network_error));
                    }
                }

            }
        });

        mDoAdaptor.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int pos) {
                // The tapped position indexes mAlDo as it is now, which during a search holds only
                // the matching rows.
                startNewActivity(new Intent(mContext, PlaceDetailActivity.class)
                        .putExtra("place_data", mAlDo.get(pos)));
            }
        });
    }

    public void setData(List<Do> aDo) {
        // Stored only for checkVal.
        this.aDo = aDo;
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof PlaceForYouData) {
            PlaceForYouData mPlaceForYouData = (PlaceForYouData) response;
            // The rows change below, so the next search takes a new snapshot of them.
            originalList = null;
            // STATUS 1 swaps in the server rows; any other status reads cached rows from the local
            // database.
            if (mPlaceForYouData.getSTATUS() == 1) {
                mAlDo.clear();
                mAlDo.addAll(mPlaceForYouData.getDATA().getPlaceList());
                // Sorting by the parent's current filter also scrolls back to the first row.
                sort(PlaceForYouTabFragment.currentFilter);
                mDoAdaptor.notifyDataSetChanged();
            } else {
                try {
                    SQLManager sqlManager = SQLManager.getInstance(mContext);
                    sqlManager.openDatabase();
                    // Rows for type 0 and the saved city_id, or an empty string when unset, are
                    // appended without being cleared or sorted.
                    mAlDo.addAll(sqlManager.getPlaceForYou(0, PrefManager.getSharedPref(mContext, "city_id", "")));
                    sqlManager.closeDatabase();
                    mDoAdaptor.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A database failure shows the server's message in a snackbar.
                    Util.showSnackbar(getView(), mPlaceForYouData.getMESSAGE());
                }
            }
            llProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only a call that has started; if no rows came in, the list stays empty and the
        // next onResume fetches again.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    /**
     * Reorders mAlDo in place: 0 is the reverse of LikeComparator order, 1 is NearestComparator
     * and 2 is BestForYouComparator. While a search is active, only the visible matches are
     * sorted, not originalList.
     */
    public void sort(int val) {
        if (val == 0) {
            Collections.sort(mAlDo, Collections.reverseOrder(new LikeComparator()));
            mDoAdaptor.notifyDataSetChanged();
        } else if (val == 1) {
            Collections.sort(mAlDo, new NearestComparator());
            mDoAdaptor.notifyDataSetChanged();
        } else if (val == 2) {
            Collections.sort(mAlDo, new BestForYouComparator());
            mDoAdaptor.notifyDataSetChanged();
        }
        // Always scrolls to the top, even for a value that matched no branch.
        mRcvDo.smoothScrollToPosition(0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu so only the inflated search item remains.
        menu.clear();
        inflater.inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        menu.findItem(R.id.search).setTitle(R.string.search_by_tag);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        // The field stays expanded rather than collapsing to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Restores the rows when focus leaves the field and does nothing when it arrives.
                clearCollection(hasFocus);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);


        // False leaves the menu item unconsumed.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false keeps the SearchView's default submit behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // An empty query restores the snapshot directly, so the empty branch inside searchUser
        // runs only for direct callers.
        if (s.equals("")) {
            clearCollection(false);
        } else {
            searchUser(s);
        }
        return false;
    }

    /**
     * The snapshot is copied back but not cleared, so later queries keep filtering that same copy.
     */
    public void clearCollection(Boolean hasFous) {
        // Before the first search, or after a load, there is no snapshot to restore, so nothing
        // happens.
        if (!hasFous && originalList != null) {
            mAlDo.clear();
            mAlDo.addAll(originalList);
            mDoAdaptor.notifyDataSetChanged();
        }
    }

    public void searchUser(String query) {
        // filteredList is the adapter's own list; originalList keeps the unfiltered copy
        if (originalList == null) {
            // The snapshot is taken on the first non-empty query after a load, and every later
            // query filters this copy.
            originalList = new ArrayList<>(mAlDo.size());
            originalList.addAll(mAlDo);
            filteredList = mAlDo;
        }
        // Each query rebuilds the visible rows from the full snapshot, so deleting a letter can
        // bring back rows that an earlier query hid.
        filteredList.clear();
        if (query.equals("")) {
            filteredList.addAll(originalList);

        } else {
            for (int i = 0; i < originalList.size(); i++) {
                // Matches the query against title or tag, ignoring case: with query art, a row
                // titled Art Walk or tagged street art is kept.
                if (originalList.get(i).getTitle().toLowerCase().contains(query.toLowerCase()) || originalList.get(i).getTag().toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(originalList.get(i));
                }
            }
        }
        // Refreshes the whole list after it is rebuilt.
        mDoAdaptor.notifyDataSetChanged();
    }
}
