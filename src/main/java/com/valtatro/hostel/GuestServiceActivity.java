/*
 * Fetches the hostel's guest services and lists them in a RecyclerView with dividers. When the
 * network is connected, loadData creates an empty backing list and starts the request through
 * ParsingManager. addAdapter binds a GueastServiceAdaptor to that list, and onResponse fills it
 * and notifies the adapter. If there is no network, a toast is shown and no request is made.
 * onStop cancels a request that is still held.
 */
package com.valtatro.hostel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.adaptors.GueastServiceAdaptor;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.guestService.GuestServiceData;
import com.valtatro.models.guestService.GuestServiceList;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GuestServiceActivity extends BaseActivity implements ResponseListener {

    private RecyclerView recyclerView;
    private List<GuestServiceList> mAlGuestService;
    private GueastServiceAdaptor guestServiceAdaptor;
    /**
     * Kept as a field so onStop can reach and cancel the request.
     */
    private Call<GuestServiceData> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_service);
    }

    @Override
    public void initVariable() {
        setToolbar(R.id.toolbar,true);
        setTitle("Guest Services");
    }
    private void callAPIForGuestService() {
        displayCustomProgressDialog(false);
        call= RetrofitClient.getInstance().getApiInterface().hostelGueastService();
        new ParsingManager(this).getGuestService(call);
    }

    @Override
    public void onStop() {
        super.onStop();
        // isExecuted guards the cancel, so a call that was never started is left alone.
        if (call!=null && call.isExecuted()){call.cancel();}
    }

    @Override
    public void findViews() {
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
    }

    @Override
    public void postInitView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider));
    }

    @Override
    public void loadData() {
        // Created before the request starts; the adapter built in addAdapter holds this same list,
        // so it must exist before addAdapter runs.
        mAlGuestService=new ArrayList<>();
        if (Util.isNetworkConnected(this)){
            callAPIForGuestService();
        }else {
            Util.showToast(this,getString(R.string.network_error));
        }
    }

    @Override
    public void addAdapter() {
        // onResponse calls notifyDataSetChanged on this field, so it must be set before a response
        // arrives.
        guestServiceAdaptor=new GueastServiceAdaptor (this,mAlGuestService);
        recyclerView.setAdapter(guestServiceAdaptor);

    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof GuestServiceData){
            GuestServiceData guestServiceData= (GuestServiceData) object;
            // A STATUS of 1 means success and the list is appended to; any other value only shows
            // the server message, and the list stays as it was.
            if (guestServiceData.getSTATUS()==1){
                mAlGuestService.addAll(guestServiceData.getDATA().getGuestServiceList());
                guestServiceAdaptor.notifyDataSetChanged();
            }else {
                Util.showToast(this,guestServiceData.getMESSAGE());
            }
            // Runs for both outcomes, but only when the response is GuestServiceData.
            closeCustomProgressDialog();
        }

    }
}
