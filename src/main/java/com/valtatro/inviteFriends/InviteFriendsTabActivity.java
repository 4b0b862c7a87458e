/*
 * Hosts three invite pages (by name, Facebook and contacts) in a ViewPager, with a header text and
 * an indicator view for each page. Tapping a header moves the pager and swiping fires
 * onPageSelected, and both paths go through changeTab so that exactly one indicator is visible for
 * pages 0 to 2. The inner adapter creates each page fragment on first request and keeps it in a
 * field for reuse.
 */
package com.valtatro.inviteFriends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFTextView;

public class InviteFriendsTabActivity extends BaseActivity implements View.OnClickListener {


    private CFTextView txtName;
    private View viewIndName;
    private TextView txtFacebook;
    private View viewIndFacebook;
    private TextView txtContacts;
    private View viewIndContacts;
    private ViewPager mPagerInviteFriends;
    private ByNameFragment mTab1;
    private ByFacebookFragment mTab2;
    private ByContactFragment mTab3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends_tab);
    }
    @Override
    public void initVariable() {
        setToolbar(R.id.toolbar,true);
        setToolbarTextColor(Util.getColor(this,R.color.textWhite));
        setTitle(getString(R.string.friends));
    }

    @Override
    public void findViews() {
        mPagerInviteFriends = (ViewPager) links(R.id.pager_invite_friends);

        txtName = (CFTextView) links(R.id.txt_name);
        viewIndName = links(R.id.view_ind_name);
        txtFacebook = (TextView) links(R.id.txt_facebook);
        viewIndFacebook = links(R.id.view_ind_facebook);
        txtContacts = (TextView) links(R.id.txt_contacts);
        viewIndContacts = links(R.id.view_ind_contacts);
    }

    @Override
    public void postInitView() {
        changeTab(0);
        txtName.setOnClickListener(this);
        txtFacebook.setOnClickListener(this);
        txtContacts.setOnClickListener(this);
        // With three pages, a limit of two keeps every page within range of the current one, so
        // none of the three is torn down when switching tabs.
        mPagerInviteFriends.setOffscreenPageLimit(2);

        mPagerInviteFriends.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicators in step when the user swipes instead of tapping a header.
                changeTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void loadData() {

    }

    @Override
    public void addAdapter() {
        // The page count passed here decides how many pages the pager shows: name, Facebook, contacts.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), 3);
        mPagerInviteFriends.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // changeTab runs before the pager moves. Because setCurrentItem can fire onPageSelected,
        // changeTab may run again with the same index, which gives the same result.
        if (id == R.id.txt_name) {
            changeTab(0);
            mPagerInviteFriends.setCurrentItem(0);
        }
        else if (id == R.id.txt_facebook) {
            changeTab(1);
            mPagerInviteFriends.setCurrentItem(1);
        }
        else if (id == R.id.txt_contacts) {
            changeTab(2);
            mPagerInviteFriends.setCurrentItem(2);
        }
    }

    /**
     * Shows the indicator for the given index and makes the other two invisible, keeping their
     * space. Any index outside 0 to 2 changes nothing.
     */
    private void changeTab(int position) {
        if (position == 0) {
            viewIndName.setVisibility(View.VISIBLE);
            viewIndFacebook.setVisibility(View.INVISIBLE);
            viewIndContacts.setVisibility(View.INVISIBLE);
        }
        else if (position == 1) {
            viewIndName.setVisibility(View.INVISIBLE);
            viewIndFacebook.setVisibility(View.VISIBLE);
            viewIndContacts.setVisibility(View.INVISIBLE);
        }
        else if (position == 2) {
            viewIndName.setVisibility(View.INVISIBLE);
            viewIndFacebook.setVisibility(View.INVISIBLE);
            viewIndContacts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite its name, this class extends FragmentStatePagerAdapter. Its page count comes from
     * the constructor.
     */
    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        int mNumOfTabs;

        FragmentPagerAdapter(FragmentManager fm, int mNumOfTabs) {

            super(fm);
            this.mNumOfTabs = mNumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Each page fragment is created the first time it is needed and stored in mTab1 to
            // mTab3, so the activity can reach it later. Any position beyond 2 yields null, and
            // getCount keeps the pager at 3 positions.
            Fragment mFragment = null;
            switch (position) {
                case 0:
                    if (mTab1==null){
                        mTab1 = new ByNameFragment();
                    }
                    mFragment = mTab1;
                    break;
                case 1:
                    if (mTab2 == null) {
                        mTab2 = new ByFacebookFragment();
                    }
                    mFragment = mTab2;
                    break;
                case 2:
                    if (mTab3 == null) {
                        mTab3 = new ByContactFragment();
                    }
                    mFragment = mTab3;
                    break;
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

    }
}
