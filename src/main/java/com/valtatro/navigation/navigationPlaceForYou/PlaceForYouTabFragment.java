package com.valtatro.navigation.navigationPlaceForYou;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.addPlace.AddPlaceActivity;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.favourite.DATA;
import com.valtatro.models.favourite.Favourite;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Constants;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFTextView;

import retrofit2.Call;

/**
 * List view of the places for you: the do, bite and drink tabs in a ViewPager with an underline
 * indicator per tab, a sort choice shared by the tabs, a button to the map view and one to add a
 * place. The "pageName" argument (a tab's TAG) names the tab shown first. As in the map view, the
 * pager gets its adapter once every category is known to be chosen or the favourites have arrived.
 */
public class PlaceForYouTabFragment extends BaseFragment implements View.OnClickListener, ResponseListener {

    public static final String TAG = PlaceForYouTabFragment.class.getSimpleName();

    /**
     * The sort of every tab's list: 0 most liked, 1 nearest, 2 best for you. Static, so a list
     * loaded later or on another visit keeps the last choice.
     */
    public static int currentFilter = 0;

    private ViewPager mPagerPlaceForYou;
    private FloatingActionButton mFbcCategory;
    private CFTextView mTxtSort;
    private TabDoFragment mTab1;
    private TabBiteFragment mTab2;
    private TabDrinkFragment mTab3;

    private View mViewIndDo;
    private View mViewIndBite;
    private View mViewIndDrink;

    private DATA favouriteData;
    /**
     * The pager position of the tab shown first, from the "pageName" argument.
     */
    private int mFirstPage;
    /**
     * The position the pager last brought to the front, so each tab is checked once per showing.
     */
    private int mShownPosition = -1;
    private Call<Favourite> call;

    public PlaceForYouTabFragment() {
        setContentView(R.layout.fragment_place_for_you_list, false, false);
    }

    @Override
    public void initVariable() {
        setToolbarcolor(Util.getColor(mContext, R.color.colorPrimary));
        setToolbarTextColor(Util.getColor(mContext, android.R.color.white));
        setToolbarTitle(getString(R.string.place_for_you));

        // A missing argument or an unknown name opens the do tab.
        String pageName = getArguments() != null ? getArguments().getString("pageName", "") : "";
        if (TabBiteFragment.TAG.equals(pageName)) {
            mFirstPage = 1;
        } else if (TabDrinkFragment.TAG.equals(pageName)) {
            mFirstPage = 2;
        } else {
            mFirstPage = 0;
        }
    }

    @Override
    public void findViews() {
        mPagerPlaceForYou = (ViewPager) links(R.id.pager_place_for_you);
        mFbcCategory = (FloatingActionButton) links(R.id.fab_category);
        mTxtSort = (CFTextView) links(R.id.txt_sort);
        mViewIndDo = links(R.id.view_ind_do);
        mViewIndBite = links(R.id.view_ind_bite);
        mViewIndDrink = links(R.id.view_ind_drink);
    }

    @Override
    public void postInitView() {
        links(R.id.txt_do).setOnClickListener(this);
        links(R.id.txt_bite).setOnClickListener(this);
        links(R.id.txt_drink).setOnClickListener(this);
        links(R.id.fab_add_place).setOnClickListener(this);
        mTxtSort.setOnClickListener(this);
        mFbcCategory.setOnClickListener(this);

        mFbcCategory.setImageDrawable(new Util().getVectorImage(mFbcCategory.getResources(), R.drawable.ic_place_white, mFbcCategory.getContext().getTheme()));
        showSortLabel();

        // Keep all three tabs alive while paging
        mPagerPlaceForYou.setOffscreenPageLimit(3);
        // Sets the indicator now, while the pager may still have no adapter.
        changeTab(mFirstPage);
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

    @Override
    public void loadData() {
        // Every category already chosen means the favourites are not needed: no tab will open the
        // picker. Otherwise the pager stays empty until onResponse, or for good without network.
        if (!isAllFavouriteSelect()) {
            if (Util.isNetworkConnected(mContext)) {
                callAPIForFavorite();
            } else {
                Util.showSnackbar(getView(), getString(R.string.network_error));
            }
        } else {
            // There are no favourites to wait for, so the tabs are made right away and get no
            // favourite lists.
            setPagerAdapter();
        }
    }

    private void callAPIForFavorite() {
        displayCustomProgressDialog(false);
        // Kept so onStop can cancel it when the screen goes away.
        call = RetrofitClient.getInstance().getApiInterface().getFavourite();
        new ParsingManager(this).getFavourite(call);
    }

    @Override
    public void addAdapter() {

    }

    private void setPagerAdapter() {
        // This makes a new adapter each call. Because the tabs are cached, getItem hands back the
        // same fragments.
        mPagerPlaceForYou.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), 3));
        // Without smooth scroll the first tab appears directly. onPageSelected does not fire when
        // the item is already current, as for the do tab, so the indicator is set here too.
        mPagerPlaceForYou.setCurrentItem(mFirstPage, false);
        changeTab(mFirstPage);
    }

    /**
     * Exactly one indicator is visible at a time; positions outside 0 to 2 leave the indicators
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
     * Lets the tab at this position open the favourites picker when its category is not chosen
     * yet. Skipped when another tab has come to the front meanwhile or the tab is not attached.
     */
    private void checkVal(int position) {
        if (position != mPagerPlaceForYou.getCurrentItem()) {
            return;
        }
        if (position == 0) {
            if (mTab1 != null && mTab1.isAdded()) {
                mTab1.checkVal();
            }
        } else if (position == 1) {
            if (mTab2 != null && mTab2.isAdded()) {
                mTab2.checkVal();
            }
        } else if (position == 2) {
            if (mTab3 != null && mTab3.isAdded()) {
                mTab3.checkVal();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_do) {
            // The indicator changes at once. onPageSelected sets it again when the page actually
            // changes.
            changeTab(0);
            mPagerPlaceForYou.setCurrentItem(0);
        } else if (id == R.id.txt_bite) {
            changeTab(1);
            mPagerPlaceForYou.setCurrentItem(1);
        } else if (id == R.id.txt_drink) {
            changeTab(2);
            mPagerPlaceForYou.setCurrentItem(2);
        } else if (id == R.id.fab_category) {
            ((NavigationActivity) getActivity()).changeMaps();
        } else if (id == R.id.fab_add_place) {
            // The current tab position goes along: 0 do, 1 bite, 2 drink.
            startNewActivity(new Intent(mContext, AddPlaceActivity.class)
                    .putExtra(Constants.TAB_INDEX, mPagerPlaceForYou.getCurrentItem()));
        } else if (id == R.id.txt_sort) {
            showSortDialog();
        }
    }

    private void showSortDialog() {
        String[] sorts = {getString(R.string.main_sort_most_liked), getString(R.string.main_sort_nearest),
                getString(R.string.main_sort_best_for_you)};
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.main_sort_by)
                .setSingleChoiceItems(sorts, currentFilter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping the row already checked still sorts again.
                        dialog.dismiss();
                        sort(which);
                    }
                })
                .show();
    }

    /**
     * Keeps the choice for lists loaded later and sorts the lists already shown.
     */
    private void sort(int filter) {
        currentFilter = filter;
        showSortLabel();
        // A tab without a view has no list to sort yet. It is skipped and left to the stored
        // currentFilter.
        if (mTab1 != null && mTab1.getView() != null) {
            mTab1.sort(filter);
        }
        if (mTab2 != null && mTab2.getView() != null) {
            mTab2.sort(filter);
        }
        if (mTab3 != null && mTab3.getView() != null) {
            mTab3.sort(filter);
        }
    }

    private void showSortLabel() {
        int label;
        // Any value other than 1 or 2 shows as most liked.
        if (currentFilter == 1) {
            label = R.string.main_sort_nearest;
        } else if (currentFilter == 2) {
            label = R.string.main_sort_best_for_you;
        } else {
            label = R.string.main_sort_most_liked;
        }
        mTxtSort.setText(getString(R.string.main_sort_by) + ": " + getString(label));
    }

    /**
     * Tabs are cached in the outer fields, so getItem hands back the same instance each time and
     * the favourites are handed over only when a tab is first created.
     */
    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        FragmentPagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for positions past 2, which getCount never reaches with three tabs.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (mTab1 == null) {
                        mTab1 = new TabDoFragment();
                        // favouriteData is null when the adapter was set from loadData, and an
                        // empty list is not handed over. In either case the tab gets no setData
                        // call.
                        if (favouriteData != null && favouriteData.getDo() != null && !favouriteData.getDo().isEmpty()) {
                            mTab1.setData(favouriteData.getDo());
                        }
                    }
                    fragment = mTab1;
                    break;
                case 1:
                    if (mTab2 == null) {
                        mTab2 = new TabBiteFragment();
                        if (favouriteData != null && favouriteData.getBite() != null && !favouriteData.getBite().isEmpty()) {
                            mTab2.setData(favouriteData.getBite());
                        }
                    }
                    fragment = mTab2;
                    break;
                case 2:
                    if (mTab3 == null) {
                        mTab3 = new TabDrinkFragment();
                        if (favouriteData != null && favouriteData.getDrink() != null && !favouriteData.getDrink().isEmpty()) {
                            mTab3.setData(favouriteData.getDrink());
                        }
                    }
                    fragment = mTab3;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

        /**
         * Called whenever the pager brings a tab to the front, before the tab is attached; the
         * check runs once the pager has finished adding it.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, final int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this on every update, not only when the page changes. This check
            // limits checkVal to one run per change.
            if (position != mShownPosition) {
                mShownPosition = position;
                // Posted so checkVal runs after finishUpdate has attached the tab. The fragment
                // may be gone by then, hence isAdded.
                mPagerPlaceForYou.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            checkVal(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a call that was enqueued is cancelled; call is null when no fetch was made.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof Favourite) {
            Favourite favourite = (Favourite) object;
            // STATUS 1 is success. The chosen flags are stored first, so a later visit can skip
            // this call once all three are set.
            if (favourite.getSTATUS() == 1) {
                PrefManager.setSharedPref(mContext, "IS_DO_SELECTED", favourite.getDATA().getDoSelected());
                PrefManager.setSharedPref(mContext, "IS_BITE_SELECTED", favourite.getDATA().getBiteSelected());
                PrefManager.setSharedPref(mContext, "IS_DRINK_SELECTED", favourite.getDATA().getDrinkSelected());
                favouriteData = favourite.getDATA();
                setPagerAdapter();
            } else {
                Util.showSnackbar(getView(), favourite.getMESSAGE());
            }
            // Closes the dialog opened in callAPIForFavorite on both branches.
            closeCustomProgressDialog();
        }
    }

    /**
     * Returns true if all Favourite selected
     */
    private boolean isAllFavouriteSelect() {
        // A missing key reads as 0, so every visit fetches the favourites until the flags are
        // stored.
        return (PrefManager.getSharedPref(mContext, "IS_DO_SELECTED", 0) != 0
                && PrefManager.getSharedPref(mContext, "IS_BITE_SELECTED", 0) != 0
                && PrefManager.getSharedPref(mContext, "IS_DRINK_SELECTED", 0) != 0);
    }
}
