/*
 * Shows a two-column grid of Bite items taken from the fragment arguments and lets the user toggle
 * up to two of them. On the lets-go button it sends the two selected favourite ids to the server
 * as one comma-joined string with category 1. The item listener and onClick share the totalSelect
 * counter and the select flag on each Bite. The reply comes back through onResponse, which stores
 * IS_BITE_SELECTED on success and closes the host activity either way.
 */
package com.valtatro.selectfavorite;

import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.SelectionBiteAdaptor;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.Status;
import com.valtatro.models.favourite.Bite;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.SpacesItemDecorationGrid;

import java.util.ArrayList;

import retrofit2.Call;

public class BiteFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    public static final String TAG = BiteFragment.class.getSimpleName();
    private RecyclerView mRcvSelectionBite;
    /**
     * Number of items flagged through clicks; the item listener keeps it between 0 and 2, and it
     * must be exactly 2 before submitting.
     */
    private int totalSelect = 0;
    private ArrayList<Bite> mAlBit;
    /**
     * Kept so onStop can cancel the request if the fragment stops while it is running.
     */
    private Call<Status> call;

    public BiteFragment() {
        setContentView(R.layout.fragment_bite, false);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        mRcvSelectionBite = (RecyclerView) links(R.id.rcv_selection_bite);
    }

    @Override
    public void postInitView() {
        mRcvSelectionBite.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRcvSelectionBite.addItemDecoration(new SpacesItemDecorationGrid(mContext, 1, 2));

        links(R.id.btn_lets_go).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The list under "data" is put there by FavoriteActivity; both the grid and the id builder
        // in onClick read this same list.
        mAlBit = getArguments().getParcelableArrayList("data");
    }

    @Override
    public void addAdapter() {
        // Needs the view from findViews and the list from loadData to be set already; the grid
        // width is forced to the reported display width, and both dimensions go to the adapter.
        Point windowSize = new Util().getDisplaySize(getActivity());
        mRcvSelectionBite.getLayoutParams().width = windowSize.x;

        final SelectionBiteAdaptor adapter = new SelectionBiteAdaptor(
                mContext, mAlBit, windowSize.x, windowSize.y);
        mRcvSelectionBite.setAdapter(adapter);
        adapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                Bite bite = mAlBit.get(position);
                // Deselecting always works, but a third selection is silently ignored, so the user
                // must clear one pick before choosing another.
                if (bite.isSelect()) {
                    totalSelect--;
                    bite.setSelect(false);
                    adapter.notifyItemChanged(position);
                } else {
                    // at most two items can be selected
                    if (totalSelect < 2) {
                        totalSelect++;
                        bite.setSelect(true);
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

            // Joins selected ids in list order, not click order, with a comma only before later
            // ids, so ids 4 and 9 give "4,9".
            for (Bite bite : mAlBit) {
                if (bite.isSelect()) {
                    if (favouriteId.length() > 0) {
                        favouriteId.append(",");
                        favouriteId.append(bite.getFavouriteId());
                    } else {
                        favouriteId.append(bite.getFavouriteId());
                    }
                }
            }

            if (Util.isNetworkConnected(mContext)) {
                callAPIForCommitBiteData(String.valueOf(favouriteId));
            } else {
                Util.showSnackbar(getView(), getString(R.string.network_error));
            }
        } else {
            Util.showSnackbar(getView(), getResources().getString(R.string.select_your_2_favorites));
        }

    }

    private void callAPIForCommitBiteData(String favouriteId) {
        displayCustomProgressDialog(false);
        // The second argument 1 marks the bite category; DOFragment sends 0 and DrinkFragment
        // sends 2.
        call = RetrofitClient.getInstance().getApiInterface().addFavourite(favouriteId, 1);
        new ParsingManager(BiteFragment.this).addFavourite(call);
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof Status) {
            Status status = (Status) response;
            // STATUS 1 counts as success and records the flag in shared preferences; any other
            // value only shows the server message, and both paths finish the activity.
            if (status.getSTATUS() == 1) {
                Util.showToast(mContext, status.getMESSAGE());
                PrefManager.setSharedPref(mContext, "IS_BITE_SELECTED", 1);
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
        // isExecuted is true once the request has started, so only a started call is cancelled.
        if (call != null && call.isExecuted())
            call.cancel();
    }
}
