/*
 * Runs the app's Retrofit requests asynchronously and turns most outcomes into one object handed
 * to a single ResponseListener. Most methods enqueue a Call the caller prepared; some first build
 * the Call themselves from multipart bodies, a part map or a String map. In the callback, a parsed
 * body with STATUS 0 and CODE 404 wipes the local session through unauthorizedUser, some endpoints
 * also send STATUS 0 with CODE 408 to checkOut, and any other body goes to the listener. HTTP
 * errors and transport failures become a fresh model object with STATUS 0 and a generic message.
 * Session state is shared through UserSingleTone, PrefManager and SQLManager.
 */
package com.valtatro.network;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.JsonElement;
import com.valtatro.database.SQLManager;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.login.WelcomeActivity;
import com.valtatro.models.AddFootNote;
import com.valtatro.models.AddPlace;
import com.valtatro.models.ChangePlaceImage;
import com.valtatro.models.CheckAppVersionData;
import com.valtatro.models.CityList;
import com.valtatro.models.Follow;
import com.valtatro.models.ForgotPassword;
import com.valtatro.models.ImageFromPlaceData;
import com.valtatro.models.PlaceForYouData;
import com.valtatro.models.SignUP;
import com.valtatro.models.Status;
import com.valtatro.models.UnFollow;
import com.valtatro.models.UpdateLocation;
import com.valtatro.models.addComment.AddComment;
import com.valtatro.models.addPost.AddPost;
import com.valtatro.models.checkIn.CheckInData;
import com.valtatro.models.commentList.CommentListData;
import com.valtatro.models.exploremap.ExploreMapPlaces.ExploreMapPlaces;
import com.valtatro.models.exploremap.ExploreMapsData;
import com.valtatro.models.faq.FAQData;
import com.valtatro.models.favourite.Favourite;
import com.valtatro.models.guestService.GuestServiceData;
import com.valtatro.models.hostelEvent.HostelEventData;
import com.valtatro.models.hostelMap.HostelMap;
import com.valtatro.models.hostel_feedback.HostelFeedbackData;
import com.valtatro.models.inviteFriends.InviteUser;
import com.valtatro.models.isCheckIn.IsCheckIn;
import com.valtatro.models.login.Login;
import com.valtatro.models.mapPlaces.MapPlaces;
import com.valtatro.models.nearBy.NearByData;
import com.valtatro.models.notifaction.NotifactionData;
import com.valtatro.models.offers.Offers;
import com.valtatro.models.placeDetail.PlaceDetail;
import com.valtatro.models.placeUpVote.PlaceUpVote;
import com.valtatro.models.social.Post;
import com.valtatro.models.updateProfile.UpdateProfileData;
import com.valtatro.models.userAllInOneUserData.MapPlaceData;
import com.valtatro.models.userAllInOneUserData.UserAllInOneData;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its only field is the listener, so one instance can carry several requests at once; all their
 * results arrive through the same onResponse method. A caller that shares an instance across
 * requests tells the results apart by their runtime type, or gets a String from the two add-place
 * methods.
 */
public class ParsingManager {
    /**
     * Receives every delivered result. It is set only by the one-argument constructor and never
     * reassigned, so on an instance built with the no-argument constructor it stays null.
     */
    private ResponseListener responseListener;

    /**
     * The listener given here is called from inside each Retrofit callback, after the request has
     * completed, and never from the method that started the request.
     */
    public ParsingManager(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Leaves responseListener null, so any callback that reaches responseListener.onResponse would
     * throw a NullPointerException. Only handling that never touches the listener, such as
     * checkCheckOut's, works on an instance built this way.
     */
    public ParsingManager() {

    }

    /**
     * Signs the user out locally. It ends any Facebook SDK session, deletes the shared
     * preferences, blanks the cached user ID, calls deleteAllTable on the SQLite store and
     * restarts the app at WelcomeActivity. It never calls the listener, so a screen waiting on the
     * request that triggered it gets no result object.
     */
    private void unauthorizedUser() {
        // The Facebook SDK logout runs only when the SDK holds a current token; a user who signed
        // in another way has no token there, and this step is skipped.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        // Runs before the activity switch, so WelcomeActivity and anything it starts read
        // preferences only after PrefManager has removed them.
        PrefManager.delSharedPref(UserSingleTone.getInstance().getmContext());
        // The empty string marks the signed-out state. The private checkOut compares getmUserID()
        // with "" to pick its landing screen, and UpdateProfile or changeUserImage called after
        // this point would send "" as user_id.
        UserSingleTone.getInstance().setmUserID("");
        SQLManager sqlManager =
                SQLManager.getInstance(UserSingleTone.getInstance().getmContext());
        // The database is opened just for the delete and closed straight after. This follows the
        // open, write, close order that the background writers in userAllInOneData and placeForYou
        // use.
        sqlManager.openDatabase();
        sqlManager.deleteAllTable();
        sqlManager.closeDatabase();
        // Started from the context stored in UserSingleTone, which need not be an Activity.
        // FLAG_ACTIVITY_NEW_TASK is what Android requires for that case. FLAG_ACTIVITY_CLEAR_TASK,
        // which only works together with it, removes the existing activities, so Back cannot
        // return to signed-in screens.
        UserSingleTone.getInstance().getmContext().startActivity(
                new Intent(UserSingleTone.getInstance().getmContext(),
                        WelcomeActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK));


    }

    /**
     * Ends the local check-in when a response carries STATUS 0 with CODE 408. It sets is_check_in
     * to false, removes the stored check-in city keys and restarts the task. This private
     * no-argument overload is separate from the public checkOut(Call) request method; the bare
     * checkOut() calls inside the anonymous callbacks resolve to this one, because Callback
     * declares no such method.
     */
    private void checkOut() {
        // is_check_in is written as an explicit false, while the city location and name keys are
        // removed outright, so a later read of them finds no entry.
        PrefManager.setSharedPref(UserSingleTone.getInstance().getmContext(),
                "is_check_in", false);
        PrefManager.removeSharedPrefKey(UserSingleTone.getInstance().getmContext(),
                "check_in_city_location");
        PrefManager.removeSharedPrefKey(UserSingleTone.getInstance().getmContext(),
                "check_in_city_name");
        PrefManager.removeSharedPrefKey(UserSingleTone.getInstance().getmContext(),
                "check_in_city_name");


        // Picks the landing screen by whether a user is still signed in. A non-empty ID such as
        // "57" goes to NavigationActivity; "", as left by unauthorizedUser, goes to
        // WelcomeActivity. getmUserID() must not return null here, because equals is called on it.
        if (!UserSingleTone.getInstance().getmUserID().equals("")) {
            // Uses the same clear-task flags as unauthorizedUser, so the restarted
            // NavigationActivity becomes the only activity left in the task.
            UserSingleTone.getInstance().getmContext().startActivity(
                    new Intent(UserSingleTone.getInstance().getmContext(),
                            NavigationActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK));

        } else {
            UserSingleTone.getInstance().getmContext().startActivity(
                    new Intent(UserSingleTone.getInstance().getmContext(),
                            WelcomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Sets the pattern most methods below copy: enqueue, then route the result. For example, a 200
     * reply with STATUS 0 and CODE 404 wipes the session and skips the listener. A 200 reply with
     * STATUS 0 and any other CODE still reaches the listener, which must check STATUS itself. A
     * 500 reply or a lost connection yields a new Login with STATUS 0 and the generic message.
     */
    public void loginUser(Call<Login> call) {
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                // isSuccessful is true only for HTTP codes 200 to 299. Only then is a parsed body
                // available, and STATUS and CODE are read from it directly, so a successful reply
                // is expected to carry a body.
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        // A body whose STATUS is non-zero, or whose STATUS is 0 with a CODE other
                        // than 404, ends up here unchanged. Deciding what a failed STATUS means is
                        // left to the listener.
                        responseListener.onResponse(response.body());

                    }
                } else {
                    // The replacement object gets STATUS 0 and the generic message, and no CODE is
                    // set here. The listener therefore sees the same kind of object and STATUS as
                    // for a failure reported by the server, and only the message differs.
                    Login login = new Login();
                    login.setSTATUS(0);
                    login.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(login);
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Retrofit calls onFailure when no HTTP response was produced, for example when
                // there is no network or a body could not be converted. It is reported the same
                // way as an HTTP error, so the listener cannot tell the two apart.
                Login login = new Login();
                login.setSTATUS(0);
                login.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(login);
            }
        });
    }

    /**
     * Same routing as loginUser, delivering a ForgotPassword body. A STATUS 0 / CODE 404 reply
     * here also runs unauthorizedUser, which clears the preferences and tables and restarts at
     * WelcomeActivity whether or not a session existed.
     */
    public void forgotPassword(Call<ForgotPassword> call) {
        call.enqueue(new Callback<ForgotPassword>() {
            @Override
            public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                    }
                } else {
                    ForgotPassword forgotPassword = new ForgotPassword();
                    forgotPassword.setSTATUS(0);
                    forgotPassword.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(forgotPassword);
                }

            }

            @Override
            public void onFailure(Call<ForgotPassword> call, Throwable t) {
                ForgotPassword forgotPassword = new ForgotPassword();
                forgotPassword.setSTATUS(0);
                forgotPassword.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(forgotPassword);

            }
        });
    }

    /**
     * Routes an UpdateLocation result. Any coordinates travel inside the Call that the caller
     * built; this method only enqueues it and handles the reply.
     */
    public void updateLocation(Call<UpdateLocation> call) {
        call.enqueue(new Callback<UpdateLocation>() {
            @Override
            public void onResponse(Call<UpdateLocation> call, Response<UpdateLocation> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                    }
                } else {
                    UpdateLocation updateLocation = new UpdateLocation();
                    updateLocation.setSTATUS(0);
                    updateLocation.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(updateLocation);
                }
            }

            @Override
            public void onFailure(Call<UpdateLocation> call, Throwable t) {
                UpdateLocation updateLocation = new UpdateLocation();
                updateLocation.setSTATUS(0);
                updateLocation.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(updateLocation);
            }
        });
    }

    /**
     * Handles the SignUP result with the loginUser routing. A server-side refusal arrives as a
     * SignUP object with its own STATUS and MESSAGE rather than through the fallback branch.
     */
    public void signUP(Call<SignUP> call) {
        call.enqueue(new Callback<SignUP>() {
            @Override
            public void onResponse(Call<SignUP> call, Response<SignUP> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                    }
                } else {
                    SignUP signUP = new SignUP();
                    signUP.setSTATUS(0);
                    signUP.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(signUP);
                }
            }

            @Override
            public void onFailure(Call<SignUP> call, Throwable t) {
                SignUP signUP = new SignUP();
                signUP.setSTATUS(0);
                signUP.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(signUP);
            }
        });
    }

    /**
     * Handling identical to loginUser, and it also delivers a Login object. Which request was sent
     * depends only on the Call the caller passes in.
     */
    public void facebookLogin(Call<Login> call) {
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                    }
                } else {
                    Login login = new Login();
                    login.setSTATUS(0);
                    login.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(login);
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                Login login = new Login();
                login.setSTATUS(0);
                login.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(login);
            }
        });
    }

    /**
     * Builds eleven multipart bodies and passes them by position to updateProfile, so their order
     * here must match the parameter order of the API interface. user_id comes from UserSingleTone,
     * fb_friend_list comes from shared preferences, and device_type is always "android". The reply
     * is a Login object routed like loginUser, plus a file clean-up on success.
     */
    public void UpdateProfile(String full_name, String username, String city, String nationality,
                              String gender, String date_of_birth, String email, File image) {
        // Every part uses the media type multipart/form-data, text fields included. OkHttp's
        // String overload appends a UTF-8 charset and encodes the value right away, so a null
        // String argument fails here before any request is enqueued.
        RequestBody requestBody_user_id =
                RequestBody.create(MediaType.parse("multipart/form-data"),
                        UserSingleTone.getInstance().getmUserID());
        RequestBody requestBody_full_name =
                RequestBody.create(MediaType.parse("multipart/form-data"), full_name);
        RequestBody requestBody_username =
                RequestBody.create(MediaType.parse("multipart/form-data"), username);
        RequestBody requestBody_city =
                RequestBody.create(MediaType.parse("multipart/form-data"), city);
        RequestBody requestBody_nationality =
                RequestBody.create(MediaType.parse("multipart/form-data"), nationality);
        RequestBody requestBody_gender =
                RequestBody.create(MediaType.parse("multipart/form-data"), gender);
        RequestBody requestBody_date_of_birth =
                RequestBody.create(MediaType.parse("multipart/form-data"), date_of_birth);
        // The File overload does not read the file at this point. OkHttp streams it when the
        // request body is written, so the file must still exist until the upload has run, and its
        // deletion waits for the response.
        RequestBody requestBody_image =
                RequestBody.create(MediaType.parse("multipart/form-data"), image);
        RequestBody requestBody_device_type =
                RequestBody.create(MediaType.parse("multipart/form-data"), "android");

        RequestBody requestBody_email =
                RequestBody.create(MediaType.parse("multipart/form-data"), email);

        // fb_friend_list is read when the call is built. If it was never stored, the part carries
        // an empty string.
        RequestBody requestBody_fbFriend =
                RequestBody.create(MediaType.parse("multipart/form-data"),
                        PrefManager.getSharedPref(UserSingleTone.getInstance().getmContext(),
                                "fb_friend_list", ""));
        Call<Login> call = RetrofitClient.getInstance().getApiInterface().
                updateProfile(requestBody_user_id, requestBody_full_name, requestBody_username,
                        requestBody_city, requestBody_nationality,
                        requestBody_gender, requestBody_date_of_birth, requestBody_image, requestBody_device_type,
                        requestBody_email, requestBody_fbFriend);


        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                        // The local image is deleted only after a successful reply that is not the
                        // 404 sign-out, and only once the listener has returned. After a 404, an
                        // HTTP error or a failure, the file stays on disk.
                        Util.deleteFile(image);
                    }
                } else {
                    Login updateProfile = new Login();
                    updateProfile.setSTATUS(0);
                    updateProfile.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(updateProfile);
                }

            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                Login updateProfile = new Login();
                updateProfile.setSTATUS(0);
                updateProfile.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(updateProfile);
            }
        });
    }

    /**
     * Sends the same profile fields as the File overload, minus the image, through a different
     * updateProfile overload that takes plain Strings. No multipart bodies are built, so null
     * values are not rejected here; how each String maps to a request field is set by the API
     * interface. The file-free reply needs no clean-up.
     */
    public void UpdateProfile(String full_name, String username, String city, String nationality,
                              String gender, String date_of_birth, String email) {

        Call<Login> call = RetrofitClient.getInstance().getApiInterface().
                updateProfile(UserSingleTone.getInstance().getmUserID(), full_name, username,
                        city, nationality,
                        gender, date_of_birth, "android", email,
                        PrefManager.getSharedPref(UserSingleTone.getInstance().getmContext(),
                                "fb_friend_list", ""));


        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                    }
                } else {
                    Login updateProfile = new Login();
                    updateProfile.setSTATUS(0);
                    updateProfile.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(updateProfile);
                }

            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                Login updateProfile = new Login();
                updateProfile.setSTATUS(0);
                updateProfile.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(updateProfile);
            }
        });
    }

    public void userMapsPlace(Call<MapPlaceData> call) {

        // Empty callbacks: the reply is not routed, and neither the session checks nor the
        // listener are involved.
        call.enqueue(new Callback<MapPlaceData>() {
            @Override
            public void onResponse(Call<MapPlaceData> call, Response<MapPlaceData> response) {

            }

            @Override
            public void onFailure(Call<MapPlaceData> call, Throwable t) {


            }
        });
    }

    /**
     * Shares the InviteUser model and routing with inviteFBUser. The two differ only in the Call
     * the caller supplies, so a shared listener cannot tell them apart by type.
     */
    public void invoteFriendByName(Call<InviteUser> call) {

        call.enqueue(new Callback<InviteUser>() {
            @Override
            public void onResponse(Call<InviteUser> call, Response<InviteUser> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                    }
                } else {
                    InviteUser inviteUser = new InviteUser();
                    inviteUser.setSTATUS(0);
                    inviteUser.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(inviteUser);
                }

            }

            @Override
            public void onFailure(Call<InviteUser> call, Throwable t) {
                InviteUser inviteUser = new InviteUser();
                inviteUser.setSTATUS(0);
                inviteUser.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(inviteUser);
            }
        });
    }

    /**
     * Same routing as invoteFriendByName. The InviteUser object built on error or failure carries
     * STATUS 0 and the generic message.
     */
    public void inviteFBUser(Call<InviteUser> call) {

        call.enqueue(new Callback<InviteUser>() {
            @Override
            public void onResponse(Call<InviteUser> call, Response<InviteUser> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                    }
                } else {
                    InviteUser inviteUser = new InviteUser();
                    inviteUser.setSTATUS(0);
                    inviteUser.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(inviteUser);
                }

            }

            @Override
            public void onFailure(Call<InviteUser> call, Throwable t) {
                InviteUser inviteUser = new InviteUser();
                inviteUser.setSTATUS(0);
                inviteUser.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(inviteUser);
            }
        });
    }

    /**
     * Follow and UnFollow are separate model types, so a listener that serves both requests can
     * tell which one answered by checking the object's class.
     */
    public void userFollow(Call<Follow> call) {

        call.enqueue(new Callback<Follow>() {
            @Override
            public void onResponse(Call<Follow> call, Response<Follow> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                    }
                } else {
                    Follow follow = new Follow();
                    follow.setSTATUS(0);
                    follow.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(follow);
                }
            }

            @Override
            public void onFailure(Call<Follow> call, Throwable t) {
                Follow follow = new Follow();
                follow.setSTATUS(0);
                follow.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(follow);
            }
        });
    }

    /**
     * The counterpart of userFollow. It delivers an UnFollow body, or on error a new UnFollow with
     * STATUS 0.
     */
    public void userUnFollow(Call<UnFollow> call) {

        call.enqueue(new Callback<UnFollow>() {
            @Override
            public void onResponse(Call<UnFollow> call, Response<UnFollow> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    UnFollow unFollow = new UnFollow();
                    unFollow.setSTATUS(0);
                    unFollow.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(unFollow);

                }
            }

            @Override
            public void onFailure(Call<UnFollow> call, Throwable t) {
                UnFollow unFollow = new UnFollow();
                unFollow.setSTATUS(0);
                unFollow.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(unFollow);
            }
        });
    }

    /**
     * Delivers the combined user data and, when DATA is present, also stores it in SQLite under
     * userID on a new thread. The listener is called right after that thread starts, not after it
     * finishes, so code reacting to the result cannot assume the rows are already written and
     * should read the delivered body instead. userID is final so the Runnable can capture it.
     */
    public void userAllInOneData(Call<UserAllInOneData> call, final String userID) {
        call.enqueue(new Callback<UserAllInOneData>() {
            @Override
            public void onResponse(Call<UserAllInOneData> call, final Response<UserAllInOneData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        // A null DATA skips the cache write but still passes the body to the
                        // listener; a reply carrying only STATUS and MESSAGE, for example, is
                        // delivered without touching the database.
                        if (response.body().getDATA() != null) {
                            // One new thread is created per response, which keeps the open, insert
                            // and close steps off the thread that runs the callback.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SQLManager sqlManager = SQLManager.getInstance(UserSingleTone.getInstance().getmContext());
                                        // Held across open, write and close, so that no other
                                        // writer closes the database in between.
                                        synchronized (sqlManager) {
                                            sqlManager.openDatabase();
                                            sqlManager.insertAllInOneDATA(response.body().getDATA(), userID);
                                            sqlManager.closeDatabase();
                                        }
                                    } catch (Exception e) {
                                        // Exceptions from the write are only printed. The listener
                                        // is handed the body either way, because its call does not
                                        // wait for this thread.
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        }
                        responseListener.onResponse(response.body());
                    }
                } else {
                    UserAllInOneData allInOneData = new UserAllInOneData();
                    allInOneData.setSTATUS(0);
                    allInOneData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(allInOneData);
                }
            }

            @Override
            public void onFailure(Call<UserAllInOneData> call, Throwable t) {
                UserAllInOneData allInOneData = new UserAllInOneData();
                allInOneData.setSTATUS(0);
                allInOneData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(allInOneData);
            }
        });
    }

    /**
     * Delivers the generic Status model. Many endpoints in this class share Status, so a listener
     * attached to more than one of them cannot tell the source from the type alone.
     */
    public void inviteEmail(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                    }
                } else {
                    Status status = new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status = new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);

            }
        });
    }

    /**
     * Routes a MapPlaces body and has no 408 branch, so only the 404 sign-out can keep a
     * successful reply from the listener.
     */
    public void mapPlace(Call<MapPlaces> call) {
        call.enqueue(new Callback<MapPlaces>() {
            @Override
            public void onResponse(Call<MapPlaces> call, Response<MapPlaces> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                    }
                } else {
                    MapPlaces mapPlaces = new MapPlaces();
                    mapPlaces.setSTATUS(0);
                    mapPlaces.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(mapPlaces);
                }
            }

            @Override
            public void onFailure(Call<MapPlaces> call, Throwable t) {
                MapPlaces mapPlaces = new MapPlaces();
                mapPlaces.setSTATUS(0);
                mapPlaces.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(mapPlaces);
            }
        });
    }

    /**
     * Delivers the PlaceUpVote result as received. On error the listener gets a new PlaceUpVote
     * whose STATUS is 0.
     */
    public void placeUpVote(Call<PlaceUpVote> call) {
        call.enqueue(new Callback<PlaceUpVote>() {
            @Override
            public void onResponse(Call<PlaceUpVote> call, Response<PlaceUpVote> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                    }
                } else {
                    PlaceUpVote upVote = new PlaceUpVote();
                    upVote.setSTATUS(0);
                    upVote.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(upVote);
                }
            }

            @Override
            public void onFailure(Call<PlaceUpVote> call, Throwable t) {
                PlaceUpVote upVote = new PlaceUpVote();
                upVote.setSTATUS(0);
                upVote.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(upVote);
            }
        });
    }

    /**
     * Chooses between two changePlaceImage overloads by the image path. A non-empty path such as
     * "/files/p.jpg" uploads that file with user_id, the city name and the image name as multipart
     * bodies. An empty path sends user_id, city name, image name and mapPlaceID as plain values,
     * so mapPlaceID is sent only when there is no file. image must not be null, since equals is
     * called on it.
     */
    public void changeCityImage(String cityName, String imageName,
                                String mapPlaceID, String image) {
        Call<ChangePlaceImage> call;
        if (!image.equals("")) {
            RequestBody requestBody_user_id =
                    RequestBody.create(MediaType.parse("multipart/form-data"),
                            UserSingleTone.getInstance().getmUserID());
            RequestBody requestBody_cityName =
                    RequestBody.create(MediaType.parse("multipart/form-data"), cityName);
            RequestBody requestBody_imageName =
                    RequestBody.create(MediaType.parse("multipart/form-data"), imageName);
            // The file is opened when OkHttp writes the request body, not here, so the path has to
            // stay valid until then.
            RequestBody requestBody_image =
                    RequestBody.create(MediaType.parse("multipart/form-data"), new File(image));
            call = RetrofitClient.getInstance().getApiInterface()
                    .changePlaceImage(requestBody_user_id, requestBody_cityName, requestBody_imageName,
                            requestBody_image);
        } else {
            call = RetrofitClient.getInstance().getApiInterface()
                    .changePlaceImage(UserSingleTone.getInstance().getmUserID(), cityName, imageName,
                            mapPlaceID);

        }

        // Both branches yield the same ChangePlaceImage result type, so the reply handling below
        // is shared and the listener cannot see which variant was sent.
        call.enqueue(new Callback<ChangePlaceImage>() {
            @Override
            public void onResponse(Call<ChangePlaceImage> call, Response<ChangePlaceImage> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    ChangePlaceImage changePlaceImage = new ChangePlaceImage();
                    changePlaceImage.setSTATUS(0);
                    changePlaceImage.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(changePlaceImage);
                }
            }

            @Override
            public void onFailure(Call<ChangePlaceImage> call, Throwable t) {
                ChangePlaceImage changePlaceImage = new ChangePlaceImage();
                changePlaceImage.setSTATUS(0);
                changePlaceImage.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(changePlaceImage);
            }
        });

    }

    /**
     * Routes an ImageFromPlaceData body. The Call, and with it the place being searched, is built
     * by the caller.
     */
    public void chooseFromPlaces(Call<ImageFromPlaceData> call) {
        call.enqueue(new Callback<ImageFromPlaceData>() {
            @Override
            public void onResponse(Call<ImageFromPlaceData> call, Response<ImageFromPlaceData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    ImageFromPlaceData fromPlaceData = new ImageFromPlaceData();
                    fromPlaceData.setSTATUS(0);
                    fromPlaceData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(fromPlaceData);
                }
            }

            @Override
            public void onFailure(Call<ImageFromPlaceData> call, Throwable t) {
                ImageFromPlaceData fromPlaceData = new ImageFromPlaceData();
                fromPlaceData.setSTATUS(0);
                fromPlaceData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(fromPlaceData);
            }
        });
    }

    /**
     * Delivers PlaceDetail, or a PlaceDetail with STATUS 0 and the generic message when the
     * request fails or the HTTP code is outside 200 to 299.
     */
    public void placeDetail(Call<PlaceDetail> call) {
        call.enqueue(new Callback<PlaceDetail>() {
            @Override
            public void onResponse(Call<PlaceDetail> call, Response<PlaceDetail> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    PlaceDetail placeDetail = new PlaceDetail();
                    placeDetail.setSTATUS(0);
                    placeDetail.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(placeDetail);
                }
            }

            @Override
            public void onFailure(Call<PlaceDetail> call, Throwable t) {
                PlaceDetail placeDetail = new PlaceDetail();
                placeDetail.setSTATUS(0);
                placeDetail.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(placeDetail);

            }
        });
    }

    /**
     * Returns a Status result. Like the other Status endpoints it has only the 404 sign-out check
     * before the listener.
     */
    public void reportPlace(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Status status =
                            new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }

            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status =
                        new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });
    }

    /**
     * Same Status routing as reportPlace. A removed footnote is reported only through the returned
     * STATUS and MESSAGE; nothing local is changed here.
     */
    public void deleteFootNote(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Status status =
                            new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status =
                        new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });
    }

    /**
     * Posts a rating and footnote for a place, plus any number of photos, as one part map. image
     * maps keys to file paths, and null means no photos. Every part has the multipart/form-data
     * type, and because the map is a HashMap the order of the parts is not fixed. placeID, rating
     * and footnote must be non-null, since each becomes a text body.
     */
    public void addFootNote(String placeID, String rating, String footnote,
                            HashMap<String, String> image) {
        RequestBody requestBody_placeID =
                RequestBody.create(MediaType.parse("multipart/form-data"), placeID);
        RequestBody requestBody_rating =
                RequestBody.create(MediaType.parse("multipart/form-data"), rating);
        RequestBody requestBody_footnote =
                RequestBody.create(MediaType.parse("multipart/form-data"), footnote);

        HashMap<String, RequestBody> map = new HashMap<>();
        if (image != null) {
            // The key is typed Object but comes from a String map, and the concatenation below
            // uses its text.
            for (Object key : image.keySet()) {
                String val = image.get(key);
                // Paths are not checked for existence here, unlike addPlaceWithImage, which skips
                // files that are missing.
                File f = new File(val);
                RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                // Builds the part key by closing the name's quote and appending a file name. For
                // example, key "2" gives photos[2]"; filename="image.png". Wrapped in name="…",
                // this reads name="photos[2]"; filename="image.png"", so each photo carries a file
                // name. All photos share image.png and differ only by index.
                map.put("photos[" + key + "]" + "\"; filename=\"image.png\"", file);
            }
        }
        // The fixed field names are added after the photos. Every photo key contains photos[, so
        // none can collide with these names or be overwritten by them.
        map.put("place_id", requestBody_placeID);
        map.put("rating", requestBody_rating);
        map.put("footnote", requestBody_footnote);

        Call<AddFootNote> call = RetrofitClient.getInstance().getApiInterface().
                addFootNote(map);

        call.enqueue(new Callback<AddFootNote>() {
            @Override
            public void onResponse(Call<AddFootNote> call, Response<AddFootNote> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    AddFootNote footNote = new AddFootNote();
                    footNote.setSTATUS(0);
                    footNote.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(footNote);
                }
            }

            @Override
            public void onFailure(Call<AddFootNote> call, Throwable t) {
                AddFootNote footNote = new AddFootNote();
                footNote.setSTATUS(0);
                footNote.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(footNote);
            }
        });
    }

    /**
     * Sends an edited footnote through the same addFootNote endpoint and AddFootNote result type,
     * adding a footnote_id part and sending no photos. All four arguments must be non-null
     * strings, because each is encoded as a text body before the call is built.
     */
    public void updateFootnote(String placeID, String rating, String footnote,
                               String footnoteID) {

        RequestBody requestBody_placeID =
                RequestBody.create(MediaType.parse("multipart/form-data"), placeID);
        RequestBody requestBody_rating =
                RequestBody.create(MediaType.parse("multipart/form-data"), rating);
        RequestBody requestBody_footnote =
                RequestBody.create(MediaType.parse("multipart/form-data"), footnote);
        RequestBody requestBody_footnoteID =
                RequestBody.create(MediaType.parse("multipart/form-data"), footnoteID);

        HashMap<String, RequestBody> map = new HashMap<>();

        map.put("place_id", requestBody_placeID);
        map.put("rating", requestBody_rating);
        map.put("footnote", requestBody_footnote);
        // footnote_id is the one part that addFootNote never sends, and it is what sets this
        // request apart from a new footnote.
        map.put("footnote_id", requestBody_footnoteID);
        Call<AddFootNote> call = RetrofitClient.getInstance().getApiInterface().
                addFootNote(map);

        call.enqueue(new Callback<AddFootNote>() {
            @Override
            public void onResponse(Call<AddFootNote> call, Response<AddFootNote> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    AddFootNote footNote = new AddFootNote();
                    footNote.setSTATUS(0);
                    footNote.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(footNote);
                }
            }

            @Override
            public void onFailure(Call<AddFootNote> call, Throwable t) {
                AddFootNote footNote = new AddFootNote();
                footNote.setSTATUS(0);
                footNote.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(footNote);
            }
        });
    }

    /**
     * Delivers the Favourite list as received. A failed request yields an empty-bodied Favourite
     * with STATUS 0 and the generic message.
     */
    public void getFavourite(Call<Favourite> call) {
        call.enqueue(new Callback<Favourite>() {
            @Override
            public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Favourite favourite = new Favourite();
                    favourite.setSTATUS(0);
                    favourite.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(favourite);
                }
            }

            @Override
            public void onFailure(Call<Favourite> call, Throwable t) {
                Favourite favourite = new Favourite();
                favourite.setSTATUS(0);
                favourite.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(favourite);
            }
        });
    }

    /**
     * Uses Status rather than Favourite for its result, so a listener handling both getFavourite
     * and addFavourite can tell them apart by type.
     */
    public void addFavourite(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Status status = new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status = new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });
    }

    /**
     * Delivers places for one category and stores them in SQLite by that category on a new thread.
     * Unlike userAllInOneData, the thread starts for every routed body and the null checks run
     * inside it. The listener is called straight after the thread starts, before the write
     * completes.
     */
    public void placeForYou(Call<PlaceForYouData> call, final int category) {
        call.enqueue(new Callback<PlaceForYouData>() {
            @Override
            public void onResponse(Call<PlaceForYouData> call, final Response<PlaceForYouData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Both DATA and its place list must be present; a reply whose
                                    // DATA has a null place list, for example, writes nothing.
                                    if (response.body().getDATA() != null &&
                                            response.body().getDATA().getPlaceList() != null) {
                                        SQLManager sqlManager =
                                                SQLManager.getInstance(UserSingleTone.getInstance().getmContext());
                                        // Holds the lock on the SQLManager instance, as
                                        // userAllInOneData does, across open, add and close.
                                        synchronized (sqlManager) {
                                            sqlManager.openDatabase();
                                            sqlManager.addPlaceForYou(category, response.body().getDATA());
                                            sqlManager.closeDatabase();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }).start();

                        // Runs whether or not anything gets stored, since the storing decision is
                        // made inside the thread.
                        responseListener.onResponse(response.body());

                    }
                } else {
                    PlaceForYouData forYouData = new PlaceForYouData();
                    forYouData.setSTATUS(0);
                    forYouData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(forYouData);
                }
            }

            @Override
            public void onFailure(Call<PlaceForYouData> call, Throwable t) {
                PlaceForYouData forYouData = new PlaceForYouData();
                forYouData.setSTATUS(0);
                forYouData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(forYouData);
            }
        });
    }

    /**
     * Routes ExploreMapsData. Only the 404 sign-out is checked, so a 408 reply arrives at the
     * listener like any other body.
     */
    public void exploreMaps(Call<ExploreMapsData> call) {
        call.enqueue(new Callback<ExploreMapsData>() {
            @Override
            public void onResponse(Call<ExploreMapsData> call, Response<ExploreMapsData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    ExploreMapsData mapsData = new ExploreMapsData();
                    mapsData.setSTATUS(0);
                    mapsData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(mapsData);
                }
            }

            @Override
            public void onFailure(Call<ExploreMapsData> call, Throwable t) {
                ExploreMapsData mapsData = new ExploreMapsData();
                mapsData.setSTATUS(0);
                mapsData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(mapsData);
            }
        });
    }

    /**
     * Routes the nested ExploreMapPlaces model. On error or failure, it builds a fresh
     * ExploreMapPlaces with STATUS 0 and the generic message.
     */
    public void exploreMapPlace(Call<ExploreMapPlaces> call) {
        call.enqueue(new Callback<ExploreMapPlaces>() {
            @Override
            public void onResponse(Call<ExploreMapPlaces> call, Response<ExploreMapPlaces> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    ExploreMapPlaces mapsData = new ExploreMapPlaces();
                    mapsData.setSTATUS(0);
                    mapsData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(mapsData);
                }
            }

            @Override
            public void onFailure(Call<ExploreMapPlaces> call, Throwable t) {
                ExploreMapPlaces mapsData = new ExploreMapPlaces();
                mapsData.setSTATUS(0);
                mapsData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(mapsData);

            }
        });
    }

    /**
     * Status-only reply, from which the listener reads STATUS and MESSAGE to judge the name. A
     * network failure also arrives with STATUS 0, so the generic message is what tells a failure
     * apart from a server answer.
     */
    public void isValidUserName(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Status status = new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status = new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });
    }

    /**
     * Delivers CityList. The fallback CityList has only STATUS and MESSAGE set, so any list inside
     * it is whatever the model's defaults leave.
     */
    public void getCityList(Call<CityList> call) {
        call.enqueue(new Callback<CityList>() {
            @Override
            public void onResponse(Call<CityList> call, Response<CityList> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    CityList cityList = new CityList();
                    cityList.setSTATUS(0);
                    cityList.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(cityList);
                }
            }

            @Override
            public void onFailure(Call<CityList> call, Throwable t) {
                CityList cityList = new CityList();
                cityList.setSTATUS(0);
                cityList.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(cityList);
            }
        });
    }

    /**
     * Uploads a new place with its photos as one multipart part map and reports back as text.
     * AddPlace supplies every field, and getPhoto must be non-null because its keySet is read.
     * category, the local ID, footnote and rating go through String.valueOf, so a null footnote or
     * local ID is sent as the text "null".
     */
    public void addPlaceWithImage(AddPlace addPlace) {

        RequestBody requestBody_placeName =
                RequestBody.create(MediaType.parse("multipart/form-data"), addPlace.getPlaceName());
        RequestBody requestBody_placeLocation =
                RequestBody.create(MediaType.parse("multipart/form-data"), addPlace.getPlaceLocation());
        RequestBody requestBody_category =
                RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(addPlace.getCategory()));
        RequestBody requestBody_tags =
                RequestBody.create(MediaType.parse("multipart/form-data"), addPlace.getTags());
        RequestBody requestBody_latitude =
                RequestBody.create(MediaType.parse("multipart/form-data"), addPlace.getLatitude());
        RequestBody requestBody_longitude =
                RequestBody.create(MediaType.parse("multipart/form-data"), addPlace.getLongitude());
        RequestBody requestBody_placeIdLocal =
                RequestBody.create(MediaType.parse("multipart/form-data"),
                        String.valueOf(addPlace.getPlaceLocalID()));
        RequestBody requestBody_placeFootNote =
                RequestBody.create(MediaType.parse("multipart/form-data"),
                        String.valueOf(addPlace.getFootnote()));
        RequestBody requestBody_placeRating =
                RequestBody.create(MediaType.parse("multipart/form-data"),
                        String.valueOf(addPlace.getRating()));

        HashMap<String, RequestBody> map = new HashMap<>();

        // Each value in getPhoto is treated as a file path.
        for (Object key : addPlace.getPhoto().keySet()) {
            String val = addPlace.getPhoto().get(key);
            File f = new File(val);
            // Missing files are skipped instead of failing the upload. For example, two paths of
            // which only the second exists yield a single photos part, under the second key.
            if (f.exists()) {
                RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                map.put("photos[" + key + "]" + "\"; filename=\"image.png\"", file);
            }
        }
        // Added after the photos. A photo key always contains photos[, so it cannot replace any of
        // these nine fixed fields.
        map.put("place_name", requestBody_placeName);
        map.put("place_location", requestBody_placeLocation);
        map.put("category", requestBody_category);
        map.put("tags", requestBody_tags);
        map.put("latitude", requestBody_latitude);
        map.put("longitude", requestBody_longitude);
        map.put("placeIdLocal", requestBody_placeIdLocal);
        map.put("footnote", requestBody_placeFootNote);
        map.put("rating", requestBody_placeRating);

        Call<JsonElement> call = RetrofitClient.getInstance().getApiInterface().
                addPlaceWithImage(map);

        // The reply is handled as a raw JsonElement with no STATUS or CODE check. The listener
        // receives the body as a String on success, and the response's text on an HTTP error.
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    responseListener.onResponse(response.body().toString());
                } else {
                    responseListener.onResponse(response.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // On failure the listener receives the Throwable's text as a String, the same type
                // as a success (as on an HTTP error). Callers tell them apart by the content.
                responseListener.onResponse(t.toString());
            }
        });
    }

    /**
     * Sends the same nine fields as addPlaceWithImage as a String map, with no photo parts.
     * placeIdLocal and footnote go in unchanged rather than through String.valueOf, so the map
     * holds their values as they are. The listener gets the reply text in the same three forms as
     * addPlaceWithImage.
     */
    public void addPlaceWithOutImage(AddPlace addPlace) {

        HashMap<String, String> map = new HashMap<>();

        map.put("place_name", addPlace.getPlaceName());
        map.put("place_location", addPlace.getPlaceLocation());
        map.put("category", String.valueOf(addPlace.getCategory()));
        map.put("tags", addPlace.getTags());
        map.put("latitude", addPlace.getLatitude());
        map.put("longitude", addPlace.getLongitude());
        map.put("placeIdLocal", addPlace.getPlaceLocalID());
        map.put("footnote", addPlace.getFootnote());
        map.put("rating", String.valueOf(addPlace.getRating()));

        Call<JsonElement> call = RetrofitClient.getInstance().getApiInterface().
                addPlaceWithOutImage(map);

        // There is no STATUS or CODE routing here either, so a STATUS 0 / CODE 404 reply is passed
        // on as text and does not sign the user out.
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    responseListener.onResponse(response.body().toString());
                } else {
                    responseListener.onResponse(response.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                responseListener.onResponse(t.toString());
            }
        });


    }

    /**
     * The first method with a second server signal. STATUS 0 with CODE 408 runs the private
     * checkOut(), which clears the check-in keys and restarts the task, instead of reaching the
     * listener. The 404 test comes first, and a body has only one CODE, so it cannot trigger both.
     */
    public void getSocialPost(Call<Post> call) {
        call.enqueue(new Callback<Post>() {
            @Override
            public void onResponse(Call<Post> call, Response<Post> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Post post = new Post();
                    post.setSTATUS(0);
                    post.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(post);
                }
            }

            @Override
            public void onFailure(Call<Post> call, Throwable t) {
                Post post = new Post();
                post.setSTATUS(0);
                post.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(post);
            }
        });
    }

    /**
     * Same three-way routing as getSocialPost, delivering Offers. After a 404 or 408 the listener
     * receives nothing, and the calling screen is replaced by the restart.
     */
    public void getHostelOffer(Call<Offers> call) {
        call.enqueue(new Callback<Offers>() {
            @Override
            public void onResponse(Call<Offers> call, Response<Offers> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Offers offers = new Offers();
                    offers.setSTATUS(0);
                    offers.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(offers);
                }
            }

            @Override
            public void onFailure(Call<Offers> call, Throwable t) {
                Offers offers = new Offers();
                offers.setSTATUS(0);
                offers.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(offers);
            }
        });
    }

    /**
     * Routes HostelMap with both the 404 and the 408 checks. The error and failure paths build a
     * HostelMap carrying STATUS 0 and the generic message.
     */
    public void getHostelMap(Call<HostelMap> call) {
        call.enqueue(new Callback<HostelMap>() {
            @Override
            public void onResponse(Call<HostelMap> call, Response<HostelMap> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    HostelMap hostelMap = new HostelMap();
                    hostelMap.setSTATUS(0);
                    hostelMap.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(hostelMap);
                }
            }

            @Override
            public void onFailure(Call<HostelMap> call, Throwable t) {
                HostelMap hostelMap = new HostelMap();
                hostelMap.setSTATUS(0);
                hostelMap.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(hostelMap);
            }
        });
    }

    /**
     * Routes AddPost with the 404 and 408 checks. A 408 means the post result never reaches the
     * listener; checkOut() restarts the app at NavigationActivity or WelcomeActivity instead.
     */
    public void addPost(Call<AddPost> call) {
        call.enqueue(new Callback<AddPost>() {
            @Override
            public void onResponse(Call<AddPost> call, Response<AddPost> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    AddPost addPost = new AddPost();
                    addPost.setSTATUS(0);
                    addPost.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(addPost);
                }
            }

            @Override
            public void onFailure(Call<AddPost> call, Throwable t) {
                AddPost addPost = new AddPost();
                addPost.setSTATUS(0);
                addPost.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(addPost);
            }
        });
    }

    /**
     * Delivers FAQData unless the body carries the 404 or 408 signal. The fallback FAQData has
     * only STATUS and MESSAGE set.
     */
    public void getFAQ(Call<FAQData> call) {
        call.enqueue(new Callback<FAQData>() {
            @Override
            public void onResponse(Call<FAQData> call, Response<FAQData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    FAQData faqData = new FAQData();
                    faqData.setSTATUS(0);
                    faqData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(faqData);
                }
            }

            @Override
            public void onFailure(Call<FAQData> call, Throwable t) {
                FAQData faqData = new FAQData();
                faqData.setSTATUS(0);
                faqData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(faqData);
            }
        });
    }

    /**
     * Same routing as getFAQ for GuestServiceData. Transport failures and HTTP errors are reported
     * alike.
     */
    public void getGuestService(Call<GuestServiceData> call) {
        call.enqueue(new Callback<GuestServiceData>() {
            @Override
            public void onResponse(Call<GuestServiceData> call, Response<GuestServiceData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    GuestServiceData serviceData = new GuestServiceData();
                    serviceData.setSTATUS(0);
                    serviceData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(serviceData);
                }
            }

            @Override
            public void onFailure(Call<GuestServiceData> call, Throwable t) {
                GuestServiceData serviceData = new GuestServiceData();
                serviceData.setSTATUS(0);
                serviceData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(serviceData);
            }
        });
    }

    /**
     * Routes HostelEventData with the 404 sign-out and the 408 check-in reset before the listener.
     */
    public void getHostelEventData(Call<HostelEventData> call) {
        call.enqueue(new Callback<HostelEventData>() {
            @Override
            public void onResponse(Call<HostelEventData> call, Response<HostelEventData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    HostelEventData eventData = new HostelEventData();
                    eventData.setSTATUS(0);
                    eventData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(eventData);
                }
            }

            @Override
            public void onFailure(Call<HostelEventData> call, Throwable t) {
                HostelEventData eventData = new HostelEventData();
                eventData.setSTATUS(0);
                eventData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(eventData);
            }
        });
    }

    /**
     * Delivers NearByData, or after the 408 signal clears the check-in keys and restarts through
     * checkOut() without calling the listener.
     */
    public void getHostelNearBy(Call<NearByData> call) {
        call.enqueue(new Callback<NearByData>() {
            @Override
            public void onResponse(Call<NearByData> call, Response<NearByData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    NearByData nearByData = new NearByData();
                    nearByData.setSTATUS(0);
                    nearByData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(nearByData);
                }
            }

            @Override
            public void onFailure(Call<NearByData> call, Throwable t) {
                NearByData nearByData = new NearByData();
                nearByData.setSTATUS(0);
                nearByData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(nearByData);
            }
        });
    }

    /**
     * A public request method, separate from the private helper of the same name; overload
     * resolution picks this one only when a Call is passed. A successful reply reaches the
     * listener without changing the local check-in keys, and only a STATUS 0 / CODE 408 reply runs
     * the local checkOut().
     */
    public void checkOut(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Status status = new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status = new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });
    }

    /**
     * Routes CheckInData. A 408 reply here triggers the local checkOut(), which sets is_check_in
     * to false, so the check-in result is not delivered.
     */
    public void checkIN(Call<CheckInData> call) {
        call.enqueue(new Callback<CheckInData>() {
            @Override
            public void onResponse(Call<CheckInData> call, Response<CheckInData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    CheckInData checkInData = new CheckInData();
                    checkInData.setSTATUS(0);
                    checkInData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(checkInData);
                }
            }

            @Override
            public void onFailure(Call<CheckInData> call, Throwable t) {
                CheckInData checkInData = new CheckInData();
                checkInData.setSTATUS(0);
                checkInData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(checkInData);
            }
        });
    }

    /**
     * No 408 branch, so only the 404 sign-out can keep the Status body from the listener.
     */
    public void updateFirebaseToken(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Status status = new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }

            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status = new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });
    }

    /**
     * Delivers CommentListData with both the 404 and the 408 checks. The listener receives the
     * list only for other STATUS and CODE combinations.
     */
    public void getCommentList(Call<CommentListData> call) {
        call.enqueue(new Callback<CommentListData>() {
            @Override
            public void onResponse(Call<CommentListData> call, Response<CommentListData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    CommentListData commentListData = new CommentListData();
                    commentListData.setSTATUS(0);
                    commentListData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(commentListData);
                }
            }

            @Override
            public void onFailure(Call<CommentListData> call, Throwable t) {
                CommentListData commentListData = new CommentListData();
                commentListData.setSTATUS(0);
                commentListData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(commentListData);
            }
        });
    }

    /**
     * Sends a comment with or without an image. A non-null, non-empty path uploads the post ID,
     * the text and the file as multipart bodies; null or "" uses the plain addComment(postID,
     * text) overload. Both deliver AddComment and share the 404 and 408 routing.
     */
    public void addComment(String postID, String text, String image) {
        Call<AddComment> call;
        // Null is tested before equals, so, unlike changeCityImage, this method accepts a null
        // image and treats it like "".
        if (image != null && !image.equals("")) {
            RequestBody requestBody_postID =
                    RequestBody.create(MediaType.parse("multipart/form-data"), postID);
            RequestBody requestBody_text =
                    RequestBody.create(MediaType.parse("multipart/form-data"), text);
            RequestBody requestBody_image =
                    RequestBody.create(MediaType.parse("multipart/form-data"), new File(image));

            call = RetrofitClient.getInstance().getApiInterface().
                    addComment(requestBody_postID, requestBody_text, requestBody_image);
        } else {
            call = RetrofitClient.getInstance().getApiInterface().
                    addComment(postID, text);
        }

        // Each branch assigns call exactly once, so it is set whichever path was taken when the
        // shared callback is attached.
        call.enqueue(new Callback<AddComment>() {
            @Override
            public void onResponse(Call<AddComment> call, Response<AddComment> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    AddComment addComment = new AddComment();
                    addComment.setSTATUS(0);
                    addComment.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(addComment);
                }
            }

            @Override
            public void onFailure(Call<AddComment> call, Throwable t) {
                AddComment addComment = new AddComment();
                addComment.setSTATUS(0);
                addComment.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(addComment);
            }
        });
    }

    /**
     * Routes NotifactionData with the 404 and 408 checks. The fallback object uses the same model
     * type, so the listener always receives NotifactionData.
     */
    public void getNotifaction(Call<NotifactionData> call) {
        call.enqueue(new Callback<NotifactionData>() {
            @Override
            public void onResponse(Call<NotifactionData> call, Response<NotifactionData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    NotifactionData notifactionData = new NotifactionData();
                    notifactionData.setSTATUS(0);
                    notifactionData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(notifactionData);
                }
            }

            @Override
            public void onFailure(Call<NotifactionData> call, Throwable t) {
                NotifactionData notifactionData = new NotifactionData();
                notifactionData.setSTATUS(0);
                notifactionData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(notifactionData);
            }
        });
    }

    /**
     * Takes a ready Call and delivers UpdateProfileData. UpdateProfile, by contrast, builds its
     * own request and delivers Login, so a listener watching both sees different types.
     */
    public void updateUserProfile(Call<UpdateProfileData> call) {
        call.enqueue(new Callback<UpdateProfileData>() {
            @Override
            public void onResponse(Call<UpdateProfileData> call, Response<UpdateProfileData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    UpdateProfileData updateProfileData = new UpdateProfileData();
                    updateProfileData.setSTATUS(0);
                    updateProfileData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(updateProfileData);
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileData> call, Throwable t) {
                UpdateProfileData updateProfileData = new UpdateProfileData();
                updateProfileData.setSTATUS(0);
                updateProfileData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(updateProfileData);
            }
        });
    }

    /**
     * Reports a password change as a Status. Only the 404 reply bypasses the listener; the user
     * stays signed in otherwise.
     */
    public void changePasword(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Status status = new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status = new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });
    }

    /**
     * For a successful reply, the listener gets the body first and then unauthorizedUser wipes the
     * session, so the local sign-out happens whatever STATUS the body holds. An HTTP error or
     * failure only reaches the listener and leaves the session in place.
     */
    public void logOut(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());
                        // Runs after the listener returns. Anything the listener reads
                        // synchronously from UserSingleTone or the preferences still reflects the
                        // signed-in state.
                        unauthorizedUser();

                    }
                } else {
                    Status status = new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status = new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });
    }

    /**
     * Uploads a new profile picture as two multipart bodies, user_id and image, through
     * updateProfileData, and delivers UpdateProfileData. Unlike UpdateProfile, this method does
     * not delete the file afterwards. user_id is taken at call time, so it is "" if
     * unauthorizedUser has already run.
     */
    public void changeUserImage(File image) {
        RequestBody requestBody_user_id =
                RequestBody.create(MediaType.parse("multipart/form-data"),
                        UserSingleTone.getInstance().getmUserID());
        RequestBody requestBody_image =
                RequestBody.create(MediaType.parse("multipart/form-data"), image);

        Call<UpdateProfileData> call = RetrofitClient.getInstance().getApiInterface()
                .updateProfileData(requestBody_user_id, requestBody_image);

        call.enqueue(new Callback<UpdateProfileData>() {
            @Override
            public void onResponse(Call<UpdateProfileData> call, Response<UpdateProfileData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    UpdateProfileData updateProfileData = new UpdateProfileData();
                    updateProfileData.setSTATUS(0);
                    updateProfileData.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(updateProfileData);
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileData> call, Throwable t) {
                UpdateProfileData updateProfileData = new UpdateProfileData();
                updateProfileData.setSTATUS(0);
                updateProfileData.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(updateProfileData);
            }
        });


    }

    /**
     * Delivers CheckAppVersionData. A failed request yields a CheckAppVersionData with STATUS 0
     * and the generic message, which a caller reading only STATUS treats like a server refusal.
     */
    public void checkAppVersion(Call<CheckAppVersionData> call) {
        call.enqueue(new Callback<CheckAppVersionData>() {
            @Override
            public void onResponse(Call<CheckAppVersionData> call, Response<CheckAppVersionData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    CheckAppVersionData data = new CheckAppVersionData();
                    data.setSTATUS(0);
                    data.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(data);
                }
            }

            @Override
            public void onFailure(Call<CheckAppVersionData> call, Throwable t) {
                CheckAppVersionData data = new CheckAppVersionData();
                data.setSTATUS(0);
                data.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(data);
            }
        });
    }

    /**
     * Checks check-in state without reporting back. It reacts only to STATUS 0 with CODE 404
     * (sign-out) or CODE 408 (clear check-in and restart); other replies, HTTP errors and failures
     * are ignored. Because it never touches responseListener, it works on an instance built with
     * the no-argument constructor.
     */
    public void checkCheckOut(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 408) {
                        checkOut();
                    }
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {


            }
        });
    }

    /**
     * No 408 branch, so a 408 reply reaches the listener as an ordinary IsCheckIn body and does
     * not clear the local check-in keys.
     */
    public void isCheckIN(Call<IsCheckIn> call) {
        call.enqueue(new Callback<IsCheckIn>() {
            @Override
            public void onResponse(Call<IsCheckIn> call, Response<IsCheckIn> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    IsCheckIn isCheckIn = new IsCheckIn();
                    isCheckIn.setSTATUS(0);
                    isCheckIn.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(isCheckIn);
                }
            }

            @Override
            public void onFailure(Call<IsCheckIn> call, Throwable t) {
                IsCheckIn isCheckIn = new IsCheckIn();
                isCheckIn.setSTATUS(0);
                isCheckIn.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(isCheckIn);
            }
        });
    }

    /**
     * Delivers HostelFeedbackData; the fallback object is named status but has the
     * HostelFeedbackData type.
     */
    public void checkHostelFeedback(Call<HostelFeedbackData> call) {
        call.enqueue(new Callback<HostelFeedbackData>() {
            @Override
            public void onResponse(Call<HostelFeedbackData> call, Response<HostelFeedbackData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    HostelFeedbackData status = new HostelFeedbackData();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }
            }

            @Override
            public void onFailure(Call<HostelFeedbackData> call, Throwable t) {
                HostelFeedbackData status = new HostelFeedbackData();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });
    }

    /**
     * Status routing with only the 404 sign-out check. The result of the feedback request goes to
     * the listener as received.
     */
    public void addHostelFeedBack(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Status status = new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status = new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });
    }

    /**
     * Same Status routing as addHostelFeedBack; whether an offer was claimed is read from the
     * returned STATUS and MESSAGE.
     */
    public void claimOffer(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Status status = new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status = new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });


    }

    /**
     * Routes a Status reply for the event request. Like the other methods without a 408 branch, a
     * 408 body here reaches the listener.
     */
    public void AttandEvent(Call<Status> call) {
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSTATUS() == 0 &&
                            response.body().getCODE() == 404) {
                        unauthorizedUser();
                    } else {
                        responseListener.onResponse(response.body());

                    }
                } else {
                    Status status = new Status();
                    status.setSTATUS(0);
                    status.setMESSAGE("Oops! Something went wrong. Try again!");
                    responseListener.onResponse(status);
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                Status status = new Status();
                status.setSTATUS(0);
                status.setMESSAGE("Oops! Something went wrong. Try again!");
                responseListener.onResponse(status);
            }
        });
    }
}
