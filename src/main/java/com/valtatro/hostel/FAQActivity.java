/*
 * Fetches FAQs from the server and shows them in a RecyclerView with dividers. loadData creates
 * the backing list and starts the hostelFAQ request when the network is connected. addAdapter
 * binds an FAQAdaptor to that same list, so onResponse only appends items and notifies the
 * adapter. An error text is hidden at creation and shown when the server reports a failure, and
 * onStop cancels the pending call.
 */
package com.valtatro.hostel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.adaptors.FAQAdaptor;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.faq.FAQData;
import com.valtatro.models.faq.FaqList;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FAQActivity extends BaseActivity implements ResponseListener {

    private RecyclerView recyclerView;
    private List<FaqList> mAlFAQ;
    private FAQAdaptor faqAdaptor;
    private Call<FAQData> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Kept hidden until a response reports a failure.
        links(R.id.txt_error).setVisibility(View.GONE);
    }

    @Override
    public void initVariable() {
        setToolbar(R.id.toolbar,true);
       setTitle("FAQs");
    }

    private void callAPIForFAQ() {
        displayCustomProgressDialog(false);
        call= RetrofitClient.getInstance().getApiInterface().hostelFAQ();
        new ParsingManager(this).getFAQ(call);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a call that has been started is cancelled.
        if (call!=null && call.isExecuted()){call.cancel();}
    }

    @Override
    public void findViews() {
     recyclerView=(RecyclerView)links(R.id.recyclerview);
    }

    @Override
    public void postInitView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider));
    }

    @Override
    public void loadData() {
    // The adapter wraps this list, so loadData must create it before addAdapter runs, and
    // responses append into it instead of replacing it.
    mAlFAQ=new ArrayList<>();
        if (Util.isNetworkConnected(this)){
           callAPIForFAQ();
        }else {
            Util.showToast(this,getString(R.string.network_error));
        }
    }

    @Override
    public void addAdapter() {
       // Needs mAlFAQ from loadData; onResponse later relies on this adapter field being set.
       faqAdaptor=new FAQAdaptor(this,mAlFAQ);
       recyclerView.setAdapter(faqAdaptor);

    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof FAQData){
            FAQData faqData= (FAQData) object;
            // A STATUS of 1 means success and the new items are appended; otherwise the server
            // message is shown and the error text becomes visible.
            if (faqData.getSTATUS()==1){
                mAlFAQ.addAll(faqData.getDATA().getFaqList());
                faqAdaptor.notifyDataSetChanged();
            }else {
          Util.showToast(this,faqData.getMESSAGE());
          links(R.id.txt_error).setVisibility(View.VISIBLE);
            }
            // Closed on both branches, but only when the response is FAQData.
            closeCustomProgressDialog();
        }

    }
}
