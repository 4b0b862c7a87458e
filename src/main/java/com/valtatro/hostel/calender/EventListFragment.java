/*
 * Builds a vertical list of event rows from a list handed in through addData, one inflated row per
 * event, when addAdapter runs. Each row shows the event title. The first event seen with filter 1,
 * 2 or 3 also gets a divider and a header with the today, tomorrow or later string. Three flags
 * shared across fillView calls remember which headers were already shown, so events must arrive
 * grouped by filter for each header to sit above its group. Tapping a row opens
 * EventDetailActivity with that event as the "data" extra.
 */
package com.valtatro.hostel.calender;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.models.hostelEvent.EventList;

import java.util.ArrayList;
import java.util.List;

public class EventListFragment extends BaseFragment {

    public static final String TAG = EventListFragment.class.getSimpleName();

    /**
     * Set by addData and read both by addAdapter and by every row's click listener.
     */
    private List<EventList> mAlEventList;

    private LinearLayout my_linear_layout;

    /**
     * These stay true once set, so each header appears at most once per fragment instance, even
     * across repeated addAdapter calls.
     */
    private boolean isTodayVisible=false,isTomorrowVisible=false,isLaterThisWeelVisible=false;

    public EventListFragment() {
        setContentView(R.layout.fragment_event_list, true, false);
    }

    @Override
    public void initVariable() {
        setToolbarTitle(getString(R.string.calender_of_events));
    }


    @Override
    public void findViews() {
        my_linear_layout=(LinearLayout)links(R.id.frm_cal);
    }

    @Override
    public void postInitView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void addAdapter() {

        // A null or empty list adds no rows, leaving the layout empty.
        if(mAlEventList!=null && !mAlEventList.isEmpty()){
            for (EventList eventList:mAlEventList){
                fillView(eventList);
            }
        }

    }

    public void addData(List<EventList> eventList){
        if (mAlEventList==null){
            mAlEventList=new ArrayList<>();
        }
        // Keeps the caller's list object itself, so later changes the caller makes to it also
        // reach the click lookups.
        mAlEventList=eventList;
    }

    private void fillView(final EventList event){
        // Inflated without a parent and appended to my_linear_layout at the end of this method, so
        // each call adds exactly one row below the previous ones.
        final View v = LayoutInflater.from(mContext).inflate(R.layout.raw_calender, null);
        final TextView txtEventName = (TextView) v.findViewById(R.id.txt_event);
        final View viewDevider=v.findViewById(R.id.view_devider);
        final TextView txtPostday=(TextView)v.findViewById(R.id.txt_postday);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the event of this row itself, even when another event shares its title.
                for (EventList eventList:mAlEventList){
                    if(eventList == event){
                        startNewActivity(new Intent(mContext, EventDetailActivity.class).putExtra("data",eventList));
                        break;
                    }
                }
            }
        });

        // A filter other than 1, 2 or 3 gets no header, and the header views keep whatever
        // visibility the raw_calender layout gives them.
        if(event.getFilter()==1){
            if(!isTodayVisible) {
                txtPostday.setVisibility(View.VISIBLE);
                viewDevider.setVisibility(View.VISIBLE);
                txtPostday.setText(R.string.today);
                isTodayVisible=true;
            }
        }else if(event.getFilter()==2){
            if(!isTomorrowVisible) {
                viewDevider.setVisibility(View.VISIBLE);
                txtPostday.setVisibility(View.VISIBLE);
                txtPostday.setText(R.string.tomorrow);
                isTomorrowVisible=true;
            }
        }else if(event.getFilter()==3){
            if (!isLaterThisWeelVisible) {
                viewDevider.setVisibility(View.VISIBLE);
                txtPostday.setVisibility(View.VISIBLE);
                txtPostday.setText(R.string.later);
                isLaterThisWeelVisible=true;
            }
        }
        txtEventName.setText(event.getTitle());
        my_linear_layout.addView(v);
    }
}
