/*
 * Email and password sign-up form. Tapping Save checks for a network, then validates all three
 * fields. When they pass, the fragment sends the trimmed email and password through a Retrofit
 * call that ParsingManager runs and answers in onResponse. On success it stores the new user id
 * and replaces itself with the profile details step.
 */
package com.valtatro.login.signup;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.SignUP;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Constants;
import com.valtatro.utils.InputValidator;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;

import retrofit2.Call;

public class SignUpFragment extends BaseFragment implements View.OnClickListener, ResponseListener {

    public static final String TAG = SignUpFragment.class.getSimpleName();
    private TextInputLayout inputLayoutEmail, inputLayoutPassword, inputLayoutConfirmPassword;
    private TextInputEditText etEmail, etConfirmPassword, etPassword;

    public SignUpFragment() {
        setContentView(R.layout.fragment_sign_up, false);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        inputLayoutEmail = (TextInputLayout) links(R.id.input_layout_current);
        etEmail = (TextInputEditText) links(R.id.et_current_password);
        inputLayoutPassword = (TextInputLayout) links(R.id.input_layout_password);
        etPassword = (TextInputEditText) links(R.id.et_password);
        inputLayoutConfirmPassword = (TextInputLayout) links(R.id.input_layout_confirm_password);
        etConfirmPassword = (TextInputEditText) links(R.id.et_confirm_password);
        // Save is the only click source registered, so onClick does not check which view was
        // tapped.
        links(R.id.btn_save).setOnClickListener(this);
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
    public void onClick(View v) {
        // The network check comes first, so an offline tap shows only the snackbar and no field
        // errors.
        if (Util.isNetworkConnected(mContext)) {
            if (checkInput()) {
                callAPIForSignUp();
            }
        } else {
            Util.showSnackbar(v, getString(R.string.network_error));
        }
    }

    private void callAPIForSignUp() {
        displayCustomProgressDialog(false);
        // Both values are trimmed before sending, and the length check below counts the trimmed
        // password.
        Call<SignUP> call = RetrofitClient.getInstance()
                .getApiInterface()
                .signUp(etEmail.getText()
                        .toString()
                        .trim(),
                        etPassword.getText()
                                .toString()
                                .trim());
        new ParsingManager(this).signUP(call);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.sign_up));
    }

    private boolean checkInput() {
        // Every check runs and sets its own error, so all problems show at once. Only the email
        // branch can set isvalid to true, and the later checks can only clear it. Example: a valid
        // email with an empty password gives true, then false.
        boolean isvalid = false;
        // Emptiness is tested on the trimmed text, but the validator receives the untrimmed text.
        if (!etEmail.getText()
                .toString()
                .trim()
                .isEmpty() && new InputValidator().isValidEmail(etEmail.getText()
                .toString())) {
            inputLayoutEmail.setErrorEnabled(false);
            isvalid = true;
        } else if (etEmail.getText()
                .toString()
                .trim()
                .isEmpty()) {
            inputLayoutEmail.setError(getString(R.string.Email_should_not_be_empty));
            isvalid = false;
        } else {
            inputLayoutEmail.setError(getString(R.string.Email_id_not_in_valid_format));
            isvalid = false;
        }
        // A trimmed password shorter than MIN_PASSWORD_LENGTH gets an error naming that minimum.
        if (etPassword.getText()
                .toString()
                .trim()
                .isEmpty()) {
            inputLayoutPassword.setErrorEnabled(true);
            inputLayoutPassword.setError(getString(R.string.Password_should_not_be_empty));
            isvalid = false;
        } else if (etPassword.getText()
                .toString()
                .trim()
                .length() < Constants.MIN_PASSWORD_LENGTH) {
            inputLayoutPassword.setErrorEnabled(true);
            inputLayoutPassword.setError(getString(R.string.Password_error) + " " + Constants.MIN_PASSWORD_LENGTH + " characters");
            isvalid = false;
        } else {
            inputLayoutPassword.setErrorEnabled(false);
        }

        // Both sides are trimmed before comparison, so " abc" and "abc" count as matching.
        if (!etPassword.getText()
                .toString()
                .trim()
                .equals(etConfirmPassword.getText()
                        .toString()
                        .trim())) {
            inputLayoutConfirmPassword.setError(getString(R.string.Password_should_not_match));
            inputLayoutConfirmPassword.setErrorEnabled(true);
            isvalid = false;
        } else {
            inputLayoutConfirmPassword.setErrorEnabled(false);
        }

        return isvalid;
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof SignUP) {
            SignUP signUP = (SignUP) object;
            // STATUS 1 is success. The user id is stored before the profile details fragment,
            // created here without arguments, replaces this form.
            if (signUP.getSTATUS() == 1) {
                UserSingleTone.getInstance()
                        .setmUserID(signUP.getDATA()
                                .getUserId());
                Util.changeFragment(getActivity(), R.id.frm_sine_up, new ProfileDetailFragment(), false, true, ProfileDetailFragment.TAG);
            } else {
                // On failure the server's message is shown and the form stays, so the user can
                // edit and try again.
                Util.showSnackbar(getView(), signUP.getMESSAGE());
            }
            // Closes the progress dialog opened in callAPIForSignUp, after both success and
            // failure.
            closeCustomProgressDialog();
        }
    }
}
