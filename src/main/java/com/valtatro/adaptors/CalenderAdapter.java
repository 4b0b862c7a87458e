/*
 * RecyclerView adapter that lists EventList entries by title only, inflating raw_calender for each
 * row and setting its one text view. The holder hands the adapter's item listener to
 * BaseViewHolder but attaches no click handlers of its own, and a null event list is treated as
 * empty.
 */
package com.valtatro.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.models.hostelEvent.EventList;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;

import java.util.List;

public class CalenderAdapter extends BaseRecyclerView {
    private List<EventList> allEvents;
    private Context mContext;

    public CalenderAdapter(Context context, List<EventList> allEvents) {
        this.allEvents = allEvents;
        this.mContext = context;


    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.raw_calender, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final EventList event = allEvents.get(position);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The title is the only state bound to the row, so a recycled holder needs nothing else
        // reset.
        myViewHolder.txtEventName.setText(event.getTitle());
    }

    @Override
    public int getItemCount() {
        return allEvents != null ? allEvents.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {
        private TextView txtEventName;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            txtEventName = (TextView) links(R.id.txt_event);
        }
    }

}
