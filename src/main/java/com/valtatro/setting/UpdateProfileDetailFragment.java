/*
 * Shows and edits the user's profile: name, username, gender, birth date, city, nationality and
 * email. loadData builds the nationality list from a bundled text asset and the city list from
 * JSON kept in preferences, then fills the fields from preferences. City and nationality count as
 * chosen only after a dropdown pick or a match in loadData, and checkInput also needs an exact
 * list match. A save click validates, builds a form map and sends it through ParsingManager.
 * onResponse stores the returned user data and, on status 1, ends the activity.
 */
package com.valtatro.setting;

import android.app.DatePickerDialog;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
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
import com.valtatro.models.updateProfile.UpdateProfileData;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.InputValidator;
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
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class UpdateProfileDetailFragment extends BaseFragment implements View.OnClickListener,ResponseListener{


    public static final String TAG = UpdateProfileDetailFragment.class.getSimpleName();
    private TextInputLayout inputLayoutFullName;
    private TextInputEditText etFullName;
    private TextInputLayout inputLayoutUsername;
    private TextInputEditText etUsername;
    private RadioGroup radioGroup;
    private AppCompatRadioButton rbtMale,rbtFemale;
    private EditText etDateOfBirth;
    private AutoCompleteTextView etWhereDoYouLeave;
    private AutoCompleteTextView etYourNationality;
    private TextView btnUpdate;
    /**
     * Holds one entry per line of the nationality asset. It feeds both the dropdown and the
     * exact-match test in checkInput.
     */
    private List<String> lstNationality;
    /**
     * Holds the city names parsed from preferences. It stays empty when nothing can be parsed.
     */
    private List<String> lstCity;
    /**
     * These two flags are set only by picking from a dropdown or by the match in loadData. Typing
     * does not reset them, so checkInput backs them with a list lookup.
     */
    private boolean isNationalitySelect =false;
    private boolean isWhereDoYouLiveSelect =false;
    /**
     * Kept as a field so the finally block in getNationality can close the stream.
     */
    private InputStream instream;
    private TextView btnChangePassword;
    private TextView mTxtTermsOfService;
    private TextView mTxtPrivarcyPolicy;
    private TextInputEditText etEmail;
    private TextInputLayout inputLayoutEmail;
    /**
     * Kept so onStop can cancel a request that is still in flight.
     */
    private Call<UpdateProfileData> callUpdateProfile;



    public UpdateProfileDetailFragment() {
        setContentView(R.layout.fragment_update_profile,true,false);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        inputLayoutFullName=(TextInputLayout) links(R.id.input_layout_full_name);
        etFullName=(TextInputEditText)links(R.id.et_full_name);
        inputLayoutUsername=(TextInputLayout) links(R.id.input_layout_username);
        etUsername=(TextInputEditText)links(R.id.et_username);
        radioGroup=(RadioGroup) links(R.id.radioGroup);
        rbtMale=(AppCompatRadioButton) links(R.id.rbt_male);
        rbtFemale=(AppCompatRadioButton) links(R.id.rbt_female);
        etDateOfBirth=(EditText) links(R.id.et_date_of_birth);
        etWhereDoYouLeave=(AutoCompleteTextView) links(R.id.et_where_do_you_leave);
        etYourNationality=(AutoCompleteTextView) links(R.id.et_your_nationality);
        btnUpdate=(TextView)links(R.id.btn_save);
        btnChangePassword=(TextView)links(R.id.btn_change_password);
        mTxtTermsOfService=(TextView)links(R.id.txt_terms_of_service);
        mTxtPrivarcyPolicy=(TextView)links(R.id.txt_privarcy_policy);
        inputLayoutEmail=(TextInputLayout) links(R.id.input_layout_current);
        etEmail=(TextInputEditText)links(R.id.et_current_password);
    }

    @Override
    public void postInitView() {
        etFullName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS| InputType.TYPE_CLASS_TEXT);
        mTxtTermsOfService.setText(Html.fromHtml("<a href=\"http://site.example/terms.html\" style=\"color:#FFFFFF\">Terms of Service</a>"));
        mTxtTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());

        mTxtPrivarcyPolicy.setText(Html.fromHtml("<a href=\"http://site.example/privacy.html\">Privacy Policy</a>"));
        mTxtPrivarcyPolicy.setMovementMethod(LinkMovementMethod.getInstance());


        etDateOfBirth.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);

        // Nationality suggestions appear only after two characters have been typed.
        etYourNationality.setThreshold(2);
        etYourNationality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                isNationalitySelect=true;
                Util.hideKeyboard(getActivity());
            }
        });
        etWhereDoYouLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                isWhereDoYouLiveSelect=true;
                // After a city is picked, focus moves to nationality with the cursor at the end of
                // its text.
                etYourNationality.requestFocus();
                etYourNationality.setSelection(etYourNationality.length());

            }
        });

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.changeFragment(mContext,R.id.frm_setting,new ChangePasswordFragment(),true,true,ChangePasswordFragment.TAG);
            }
        });
        // Tapping the background layout reaches onClick, which hides the keyboard.
        links(R.id.ll_setting).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Both lists are built before the fields are filled, because the matching loops below
        // iterate them.
        getNationality();
        getCity();
        // Every "@" is removed from the stored username, so "@sam" shows as "sam".
        etUsername.setText(PrefManager.getSharedPref(mContext,"username","").replace("@",""));
        etFullName.setText(PrefManager.getSharedPref(mContext,"full_name",""));
        etFullName.setSelection(etFullName.length());
        etDateOfBirth.setText(PrefManager.getSharedPref(mContext,"dob",""));
       // The stored gender is compared with the radio labels. A value that matches neither label
       // leaves both buttons unchecked.
       if (PrefManager.getSharedPref(mContext,"gender","").equals(rbtMale.getText()))
           rbtMale.setChecked(true);
           else if (PrefManager.getSharedPref(mContext,"gender","").equals(rbtFemale.getText()))
                   rbtFemale.setChecked(true);
        etWhereDoYouLeave.setText(PrefManager.getSharedPref(mContext,"WHERE_DO_YOU_Leave",""));
        etYourNationality.setText(PrefManager.getSharedPref(mContext,"YOUR_NATIONALITY",""));
        etEmail.setText(PrefManager.getSharedPref(mContext,"email",""));

        // A stored value is replaced by the list entry that it equals, in whole or in the part
        // before the first comma. For example, stored "Abc" and entry "Abc,Def" give "Abc,Def",
        // while "South Sudanese" stays itself and does not become "Sudanese".
        if (!etYourNationality.getText().toString().trim().isEmpty()) {
            // The loop does not stop at a match. Later entries are compared with the text as
            // already rewritten.
            for (String value : lstNationality) {
                String[] separated = value.split(",");
                if (etYourNationality.getText().toString().trim().equals(value) || etYourNationality.getText().toString().trim().equals(separated[0])) {
                    etYourNationality.setText(value);
                    isNationalitySelect=true;
                }
            }
        }
        // City matching follows the same whole-or-first-part rule as nationality and sets the city
        // flag.
        if (!etWhereDoYouLeave.getText().toString().trim().isEmpty()) {
            for (String value : lstCity) {
                String[] separated = value.split(",");
                if (etWhereDoYouLeave.getText().toString().trim().equals(value) || etWhereDoYouLeave.getText().toString().trim().equals(separated[0])) {
                    etWhereDoYouLeave.setText(value);
                    isWhereDoYouLiveSelect=true;
                }
            }
        }
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.Profile_Detail));
    }

    @Override
    public void onClick(View v) {
        if (v==btnUpdate){
            if (checkInput()){
            // The keys are the form field names that updateProfileData sends. Every value except
            // gender and user_id is trimmed.
            HashMap<String,String> hmData=new HashMap<>();
            hmData.put("full_name",etFullName.getText().toString().trim());
            hmData.put("user_id", UserSingleTone.getInstance().getmUserID());
            hmData.put("username",etUsername.getText().toString().trim());
            hmData.put("date_of_birth",etDateOfBirth.getText().toString().trim());
            // Whenever male is not checked, the female label is sent; checkInput has made sure
            // one of them is checked.
            if (rbtMale.isChecked())
                hmData.put("gender",rbtMale.getText().toString());
            else
                hmData.put("gender",rbtFemale.getText().toString());
            hmData.put("city",etWhereDoYouLeave.getText().toString().trim());
            hmData.put("email",etEmail.getText().toString().trim());
            hmData.put("nationality",etYourNationality.getText().toString().trim());

                // Connectivity is checked after validation here, so field errors still show when
                // the user is offline.
                if (Util.isNetworkConnected(mContext))
                    callAPIToUpdateProfile(hmData);
                else
                    Util.showSnackbar(getView(), getString(R.string.network_error));
            }
        }else if (v==etDateOfBirth){
            openCalender();
        }else if (v.getId()==R.id.ll_setting){
            Util.hideKeyboard(getActivity());
        }
    }

    private void openCalender(){
        final Calendar c = Calendar.getInstance();
        // The picker opens fourteen years before today, on the same month and day. setMaxDate below
        // makes today the latest selectable date.
        int mYear = c.get(Calendar.YEAR)-14;
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1. Nothing is zero-padded,
                        // so 5 March 2010 becomes "2010-3-5".
                        etDateOfBirth.setText(year + "-"+ (monthOfYear+1) + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        // Back presses and taps outside do not dismiss the picker. Only its own buttons close it.
        dpd.setCancelable(false);
        dpd.show();
    }
    private void getCity(){
        lstCity=new ArrayList<>();
        // The city list is read from a JSON string in preferences. If parsing gives null or an
        // empty list, lstCity stays empty and no adapter is set, so checkInput rejects any city.
        CityList.DATA cityData= new Gson().fromJson(PrefManager.getCityList(mContext,""),CityList.DATA.class);
        if (cityData!=null && !cityData.getCityList().isEmpty()){
            for (CityList.CityListData cityListData:cityData.getCityList())
                lstCity.add(cityListData.getCity());

            ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(mContext,android.R.layout.simple_dropdown_item_1line,lstCity);
            etWhereDoYouLeave.setAdapter(arrayAdapter);

        }
    }
    private void getNationality(){
         lstNationality=new ArrayList<>();
       try{
           // The asset is read as UTF-8, one nationality per line, with each line trimmed.
           instream = mContext.getAssets().open("nationality.txt");
           if (instream != null)
            {
                // prepare the file for reading
                InputStreamReader inputreader = new InputStreamReader(instream, Charset.forName("UTF-8"));
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                while (( line = buffreader.readLine()) != null) {
                    // Reading stops at the first blank line, and any lines after it are ignored.
                    if ((line.trim().length()==0))
                        break;
                    lstNationality.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally
        {
            try {
                assert instream != null;
                instream.close();
                // The adapter is set in finally, so it still gets a partly read list after a read
                // error. If close itself throws, no adapter is set.
                ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(mContext,android.R.layout.simple_dropdown_item_1line,lstNationality);
                etYourNationality.setAdapter(arrayAdapter);
            } catch (IOException e) {
                e.printStackTrace();

            }
        }

    }

    private void callAPIToUpdateProfile(HashMap<String,String> hmData){
        displayCustomProgressDialog(false);
        // The call is stored so onStop can cancel it. The progress dialog is closed in onResponse.
        callUpdateProfile= RetrofitClient.getInstance().getApiInterface().updateProfileData(hmData);
        new ParsingManager(this).updateUserProfile(callUpdateProfile);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a call that has been executed is cancelled, and that includes one that has already
        // finished.
        if (callUpdateProfile!=null && callUpdateProfile.isExecuted())
            callUpdateProfile.cancel();
    }

    /**
     * Every check runs, so all problems show at once. The result is true only when full name,
     * username, gender, nationality, city and email all pass.
     */
    private boolean checkInput() {
        boolean isvalid = true;
        if (etFullName.getText().toString().trim().isEmpty()) {
                inputLayoutFullName.setErrorEnabled(true);
                inputLayoutFullName.setError("Fullname is mandatory");
                isvalid = false;
        } else
            inputLayoutFullName.setErrorEnabled(false);

        // The username must be non-empty and at least four characters long.
        if (etUsername.getText().toString().trim().isEmpty() || etUsername.getText().toString().length() < 4) {
                inputLayoutUsername.setErrorEnabled(true);
                inputLayoutUsername.setError(getString(R.string.username_error));
                isvalid = false;
        } else
            inputLayoutUsername.setErrorEnabled(false);

        // A missing gender is reported only by a snackbar, because the radio group has no error
        // field.
        if(radioGroup.getCheckedRadioButtonId()==-1){
           Util.showSnackbar(getView(),"Select Gender");
           isvalid = false;
        }

        if (!isNationalitySelect) {
            etYourNationality.setError("Please select Nationality");
            isvalid = false;
        } else
            etYourNationality.setError(null);
        if (!isWhereDoYouLiveSelect) {
            etWhereDoYouLeave.setError("Please select where do you live");
            isvalid = false;
        } else
            etWhereDoYouLeave.setError(null);


        // Even when the flag is set, the text must equal a list entry exactly. Editing a picked
        // "Abc,Def" down to "Abc" fails here and clears the flag, so the user must pick again.
        if(lstNationality.indexOf(etYourNationality.getText().toString().trim())<0){
            isNationalitySelect=false;
            isvalid = false;
            etYourNationality.setError("Please select Nationality");
        }
        if(lstCity.indexOf(etWhereDoYouLeave.getText().toString().trim())<0){
            isWhereDoYouLiveSelect=false;
            isvalid = false;
            etWhereDoYouLeave.setError("Please select where do you live");
        }
        // Email is checked last. An empty or badly formed email returns false at once, after the
        // other checks have already set their errors.
        if (!etEmail.getText().toString().trim().isEmpty() && new InputValidator().isValidEmail(etEmail.getText().toString())) {
            inputLayoutEmail.setErrorEnabled(false);
        } else if (etEmail.getText().toString().trim().isEmpty()) {
            inputLayoutEmail.setError(getString(R.string.Email_should_not_be_empty));
            return false;
        } else {
            inputLayoutEmail.setError(getString(R.string.Email_id_not_in_valid_format));
            return false;
        }

        return isvalid;
    }
    @Override
    public void onResponse(Object object) {
        if (object instanceof UpdateProfileData){
            UpdateProfileData updateProfileData=(UpdateProfileData)object;
            // Only status 1 stores the returned data in UserSingleTone. The server message is
            // shown in both cases.
            if (updateProfileData.getSTATUS()==1) {
                UserSingleTone.getInstance().setUserData(updateProfileData.getDATA());
                Util.showSnackbar(getView(), updateProfileData.getMESSAGE());
            }else
                Util.showSnackbar(getView(), updateProfileData.getMESSAGE());
            // The dialog is closed before the activity is finished, which happens only on status
            // 1.
            closeCustomProgressDialog();
            if (updateProfileData.getSTATUS()==1)
                getActivity().finish();
        }
    }
}
