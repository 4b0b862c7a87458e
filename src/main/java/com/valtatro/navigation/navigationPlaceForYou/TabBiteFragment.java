/*
 * Shows a list of places requested with argument 1 and keeps it in step with vote results, sort
 * order and a text search. onResume starts a request whenever the row list is empty. onResponse
 * either replaces the rows with the server's list and sorts them by
 * PlaceForYouTabFragment.currentFilter, or appends rows read from the local database for the
 * stored city. Like taps start UpVoteDownVoteService tagged with this class's TAG, and a local
 * broadcast carrying that TAG updates the matching row in place. Search filters the same list
 * object the adapter shows, and keeps an unfiltered snapshot in originalList so the list can be
 * restored.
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
import com.valtatro.adaptors.BiteAdaptor;
import com.valtatro.database.SQLManager;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.PlaceForYouData;
import com.valtatro.models.favourite.Bite;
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

public class TabBiteFragment extends BaseFragment implements ResponseListener, SearchView.OnQueryTextListener {
    public static final String TAG = TabBiteFragment.class.getSimpleName();
    /**
     * Favourites passed in through setData and forwarded by checkVal; it must be an ArrayList or
     * null, or the cast there throws.
     */
    private List<Bite> mBite;
    /**
     * Rows shown by the adapter. It is assigned only in loadData and otherwise changed in place
     * (clear, addAll, sort), so the adapter, the search and the receiver all work on one object.
     */
    private List<PlaceList> mAlBite;
    private RecyclerView mRcvBite;
    private LinearLayout llProgress;
    private BiteAdaptor mBiteAdaptor;
    /**
     * Latest place request, kept so onStop can cancel it; each new request overwrites it.
     */
    private Call<PlaceForYouData> call;
    private List<PlaceList> originalList;
    /**
     * Set to mAlBite itself, not a copy, so filtering rewrites the rows the adapter shows.
     */
    private List<PlaceList> filteredList;


    /**
     * Applies vote results only when pageName equals TAG, so broadcasts on the same action tagged
     * for TabDoFragment are ignored here.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("pageName").equals(TAG)) {
                if (mAlBite != null && !mAlBite.isEmpty()) {
                    for (int i = 0; i < mAlBite.size(); i++) {
                        // The first row whose id matches place_id takes the new favourite flag and
                        // up-vote count, with 0 for a missing extra, and the loop stops there.
                        if (mAlBite.get(i).getPlaceId().equals(String.valueOf(intent.getStringExtra("place_id")))) {
                            mAlBite.get(i).setIsFavourite(intent.getIntExtra(getString(R.string.isUpVote), 0));
                            mAlBite.get(i).setUpvote(intent.getIntExtra("up_vote", 0));
                            // Only the changed row is rebound, not the whole list.
                            mBiteAdaptor.notifyItemChanged(i);
                            Util.showSnackbar(getView(), intent.getStringExtra("message"));
                            break;
                        }
                    }

                }
            }
        }
    };

    public TabBiteFragment() {
        setContentView(R.layout.fragment_tab_do, false, true);
    }

    @Override
    public void initVariable() {
        // Listens for the local broadcast whose action is the R.string.up_vote text; onDestroy
        // unregisters this same receiver, so the two must stay paired.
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
        mRcvBite = (RecyclerView) links(R.id.rcv_do);
        llProgress = (LinearLayout) links(R.id.ll_progress);
    }

    @Override
    public void postInitView() {
        mRcvBite.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));
        mRcvBite.setLayoutManager(new LinearLayoutManager(mContext));
        llProgress.setVisibility(View.GONE);

        // Any scroll state change, including the start of a drag, hides the keyboard opened by the
        // search field.
        mRcvBite.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Util.hideKeyboard(getActivity());
            }
        });
    }

    @Override
    public void loadData() {
        // The guard keeps rows that are already loaded when this hook runs again, so onResume does
        // not fetch them a second time.
        if (mAlBite == null)
            mAlBite = new ArrayList<>();
    }

    private void callApi() {
        callAPIForPlaceForBite();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while the list is empty: on the first resume, after a stop that cancelled a
        // request before any rows arrived, or when a search has left no matches.
        if (mAlBite != null && mAlBite.isEmpty()) {
            callApi();
        }
    }

    public void checkVal() {
        // An unset preference reads as 0, so the favourites screen opens until IS_BITE_SELECTED
        // holds another value; request_type 1 and the mBite list go with it.
        if (PrefManager.getSharedPref(mContext, "IS_BITE_SELECTED", 0) == 0) {
            Intent intent = new Intent(mContext, FavoriteActivity.class);
            intent.putExtra("request_type", 1);
            intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) mBite);
            startNewActivity(intent);
        }
    }

    private void callAPIForPlaceForBite() {
        llProgress.setVisibility(View.VISIBLE);
        // ParsingManager gets this fragment as its ResponseListener, and results are handled in
        // onResponse, which also hides the progress row.
        call = RetrofitClient.getInstance().getApiInterface().placeForYou(1);
        new ParsingManager(this).placeForYou(call, 1);
    }

    @Override
    public void addAdapter() {
        Util util = new Util();
        Point size = util.getDisplaySize(getActivity());
        // The screen width (size.x) goes to the adapter along with the live mAlBite list.
        mBiteAdaptor = new BiteAdaptor(mContext, mAlBite, size.x);
        mRcvBite.setAdapter(mBiteAdaptor);

        mBiteAdaptor.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int v_id, int pos) {
                // Only taps on the like image act; the service intent carries pageName TAG and the
                // place id, the extras the receiver above matches on.
                if (v_id == R.id.img_like) {
                    if (Util.isNetworkConnected(mContext)) {
                        mContext.startService(new Intent(mContext, UpVoteDownVoteService.class)
                                .putExtra("pageName", TAG)
                                .putExtra("place_id", mAlBite.get(pos).getPlaceId()));
                    } else {
                        Util.showSnackbar(getView(), getString(R.string.network_error));
                    }
                }
            }
        });

        mBiteAdaptor.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int pos) {
                // Opens the detail screen for the tapped position; during a search that position
                // counts within the filtered rows.
                startNewActivity(new Intent(mContext, PlaceDetailActivity.class)
                        .putExtra("place_data", mAlBite.get(pos)));
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // isExecuted is true once the call has started, so only started requests are cancelled; if
        // no rows arrived, mAlBite stays empty and the next onResume asks again.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof PlaceForYouData) {
            PlaceForYouData mPlaceForYouData = (PlaceForYouData) response;
            // The rows change below, so the next search takes a new snapshot of them.
            originalList = null;
            // STATUS 1 replaces the rows with the server's list; any other status falls back to
            // the local database.
            if (mPlaceForYouData.getSTATUS() == 1) {
                mAlBite.clear();
                mAlBite.addAll(mPlaceForYouData.getDATA().getPlaceList());
                // Sorting by the parent tab's current choice also scrolls back to the first row.
                sort(PlaceForYouTabFragment.currentFilter);
                mBiteAdaptor.notifyDataSetChanged();
            } else {
                try {
                    SQLManager sqlManager = SQLManager.getInstance(mContext);
                    sqlManager.openDatabase();
                    // Rows for type 1 and the stored city_id, which defaults to an empty string,
                    // are appended without clearing or sorting.
                    mAlBite.addAll(sqlManager.getPlaceForYou(1, PrefManager.getSharedPref(mContext, "city_id", "")));
                    sqlManager.closeDatabase();
                    mBiteAdaptor.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the database read fails, the server's message is shown instead.
                    Util.showSnackbar(getView(), mPlaceForYouData.getMESSAGE());
                }
            }
            llProgress.setVisibility(View.GONE);
        }
    }

    public void setData(List<Bite> mBite) {
        this.mBite = mBite;
    }

    /**
     * Sorts the shown rows in place: 0 reverses LikeComparator order, 1 uses NearestComparator and
     * 2 uses BestForYouComparator. During a search only the filtered rows are reordered, and
     * originalList keeps its own order.
     */
    public void sort(int val) {
        if (val == 0) {
            Collections.sort(mAlBite, Collections.reverseOrder(new LikeComparator()));
            mBiteAdaptor.notifyDataSetChanged();
        } else if (val == 1) {
            Collections.sort(mAlBite, new NearestComparator());
            mBiteAdaptor.notifyDataSetChanged();
        } else if (val == 2) {
            Collections.sort(mAlBite, new BestForYouComparator());
            mBiteAdaptor.notifyDataSetChanged();
        }
        // Runs for every value, so an unknown filter leaves the order unchanged but still scrolls
        // to the top.
        mRcvBite.smoothScrollToPosition(0);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, so only the search item from
        // R.menu.search remains.
        menu.clear();
        inflater.inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        menu.findItem(R.id.search).setTitle(R.string.search_by_tag);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus restores the full list; gaining focus changes nothing.
                clearCollection(hasFocus);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Returning false leaves the item unconsumed, so other handlers still receive it.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // False lets SearchView run its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // An emptied query restores the snapshot instead of filtering, so the empty branch in
        // searchUser is reached only by a direct call.
        if (s.equals("")) {
            clearCollection(false);
        } else {
            searchUser(s);
        }
        return false;
    }

    /**
     * When hasFous is false, the rows are restored from originalList, but the snapshot is kept, so
     * a later query still filters that same copy.
     */
    public void clearCollection(Boolean hasFous) {
        // originalList is null until the first search after a load, so there is nothing to
        // restore before that.
        if (!hasFous && originalList != null) {
            mAlBite.clear();
            mAlBite.addAll(originalList);
            mBiteAdaptor.notifyDataSetChanged();
        }
    }

    public void searchUser(String query) {
        // filteredList is the adapter's own list; originalList keeps the unfiltered copy
        if (originalList == null) {
            // This snapshot is taken on the first non-empty query after a load. Every later query
            // filters this copy, not the current contents of the list.
            originalList = new ArrayList<>(mAlBite.size());
            originalList.addAll(mAlBite);
            filteredList = mAlBite;
        }
        // The adapter's list is emptied and rebuilt from the snapshot on every query, so adding a
        // letter re-filters all rows, not just the previous matches.
        filteredList.clear();
        if (query.equals("")) {
            filteredList.addAll(originalList);

        } else {
            for (int i = 0; i < originalList.size(); i++) {
                // Case-insensitive substring match on title or tag: given rows titled Pizza Hub
                // and Art Walk, the query PIZ keeps only Pizza Hub, and originalList still holds
                // both.
                if (originalList.get(i).getTitle().toLowerCase().contains(query.toLowerCase()) || originalList.get(i).getTag().toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(originalList.get(i));
                }
            }
        }
        mBiteAdaptor.notifyDataSetChanged();
    }
}
