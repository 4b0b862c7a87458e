/*
 * Shows a two-column grid of Drink items passed in the arguments and lets the user choose up to
 * two. The lets-go button sends the chosen favourite ids to the server as a comma-joined string
 * with category 2. The item listener and onClick share the totalSelect counter and each Drink's
 * select flag. onResponse receives the server Status, saves IS_DRINK_SELECTED on success, and
 * finishes the host activity whatever the outcome.
 */
package com.valtatro.selectfavorite;

import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.SelectionDrinkAdaptor;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.Status;
import com.valtatro.models.favourite.Drink;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.SpacesItemDecorationGrid;

import java.util.List;

import retrofit2.Call;

public class DrinkFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    public static final String TAG = DrinkFragment.class.getSimpleName();
    private RecyclerView mRcvSelectionDrink;
    /**
     * Count of flagged drinks, held between 0 and 2 by the item listener; submitting requires
     * exactly 2.
     */
    private int totalSelect = 0;
    private List<Drink> mAlDrink;
    /**
     * Stored so onStop can cancel a request that is still running.
     */
    private Call<Status> call;

    public DrinkFragment() {
        setContentView(R.layout.fragment_drink, false);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        mRcvSelectionDrink = (RecyclerView) links(R.id.rcv_selection_drink);
    }

    @Override
    public void postInitView() {
        mRcvSelectionDrink.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRcvSelectionDrink.addItemDecoration(new SpacesItemDecorationGrid(mContext, 1, 2));

        links(R.id.btn_lets_go).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Assigns the ArrayList from the "data" argument to a List field; the adapter and onClick
        // both work on this one list.
        mAlDrink = getArguments().getParcelableArrayList("data");
    }

    @Override
    public void addAdapter() {
        // Needs mRcvSelectionDrink and mAlDrink already set by findViews and loadData; the grid
        // width is set to the reported display width, and both dimensions go to the adapter.
        Point windowSize = new Util().getDisplaySize(getActivity());
        mRcvSelectionDrink.getLayoutParams().width = windowSize.x;

        final SelectionDrinkAdaptor adapter = new SelectionDrinkAdaptor(
                mContext, mAlDrink, windowSize.x, windowSize.y);
        mRcvSelectionDrink.setAdapter(adapter);
        adapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                Drink drink = mAlDrink.get(position);
                // Tapping a selected drink always clears it; tapping an unselected one does
                // nothing once two are chosen.
                if (drink.isSelect()) {
                    totalSelect--;
                    drink.setSelect(false);
                    adapter.notifyItemChanged(position);
                } else {
                    // at most two items can be selected
                    if (totalSelect < 2) {
                        totalSelect++;
                        drink.setSelect(true);
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (totalSelect == 2) {
            StringBuilder favouriteId = new StringBuilder();

            // Ids come out in list order with a comma before each one after the first, so selected
            // ids 2 and 5 give "2,5".
            for (Drink drink : mAlDrink) {
                if (drink.isSelect()) {
                    if (favouriteId.length() > 0) {
                        favouriteId.append(",");
                        favouriteId.append(drink.getFavouriteId());
                    } else {
                        favouriteId.append(drink.getFavouriteId());
                    }
                }
            }

            if (Util.isNetworkConnected(mContext)) {
                callAPIForCommitDrinkData(String.valueOf(favouriteId));
            } else {
                Util.showSnackbar(getView(), getString(R.string.network_error));
            }
        } else {
            Util.showSnackbar(getView(), getResources().getString(R.string.select_your_2_favorites));
        }

    }

    private void callAPIForCommitDrinkData(String favouriteId) {
        displayCustomProgressDialog(false);
        // Category 2 tells the server these are drink favourites; DOFragment uses 0 and
        // BiteFragment uses 1.
        call = RetrofitClient.getInstance().getApiInterface().addFavourite(favouriteId, 2);
        new ParsingManager(DrinkFragment.this).addFavourite(call);
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof Status) {
            Status status = (Status) response;
            // STATUS 1 is success and sets the shared-preference flag; any other value just shows
            // the message, and both branches finish the activity.
            if (status.getSTATUS() == 1) {
                Util.showToast(mContext, status.getMESSAGE());
                PrefManager.setSharedPref(mContext, "IS_DRINK_SELECTED", 1);
                getActivity().finish();
            } else {
                Util.showToast(mContext, status.getMESSAGE());
                getActivity().finish();
            }
            closeCustomProgressDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // isExecuted turns true when the request starts, so a null or unstarted call is not
        // cancelled.
        if (call != null && call.isExecuted())
            call.cancel();
    }
}
