/*
 * Lists hostels near the user and lets one be picked for check-in. loadData creates an empty list
 * and requests nearby hostels when online. addAdapter binds that same list to the RecyclerView,
 * and onResponse appends the server's hostels and notifies the adapter. Tapping a row starts
 * CheckInActivity for a result; a result code of 1 toasts the returned message and replaces this
 * screen with HostelFragment.
 */
package com.valtatro.hostel;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.NearByAdaptor;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.nearBy.HostelList;
import com.valtatro.models.nearBy.NearByData;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class NearByPlaceFragment extends BaseFragment implements ResponseListener {

    public static final String TAG = NearByPlaceFragment.class.getSimpleName();
    private RecyclerView mRcvCheckIn;
    /**
     * Shared by the adapter and the row click handler. Responses append to it in place, so the
     * adapter sees the new rows without being rebuilt.
     */
    private List<HostelList> mAlHostelList;
    private NearByAdaptor nereByAdaptor;
    /**
     * Held so that onStop can cancel the request once it has been executed.
     */
    private Call<NearByData> call;
    private TextView txtError;

    public NearByPlaceFragment() {
        this.setContentView(R.layout.fragment_near_by, false, true);
    }

    @Override
    public void initVariable() {
        this.setToolbarTitle(getString(R.string.hostel));
        this.setToolbarcolor(Util.getColor(this.mContext, R.color.colorPrimary));
        this.setToolbarTextColor(Util.getColor(this.mContext, android.R.color.white));
    }

    private void callAPIForNearBy() {
        // The progress dialog opens before the request, and onResponse closes it for any
        // NearByData answer, whatever its status.
        displayCustomProgressDialog(false);
        call = RetrofitClient.getInstance().getApiInterface().hostelNearBy();
        new ParsingManager(this).getHostelNearBy(call);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void findViews() {
        this.mRcvCheckIn = (RecyclerView) this.links(R.id.rcv_check_in);
        this.txtError = (TextView) this.links(R.id.txt_error);

    }

    @Override
    public void postInitView() {
        this.mRcvCheckIn.setLayoutManager(new LinearLayoutManager(mContext));
        this.mRcvCheckIn.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));

    }

    @Override
    public void loadData() {
        // addAdapter wraps this list, so it must exist before the adapter is created.
        this.mAlHostelList = new ArrayList<>();
        if (Util.isNetworkConnected(mContext)) {
            callAPIForNearBy();
        } else {
            Util.showToast(mContext, getString(R.string.network_error));
        }
    }

    @Override
    public void addAdapter() {
        nereByAdaptor = new NearByAdaptor(mContext, mAlHostelList);
        mRcvCheckIn.setAdapter(nereByAdaptor);
        nereByAdaptor.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int viewId, int position) {
                // The clicked row's hostel is sent as place_data with request code 1.
                startNewActivityForResult(new Intent(mContext, CheckInActivity.class).
                        putExtra("place_data", mAlHostelList.get(position)), 1);
            }
        });
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof NearByData) {
            NearByData nearByData = (NearByData) object;
            // A status of 1 appends the hostels. Any other status toasts the server message when
            // it is non-empty and then shows the no-hostel text if the list is empty.
            if (nearByData.getSTATUS() == 1) {
                mAlHostelList.addAll(nearByData.getDATA().getHostelList());
                nereByAdaptor.notifyDataSetChanged();
            } else {
                if (!nearByData.getMESSAGE().equals("")) {
                    Util.showToast(mContext, nearByData.getMESSAGE());
                    setUI();
                } else {
                    setUI();
                }
            }
            closeCustomProgressDialog();
        }

    }

    /**
     * Shows the no-hostel text only when the list is empty; otherwise it changes nothing.
     */
    private void setUI() {
        if (mAlHostelList.isEmpty()) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(mContext.getString(R.string.no_hostel_near_you));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code tests resultCode, not requestCode, against 1. The returned data extra is
        // toasted before the hostel hub replaces this screen.
        if (resultCode == 1) {
            Util.showToast(mContext, data.getStringExtra("data"));
            Util.changeFragment(mContext, R.id.frm_navigation_main, new HostelFragment(), false, false, HostelFragment.TAG);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu after the super call leaves this screen with no options menu items.
        menu.clear();
    }

}
