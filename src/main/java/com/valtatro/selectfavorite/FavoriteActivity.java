/*
 * Hosts one of the three favourite-selection fragments, chosen by the integer "request_type"
 * intent extra, and passes the intent's "data" list on as that fragment's "data" argument.
 */
package com.valtatro.selectfavorite;

import android.os.Bundle;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.utils.Util;

public class FavoriteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
    }

    @Override
    public void initVariable() {
        setToolbar(R.id.toolbar, false);
        setTitle(getString(R.string.select_favourites));
        setToolbarcolor(Util.getColor(FavoriteActivity.this, R.color.colorPrimary));
    }

    @Override
    public void findViews() {

    }

    @Override
    public void postInitView() {

        // 0 loads DOFragment, 1 loads BiteFragment and 2 loads DrinkFragment, matching the
        // category each sends to the server; a missing extra reads as 8, so no fragment is added
        // and the frame stays empty.
        if (getIntent().getIntExtra("request_type", 8) == 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", getIntent().getParcelableArrayListExtra("data"));
            DOFragment doFragment = new DOFragment();
            doFragment.setArguments(bundle);
            Util.changeFragment(FavoriteActivity.this, R.id.frm_favorite, doFragment, false, false, DOFragment.TAG);
        } else if (getIntent().getIntExtra("request_type", 8) == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", getIntent().getParcelableArrayListExtra("data"));
            BiteFragment biteFragment = new BiteFragment();
            biteFragment.setArguments(bundle);
            Util.changeFragment(FavoriteActivity.this, R.id.frm_favorite, biteFragment, false, false, BiteFragment.TAG);
        } else if(getIntent().getIntExtra("request_type", 8) == 2){
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", getIntent().getParcelableArrayListExtra("data"));
            DrinkFragment drinkFragment = new DrinkFragment();
            drinkFragment.setArguments(bundle);
            Util.changeFragment(FavoriteActivity.this, R.id.frm_favorite, drinkFragment, false, false, DrinkFragment.TAG);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void addAdapter() {

    }

    /**
     * The empty body without a super call means the back key does not close this screen; the
     * fragments finish the activity once the server replies.
     */
    @Override
    public void onBackPressed() {
    }
}
