/*
 * Checks the email and password fields, then sends a login or forgot-password request through
 * Retrofit, and both answers come back to onResponse, which tells them apart by type. A successful
 * login goes through FacebookLogin.openNextScreen, the same step the Facebook path uses, so both
 * log-ins lead to the same next screen. The Facebook button is handled by the FacebookLogin object
 * made in initVariable, which hears back from the SDK only because onActivityResult passes each
 * result on to it.
 */
package com.valtatro.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.valtatro.BAL.LoginBAL;
import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.ForgotPassword;
import com.valtatro.models.login.Login;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Constants;
import com.valtatro.utils.InputValidator;
import com.valtatro.utils.Util;

import retrofit2.Call;

/**
 * Log in with email and password or with Facebook, and ask for a new password for the typed
 * email. A user whose profile is not complete goes on to the profile step of the signup.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Passed as pageName to FacebookLogin and openNextScreen, so it becomes the Constants.PAGENAME
     * extra when the signup opens to finish a profile.
     */
    public static final String TAG = LoginActivity.class.getSimpleName();

    private TextInputLayout inputLayoutEmail, inputLayoutPassword;
    private TextInputEditText etEmail, etPassword;
    private FacebookLogin facebookLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initVariable() {
        // Its constructor registers it with the LoginManager singleton, so this screen's Facebook
        // result reaches it through onActivityResult.
        facebookLogin = new FacebookLogin(this, TAG);
    }

    @Override
    public void findViews() {
        setToolbar(R.id.toolbar, true);
        setTitle(getString(R.string.login));
        inputLayoutEmail = (TextInputLayout) links(R.id.input_layout_email);
        etEmail = (TextInputEditText) links(R.id.et_email);
        inputLayoutPassword = (TextInputLayout) links(R.id.input_layout_password);
        etPassword = (TextInputEditText) links(R.id.et_password);
    }

    @Override
    public void postInitView() {
        links(R.id.btn_login).setOnClickListener(this);
        links(R.id.txt_forgot_password).setOnClickListener(this);
        links(R.id.btn_facebook_login).setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onClick(View v) {
        // Facebook is tested before the network check, so its log-in can start offline;
        // FacebookLogin checks the network itself once the SDK succeeds.
        if (v.getId() == R.id.btn_facebook_login) {
            facebookLogin.logIn();
        } else if (!Util.isNetworkConnected(this)) {
            // Offline, neither field is checked and no request is sent.
            Util.showSnackbar(v, getString(R.string.network_error));
        } else if (v.getId() == R.id.btn_login) {
            // Both checks run so that both fields show their errors at once.
            boolean isEmailValid = checkEmail();
            // checkPassword sits left of && so it always runs; with isEmailValid first, a bad
            // email would skip it.
            if (checkPassword() && isEmailValid) {
                callAPIForLogin();
            }
        } else if (v.getId() == R.id.txt_forgot_password) {
            // The new password is asked for the email typed above.
            if (checkEmail()) {
                callAPIForForgotPassword();
            }
        }
    }

    private boolean checkEmail() {
        String email = etEmail.getText().toString().trim();
        if (email.isEmpty()) {
            inputLayoutEmail.setErrorEnabled(true);
            inputLayoutEmail.setError(getString(R.string.Email_should_not_be_empty));
            return false;
        } else if (!new InputValidator().isValidEmail(email)) {
            inputLayoutEmail.setErrorEnabled(true);
            inputLayoutEmail.setError(getString(R.string.Email_id_not_in_valid_format));
            return false;
        }
        inputLayoutEmail.setErrorEnabled(false);
        return true;
    }

    private boolean checkPassword() {
        // Spaces at either end are not counted, so with a minimum of, say, 6, " abc  " has length
        // 3 and fails with the Password_error text followed by " 6 characters".
        String password = etPassword.getText().toString().trim();
        if (password.isEmpty()) {
            inputLayoutPassword.setErrorEnabled(true);
            inputLayoutPassword.setError(getString(R.string.Password_should_not_be_empty));
            return false;
        } else if (password.length() < Constants.MIN_PASSWORD_LENGTH_login) {
            inputLayoutPassword.setErrorEnabled(true);
            inputLayoutPassword.setError(getString(R.string.Password_error) + " "
                    + Constants.MIN_PASSWORD_LENGTH_login + " characters");
            return false;
        }
        inputLayoutPassword.setErrorEnabled(false);
        return true;
    }

    private void callAPIForLogin() {
        displayCustomProgressDialog(false);
        // The email and password go out trimmed, the same values the checks accepted.
        Call<Login> call = RetrofitClient.getInstance().getApiInterface()
                .loginUser(etEmail.getText().toString().trim(), etPassword.getText().toString().trim(),
                        Constants.DEVICE_TYPE);
        // LoginBAL keeps the token and user id and shows the message of a refused login.
        new LoginBAL(this, this).loginUser(call);
    }

    private void callAPIForForgotPassword() {
        displayCustomProgressDialog(false);
        Call<ForgotPassword> call = RetrofitClient.getInstance().getApiInterface()
                .forgotPassword(etEmail.getText().toString().trim());
        // The ForgotPassword answer comes back to onResponse, which closes the dialog opened
        // above.
        new ParsingManager(this).forgotPassword(call);
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof Login) {
            Login login = (Login) object;
            closeCustomProgressDialog();
            // A refused login was already shown by LoginBAL.
            if (login.getSTATUS() == 1) {
                // Only STATUS 1 opens the next screen; any other status leaves the user here.
                FacebookLogin.openNextScreen(this, login, TAG);
            }
        } else if (object instanceof ForgotPassword) {
            closeCustomProgressDialog();
            // The server's message is shown whatever its STATUS, so it reports both success and
            // failure.
            Util.showToast(this, ((ForgotPassword) object).getMESSAGE());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this call callbackManager never sees the result, and none of FacebookLogin's
        // onSuccess, onCancel or onError runs.
        facebookLogin.onActivityResult(requestCode, resultCode, data);
    }
}
