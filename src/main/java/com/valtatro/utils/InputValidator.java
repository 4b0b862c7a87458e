package com.valtatro.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class InputValidator {

    public InputValidator() {
    }

    /**
     * method is used for checking valid email id format.
     *
     * @param email text to check
     * @return boolean true for valid false for invalid
     */
    public boolean isValidEmail(CharSequence email) {
        // Null and empty input return false before matching.
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            // matches() needs the whole input to fit, so leading or trailing spaces make it
            // invalid.
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }


}
