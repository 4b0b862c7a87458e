/*
 * Login flow between a caller and ParsingManager: loginUser hands the Retrofit call to a new
 * ParsingManager with this object as its listener, and onResponse receives the result. A Login
 * with status 1 saves the access token and user id in the user singleton, and any other status
 * shows the server message as a toast. Either way the Login goes on to the caller's listener,
 * while objects that are not Login stop here and never reach it.
 */
package com.valtatro.BAL;

import android.content.Context;

import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.login.Login;
import com.valtatro.network.ParsingManager;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;

import retrofit2.Call;

public class LoginBAL implements ResponseListener {
    private Context mContext;
    private ParsingManager parsingManager;
    private ResponseListener responseListener;

    public LoginBAL(Context context, ResponseListener responseListener) {
        mContext = context;
        this.responseListener = responseListener;
    }

    public void loginUser(Call<Login> loginCall) {
        parsingManager = new ParsingManager(this);
        parsingManager.loginUser(loginCall);
    }

    @Override
    public void onResponse(Object object) {

        if (object instanceof Login) {
            Login login = (Login) object;
            if (login.getSTATUS() == 1) {
                UserSingleTone.getInstance().setmAccessToken(login.getDATA().getAccessToken());
                UserSingleTone.getInstance().setmUserID(login.getDATA().getUserId());
            } else {
                Util.showToast(mContext, login.getMESSAGE());
            }
            responseListener.onResponse(object);
        }
    }
}
