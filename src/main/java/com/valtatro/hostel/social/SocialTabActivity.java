/*
 * Hosts a two-page swipe view with a posts page (index 0) and a notifications page (index 1),
 * along with the tab headers, underline indicators and a create-post button that belong to them.
 * The pager, header taps and changeTab keep the indicators and button matched to the current page.
 * The intent extra read in initVariable chooses the starting page in addAdapter, and it also
 * decides whether Back opens the navigation screen. A post made in CreatePostActivity comes back
 * through onActivityResult and is handed to the posts fragment held by the adapter.
 */
package com.valtatro.hostel.social;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.valtatro.BaseActivity;
import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.utils.Util;

public class SocialTabActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cached page fragments; getItem creates each one only once and reuses it after that.
     */
    private PostsFragment postsTab;
    private NotificationFragment notificationTab;
    private ViewPager mPagerSocial;
    private LinearLayout mLlNotification, mLlPost;
    private View viewIndPosts, viewIndNotification;
    private FloatingActionButton floatingActionButton;
    /**
     * Defaults to true, so an intent without extras opens the notifications page. An intent that
     * has extras but lacks "is_notifaction" gets false and opens the posts page instead.
     */
    private boolean isNotifaction = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);

    }

    @Override
    public void initVariable() {
        setToolbar(R.id.toolbar, true);
        setTitle(getString(R.string.social));
        setToolbarTextColor(Util.getColor(this, R.color.textWhite));
        // The extra is read only when a Bundle exists, so the true default survives a plain
        // launch.
        if (getIntent().getExtras() != null)
            isNotifaction = getIntent().getBooleanExtra("is_notifaction", false);
    }

    @Override
    public void findViews() {
        mPagerSocial = (ViewPager) links(R.id.pager_social);
        mLlNotification = (LinearLayout) links(R.id.ll_notifaction);
        mLlPost = (LinearLayout) links(R.id.ll_post);
        viewIndPosts = links(R.id.view_ind_posts);
        viewIndNotification = links(R.id.view_ind_notifaction);
        floatingActionButton = (FloatingActionButton) links(R.id.fab_add_place);


    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first; when the screen was opened for notifications, the
        // navigation screen is then started in its place.
        super.onBackPressed();
        if (isNotifaction) {
            startActivity(new Intent(SocialTabActivity.this, NavigationActivity.class));
            finish();
        }

    }

    @Override
    public void postInitView() {
        mLlNotification.setOnClickListener(this);
        mLlPost.setOnClickListener(this);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is the same value onActivityResult tests for to recognise a
                // returned post.
                startNewActivityForResult(new Intent(SocialTabActivity.this, CreatePostActivity.class),
                        1
                );
            }
        });
        mPagerSocial.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, whether from a swipe or from setCurrentItem in onClick, goes
                // through here, so the indicators follow the visible page.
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

    /**
     * Uses isNotifaction from initVariable and the views from findViews, so it has to run after
     * both.
     */
    @Override
    public void addAdapter() {
        // The count of 2 matches the two cases in getItem and in changeTab.
        FragmentPagerAdapter adapterPagerSocial = new FragmentPagerAdapter(getSupportFragmentManager(), 2);
        mPagerSocial.setAdapter(adapterPagerSocial);
        if (isNotifaction) {
            // changeTab is called directly, so the indicators and button are correct for the
            // starting page without relying on a page-change callback.
            changeTab(1);
            mPagerSocial.setCurrentItem(1);
        } else {
            mPagerSocial.setCurrentItem(0);
            changeTab(0);
        }
    }

    /**
     * Only positions 0 and 1 change anything. On the notifications page the button is GONE, so it
     * takes up no space, while the indicators switch between VISIBLE and INVISIBLE and keep their
     * layout slots.
     */
    private void changeTab(int position) {
        if (position == 0) {
            viewIndNotification.setVisibility(View.INVISIBLE);
            viewIndPosts.setVisibility(View.VISIBLE);
            floatingActionButton.setVisibility(View.VISIBLE);

        } else if (position == 1) {
            floatingActionButton.setVisibility(View.GONE);

            viewIndNotification.setVisibility(View.VISIBLE);
            viewIndPosts.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Fragments are cached in postsTab and notificationTab. After a restore the state adapter
     * hands back the restored fragments without calling getItem, so onActivityResult asks the
     * adapter for the posts tab.
     */
    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        FragmentPagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // A position other than 0 or 1 returns null.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (postsTab == null)
                        postsTab = new PostsFragment();
                    fragment = postsTab;
                    break;
                case 1:
                    if (notificationTab == null)
                        notificationTab = new NotificationFragment();
                    fragment = notificationTab;
                    break;

            }
            return fragment;

        }

        @Override
        public int getCount() {
            // Holds the page count given to the constructor, which is 2 here.
            return mNumOfTabs;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // The result is taken as a new post whenever an Intent comes back, whatever the result
            // code.
            if (data != null) {
                // After a re-creation only the adapter knows the restored posts fragment.
                postsTab = (PostsFragment) mPagerSocial.getAdapter().instantiateItem(mPagerSocial, 0);
                // The "data" extra is expected to hold the parcelable post that CreatePostActivity
                // returns.
                postsTab.addPost(data.getParcelableExtra("data"));
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_post) {
            // Only changes the page; onPageSelected then updates the indicators.
            mPagerSocial.setCurrentItem(0);
        } else if (v.getId() == R.id.ll_notifaction) {
            mPagerSocial.setCurrentItem(1);

        }
    }

}
