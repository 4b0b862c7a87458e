/*
 * A month calendar widget that inflates its layout and shows a 42-cell grid starting on the Sunday
 * on or before the first of the displayed month. It marks cells that have events, today's date and
 * the tapped day. updateCalendar builds the cells and a new CalendarAdapter each time. That
 * adapter's constructor stores the event list in the shared eventDays field, so the no-argument
 * updateCalendar redraws with the last list given. Tapping a day records selectDay, selectMonth
 * and selectYear, sends that day's events to the CalenderFragment found by its tag, and redraws so
 * the selection shows; the prev and next buttons shift currentDate by a month and redraw.
 */
package com.valtatro.hostel.calender;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtatro.R;
import com.valtatro.models.hostelEvent.EventList;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarView extends LinearLayout {
    // for logging
    private static final String LOGTAG = "Calendar View";
    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11; updateCalendar reads the
     * entry for the displayed month.
     */
    int[] monthSeason = new int[]{2, 2, 3, 3, 3, 0, 0, 0, 1, 1, 1, 2};
    // how many days to show, defaults to six weeks, 42 days
    private static final int DAYS_COUNT = 42;
    // default date format
    private static final String DATE_FORMAT = "MMM yyyy";
    // date format
    private String dateFormat;
    // current displayed month
    private Calendar currentDate = Calendar.getInstance();
    //event handling
    private EventHandler eventHandler = null;
    // internal components
    private LinearLayout header;
    private ImageView btnPrev;
    private ImageView btnNext;
    private CFTextView txtDate;
    private GridView grid;
    private List<EventList> eventDays;
    private Context mContext;
    /**
     * Date fields of the tapped cell as java.util.Date reports them: day of month, zero-based
     * month and years since 1900. A selectDay of 0 means nothing is selected, since days of the
     * month start at 1.
     */
    private int selectDay = 0, selectMonth = 0, selectYear = 0;
    /**
     * This constructor only stores the context; only the attribute-set constructors call
     * initControl to inflate the layout and wire the handlers.
     */
    public CalendarView(Context context) {
        super(context);
        mContext = context;
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initControl(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initControl(context, attrs);
    }

    /**
     * Load control xml layout
     */
    private void initControl(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_calendar, this);

        // Order matters: the date format must be loaded and the child views found before
        // updateCalendar formats the title and sets the grid adapter.
        loadDateFormat(attrs);
        assignUiElements();
        assignClickHandlers();
        updateCalendar();
    }

    private void loadDateFormat(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarView);

        try {
            // try to load provided date format, and fallback to default otherwise
            dateFormat = ta.getString(R.styleable.CalendarView_dateFormat);
            if (dateFormat == null)
                dateFormat = DATE_FORMAT;
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            ta.recycle();
        }
    }

    private void assignUiElements() {
        // layout is inflated, assign local variables to components
        header = (LinearLayout) findViewById(R.id.calendar_header);
        btnPrev = (ImageView) findViewById(R.id.calendar_prev_button);
        btnNext = (ImageView) findViewById(R.id.calendar_next_button);
        txtDate = (CFTextView) findViewById(R.id.calendar_date_display);
        grid = (GridView) findViewById(R.id.calendar_grid);
    }

    private void assignClickHandlers() {
        // add one month and refresh UI
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year over, so pressing next from December shows January
                // of the following year, and prev from January shows December of the year before.
                currentDate.add(Calendar.MONTH, 1);
                updateCalendar();
            }
        });

        // subtract one month and refresh UI
        btnPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDate.add(Calendar.MONTH, -1);
                updateCalendar();
            }
        });

        // long-pressing a day
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> view, View cell, int position, long id) {
                // handle long-press
                if (eventHandler == null)
                    return false;
                // Returning true marks the long press as handled; with no handler, false lets the
                // default behaviour run.
                eventHandler.onDayLongPress((Date) view.getItemAtPosition(position));
                return true;
            }
        });
    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar() {

        updateCalendar(eventDays);
    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar(List<EventList> events) {
        ArrayList<Date> cells = new ArrayList<>();
        // Cloned so that building the cells never moves the displayed month.
        Calendar calendar = (Calendar) currentDate.clone();
        // determine the cell for current month's beginning
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives a Sunday-based column. A
        // month starting on Wednesday (4) begins at cell 3, and the calendar backs up three days
        // to the Sunday before.
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // move calendar backwards to the beginning of the week
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);
        // fill cells
        while (cells.size() < DAYS_COUNT) {
            // Forty-two consecutive days always cover the month: at most six cells come before day
            // 1, and a month has at most 31 days (6 + 31 = 37).
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // update grid
        grid.setAdapter(new CalendarAdapter(getContext(), cells, events));
        // update title
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        txtDate.setText(sdf.format(currentDate.getTime()));

        int month = currentDate.get(Calendar.MONTH);
        int season = monthSeason[month];

    }

    /**
     * Assign event handler to be passed needed events
     */
    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }


    /**
     * Binds each Date cell to control_calendar_day. getView restyles a recycled view from scratch,
     * because a reused cell may still carry an earlier day's marker or colour.
     */
    private class CalendarAdapter extends ArrayAdapter<Date> {
        // for view inflation
        private LayoutInflater inflater;

        CalendarAdapter(Context context, ArrayList<Date> days, List<EventList> events) {
            super(context, R.layout.control_calendar_day, days);
            // Writes the outer eventDays field, so the list given to the newest adapter is the one
            // used by the no-argument updateCalendar and by the day click handler.
            eventDays = events;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // day in question
            final Date date = getItem(position);
            // The deprecated Date getters return day of month, zero-based month and years since
            // 1900. Every comparison below uses the same getters, so the offsets match.
            final int day = date.getDate();
            final int month = date.getMonth();
            final int year = date.getYear();
            // today
            Date today = new Date();
            // inflate item if it does not exist yet
            if (view == null)
                view = inflater.inflate(R.layout.control_calendar_day, parent, false);
            CFTextView txtDate = (CFTextView) view.findViewById(R.id.txtDate);
            ImageView ivRound = (ImageView) view.findViewById(R.id.ivRound);
            View viewEvemnt = view.findViewById(R.id.view_evemnt);
            // Clears the round image and background a recycled view may keep from another
            // position.
            ivRound.setVisibility(View.INVISIBLE);
            view.setBackgroundResource(0);
            // With no event list, the event and selection styling is skipped and only the today
            // and greyed-out rules below apply.
            if (eventDays != null) {
                txtDate.setTypeface(null, Typeface.NORMAL);
                txtDate.setTextColor(Color.BLACK);
                ivRound.setVisibility(View.GONE);
                viewEvemnt.setVisibility(View.GONE);
                // The selected cell gets white text on the orange-blue round image.
                if (selectDay != 0 && selectDay == day && selectMonth == month && selectYear == year) {
                    txtDate.setTextColor(Color.WHITE);
                    ivRound.setVisibility(View.VISIBLE);
                    ivRound.setImageDrawable(Util.getDrawable(mContext,R.drawable.bg_orange_blue));
                    viewEvemnt.setBackground(Util.getDrawable(mContext,R.color.white));
                }
                // Each event's date filter is parsed as yyyy-MM-dd. The first event found on this
                // day shows the marker and the loop stops, so several events still give a single
                // marker. A string that fails to parse is logged and skipped.
                for (EventList eventDay : eventDays) {
                    String dtStart = eventDay.getDateTimeFilter();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                    try {
                        Date eventDate = format.parse(dtStart);
                        if (eventDate.getDate() == day && eventDate.getMonth() == month && eventDate.getYear() == year) {
                            viewEvemnt.setVisibility(View.VISIBLE);
                            viewEvemnt.setBackground(Util.getDrawable(mContext,R.color.black));
                            // Today's marker is white, to show on today's round background.
                            if (day == today.getDate() && month == today.getMonth() && year == today.getYear())
                                viewEvemnt.setBackground(Util.getDrawable(mContext,R.color.white));
                            break;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The colour is decided against the real current month, not the displayed one. Cells
            // in today's month and year keep the colour set above, today's cell also gets the
            // round image and white text, and every other cell is greyed out.
            if (month == today.getMonth() && year == today.getYear()) {
                if (day == today.getDate()) {
                    ivRound.setVisibility(View.VISIBLE);
                    txtDate.setTextColor(Util.getColor(mContext , R.color.white));
                }
            }else {
                txtDate.setTextColor(Util.getColor(mContext , R.color.greyed_out));
            }
            // set text
            txtDate.setText(String.valueOf(date.getDate()));
            // Each cell gets its own listener, which captures this cell's day, month and year.
            txtDate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectDay = day;
                    selectMonth = month;
                    selectYear = year;
                    // With no events, the selection is stored but nothing is sent or redrawn until
                    // a later redraw.
                    if (eventDays != null && !eventDays.isEmpty()) {
                        List<EventList> todayEventList = new ArrayList<>();
                        for (EventList eventDay : eventDays) {
                            String dtStart = eventDay.getDateTimeFilter();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
                            try {
                                Date eventDate = format.parse(dtStart);
                                if (eventDate.getDate() == day && eventDate.getMonth() == month && eventDate.getYear() == year)
                                    todayEventList.add(eventDay);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // The fragment is looked up by CalenderFragment.TAG on each tap. The
                        // filtered list, which may be empty, goes to putData, and the grid is then
                        // rebuilt so the new selection is drawn.
                        CalenderFragment calenderFragment = (CalenderFragment) Util.findFragmentByTag(mContext,CalenderFragment.TAG);
                        calenderFragment.putData(todayEventList);
                        updateCalendar();
                    }
                }
            });

            return view;
        }
    }

    /**
     * Callback for long presses; it receives the Date of the pressed cell.
     */
    public interface EventHandler {
        void onDayLongPress(Date date);
    }
}
