package com.valtatro.exploremap;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.exploremap.ExploreMapsData;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFTextView;

import retrofit2.Call;

public class ExploreMapTabFragment extends BaseFragment implements View.OnClickListener, ResponseListener {

    public static final String TAG = ExploreMapTabFragment.class.getSimpleName();
    private ViewPager mPagerPlaceForYou;
    private CFTextView txtFollowing, txtOthers;
    private View viewIndFollowing, viewIndOthers;


    private TopFragment tab1;
    private FollowingFragment tab2;

    /**
     * Api Call for explore maps
     */
    private Call<ExploreMapsData> call;

    public ExploreMapTabFragment() {
        //set fragment layout
        setContentView(R.layout.fragment_place_for_you_tab, false);
    }

    @Override
    public void initVariable() {
        // initialize the variables
        setToolbarcolor(Util.getColor(mContext, R.color.colorPrimary));
        setToolbarTextColor(Util.getColor(mContext, android.R.color.white));
        setToolbarTitle(getResources().getString(R.string.explore_maps));

    }

    @Override
    public void findViews() {
        //find the view by id
        mPagerPlaceForYou = (ViewPager) links(R.id.pager_place_for_you);
        txtFollowing = (CFTextView) links(R.id.txt_following);
        viewIndFollowing = links(R.id.view_ind_following);
        txtOthers = (CFTextView) links(R.id.txt_others);
        viewIndOthers = links(R.id.view_ind_others);
    }

    @Override
    public void postInitView() {
        //initialize the view
        txtFollowing.setOnClickListener(this);
        txtOthers.setOnClickListener(this);
        mPagerPlaceForYou.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                changeTab(position);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Position 0 is the top/others page and position 1 the following page, so tab 0 shows the
     * others indicator and hides the following one. Any other position leaves both indicators
     * unchanged.
     */
    private void changeTab(int tab) {
        if (tab == 0) {
            viewIndFollowing.setVisibility(View.GONE);
            viewIndOthers.setVisibility(View.VISIBLE);
        } else if (tab == 1) {
            viewIndFollowing.setVisibility(View.VISIBLE);
            viewIndOthers.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

        // The indicators are reset to page 0 before loading, because the pager starts on position
        // 0 and onPageSelected does not fire for the initial page.
        changeTab(0);

        // check for network connections
        if (Util.isNetworkConnected(mContext)) {

            //then call api for explore maps
            callAPIForMapsPlace();
        } else {
            Util.showSnackbar(getView(), getString(R.string.network_error));
        }
    }

    @Override
    public void addAdapter() {
        // The tab count is fixed at 2 and must match the cases handled in getItem, which returns
        // null for any other position.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(), 2);
        mPagerPlaceForYou.setAdapter(adapter);
    }

    /**
     * api call to get explore maps
     */
    private void callAPIForMapsPlace() {
        // show the custom progress dialog
        displayCustomProgressDialog(false);
        ///add the retrofit call
        call = RetrofitClient.getInstance().getApiInterface().exploreMaps();
        // initialize the parser
        new ParsingManager(this).exploreMaps(call);
    }

    @Override
    public void onStop() {
        super.onStop();

        // cancel the call if api still running
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A screen removed before it ever started (restored with its activity, then replaced at
        // once) never stops, so its call and its progress dialog end here with its view.
        if (call != null) {
            call.cancel();
        }
        closeCustomProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_following:

                // The following label maps to pager position 1 and the others label to position 0,
                // matching the order used by the adapter's getItem.
                mPagerPlaceForYou.setCurrentItem(1);
                break;
            case R.id.txt_others:

                mPagerPlaceForYou.setCurrentItem(0);
                break;

        }
    }

    @Override
    public void onResponse(Object response) {
        // check for the object instance
        if (response instanceof ExploreMapsData) {
            ExploreMapsData mapPlaceData = (ExploreMapsData) response;

            // check for the status
            if (mapPlaceData.getSTATUS() == 1) {

                // add saved data to the arraylist
                if (mapPlaceData.getDATA().getTopAndFollowings() != null &&
                       !mapPlaceData.getDATA().getTopAndFollowings().isEmpty() ) {

                    // tab1 and tab2 are the pages the adapter instantiated, so this relies on the
                    // pager having made or restored both pages before the response arrives; an
                    // empty or null list is skipped and the page keeps whatever it showed before.
                    tab1.addData(mapPlaceData.getDATA().getTopAndFollowings());
                }

                if (mapPlaceData.getDATA().getFollowing() != null && !mapPlaceData.getDATA().getFollowing().isEmpty()) {
                    tab2.addData(mapPlaceData.getDATA().getFollowing());
                }

            } else {
                Util.showSnackbar(getView(), mapPlaceData.getMESSAGE());
            }
            // The progress dialog is closed only for an ExploreMapsData response; any other
            // response type leaves it open.
            closeCustomProgressDialog();
        }
    }

    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        FragmentPagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;

            switch (position) {
                case 0:
                    // The fragments are cached in tab1 and tab2 so that onResponse can push data
                    // into the same instances that the pager displays.
                    if (tab1 == null) tab1 = new TopFragment();
                    fragment = tab1;
                    break;
                case 1:
                    if (tab2 == null) tab2 = new FollowingFragment();
                    fragment = tab2;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state do not pass through getItem, so the fields are
            // taken from the pages the pager actually shows.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) tab1 = (TopFragment) fragment;
            else if (position == 1) tab2 = (FollowingFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
