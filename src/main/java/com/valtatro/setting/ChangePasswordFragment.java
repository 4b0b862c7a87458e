/*
 * Shows a change-password form with current, new and confirm fields, checks them on the device and
 * sends the current and new passwords to the server. A click checks connectivity first and then
 * checkInput. Only when both pass does it show a progress dialog and hand the Retrofit call to
 * ParsingManager, with this fragment as the listener. The reply comes back through onResponse,
 * which shows the server message, closes the dialog and, on status 1, pops this form off the back
 * stack.
 */
package com.valtatro.setting;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.Status;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Constants;
import com.valtatro.utils.Util;

import retrofit2.Call;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener,ResponseListener {

    public static final String TAG = ChangePasswordFragment.class.getSimpleName();
    private TextInputLayout inputLayoutCurrent;
    private TextInputEditText etCurrent;
    private TextInputLayout inputLayoutPassword;
    private TextInputEditText etPassword;
    private TextInputLayout inputLayoutConfirmPassword;
    private TextInputEditText etConfirmPassword;

    public ChangePasswordFragment() {
        setContentView(R.layout.fragment_change_password,false);
    }

    @Override
    public void initVariable() {
        setToolbarTitle(getString(R.string.change_password));
    }

    @Override
    public void findViews() {
        inputLayoutCurrent=(TextInputLayout) links(R.id.input_layout_current);
        etCurrent=(TextInputEditText)links(R.id.et_current_password);
        inputLayoutPassword =(TextInputLayout) links(R.id.input_layout_password);
        etPassword=(TextInputEditText)links(R.id.et_password);
        inputLayoutConfirmPassword =(TextInputLayout) links(R.id.input_layout_confirm_password);
        etConfirmPassword =(TextInputEditText)links(R.id.et_confirm_password);
        // The button is the only view wired to onClick, so onClick does not need to check which
        // view was tapped.
        links(R.id.btn_change_password).setOnClickListener(this);
    }

    @Override
    public void postInitView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onClick(View view) {
        // Connectivity is checked before validation, so a user who is offline sees only the
        // network snackbar and no field errors.
        if (Util.isNetworkConnected(mContext)) {
            if (checkInput())
                callAPIForChangePassword();
        } else
            Util.showSnackbar(view, getString(R.string.network_error));
    }

    private void callAPIForChangePassword(){
        // The dialog opened here is closed in onResponse when a Status reply arrives.
        displayCustomProgressDialog(false);
        // Trimmed values are sent, the same text checkInput measured. The confirm field is not
        // sent because checkInput has already required it to equal the new password.
        Call<Status> call = RetrofitClient.getInstance().getApiInterface()
                .changePassword(etCurrent.getText().toString().trim(),
                        etPassword.getText().toString().trim());
        new ParsingManager(this).changePasword(call);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every check runs, so all three fields can show errors at once, and the result is false if
     * any check fails. Lengths are taken from trimmed text, so "  ab  " counts as 2. The current
     * password is held to MIN_PASSWORD_LENGTH_login and the new one to MIN_PASSWORD_LENGTH.
     */
    private boolean checkInput() {
        boolean isvalid = true;
        if (etCurrent.getText().toString().trim().isEmpty()) {
                inputLayoutCurrent.setErrorEnabled(true);
                inputLayoutCurrent.setError(getString(R.string.Password_should_not_be_empty));
                isvalid = false;
        } else {
            if (etCurrent.getText().toString().trim().length() < Constants.MIN_PASSWORD_LENGTH_login) {
                inputLayoutCurrent.setErrorEnabled(true);
                inputLayoutCurrent.setError(getString(R.string.Password_error)+" "+Constants.MIN_PASSWORD_LENGTH_login+" characters");
                isvalid = false;
            } else
                inputLayoutCurrent.setErrorEnabled(false);
        }
        if (etPassword.getText().toString().trim().isEmpty()) {
            inputLayoutPassword.setErrorEnabled(true);
            inputLayoutPassword.setError(getString(R.string.Password_should_not_be_empty));
            isvalid = false;
        } else {
            if (etPassword.getText().toString().trim().length() < Constants.MIN_PASSWORD_LENGTH) {
                inputLayoutPassword.setErrorEnabled(true);
                inputLayoutPassword.setError(getString(R.string.Password_error)+" "+Constants.MIN_PASSWORD_LENGTH+" characters");
                isvalid = false;
            } else
                inputLayoutPassword.setErrorEnabled(false);
        }

        // Both sides are trimmed before comparing, so "abc " matches "abc". This check runs even
        // when the new password has already failed.
        if (!etPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
            inputLayoutConfirmPassword.setError(getString(R.string.Password_should_not_match));
            inputLayoutConfirmPassword.setErrorEnabled(true);
            isvalid = false;
        } else
            inputLayoutConfirmPassword.setErrorEnabled(false);

        return isvalid;
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof Status){
            Status status = (Status)object;
            Util.showSnackbar(getView(),status.getMESSAGE());
            // Only a changed password closes the form; a refusal keeps it open to try again.
            if (status.getSTATUS() == 1)
                backPress();
            // The dialog is closed after the pop has been requested, in both the success and
            // refusal cases.
            closeCustomProgressDialog();
        }

    }
    private void backPress(){
        // Pops the back-stack entry named TAG and every entry above it. If no entry has that name,
        // nothing is popped.
        getActivity().getSupportFragmentManager().popBackStack (TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
