/*
 * Shows the hostel's notifications in a list that loads from the server and can be refreshed by
 * swiping down. loadData creates the backing list and requests notifications when online, and the
 * swipe listener repeats that request. Each request shows the progress layout and passes the
 * Retrofit call to ParsingManager, with this fragment as its listener. onResponse refills the
 * shared list in place and toggles an error view. Tapping a row opens the event, offer or post
 * screen that matches its notification type, and the pending call is stored so onStop can cancel
 * it.
 */
package com.valtatro.hostel.social;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.NotificationAdapter;
import com.valtatro.hostel.calender.EventDetailActivity;
import com.valtatro.hostel.offer.OfferDetailActivity;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.hostelEvent.EventList;
import com.valtatro.models.notifaction.NotifactionData;
import com.valtatro.models.notifaction.NotificationList;
import com.valtatro.models.offers.OfferList;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class NotificationFragment extends BaseFragment implements ResponseListener {

    private RecyclerView mRcvNotification;
    private SwipeRefreshLayout mStrPost;
    private LinearLayout mLlProgress;
    private Call<NotifactionData> call;
    /**
     * The same list instance is handed to NotificationAdapter, so it must be refilled in place,
     * not replaced, for the adapter to see new items.
     */
    private List<com.valtatro.models.notifaction.NotificationList> mAlNotifaction;
    private NotificationAdapter mNotificationAdapter;

    public NotificationFragment() {

        setContentView(R.layout.fragment_notification);

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {

        mRcvNotification = (RecyclerView) links(R.id.rcv_notification);
        mStrPost = (SwipeRefreshLayout) links(R.id.str_post);
        mLlProgress = (LinearLayout) links(R.id.ll_progress);

    }

    @Override
    public void loadData() {

        mAlNotifaction = new ArrayList<>();

        // When offline the list stays empty and only a toast is shown; the error view is not
        // changed here.
        if (Util.isNetworkConnected(mContext)) {
            callAPIForNotifications();
        } else {
            Util.showToast(mContext, getString(R.string.network_error));
        }
    }

    @Override
    public void postInitView() {

        // Hidden at first; callAPIForNotifications shows it and onResponse hides it again.
        mLlProgress.setVisibility(View.GONE);

        mRcvNotification.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvNotification.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));

        mStrPost.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                if (Util.isNetworkConnected(mContext)) {
                    callAPIForNotifications();
                } else {
                    Util.showSnackbar(getView(), getString(R.string.network_error));
                }
            }
        });

    }

    @Override
    public void addAdapter() {

        mNotificationAdapter = new NotificationAdapter(mContext, mAlNotifaction);

        mRcvNotification.setAdapter(mNotificationAdapter);

        mNotificationAdapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {

            @Override
            public void onItemClick(int position) {

                Intent intent = null;

                // Rows of type "direct" open nothing; every other type picks its target screen and
                // extras below.
                if (!mAlNotifaction.get(position).getNotificationType().equals("direct")) {

                    if (mAlNotifaction.get(position).getNotificationType().equals("event")) {
                        // Event rows pass their embedded EventList under "data" plus the
                        // is_notifaction flag. Offer rows use the key "offer_data" instead.
                        intent = new Intent(FacebookSdk.getApplicationContext(),EventDetailActivity.class);

                        EventList eventList = mAlNotifaction.get(position).getEventList();
                        intent.putExtra("data",eventList);
                        intent.putExtra("is_notifaction", true);

                    }else if (mAlNotifaction.get(position).getNotificationType().equals("offer")) {
                        intent = new Intent(FacebookSdk.getApplicationContext(),OfferDetailActivity.class);

                        OfferList offerList = mAlNotifaction.get(position).getOfferList();
                        intent.putExtra("offer_data",offerList);
                        intent.putExtra("is_notifaction", true);

                    }else if (mAlNotifaction.get(position).getNotificationType().equals("comment")) {

                        // Comment rows pass only the post id, not a post object.
                        intent = new Intent(FacebookSdk.getApplicationContext(),PostActivity.class);
                        intent.putExtra("post_id", mAlNotifaction.get(position).getPostId());
                    }

                    startNewActivity(intent);
                }
            }
        });

    }

    private void callAPIForNotifications() {

        mLlProgress.setVisibility(View.VISIBLE);

        call = RetrofitClient.getInstance().getApiInterface().hostelNotifaction();
        new ParsingManager(this).getNotifaction(call);
    }

    @Override
    public void onResponse(Object object) {

        // Responses of any other type are ignored, leaving the progress layout and refresh
        // indicator as they were.
        if (object instanceof NotifactionData) {

            NotifactionData notifactionData = (NotifactionData) object;

            if (notifactionData.getSTATUS() == 1) {

                // Clearing before addAll replaces the old items rather than appending duplicates
                // on each refresh.
                mAlNotifaction.clear();
                mAlNotifaction.addAll(notifactionData.getDATA().getNotificationList());
                mNotificationAdapter.notifyDataSetChanged();

                links(R.id.txt_error).setVisibility(View.GONE);

            } else {
                // On a status other than 1 the previous items are kept and the error view is
                // shown.
                links(R.id.txt_error).setVisibility(View.VISIBLE);
            }

            // Both indicators are cleared after any NotifactionData response, whether its status
            // was 1 or not.
            if (mStrPost.isRefreshing()) {
                mStrPost.setRefreshing(false);
            }
            mLlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();


        // Only a call that has been executed or enqueued is cancelled.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

}
