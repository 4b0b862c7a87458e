/*
 * Runs one signup step that collects full name, username, gender, date of birth, city and
 * nationality, prefilling them from a parcelable "userData" argument or, failing that, from shared
 * preferences. City suggestions come from a cached JSON list and nationality suggestions from an
 * asset text file; loadData builds both lists before its prefill matching and checkInput's
 * exact-match tests read them. The username is sent to the server when its field loses focus and
 * again when the next button is pressed with valid input. onResponse handles each result, and only
 * a press-triggered success whose recheck passes bundles the values and opens
 * ProfilePhotoFragment. Several boolean flags shared by these paths record which answers have been
 * confirmed.
 */
package com.valtatro.login.signup;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.CityList;
import com.valtatro.models.Status;
import com.valtatro.models.login.Login;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

public class ProfileDetailFragment extends BaseFragment implements View.OnClickListener, ResponseListener {

    public static final String TAG = ProfileDetailFragment.class.getSimpleName();
    /**
     * Set true only when a dropdown suggestion is picked or a prefilled value matches a list
     * entry; checkInput sets them back to false when the field text no longer equals an entry
     * exactly.
     */
    private boolean isNationalitySelect = false, isWhereDoYouLiveSelect = false;

    private TextInputEditText etFullName, etUsername;
    private TextInputLayout inputLayoutFullName, inputLayoutUsername;
    private RadioGroup radioGroup;
    private AppCompatRadioButton rbtMale, rbtFemale;
    private EditText etDateOfBirth;
    private AutoCompleteTextView etWhereDoYouLeave, etYourNationality;
    private TextView btnNext;
    /**
     * True after the server accepts the username; it suppresses repeat checks on blur until the
     * field gains focus again.
     */
    private boolean isUserNameValid = false;
    /**
     * Kept so onStop can cancel an in-flight username request.
     */
    private Call<Status> call;
    /**
     * Last refusal message from the server, shown by checkInput in place of the generic username
     * error when the local length test also fails.
     */
    private String userNameError = "";
    /**
     * Separates a next-button request from a blur request, so that only the former can navigate.
     */
    private boolean nextButtonPressed = false;

    private List<String> lstNationality;
    /**
     * Held as a field so the finally block in getNationality can close it.
     */
    private InputStream instream;
    /**
     * Filled only on the argument path and passed on unchanged; it stays "" when prefilling from
     * preferences.
     */
    private String email = "";
    /**
     * Stays null on the preferences path; the image keys are then left out through the catch in
     * onResponse.
     */
    private Login login;

    private List<String> lstCity;


    public ProfileDetailFragment() {
        setContentView(R.layout.fragment_profile_detail, false);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {


        inputLayoutFullName = (TextInputLayout) links(R.id.input_layout_full_name);
        etFullName = (TextInputEditText) links(R.id.et_full_name);
        inputLayoutUsername = (TextInputLayout) links(R.id.input_layout_username);
        etUsername = (TextInputEditText) links(R.id.et_username);
        radioGroup = (RadioGroup) links(R.id.radioGroup);
        rbtMale = (AppCompatRadioButton) links(R.id.rbt_male);
        rbtFemale = (AppCompatRadioButton) links(R.id.rbt_female);
        etDateOfBirth = (EditText) links(R.id.et_date_of_birth);
        etWhereDoYouLeave = (AutoCompleteTextView) links(R.id.et_where_do_you_leave);
        etYourNationality = (AutoCompleteTextView) links(R.id.et_your_nationality);
        btnNext = (TextView) links(R.id.btn_save);
    }

    @Override
    public void postInitView() {


        etFullName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        etDateOfBirth.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // Nationality suggestions appear after two typed characters; the city field keeps the
        // widget's default threshold.
        etYourNationality.setThreshold(2);

        // Picking a suggestion is what marks the nationality as chosen; typing alone never sets
        // the flag.
        etYourNationality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isNationalitySelect = true;
                etFullName.requestFocus();
                Util.hideKeyboard(getActivity());
            }
        });

        // Moves focus to nationality, in form order, after a city is picked.
        etWhereDoYouLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isWhereDoYouLiveSelect = true;
                etYourNationality.requestFocus();
            }
        });

        etUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus without a confirmed username triggers the server check; gaining
                // focus clears the confirmed flag and the last refusal, so any edit is checked
                // again on the next blur.
                if (!hasFocus && !isUserNameValid) {
                    if (Util.isNetworkConnected(mContext)) {

                        //call api to check whether the username is valid
                        if (etUsername.getText().length() >= 4) {
                            callAPIToCheckUserName();
                        } else {
                            Util.showSnackbar(getView(), getString(R.string.username_error));
                        }

                    } else {
                        Util.showSnackbar(getView(), getString(R.string.network_error));
                    }
                } else {
                    isUserNameValid = false;
                    userNameError = "";
                }
            }
        });

    }

    @Override
    public void loadData() {
        // Both lists must exist before the matching loops below iterate them.
        getNationality();
        getCity();

        if (getArguments() != null && getArguments().getParcelable("userData") != null) {
            login = getArguments().getParcelable("userData");
            assert login != null;
            if (login.getDATA().getUsername() != null)
                etUsername.setText(login.getDATA().getUsername());
            if (login.getDATA().getFullName() != null)
                etFullName.setText(login.getDATA().getFullName());
            if (login.getDATA().getDateOfBirth() != null)
                etDateOfBirth.setText(login.getDATA().getDateOfBirth());
            if (login.getDATA().getNationality() != null)
                etYourNationality.setText(login.getDATA().getNationality().trim());
            if (login.getDATA().getCity() != null)
                etWhereDoYouLeave.setText(login.getDATA().getCity());
            if (login.getDATA().getEmail() != null)
                email = login.getDATA().getEmail();
            if (login.getDATA().getGender() != null) {
                // "female" contains "male", so the male test must exclude "female". The test is
                // case-sensitive: "female" checks rbtFemale, while "Male" checks neither button.
                if (login.getDATA().getGender().contains("male") && !login.getDATA().getGender().contains("female")) {
                    rbtMale.setChecked(true);
                } else if (login.getDATA().getGender().contains("female")) {
                    rbtFemale.setChecked(true);
                }
            }

            // Nationality entries are matched in whole or on the text before the first comma; a
            // stored value equal to either is replaced by the full list entry so the later exact
            // indexOf check in checkInput can pass. "South Sudanese" does not become "Sudanese".
            if (!etYourNationality.getText().toString().trim().isEmpty()) {

                for (String s : lstNationality) {
                    String[] separated = s.split(",");

                    if (etYourNationality.getText().toString().trim().equals(s) || etYourNationality.getText().toString().trim().equals(separated[0])) {
                        etYourNationality.setText(s);
                        isNationalitySelect = true;
                    }
                }
            }
            // Same matching for cities; for example, a stored "Paris" matches an entry "Paris,
            // France". Once the field holds that full entry, later entries are compared against
            // it, so a second "Paris, ..." entry does not replace it.
            if (!etWhereDoYouLeave.getText().toString().trim().isEmpty()) {
                for (String s : lstCity) {
                    String[] separated = s.split(",");

                    if (etWhereDoYouLeave.getText().toString().trim().equals(s) || etWhereDoYouLeave.getText().toString().trim().equals(separated[0])) {
                        etWhereDoYouLeave.setText(s);
                        isWhereDoYouLiveSelect = true;
                    }
                }
            }
        } else {
            // Fallback prefill from preferences, one key per field. An exception stops the
            // remaining steps and leaves those fields as they are.
            try {
                etUsername.setText(PrefManager.getSharedPref(mContext, "username", ""));
                etFullName.setText(PrefManager.getSharedPref(mContext, "full_name", ""));
                etDateOfBirth.setText(PrefManager.getSharedPref(mContext, "dob", ""));
                etYourNationality.setText(PrefManager.getSharedPref(mContext, "YOUR_NATIONALITY", ""));
                etWhereDoYouLeave.setText(PrefManager.getSharedPref(mContext, "city", ""));
                // Same gender rule as the argument path, read from the "gender" preference.
                if (PrefManager.getSharedPref(mContext, "gender", "").contains("male")
                        && !PrefManager.getSharedPref(mContext, "gender", "").contains("female")) {
                    rbtMale.setChecked(true);
                } else if (PrefManager.getSharedPref(mContext, "gender", "").contains("female")) {
                    rbtFemale.setChecked(true);
                }

                // Same list matching as the argument path, so prefilled values can pass
                // checkInput.
                if (!etYourNationality.getText().toString().trim().isEmpty()) {

                    for (String s : lstNationality) {

                        String[] separated = s.split(",");

                        if (etYourNationality.getText().toString().trim().equals(s) || etYourNationality.getText().toString().trim().equals(separated[0])) {
                            etYourNationality.setText(s);
                            isNationalitySelect = true;
                        }
                    }
                }
                if (!etWhereDoYouLeave.getText().toString().trim().isEmpty()) {
                    for (String s : lstCity) {
                        String[] separated = s.split(",");

                        if (etWhereDoYouLeave.getText().toString().trim().equals(s) || etWhereDoYouLeave.getText().toString().trim().equals(separated[0])) {
                            etWhereDoYouLeave.setText(s);
                            isWhereDoYouLiveSelect = true;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored when the user returns to this step.
        setToolbarTitle(getString(R.string.Profile_Detail));
    }

    /**
     * The next button validates locally first; the date field opens the picker instead of taking
     * typed input.
     */
    @Override
    public void onClick(View v) {
        if (v == btnNext) {
            // Marks that the next successful username response should continue to the photo step;
            // a blur-triggered check leaves this false and only shows the server message. A press
            // that fails the local checks sends nothing and so marks nothing.
            if (checkInput()) {
                nextButtonPressed = true;
                callAPIToCheckUserName();
            }
        } else if (v == etDateOfBirth) {

            openCalender();

        }
    }

    private void openCalender() {
        // The picker opens 14 years before today. The max date below blocks future dates, but no
        // minimum age is enforced.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR) - 14;
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based, hence the +1. Parts are not zero-padded, so 5
                // March 2009 becomes "2009-3-5".
                etDateOfBirth.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                etWhereDoYouLeave.requestFocus();
            }
        }, mYear, mMonth, mDay);
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        // The back key and outside touches do not dismiss the dialog.
        dpd.setCancelable(false);
        dpd.show();
    }


    /**
     * Parses the cached city JSON into CityList.DATA. When it yields null or an empty list,
     * lstCity stays empty and no adapter is set, so checkInput's indexOf fails for every city and
     * the step cannot proceed.
     */
    private void getCity() {
        lstCity = new ArrayList<>();
        CityList.DATA cityData = new Gson().fromJson(PrefManager.getCityList(mContext, ""), CityList.DATA.class);
        if (cityData != null && !cityData.getCityList().isEmpty()) {
            for (CityList.CityListData cityListData : cityData.getCityList()) {
                lstCity.add(cityListData.getCity());
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, lstCity);
            etWhereDoYouLeave.setAdapter(arrayAdapter);
        }
    }

    /**
     * Reads nationality.txt one trimmed entry per line and stops at end of file or at the first
     * blank line, so any entries after a blank line are ignored.
     */
    private void getNationality() {
        lstNationality = new ArrayList<>();

        try {
            instream = mContext.getAssets().open("nationality.txt");

            if (instream != null) {
                // prepare the file for reading
                InputStreamReader inputreader = new InputStreamReader(instream, Charset.forName("UTF-8"));
                BufferedReader buffreader = new BufferedReader(inputreader);

                String line;

                // read the file line by line until the end or the first blank line
                do {
                    line = buffreader.readLine();
                    if (line != null && line.trim().length() != 0) {
                        lstNationality.add(line.trim());
                    } else break;
                }
                while (line != null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                assert instream != null;
                instream.close();
                // Attached inside finally, so a read error partway through still leaves the
                // entries read so far as suggestions.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, lstNationality);
                etYourNationality.setAdapter(arrayAdapter);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the user id and the untrimmed username text. ParsingManager is given this fragment as
     * its ResponseListener, and onResponse closes the progress dialog opened here.
     */
    private void callAPIToCheckUserName() {
        displayCustomProgressDialog(false);
        call = RetrofitClient.getInstance().getApiInterface().isValidUserName(UserSingleTone.getInstance().getmUserID(), etUsername.getText().toString());
        new ParsingManager(this).isValidUserName(call);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only a request that has been executed, so an in-flight check cannot deliver a
        // response after the fragment stops.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    /**
     * Every check runs without returning early, so all errors show at once; for example, an empty
     * name and no gender mark both.
     */
    private boolean checkInput() {
        boolean isvalid = true;

        if (etFullName.getText().toString().trim().isEmpty()) {
            inputLayoutFullName.setErrorEnabled(true);
            isvalid = false;
            inputLayoutFullName.setError("Fullname is mandatory");
        } else {
            inputLayoutFullName.setErrorEnabled(false);
        }
        // The empty test trims the text but the length test does not; the server's last refusal
        // text is preferred when one is stored.
        if (etUsername.getText().toString().trim().isEmpty() || etUsername.getText().toString().length() < 4) {
            inputLayoutUsername.setErrorEnabled(true);
            isvalid = false;
            if (!userNameError.isEmpty()) {
                inputLayoutUsername.setError(userNameError);
            } else
                inputLayoutUsername.setError(getString(R.string.username_error));
        } else {
            inputLayoutUsername.setErrorEnabled(false);
        }

        // -1 is RadioGroup's value for "nothing checked".
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            Util.showSnackbar(getView(), "Select Gender");
            isvalid = false;
        }

        if (!isNationalitySelect) {
            etYourNationality.setError("Please select Nationality");
            isvalid = false;
        } else {
            etYourNationality.setError(null);
        }

        if (!isWhereDoYouLiveSelect) {
            etWhereDoYouLeave.setError("Please select where do you live");
            isvalid = false;
        } else {
            etWhereDoYouLeave.setError(null);
        }

        // An exact match is required even after a pick. Choosing "French" and then appending a
        // letter fails here and clears the flag, so a new pick is needed.
        if (lstNationality.indexOf(etYourNationality.getText().toString().trim()) < 0) {
            isNationalitySelect = false;
            isvalid = false;
            etYourNationality.setError("Please select Nationality");
        }

        // Same exact-match rule for the city field.
        if (lstCity.indexOf(etWhereDoYouLeave.getText().toString().trim()) < 0) {
            isvalid = false;
            isWhereDoYouLiveSelect = false;
            etWhereDoYouLeave.setError("Please select where do you live");
        }

        return isvalid;
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof Status) {
            Status status = (Status) object;
            // STATUS 1 is taken as an accepted username; any other value is a refusal, handled in
            // the else branch.
            if (status.getSTATUS() == 1) {
                isUserNameValid = true;
                userNameError = "";
                if (status.getSTATUS() == 1) {
                    isUserNameValid = true;
                    // Only a press-triggered request continues; a blur-triggered success just
                    // shows the server message.
                    if (nextButtonPressed) {
                        nextButtonPressed = false;
                        closeCustomProgressDialog();
                        // Validated again because fields may have changed while the request was
                        // pending.
                        if (checkInput()) {
                            Bundle bundle = new Bundle();


                            bundle.putString("full_name", etFullName.getText().toString().trim());
                            bundle.putString("username", etUsername.getText().toString().trim());
                            bundle.putString("dob", etDateOfBirth.getText().toString().trim());
                            // checkInput has already required a checked button, so anything but
                            // male means female here.
                            if (rbtMale.isChecked()) {
                                bundle.putString("gender", rbtMale.getText().toString());
                            } else {
                                bundle.putString("gender", rbtFemale.getText().toString());
                            }
                            bundle.putString("WHERE_DO_YOU_Leave", etWhereDoYouLeave.getText().toString().trim());
                            bundle.putString("YOUR_NATIONALITY", etYourNationality.getText().toString().trim());
                            bundle.putString("email", email);

                            // Image URLs come only from the login argument. On the preferences
                            // path login is null, and the resulting exception skips all three
                            // keys.
                            try {
                                bundle.putString("image_thumb", login.getDATA().getImageThumb());
                                bundle.putString("image_medium", login.getDATA().getImageMedium());
                                bundle.putString("image_large", login.getDATA().getImageLarge());
                            } catch (Exception e) {
                            }


                            ProfilePhotoFragment profilePhotoFragment = new ProfilePhotoFragment();
                            profilePhotoFragment.setArguments(bundle);

                            // Replaces the content of the frm_sine_up container with the photo
                            // step.
                            Util.changeFragment(mContext, R.id.frm_sine_up, profilePhotoFragment, true, true, ProfilePhotoFragment.TAG);

                        }
                    } else {
                        Util.showSnackbar(getView(), status.getMESSAGE());
                    }

                }
            } else {
                // A refusal clears the press flag, so a later success from a blur check cannot
                // navigate, and stores the message for checkInput.
                isUserNameValid = false;
                nextButtonPressed = false;
                userNameError = status.getMESSAGE();
                Util.showSnackbar(getView(), status.getMESSAGE());
            }
            // Runs for every Status response, so the dialog is also closed when the earlier close
            // on the press path has already run.
            closeCustomProgressDialog();
        }
    }
}
