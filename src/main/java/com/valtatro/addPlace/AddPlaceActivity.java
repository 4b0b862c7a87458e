package com.valtatro.addPlace;

import android.os.Bundle;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.utils.Constants;
import com.valtatro.utils.Util;

/**
 * Hosts the add-place flow: PlaceDetailFragment (name, location, category, tags) first, which
 * hands over to PlaceImageFragment (photos, footnote, rating) in the same container. The
 * "tab_index" extra (the category of the tab the user came from: 0 do, 1 bite, 2 drink) picks the
 * category that the form starts with; without it the form starts on the first category.
 */
public class AddPlaceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_place);
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void findViews() {
        // The toolbar is set up in findViews, which runs once the layout exists.
        setToolbar(R.id.toolbar, true);
        setToolbarTextColor(Util.getColor(this, R.color.textWhite));
        setTitle(getString(R.string.add_place_title));
    }

    @Override
    public void postInitView() {
    }

    @Override
    public void loadData() {
        // After a re-creation the fragment manager has already restored the current step.
        if (findFragmentByID(R.id.frm_add_place) == null) {
            PlaceDetailFragment placeDetailFragment = new PlaceDetailFragment();
            Bundle bundle = new Bundle();
            // A missing "tab_index" extra gives 0, which selects the first category.
            bundle.putInt(Constants.TAB_INDEX, getIntent().getIntExtra(Constants.TAB_INDEX, 0));
            placeDetailFragment.setArguments(bundle);
            // The first step is not put on the back stack, so back from it leaves the activity
            // instead of showing an empty container.
            changeFragment(R.id.frm_add_place, placeDetailFragment, false, false, PlaceDetailFragment.TAG);
        }
    }

    @Override
    public void addAdapter() {
    }
}
