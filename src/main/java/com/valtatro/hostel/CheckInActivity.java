package com.valtatro.hostel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.checkIn.CheckInData;
import com.valtatro.models.isCheckIn.Hostel;
import com.valtatro.models.nearBy.HostelList;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Constants;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFEditText;
import com.valtatro.utils.widget.CFTextView;

import retrofit2.Call;

/**
 * Checks the user in at the hostel picked in NearByPlaceFragment (extra "place_data") with the
 * code the hostel gives its guests. On success the check-in prefs that HomeFragment,
 * NavigationActivity and HostelFragment read are stored and the screen finishes with result code 1
 * and the server's message under "data"; a wrong code shows the server's message and stays.
 */
public class CheckInActivity extends BaseActivity implements ResponseListener {

    public static final String TAG = CheckInActivity.class.getSimpleName();
    private HostelList hostelList;
    private ImageView imgPlaceImage;
    private TextView txtPlaceName, txtLocation;
    private CFEditText etCheckInCode;
    private CFTextView txtCheckIn;
    private Call<CheckInData> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
    }

    @Override
    public void initVariable() {
        // Toolbar setup can go in initVariable because every hook runs after the layout is set.
        setToolbar(R.id.toolbar, true);
        setTitle(getString(R.string.check_in_title));
        setToolbarTextColor(Util.getColor(this, R.color.textWhite));
        // This is null when the extra is missing. loadData then leaves the hostel views empty.
        hostelList = getIntent().getParcelableExtra(Constants.PLACE_DATA);
    }

    @Override
    public void findViews() {
        imgPlaceImage = links(R.id.img_place_image);
        txtPlaceName = links(R.id.ac_place_name);
        txtLocation = links(R.id.txt_location);
        etCheckInCode = links(R.id.et_check_in_code);
        txtCheckIn = links(R.id.txt_check_in);
    }

    @Override
    public void postInitView() {
        txtCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is rejected before any network check or request is made.
                if (checkInput()) {
                    if (Util.isNetworkConnected(CheckInActivity.this)) {
                        callAPIForCheckIn();
                    } else {
                        Util.showToast(CheckInActivity.this, getString(R.string.network_error));
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Without a hostel in the intent only the code field is shown.
        if (hostelList != null) {
            txtPlaceName.setText(hostelList.getName());
            txtLocation.setText(hostelList.getLocation());
            Glide.with(this)
                    .load(hostelList.getPhoto())
                    .placeholder(R.drawable.placeholder_place)
                    .error(R.drawable.placeholder_place)
                    .crossFade()
                    .into(imgPlaceImage);
        }
    }

    @Override
    public void addAdapter() {

    }

    private boolean checkInput() {
        if (etCheckInCode.getText().toString().trim().isEmpty()) {
            etCheckInCode.setError(getString(R.string.check_in_code_should_not_be_empty));
            return false;
        }
        return true;
    }

    private void callAPIForCheckIn() {
        Util.hideKeyboard(this);
        // The dialog cannot be cancelled, so back does not dismiss it while the request runs.
        // onResponse closes it.
        displayCustomProgressDialog(false);
        // The call is kept so onStop can cancel it.
        call = RetrofitClient.getInstance().getApiInterface()
                .hostelCheckIn(etCheckInCode.getText().toString().trim());
        new ParsingManager(this).checkIN(call);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a running request so no result reaches a stopped screen.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void onResponse(Object object) {
        // Only CheckInData answers are handled here.
        if (object instanceof CheckInData) {
            CheckInData checkInData = (CheckInData) object;
            closeCustomProgressDialog();
            // STATUS 1 means the check-in succeeded. Any other status shows the server's message
            // and keeps the screen open for another try.
            if (checkInData.getSTATUS() == 1) {
                saveCheckIn(checkInData);
                // The caller receives result code 1 and the server's message under Constants.DATA.
                setResult(1, new Intent().putExtra(Constants.DATA, checkInData.getMESSAGE()));
                finish();
            } else {
                Util.showToast(this, checkInData.getMESSAGE());
            }
        }
    }

    /**
     * Stores the hostel of the answer: the server finds the hostel by its code alone, so that is
     * the hostel checked into, whichever one was picked in the list.
     */
    private void saveCheckIn(CheckInData checkInData) {
        Hostel hostel = checkInData.getDATA() != null ? checkInData.getDATA().getHostel() : null;
        // IS_CHECK_IN is set even when the answer carries no hostel. The stored location, photo
        // and name then keep whatever they held before.
        PrefManager.setSharedPref(this, Constants.IS_CHECK_IN, true);
        if (hostel != null) {
            PrefManager.setSharedPref(this, Constants.IS_CHECK_IN_CITY_LOCATION, hostel.getLocation());
            PrefManager.setSharedPref(this, Constants.IS_CHECK_IN_CITY_IMAGE, hostel.getPhoto());
            PrefManager.setSharedPref(this, Constants.IS_CHECK_IN_PLACE_NAME, hostel.getName());
        }
    }
}
