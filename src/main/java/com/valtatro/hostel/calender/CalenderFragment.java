/*
 * Shows the CalendarView above a RecyclerView listing the events of the tapped day. The activity
 * hands over the full list with addData, and loadData passes it to the calendar and creates the
 * selection list that addAdapter wraps. CalendarView later calls putData with one day's events,
 * which refills that same list in place so the adapter sees the change. Tapping a row opens
 * EventDetailActivity with that event.
 */
package com.valtatro.hostel.calender;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.CalenderAdapter;
import com.valtatro.models.hostelEvent.EventList;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CalenderFragment extends BaseFragment{
    public static final String TAG = CalenderFragment.class.getSimpleName();

    private CalendarView calendarView;
    private RecyclerView mRcvEvent;
    private CalenderAdapter mEventAdapter;
    private List<EventList> eventList;
    private List<EventList> mAlSelactedEventList;
    public CalenderFragment() {
        setContentView(R.layout.fragment_calender,true);
    }

    @Override
    public void initVariable() {
        setToolbarTitle(getString(R.string.calender_of_events));
    }

    @Override
    public void findViews() {
        calendarView = (CalendarView) links(R.id.calendar_view);
        mRcvEvent = (RecyclerView) links(R.id.rcv_event);
    }

    @Override
    public void postInitView() {
        mRcvEvent.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvEvent.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));
    }

    @Override
    public void loadData() {
        // With no events, the calendar keeps drawing without event markers.
        if(eventList != null && !eventList.isEmpty())
            calendarView.updateCalendar(eventList);
        mAlSelactedEventList = new ArrayList<>();
    }

    @Override
    public void addAdapter() {
        // Needs loadData to have run first, because the adapter wraps the list created there.
        mEventAdapter = new CalenderAdapter(mContext, mAlSelactedEventList);
        mRcvEvent.setAdapter(mEventAdapter);
        mEventAdapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                startNewActivity(new Intent(mContext,EventDetailActivity.class).putExtra("data",mAlSelactedEventList.get(position)));
            }
        });
    }

    public void addData(List<EventList> eventList){
        // Null or empty input is ignored, so any earlier list is kept.
        if (eventList != null && !eventList.isEmpty())
            this.eventList = eventList;
    }
    public void putData(List<EventList> dayEvents) {
        // When the stored list is empty but the day has events, the display is left unchanged.
        if(eventList.isEmpty() && !dayEvents.isEmpty())
            return;
        // The list is cleared and refilled rather than replaced, so the adapter's reference stays
        // valid.
        mAlSelactedEventList.clear();
        mAlSelactedEventList.addAll(dayEvents);
        mEventAdapter.notifyDataSetChanged();
    }
}
