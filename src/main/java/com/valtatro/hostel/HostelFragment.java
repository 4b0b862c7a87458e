/*
 * Hub screen for the checked-in hostel. Its toolbar title is the hostel name that HomeFragment
 * stored under check_in_city_name. Six tiles each start their own activity: city map, social tabs,
 * offers, event calendar, FAQ and guest services. It keeps no state and loads no data.
 */
package com.valtatro.hostel;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.hostel.calender.CalenderActivity;
import com.valtatro.hostel.offer.OfferActivity;
import com.valtatro.hostel.social.SocialTabActivity;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;

public class HostelFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = HostelFragment.class.getSimpleName();

    public HostelFragment() {
        this.setContentView(R.layout.activity_hostel_new, true, true);
    }

    @Override
    public void initVariable() {
        // The title is the lookup's default when no check-in name has been stored.
        this.setToolbarTitle(PrefManager.getSharedPref(mContext, "check_in_city_name", ""));
        this.setToolbarcolor(Util.getColor(this.mContext, R.color.colorPrimary));
        this.setToolbarTextColor(Util.getColor(this.mContext, android.R.color.white));
    }


    @Override
    public void findViews() {

    }

    @Override
    public void postInitView() {
        // Every tile uses this fragment as its click listener, and onClick tells them apart by
        // view id.
        this.links(R.id.frm_city_map).setOnClickListener(this);
        this.links(R.id.frm_social).setOnClickListener(this);
        this.links(R.id.frm_offer).setOnClickListener(this);
        this.links(R.id.frm_event).setOnClickListener(this);
        this.links(R.id.frm_faq).setOnClickListener(this);
        this.links(R.id.frm_guest_service).setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu after the super call leaves this screen with no options menu items.
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frm_city_map) {
            startNewActivity(new Intent(mContext, CityMapActivity.class));
        } else if (v.getId() == R.id.frm_social) {
            // The social screen always receives the is_notifaction extra as false from here.
            startNewActivity(new Intent(mContext, SocialTabActivity.class).putExtra("is_notifaction", false));
        } else if (v.getId() == R.id.frm_offer) {
            startNewActivity(new Intent(mContext, OfferActivity.class));
        } else if (v.getId() == R.id.frm_event) {
            startNewActivity(new Intent(mContext, CalenderActivity.class));
        }else if (v.getId() == R.id.frm_faq) {
            startNewActivity(new Intent(mContext, FAQActivity.class));
        }else if (v.getId() == R.id.frm_guest_service) {
            startNewActivity(new Intent(mContext, GuestServiceActivity.class));
        }
    }


}
