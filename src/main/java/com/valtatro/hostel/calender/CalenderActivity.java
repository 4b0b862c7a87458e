/*
 * Hosts the events screen. It requests the hostel events for today's date, tags each event as
 * today, tomorrow or other, and shows them in a CalenderFragment inside frm_calender. onResponse
 * handles the HostelEventData result and closes the progress dialog opened for the request. The
 * floating button swaps that container between the calendar fragment and an EventListFragment
 * filled from the same response, and its icon changes to match. The is_notifaction extra makes the
 * back press reopen NavigationActivity.
 */
package com.valtatro.hostel.calender;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.hostelEvent.EventList;
import com.valtatro.models.hostelEvent.HostelEventData;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class CalenderActivity extends BaseActivity implements View.OnClickListener,ResponseListener {
    public FloatingActionButton fabCalenderEventList;
    private boolean isCalenderFragment = true;
    private CalenderFragment calenderFragment;
    private EventListFragment eventListFragment;
    private Call<HostelEventData> call;
    private HostelEventData hostelEventData;
    private List<EventList> lstEvent;
    private boolean isNotifaction = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
    }

    @Override
    public void initVariable() {
        setToolbar(R.id.toolbar,true);
        setToolbarTextColor(Util.getColor(this,android.R.color.white));
        if(getIntent().getExtras() != null){
            // Read only when extras exist; it defaults to false when the extra is absent.
            isNotifaction = getIntent().getBooleanExtra("is_notifaction", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(getString(R.string.calender_of_events));
    }

    @Override
    public void findViews() {
        fabCalenderEventList = (FloatingActionButton) links(R.id.fab_place_list);
    }

    @Override
    public void postInitView() {
        fabCalenderEventList.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        if (Util.isNetworkConnected(this)){
            callAPIForEvents();
        } else {
            Util.showToast(this, getString(R.string.network_error));
        }
    }

    private void callAPIForEvents() {
        // The dialog shown here is closed in onResponse once the event data arrives.
        displayCustomProgressDialog(false);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        Date dateobj = new Date();
        // Today's date is sent to the API formatted as yyyy-MM-dd.
        call = RetrofitClient.getInstance().getApiInterface().hostelEvent(df.format(dateobj));
        new ParsingManager(this).getHostelEventData(call);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the request once it has started, when the activity leaves the screen.
        if(call!= null && call.isExecuted())
            call.cancel();
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onClick(View view) {
        // isCalenderFragment tracks which fragment is showing, and each tap flips it.
        if (isCalenderFragment) {
            fabCalenderEventList.setImageDrawable(Util.getDrawable(this,R.drawable.calender));
            isCalenderFragment = false;
            // A new list fragment is built on every switch, while the calendar fragment is created
            // once and reused.
            eventListFragment = new EventListFragment();
                try {
                    // Any exception here, such as hostelEventData still being null before the
                    // response arrives, is logged, and the list fragment opens without data.
                    if(hostelEventData.getDATA().getEventList() != null && !hostelEventData.getDATA().getEventList().isEmpty())
                        eventListFragment.addData(hostelEventData.getDATA().getEventList());
                }catch (Exception e){
                    e.printStackTrace();
                }
            Util.changeFragmentForMap(this,R.id.frm_calender, eventListFragment,false,EventListFragment.TAG);
        } else {
            fabCalenderEventList.setImageDrawable(new Util().getVectorImage(fabCalenderEventList.getResources(), R.drawable.ic_format_list_bulleted,fabCalenderEventList.getContext().getTheme()));
            isCalenderFragment = true;
            if(calenderFragment == null){
                calenderFragment = new CalenderFragment();
            }
            Util.changeFragmentForMap(this,R.id.frm_calender,calenderFragment,true,CalenderFragment.TAG);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        fabCalenderEventList.setVisibility(View.VISIBLE);
        if (isNotifaction){
            // When opened from a notification, the back press starts NavigationActivity with
            // CLEAR_TOP and the same extra, then closes this activity.
            startActivity(new Intent(this, NavigationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("is_notifaction", true));
            finish();
        }
    }

    @Override
    public void onResponse(Object object) {
        if(object instanceof HostelEventData){
            hostelEventData = (HostelEventData) object;
            // A STATUS of 1 means success. Otherwise the server message is shown and lstEvent
            // keeps its earlier value.
            if(hostelEventData.getSTATUS() == 1){
                lstEvent = hostelEventData.getDATA().getEventList();
                filterData();
            } else {
                Util.showToast(this,hostelEventData.getMESSAGE());
            }
            // The fragment gets the list only when it is first created. It is then shown and the
            // dialog closed on both success and failure.
            if(calenderFragment == null){
                calenderFragment = new CalenderFragment();
                calenderFragment.addData(lstEvent);
            }
            Util.changeFragment(this, R.id.frm_calender,calenderFragment, false, false, CalenderFragment.TAG);
            closeCustomProgressDialog();
        }
    }
    /**
     * Sets each event's filter: 1 for today, 2 for tomorrow, and 3 for any other date, past or
     * future.
     */
    private void filterData(){
        Date currentDate= null;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formattedDate = df.format(c.getTime());
        try {
            // Formatting and reparsing drops the time of day, so currentDate becomes today at
            // midnight, matching event dates parsed from yyyy-MM-dd.
            currentDate = df.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (int i=0;i<lstEvent.size();i++) {
            try {
                String dtStart = lstEvent.get(i).getDateTimeFilter();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                Date eventDate = format.parse(dtStart);
                // the day after today, rolling over month and year ends
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.setTime(currentDate);
                tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                Date nextDate = tomorrow.getTime();
                if(eventDate.getDate() == currentDate.getDate() && eventDate.getMonth() == currentDate.getMonth() && eventDate.getYear() == currentDate.getYear()){
                    //Today is event
                    lstEvent.get(i).setFilter(1);
                }else if(eventDate.getDate() == nextDate.getDate() && eventDate.getMonth() == nextDate.getMonth() && eventDate.getYear() == nextDate.getYear()){
                    //This is Tommarow
                    lstEvent.get(i).setFilter(2);
                } else{
                    lstEvent.get(i).setFilter(3);
                }
            } catch (ParseException e) {
                // An unparseable date leaves that event's filter unchanged, and the loop moves on
                // to the next event.
                e.printStackTrace();
            }
        }
    }
}
