/*
 * Shows a three-page pager of place lists for the Do, Bite and Drink categories, with an indicator
 * strip under three text tabs. loadData reads three stored selection flags. If all three are
 * nonzero, it attaches the pager adapter right away. Otherwise it requests favourites through
 * ParsingManager, and onResponse stores the flags and data and then attaches the adapter. The
 * adapter creates each tab fragment once, keeps it in a field and seeds it with the matching
 * favourites list. Swipes and tab taps both go through changeTab to move the indicator.
 */
package com.valtatro.navigation.placeForYouMaps;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.addPlace.AddPlaceActivity;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.favourite.DATA;
import com.valtatro.models.favourite.Favourite;
import com.valtatro.navigation.navigationPlaceForYou.PlaceForYouTabFragment;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Constants;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;

import retrofit2.Call;

public class PlaceForYouMapsTabFragment extends BaseFragment implements View.OnClickListener, ResponseListener {

    public static final String TAG = PlaceForYouMapsTabFragment.class.getSimpleName();

    private ViewPager mPagerPlaceForYou;
    private FloatingActionButton mFbcCategory;
    private DoMapPlaceListTab mTab1;
    private BiteMapPlaceListTab mTab2;
    private DrinkMapPlaceListTab mTab3;

    private View mViewIndDo;
    private View mViewIndBite;
    private View mViewIndDrink;

    /**
     * Set only in onResponse after a status-1 favourites reply; when the adapter is built from the
     * stored-flag path it is still null, so the tabs get no data.
     */
    private DATA favouriteData;
    /**
     * Kept so onStop can cancel the favourites request started by callAPIForFavorite.
     */
    private Call<Favourite> call;


    public PlaceForYouMapsTabFragment() {
        setContentView(R.layout.fragment_place_for_you_maps, false, false);
    }

    @Override
    public void initVariable() {
        setToolbarcolor(Util.getColor(mContext, R.color.colorPrimary));
        setToolbarTextColor(Util.getColor(mContext, android.R.color.white));
        setToolbarTitle(getString(R.string.place_for_you));
    }

    @Override
    public void findViews() {
        mPagerPlaceForYou = (ViewPager) links(R.id.pager_place_for_you);
        mFbcCategory = (FloatingActionButton) links(R.id.fab_category);
        mViewIndDo = links(R.id.view_ind_maps);
        mViewIndBite = links(R.id.view_ind_followers);
        mViewIndDrink = links(R.id.view_ind_following);
    }

    @Override
    public void postInitView() {
        links(R.id.txt_do).setOnClickListener(this);
        links(R.id.txt_bite).setOnClickListener(this);
        links(R.id.txt_drink).setOnClickListener(this);
        links(R.id.fab_add_place).setOnClickListener(this);

        // Replaces the category button's icon with a vector drawable loaded through Util, using
        // the button's own resources and theme.
        mFbcCategory.setImageDrawable(new Util().getVectorImage(mFbcCategory.getResources(), R.drawable.ic_format_list_bulleted, mFbcCategory.getContext().getTheme()));

        // Keep all three tabs alive while paging
        mPagerPlaceForYou.setOffscreenPageLimit(3);
        // Runs before the listener is added so the indicator starts on the first page, matching
        // the pager's default item 0.
        changeTab(0);
        mPagerPlaceForYou.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and setCurrentItem calls both land here, so the indicator follows the
                // page; the Bite and Drink tabs also get checkVal, and the null checks cover tabs
                // the adapter has not yet created.
                changeTab(position);

                if (position == 1) {
                    if (mTab2 != null) {
                        mTab2.checkVal();
                    }
                } else if (position == 2) {
                    if (mTab3 != null) {
                        mTab3.checkVal();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mFbcCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.changeFragmentForMap(mContext, R.id.frm_navigation_main, new PlaceForYouTabFragment(), true, PlaceForYouTabFragment.TAG);
            }
        });
    }

    @Override
    public void loadData() {
        // Example: stored flags 1, 1, 0 make isAllFavouriteSelect false, so the API is called;
        // with no connection only a snackbar appears and the pager gets no adapter.
        if (!isAllFavouriteSelect()) {
            if (Util.isNetworkConnected(mContext)) {
                callAPIForFavorite();
            } else {
                Util.showSnackbar(getView(), getString(R.string.network_error));
            }
        } else {
            // The child manager is used, so the tab fragments belong to this fragment and go with it.
            FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(), 3);
            mPagerPlaceForYou.setAdapter(adapter);
        }
    }

    private void callAPIForFavorite() {
        // This dialog is closed in onResponse, which closes it only when the reply is a Favourite.
        displayCustomProgressDialog(false);
        call = RetrofitClient.getInstance().getApiInterface().getFavourite();
        // The parsed reply comes back through this fragment's onResponse, since the fragment is
        // passed in as the listener.
        new ParsingManager(this).getFavourite(call);
    }

    @Override
    public void addAdapter() {

    }

    /**
     * Exactly one indicator is shown for positions 0 to 2; any other position leaves all three
     * unchanged.
     */
    private void changeTab(int position) {
        if (position == 0) {
            mViewIndDo.setVisibility(View.VISIBLE);
            mViewIndBite.setVisibility(View.INVISIBLE);
            mViewIndDrink.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            mViewIndDo.setVisibility(View.INVISIBLE);
            mViewIndBite.setVisibility(View.VISIBLE);
            mViewIndDrink.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            mViewIndDo.setVisibility(View.INVISIBLE);
            mViewIndBite.setVisibility(View.INVISIBLE);
            mViewIndDrink.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tab tap updates the indicator at once, and setCurrentItem then fires onPageSelected when
     * the page actually changes, which repeats changeTab and runs checkVal.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_do) {
            changeTab(0);
            mPagerPlaceForYou.setCurrentItem(0);
        } else if (id == R.id.txt_bite) {
            changeTab(1);
            mPagerPlaceForYou.setCurrentItem(1);
        } else if (id == R.id.txt_drink) {
            changeTab(2);
            mPagerPlaceForYou.setCurrentItem(2);
        } else if (id == R.id.fab_add_place) {
            // The add-place screen receives the current page, 0 for Do, 1 for Bite or 2 for Drink,
            // under Constants.TAB_INDEX.
            startNewActivity(new Intent(mContext, AddPlaceActivity.class)
                    .putExtra(Constants.TAB_INDEX, mPagerPlaceForYou.getCurrentItem()));
        }
    }

    /**
     * Returns the fragments cached in mTab1 to mTab3 rather than new ones; setData runs only when
     * a tab is first created, so an adapter built later reuses the existing tab without giving it
     * new lists.
     */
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
                    if (mTab1 == null) {
                        mTab1 = new DoMapPlaceListTab();
                        // An empty or missing list is never passed; the tab is created without
                        // data and is left to its own default content.
                        if (favouriteData != null && !favouriteData.getDo().isEmpty()) {
                            mTab1.setData(favouriteData.getDo());
                        }
                    }
                    fragment = mTab1;
                    break;
                case 1:
                    if (mTab2 == null) {
                        mTab2 = new BiteMapPlaceListTab();
                        if (favouriteData != null && !favouriteData.getBite()
                                .isEmpty()) {
                            mTab2.setData(favouriteData.getBite());
                        }
                    }
                    fragment = mTab2;
                    break;
                case 2:
                    if (mTab3 == null) {
                        mTab3 = new DrinkMapPlaceListTab();
                        if (favouriteData != null && !favouriteData.getDrink()
                                .isEmpty()) {
                            mTab3.setData(favouriteData.getDrink());
                        }
                    }
                    fragment = mTab3;
                    break;
            }
            // Positions above 2 yield null, but getCount limits the pager to positions 0 to 2.
            return fragment;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // isExecuted is true once the call has been enqueued or run; a call that was never started
        // is left alone.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Object object) {
        // Replies of any other type are ignored, including for the progress dialog.
        if (object instanceof Favourite) {
            Favourite favourite = (Favourite) object;
            // On status 1 the three flags are stored, so a later loadData that finds all three
            // nonzero builds the pager without calling the API.
            if (favourite.getSTATUS() == 1) {
                PrefManager.setSharedPref(mContext, "IS_DO_SELECTED", favourite.getDATA().getDoSelected());
                PrefManager.setSharedPref(mContext, "IS_BITE_SELECTED", favourite.getDATA().getBiteSelected());
                PrefManager.setSharedPref(mContext, "IS_DRINK_SELECTED", favourite.getDATA().getDrinkSelected());
                favouriteData = favourite.getDATA();

                FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(), 3);
                mPagerPlaceForYou.setAdapter(adapter);
            } else {
                Util.showSnackbar(getView(), favourite.getMESSAGE());
            }
            closeCustomProgressDialog();
        }
    }

    /**
     * Returns true if all Favourite selected
     */
    private boolean isAllFavouriteSelect() {
        // Missing keys read as 0, so on first use this returns false and loadData requests
        // favourites; only flags 1, 1, 1 or other all-nonzero values return true.
        return (PrefManager.getSharedPref(mContext, "IS_DO_SELECTED", 0)
                != 0 &&
                PrefManager.getSharedPref(mContext, "IS_BITE_SELECTED", 0)
                        != 0 &&
                PrefManager.getSharedPref(mContext, "IS_DRINK_SELECTED", 0)
                        != 0);
    }
}
