/*
 * Shows a two-column grid of Do items from the fragment arguments, lets the user pick up to two,
 * and on the lets-go button posts their ids as one comma-joined string under category 0. The click
 * listener and onClick share totalSelect and the select flag stored in each Do item. The server
 * reply arrives in onResponse, which records IS_DO_SELECTED when STATUS is 1 and finishes the
 * activity in both outcomes.
 */
package com.valtatro.selectfavorite;

import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.SelectionDOAdaptor;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.Status;
import com.valtatro.models.favourite.Do;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.SpacesItemDecorationGrid;

import java.util.ArrayList;

import retrofit2.Call;

public class DOFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    public static final String TAG = DOFragment.class.getSimpleName();
    private RecyclerView mRcvSelectionDo;
    /**
     * Tracks how many items the user has flagged; it stays in the range 0 to 2 and must equal 2
     * for onClick to submit.
     */
    private int totalSelect = 0;
    private ArrayList<Do> mAlDo;
    /**
     * Held so onStop can cancel a request that is still in flight.
     */
    private Call<Status> call;

    public DOFragment() {
        setContentView(R.layout.fragment_do, false);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        mRcvSelectionDo = (RecyclerView) links(R.id.rcv_selection_do);
    }

    @Override
    public void postInitView() {
        mRcvSelectionDo.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRcvSelectionDo.addItemDecoration(new SpacesItemDecorationGrid(mContext, 1, 2));

        links(R.id.btn_lets_go).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Fills the same list that the adapter displays and that onClick scans for selected ids.
        mAlDo = getArguments().getParcelableArrayList("data");
    }

    @Override
    public void addAdapter() {
        // Depends on findViews and loadData having set the view and list; the grid is stretched to
        // the reported display width, and both display dimensions are handed to the adapter.
        Point windowSize = new Util().getDisplaySize(getActivity());
        mRcvSelectionDo.getLayoutParams().width = windowSize.x;

        final SelectionDOAdaptor adapter = new SelectionDOAdaptor(
                mContext, mAlDo, windowSize.x, windowSize.y);
        mRcvSelectionDo.setAdapter(adapter);
        adapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                Do doItem = mAlDo.get(position);
                // A selected item is always cleared on tap, while an unselected one is flagged
                // only if fewer than two are already chosen.
                if (doItem.isSelect()) {
                    totalSelect--;
                    doItem.setSelect(false);
                    adapter.notifyItemChanged(position);
                } else {
                    // at most two items can be selected
                    if (totalSelect < 2) {
                        totalSelect++;
                        doItem.setSelect(true);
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

            // Builds the id string in list order, placing a comma before every id after the first,
            // so picks with ids 3 and 7 become "3,7".
            for (Do doItem : mAlDo) {
                if (doItem.isSelect()) {
                    if (favouriteId.length() > 0) {
                        favouriteId.append(",");
                        favouriteId.append(doItem.getFavouriteId());
                    } else {
                        favouriteId.append(doItem.getFavouriteId());
                    }
                }
            }

            if (Util.isNetworkConnected(mContext)) {
                callAPIForCommitDoData(String.valueOf(favouriteId));
            } else {
                Util.showSnackbar(getView(), getString(R.string.network_error));
            }
        } else {
            Util.showSnackbar(getView(), getResources().getString(R.string.select_your_2_favorites));
        }

    }

    private void callAPIForCommitDoData(String favouriteId) {
        // Category 0 identifies Do favourites to the server, as 1 does for BiteFragment and 2 for
        // DrinkFragment.
        call = RetrofitClient.getInstance().getApiInterface().addFavourite(favouriteId, 0);
        new ParsingManager(DOFragment.this).addFavourite(call);
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof Status) {
            Status status = (Status) response;
            // Only STATUS 1 stores IS_DO_SELECTED; otherwise the server message is shown and the
            // activity still closes.
            if (status.getSTATUS() == 1) {
                Util.showToast(mContext, status.getMESSAGE());
                PrefManager.setSharedPref(mContext, "IS_DO_SELECTED", 1);
                getActivity().finish();
            } else {
                Util.showToast(mContext, status.getMESSAGE());
                getActivity().finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a call that has already been started is cancelled; a null or unstarted call is left
        // alone.
        if (call != null && call.isExecuted())
            call.cancel();
    }
}
