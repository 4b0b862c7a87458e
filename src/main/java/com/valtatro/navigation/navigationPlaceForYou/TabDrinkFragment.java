/*
 * Shows a scrollable list of places of type 2 inside a tab. On resume with an empty list it asks
 * the place-for-you API for that type. onResponse fills mAlDrink from the reply and sorts it by
 * the parent tab's current filter; when the reply's status isn't 1, it adds cached rows from the
 * local database instead. Tapping the like icon starts UpVoteDownVoteService, and the local
 * broadcast tagged with this tab's TAG updates the matching row in place. A search box filters
 * that same list by title or tag, and an unfiltered snapshot lets clearing or leaving the search
 * bring every row back.
 */
package com.valtatro.navigation.navigationPlaceForYou;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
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
import com.valtatro.adaptors.DrinkAdaptor;
import com.valtatro.database.SQLManager;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.PlaceForYouData;
import com.valtatro.models.favourite.Drink;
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

public class TabDrinkFragment extends BaseFragment implements ResponseListener, SearchView.OnQueryTextListener {

    /**
     * TAG is also the pageName sent to UpVoteDownVoteService and compared in the receiver, so this
     * tab reacts only to its own vote results.
     */
    public static final String TAG = TabDrinkFragment.class.getSimpleName();

    /**
     * The adapter is built on this list object, so every change is made in place (clear, addAll,
     * sort) and followed by a notify call; the field itself is never reassigned after addAdapter.
     */
    private ArrayList<PlaceList> mAlDrink;
    /**
     * Choices handed in by setData and forwarded to FavoriteActivity by checkVal.
     */
    private List<Drink> mDrink;
    private RecyclerView mRcvDrink;
    private DrinkAdaptor mDrinkAdaptor;
    private LinearLayout llProgress;
    /**
     * Latest place request, kept so onStop can cancel it.
     */
    private Call<PlaceForYouData> call;


    /**
     * Registered in initVariable and unregistered in onDestroy, so vote results are received for
     * the whole life of the fragment, including while it is stopped.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other tabs listen for the same action, so the pageName extra decides which of them
            // handles the result.
            if (intent.getStringExtra("pageName").equals(TAG)) {
                if (mAlDrink != null && !mAlDrink.isEmpty()) {
                    for (int i = 0; i < mAlDrink.size(); i++)
                        if (mAlDrink.get(i).getPlaceId().equals(String.valueOf(intent.getStringExtra("place_id")))) {
                            // The isUpVote extra becomes the row's favourite flag and up_vote its
                            // count, each 0 when the extra is absent.
                            mAlDrink.get(i).setIsFavourite(intent.getIntExtra(getString(R.string.isUpVote), 0));
                            mAlDrink.get(i).setUpvote(intent.getIntExtra("up_vote", 0));
                            Util.showSnackbar(getView(), intent.getStringExtra("message"));
                            // Only the changed row is rebound, not the whole list.
                            mDrinkAdaptor.notifyItemChanged(i);
                            break;
                        }
                }
            }
        }
    };

    public TabDrinkFragment() {
        setContentView(R.layout.fragment_tab_do, false, true);
    }


    @Override
    public void initVariable() {

        /**
         * Register the broadcast.
         */
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter(getString(R.string.up_vote)));
    }

    @Override
    public void findViews() {

        mRcvDrink = (RecyclerView) links(R.id.rcv_do);
        llProgress = (LinearLayout) links(R.id.ll_progress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /**
         * Unregister the broadcast.
         */
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void postInitView() {

        mRcvDrink.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvDrink.addItemDecoration(
                new DividerItemDecoration(mContext, R.drawable.divider));
        // Hidden until callAPIForPlaceForDrink shows it for a request.
        llProgress.setVisibility(View.GONE);

        mRcvDrink.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state, such as the start of a drag, hides a keyboard left
                // open by the search box.
                Util.hideKeyboard(getActivity());
            }
        });
    }

    @Override
    public void loadData() {
        // Only makes sure the list exists; the fetch itself is triggered from onResume.
        if (mAlDrink == null)
            mAlDrink = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetch only when no rows are loaded. For example, after a load of 10 rows, a later resume
        // keeps them together with their sort order and search state, while a resume with 0 rows
        // asks again.
        if (mAlDrink != null && mAlDrink.size()<1)
            callApi();
    }

    private void callApi() {
        callAPIForPlaceForDrink();
    }

    /**
     * Opens FavoriteActivity with request_type 2 while the IS_DRINK_SELECTED preference is 0,
     * which is also its default when unset; the list given to setData is cast to ArrayList to be
     * passed as data.
     */
    public void checkVal() {

        if (PrefManager.getSharedPref(mContext, "IS_DRINK_SELECTED", 0) == 0) {
            Intent intent = new Intent(mContext, FavoriteActivity.class);
            intent.putExtra("request_type", 2);
            intent.putParcelableArrayListExtra("data", (ArrayList<Drink>) mDrink);
            startNewActivity(intent);

        }
    }

    private void callAPIForPlaceForDrink() {
        // The progress shown here is hidden at the end of onResponse.
        llProgress.setVisibility(View.VISIBLE);


        // The same type 2 goes into the request and the parser; ParsingManager delivers its result
        // to this fragment's onResponse.
        call = RetrofitClient.getInstance().getApiInterface().placeForYou(2);
        new ParsingManager(this).placeForYou(call, 2);


    }

    @Override
    public void onResponse(Object object) {
        // Response objects of any other type are ignored.
        if (object instanceof PlaceForYouData) {
            PlaceForYouData placeForYouData = (PlaceForYouData) object;
            // The rows change below, so the next search takes a new snapshot of them.
            originalList = null;
            // On status 1, the server list replaces the rows. sort then applies the parent tab's
            // current filter, which also notifies the adapter and scrolls to the top.
            if (placeForYouData.getSTATUS() == 1) {
                mAlDrink.clear();
                mAlDrink.addAll(placeForYouData.getDATA().getPlaceList());
                sort(PlaceForYouTabFragment.currentFilter);
                mDrinkAdaptor.notifyDataSetChanged();
            } else {
                // For any other status, cached places for type 2 and the saved city_id (empty
                // string when unset) are appended to the current rows. The reply's message appears
                // in a snackbar only when the database read throws.
                try {
                    SQLManager sqlManager = SQLManager.getInstance(mContext);
                    sqlManager.openDatabase();
                    mAlDrink.addAll(sqlManager.getPlaceForYou(2, PrefManager.getSharedPref(mContext, "city_id", "")));
                    sqlManager.closeDatabase();
                    mDrinkAdaptor.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showSnackbar(getView(), placeForYouData.getMESSAGE());
                }
            }
            llProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // isExecuted is true once the request has been started, so only a started request is
        // cancelled.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void addAdapter() {

        // The screen width in pixels, display.x, is handed to the adapter.
        Point display = new Util().getDisplaySize(getActivity());

        mDrinkAdaptor = new DrinkAdaptor(mContext, mAlDrink, display.x);
        mRcvDrink.setAdapter(mDrinkAdaptor);

        mDrinkAdaptor.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int viewId, int position) {
                switch (viewId) {

                    // Only the like icon is handled; clicks on other child views do nothing.
                    case R.id.img_like:

                        //callAPI for mark up vote
                        if (Util.isNetworkConnected(mContext)) {
                            // The vote goes through the service with this tab's TAG as pageName,
                            // which is what mMessageReceiver checks before it updates the row.
                            mContext.startService(new Intent(mContext, UpVoteDownVoteService.class)
                                    .putExtra("pageName", TAG)
                                    .putExtra("place_id", mAlDrink.get(position).getPlaceId()));

                        } else {
                            Util.showSnackbar(getView(), getString(R.string.network_error));
                        }
                        break;
                }
            }
        });

        mDrinkAdaptor.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mAlDrink as it is now, which may be a filtered subset.
                startNewActivity(new Intent(mContext, PlaceDetailActivity.class)
                        .putExtra("place_data", mAlDrink.get(position)));

            }

        });

    }

    public void setData(List<Drink> mDrink) {
        this.mDrink = mDrink;
    }

    /**
     * Filter 0 puts the most liked first (the reverse of LikeComparator), 1 uses NearestComparator
     * and 2 uses BestForYouComparator; any other value keeps the current order. Every call scrolls
     * back to the top.
     */
    public void sort(int filter) {

        if (filter == 0) {
            Collections.sort(mAlDrink, Collections.reverseOrder(new LikeComparator()));
            mDrinkAdaptor.notifyDataSetChanged();
        }

        if (filter == 1) {
            Collections.sort(mAlDrink, new NearestComparator());
            mDrinkAdaptor.notifyDataSetChanged();

        }

        if (filter == 2) {
            Collections.sort(mAlDrink, new BestForYouComparator());
            mDrinkAdaptor.notifyDataSetChanged();

        }
        mRcvDrink.smoothScrollToPosition(0);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the host's items first, so the menu holds only this fragment's search item.
        menu.clear();

        inflater.inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        menu.findItem(R.id.search).setTitle(R.string.search_by_tag);
        SearchView searchView;
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus changes nothing; losing it restores the full list through
                // clearCollection.
                clearCollection(hasFocus);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Returning false lets the normal handling of the selected item continue.
        return false;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting isn't consumed, since filtering already follows each change of text.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An emptied query restores the snapshot; any other text filters from it.
        if (newText.equals(""))
            clearCollection(false);
        else
            searchUser(newText);
        return false;
    }

    /**
     * Restoring only works after searchUser has taken its snapshot. Before any search after a load
     * there is nothing to restore, and true does nothing.
     */
    public void clearCollection(Boolean hasFocus) {

        if (!hasFocus) {
            // The rows are copied back into mAlDrink, the adapter's own list, so no new adapter is
            // needed.
            if (originalList != null) {
                mAlDrink.clear();
                mAlDrink.addAll(originalList);
                mDrinkAdaptor.notifyDataSetChanged();
            }
        }

    }

    /**
     * Once set, the same object as mAlDrink.
     */
    private ArrayList<PlaceList> filteredList;
    /**
     * Unfiltered snapshot from the first search after a load; null means no search has run since
     * the last onResponse.
     */
    private ArrayList<PlaceList> originalList;

    public void searchUser(String data) {

        // The first search after a load snapshots the unfiltered rows. filteredList is the same
        // object as mAlDrink, so clearing it empties the adapter's list, and later searches always
        // filter from the snapshot.
        if (originalList == null) {
            originalList = new ArrayList<>(mAlDrink.size());
            originalList.addAll(mAlDrink);
            filteredList = mAlDrink;
        }

        filteredList.clear();

        if (data.equals("")) {
            filteredList.addAll(originalList);
        } else {
            for (int i = 0; i < originalList.size(); i++) {
                // Case-insensitive substring match on title or tag; for example, "bar" matches a
                // title "Rooftop Bar".
                if (originalList.get(i).getTitle().toLowerCase().contains(data.toLowerCase()) || originalList.get(i).getTag().toLowerCase().contains(data.toLowerCase())) {
                    filteredList.add(originalList.get(i));
                }
            }
        }

        mDrinkAdaptor.notifyDataSetChanged();
    }

}
