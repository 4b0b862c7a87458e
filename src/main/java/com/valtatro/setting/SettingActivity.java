/*
 * Shows the settings layout, puts the profile form into its container when none is there, and
 * sends a logout request when the logout button is tapped. The progress dialog opened before the
 * request is closed in onResponse once a Status arrives, and a refused logout shows the server's
 * message as a toast.
 */
package com.valtatro.setting;

import android.os.Bundle;
import android.view.View;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.Status;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Util;

import retrofit2.Call;

/**
 * Settings: the profile form (which opens the change-password form in the same container) and
 * log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        setToolbar(R.id.toolbar, true);
        setTitle(getString(R.string.settings));
    }

    @Override
    public void postInitView() {
        links(R.id.btn_logout).setOnClickListener(this);
        // After a re-creation the fragment manager has put the shown form back already.
        if (findFragmentByID(R.id.frm_setting) == null) {
            changeFragment(R.id.frm_setting, new UpdateProfileDetailFragment(), false, false,
                    UpdateProfileDetailFragment.TAG);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_logout) {
            // Checked before the dialog opens, so an offline tap neither shows the dialog nor
            // sends a request; the snackbar is all the user gets.
            if (Util.isNetworkConnected(this)) {
                displayCustomProgressDialog(false);
                Call<Status> call = RetrofitClient.getInstance().getApiInterface().logout();
                // On success ParsingManager ends the session and opens the welcome screen.
                new ParsingManager(this).logOut(call);
            } else {
                Util.showSnackbar(v, getString(R.string.network_error));
            }
        }
    }

    @Override
    public void onResponse(Object object) {
        // Only a Status closes the dialog; any other response object passes through without
        // effect.
        if (object instanceof Status) {
            Status status = (Status) object;
            closeCustomProgressDialog();
            // Any STATUS other than 1 counts as a refusal and shows the server's message, while
            // success needs nothing more here.
            if (status.getSTATUS() != 1) {
                Util.showToast(this, status.getMESSAGE());
            }
        }
    }
}
