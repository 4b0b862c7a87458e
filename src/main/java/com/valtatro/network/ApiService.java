/*
 * Declares the app's server endpoints as a Retrofit interface, and every method is a POST. The
 * string constants are the endpoint paths named in the @POST annotations. Each method returns a
 * Call of the model type its reply is parsed into. The request body takes one of three forms: no
 * parameters at all, form-encoded @Field or @FieldMap values, or multipart @Part or @PartMap
 * bodies. Several endpoints have both a form overload and a multipart overload; the multipart one
 * adds an image file.
 */
package com.valtatro.network;

import com.google.gson.JsonElement;
import com.valtatro.models.AddFootNote;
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
import com.valtatro.models.userAllInOneUserData.UserAllInOneData;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {


    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the client's base URL
     * path.
     */
    String LOGIN = "login";
    String SIGN_UP = "register";
    String LOGOUT = "logout";
    String FACEBOOK_LOGIN = "facebook_login_check";
    String UPDATE_PROFILE = "update_profile";
    String UPDATE_LOCATION = "update_location";
    String CHANGE_PASSWORD = "change_password";
    String UPDATE_FIREBASE_TOKEN = "update_device_id";
    String CHECK_APP_VERSION = "check_app_version";
    String FORGOT_PASSWORD = "forgot_password";
    String GET_CITY_LIST = "city";
    String HOSTEL_MAP = "hostel_city_map";
    String HOSTEL_CHECKIN = "checked_into_hostel";
    String HOSTEL_CHECKOUT = "checked_out_hostel";
    String GET_FAVOURITE = "get_favourite";
    String ADD_FOVOURITE = "add_favourite";
    String PLACE_FOR_YOU = "places_for_you";
    String MAPS_PLACES = "maps_places";
    String EDIT_PROFILE = "edit_profile";
    String EXPLORE_MAPS = "explore_maps";
    /**
     * Values are sent exactly as written, so the upper-case ones such as this must match the
     * server's route with the same casing.
     */
    String PLACES_DETAIL = "PLACES_DETAIL";
    String ADD_PLACE_ONLINE = "add_place_online";
    String PLACE_UPVOTE = "place_upvote";
    String PLACE_PHOTO = "place_photos";
    String CHANGE_PLACE_IMAGE = "change_city_image";
    String IS_VALID_USERNAME = "check_unique_username";
    String MAPS_ALL_IN_ONE = "MAPS_ALL_IN_ONE";
    String EXPLORE_MAPS_PLACES = "EXPLORE_MAPS_PLACES";
    String REPORT_PLACES = "report_place";
    String DELETE_FOOTNOTE = "delete_footnote";
    String ADD_FOOT_NOTE = "add_footnote";
    String FOLLOW = "follow";
    String UN_FOLLOW = "unfollow";
    String CHECK_CHECKOUT = "check_checkout_condition";
    String IS_CHECK_IN = "is_checkedin";
    String CHECK_HOSTEL_FEEDBACK = "CHECK_HOSTEL_FEEDBACK";
    String ADD_HOSTEL_FEEDBACK = "ADD_HOSTEL_FEEDBACK";
    String HOSTEL_OFFER = "hostel_offers";
    String HOSTEL_OFFER_REDEEM = "HOSTEL_OFFER_REDEEM";
    String HOSTEL_EVENT = "hostel_events";
    String HOSTEL_GUEAST_SERVICE = "hostel_guest_services";
    String HOSTEL_FAQ = "hostel_faq";
    String HOSTEL_NEARBY = "hostel_list_near_me";
    String HOSTEL_SOCIAL_COMMENT = "hostel_social_comments";
    String HOSTEL_ADD_COMMENT = "hostel_add_comment";
    String HOSTEL_NOTIFACTION = "hostel_notification";
    String HOSTEL_ADD_POST = "hostel_add_post";
    String HOSTEL_EVENT_ATTEND = "HOSTEL_EVENT_ATTEND";
    String SOCIAL_POST = "hostel_social";
    String INVITE_EMAIL = "invite_email";
    String INVITE_USER = "invite_user";
    String INVITE_FB_USER = "invite_facebook";

    /**
     * Posts with no parameters; any user context the server needs is not supplied by this method.
     */
    @POST(GET_CITY_LIST)
    Call<CityList> getCityList();

    @POST(SOCIAL_POST)
    Call<Post> socialPost();

    /**
     * Sends three form fields; device_type is a free string chosen by the caller.
     */
    @FormUrlEncoded
    @POST(LOGIN)
    Call<Login> loginUser(@Field("email") String email, @Field("password") String password,
                          @Field("device_type") String type);

    /**
     * Sign Up api
     *
     * @param email    - EmailID
     * @param password - Password
     */
    @FormUrlEncoded
    @POST(SIGN_UP)
    Call<SignUP> signUp(@Field("email") String email, @Field("password") String password);

    @POST(LOGOUT)
    Call<Status> logout();

    @FormUrlEncoded
    @POST(FACEBOOK_LOGIN)
    Call<Login> facebookLogin(@Field("facebook_id") String facebook_id, @Field("device_type") String deviceType);


    /**
     * The int rating is written into the form body as its decimal text.
     */
    @FormUrlEncoded
    @POST(ADD_HOSTEL_FEEDBACK)
    Call<Status> AddFeedBack(@Field("hostel_id") String hostel_id,
                             @Field("rating") int rating,
                             @Field("comment") String comment);

    @FormUrlEncoded
    @POST(EXPLORE_MAPS_PLACES)
    Call<ExploreMapPlaces> exploreMapPlaces(@Field("user_id") String userID,
                                            @Field("place_ids") String placeIds);

    /**
     * Sends only the place and reason; the three-argument overload below posts to the same path
     * and adds footnote_id.
     */
    @FormUrlEncoded
    @POST(REPORT_PLACES)
    Call<Status> reportPlace(@Field("place_id") String placeID,
                             @Field("reason") String reason);

    @FormUrlEncoded
    @POST(DELETE_FOOTNOTE)
    Call<Status> deleteFootNote(@Field("footnote_id") String footNoteID);

    /**
     * Java tells this apart from the two-argument reportPlace by its parameter count.
     */
    @FormUrlEncoded
    @POST(REPORT_PLACES)
    Call<Status> reportPlace(@Field("place_id") String placeID,
                             @Field("reason") String reason,
                             @Field("footnote_id") String footNoteID);

    @FormUrlEncoded
    @POST(FOLLOW)
    Call<Follow> follow(@Field("follow_to_id") String followToID);


    @POST(HOSTEL_OFFER)
    Call<Offers> hostelOffer();


    @FormUrlEncoded
    @POST(HOSTEL_ADD_POST)
    Call<AddPost> hostelAddPost(@Field("title") String title, @Field("description") String description);


    /**
     * The date goes out as the caller formats it; this method does not format or check it.
     */
    @FormUrlEncoded
    @POST(HOSTEL_EVENT)
    Call<HostelEventData> hostelEvent(@Field("Todays_Date") String date);

    /**
     * Each map entry becomes one multipart part named by its key, so the caller decides every
     * field name and content type.
     */
    @Multipart
    @POST(ADD_FOOT_NOTE)
    Call<AddFootNote> addFootNote(@PartMap HashMap<String, RequestBody> map);

    @POST(EXPLORE_MAPS)
    Call<ExploreMapsData> exploreMaps();


    @FormUrlEncoded
    @POST(UN_FOLLOW)
    Call<UnFollow> unFollow(@Field("follow_to_id") String followToID);

    @FormUrlEncoded
    @POST(HOSTEL_EVENT_ATTEND)
    Call<Status> Attend(@Field("event_id") String event_id);

    @FormUrlEncoded
    @POST(HOSTEL_OFFER_REDEEM)
    Call<Status> RedeemOffer(@Field("offer_id") String offer_id);

    @POST(IS_CHECK_IN)
    Call<IsCheckIn> isCheckIn();

    @POST(HOSTEL_CHECKOUT)
    Call<Status> hostelCheckOut();

    /**
     * Coordinates are passed as strings, so their precision and format are set by the caller.
     */
    @FormUrlEncoded
    @POST(CHECK_CHECKOUT)
    Call<Status> checkCheckOut(@Field("latitude") String latitude,
                               @Field("longitude") String longitude);

    @POST(CHECK_HOSTEL_FEEDBACK)
    Call<HostelFeedbackData> isFeedBack();

    /**
     * category_id is sent as an int; the same field appears on addFavourite.
     */
    @FormUrlEncoded
    @POST(PLACE_FOR_YOU)
    Call<PlaceForYouData> placeForYou(@Field("category_id") int ID);

    @FormUrlEncoded
    @POST(ADD_FOVOURITE)
    Call<Status> addFavourite(@Field("favourite_id") String favID, @Field("category_id") int ID);


    @FormUrlEncoded
    @POST(MAPS_ALL_IN_ONE)
    Call<UserAllInOneData> userAllInOne(@Field("user_id") String userID);

    /**
     * Takes no parameters; PlaceForYouMapsTabFragment calls this and reads its status, message and
     * Do, Bite and Drink data.
     */
    @POST(GET_FAVOURITE)
    Call<Favourite> getFavourite();

    @FormUrlEncoded
    @POST(HOSTEL_CHECKIN)
    Call<CheckInData> hostelCheckIn(@Field("code") String code);


    @POST(HOSTEL_MAP)
    Call<HostelMap> hostelMap();


    @POST(HOSTEL_NEARBY)
    Call<NearByData> hostelNearBy();

    @FormUrlEncoded
    @POST(HOSTEL_ADD_COMMENT)
    Call<AddComment> addComment(@Field("post_id") String id, @Field("text") String comment);

    /**
     * The part name closes the name quote and appends a filename, so the Content-Disposition
     * header presents this part as a file upload called image.png.
     */
    @Multipart
    @POST(HOSTEL_ADD_COMMENT)
    Call<AddComment> addComment(@Part("post_id") RequestBody id, @Part("text") RequestBody text, @Part("image\"; filename=\"image.png\"") RequestBody file);


    @FormUrlEncoded
    @POST(HOSTEL_SOCIAL_COMMENT)
    Call<CommentListData> commentList(@Field("post_id") String id);


    @FormUrlEncoded
    @POST(PLACES_DETAIL)
    Call<PlaceDetail> placeDetail(@Field("place_id") String id);

    @POST(HOSTEL_GUEAST_SERVICE)
    Call<GuestServiceData> hostelGueastService();

    @POST(HOSTEL_FAQ)
    Call<FAQData> hostelFAQ();


    @POST(HOSTEL_NOTIFACTION)
    Call<NotifactionData> hostelNotifaction();


    @FormUrlEncoded
    @POST(MAPS_PLACES)
    Call<MapPlaces> mapsPlaces(@Field("user_id") String userID,
                               @Field("city") String cityName);

    /**
     * Form variant that sends whatever key-value pairs the caller puts in the map; the multipart
     * overload below sends only user_id and an image.
     */
    @FormUrlEncoded
    @POST(EDIT_PROFILE)
    Call<UpdateProfileData> updateProfileData(@FieldMap HashMap<String, String> hashMap);

    @Multipart
    @POST(EDIT_PROFILE)
    Call<UpdateProfileData> updateProfileData(@Part("user_id") RequestBody userId, @Part("image\"; filename=\"image.png\"") RequestBody file);

    /**
     * Ten form fields in a fixed order; the multipart overload below adds an image part between
     * date_of_birth and device_type.
     */
    @FormUrlEncoded
    @POST(UPDATE_PROFILE)
    Call<Login> updateProfile(@Field("user_id") String userID,
                              @Field("full_name") String full_name,
                              @Field("username") String username,
                              @Field("city") String city,
                              @Field("nationality") String nationality,
                              @Field("gender") String gender,
                              @Field("date_of_birth") String date_of_birth,
                              @Field("device_type") String deviceType,
                              @Field("email") String email,
                              @Field("facebook_id_inv") String facebook_id
    );

    /**
     * Every text value must be wrapped in a RequestBody by the caller, and the image part uses the
     * same injected filename as the other uploads.
     */
    @Multipart
    @POST(UPDATE_PROFILE)
    Call<Login> updateProfile(@Part("user_id") RequestBody userID,
                              @Part("full_name") RequestBody full_name,
                              @Part("username") RequestBody username,
                              @Part("city") RequestBody city,
                              @Part("nationality") RequestBody nationality,
                              @Part("gender") RequestBody gender,
                              @Part("date_of_birth") RequestBody date_of_birth,
                              @Part("image\"; filename=\"image.png\"") RequestBody file,
                              @Part("device_type") RequestBody deviceType,
                              @Part("email") RequestBody email,
                              @Part("facebook_id_inv") RequestBody facebook_id
    );


    @FormUrlEncoded
    @POST(UPDATE_LOCATION)
    Call<UpdateLocation> updateLocation(@Field("country") String country,
                                        @Field("latitude") String latitude,
                                        @Field("longitude") String longitude);

    /**
     * The reply is returned as raw JSON, so the caller parses the result fields itself.
     */
    @FormUrlEncoded
    @POST(ADD_PLACE_ONLINE)
    Call<JsonElement> addPlaceWithOutImage(@FieldMap HashMap<String, String> hashMap);

    /**
     * Multipart counterpart of addPlaceWithOutImage on the same path; part names come from the map
     * keys.
     */
    @Multipart
    @POST(ADD_PLACE_ONLINE)
    Call<JsonElement> addPlaceWithImage(@PartMap HashMap<String, RequestBody> params);


    /**
     * In both overloads imageName is sent as place_image and cityName as city. The form variant
     * sends place_ids instead of an uploaded file.
     */
    @Multipart
    @POST(CHANGE_PLACE_IMAGE)
    Call<ChangePlaceImage> changePlaceImage(@Part("user_id") RequestBody userId,
                                            @Part("city") RequestBody cityName,
                                            @Part("place_image") RequestBody imageName,
                                            @Part("image\"; filename=\"image.png\"") RequestBody file);


    /**
     * Same path as the multipart overload, but it uses form fields and sends place_ids where the
     * other sends an uploaded file.
     */
    @FormUrlEncoded
    @POST(CHANGE_PLACE_IMAGE)
    Call<ChangePlaceImage> changePlaceImage(@Field("user_id") String userId,
                                            @Field("city") String cityName,
                                            @Field("place_image") String imageName,
                                            @Field("place_ids") String placeIds
    );

    /**
     * place_ids is one string, so any list of ids must be joined by the caller in the form the
     * server expects.
     */
    @FormUrlEncoded
    @POST(PLACE_PHOTO)
    Call<ImageFromPlaceData> chooseImageFromPlaces(@Field("city") String cityName,
                                                   @Field("place_ids") String placeIds);

    @FormUrlEncoded
    @POST(PLACE_UPVOTE)
    Call<PlaceUpVote> placeUpVote(@Field("place_id") String placeID);


    @FormUrlEncoded
    @POST(CHANGE_PASSWORD)
    Call<Status> changePassword(@Field("old_password") String oldPassword,
                                @Field("new_password") String newPassword);

    /**
     * The Firebase token is sent under the field name device_id.
     */
    @FormUrlEncoded
    @POST(UPDATE_FIREBASE_TOKEN)
    Call<Status> updateFirebaseToken(@Field("device_id") String firebaseToken);

    @FormUrlEncoded
    @POST(IS_VALID_USERNAME)
    Call<Status> isValidUserName(@Field("user_id") String id, @Field("username") String username);

    /**
     * Sends the platform and version text; the reply model carries the server's verdict.
     */
    @FormUrlEncoded
    @POST(CHECK_APP_VERSION)
    Call<CheckAppVersionData> checkAppVersion(@Field("device_type") String deviceType,
                                              @Field("version") String appVersion);

    @FormUrlEncoded
    @POST(FORGOT_PASSWORD)
    Call<ForgotPassword> forgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST(INVITE_EMAIL)
    Call<Status> inviteEmail(@Field("email") String email);

    /**
     * Posts no fields, so nothing in the request narrows the users returned.
     */
    @POST(INVITE_USER)
    Call<InviteUser> inviteUserByName();


    /**
     * The Facebook id is the only field sent; the reply uses the same model as inviteUserByName.
     */
    @FormUrlEncoded
    @POST(INVITE_FB_USER)
    Call<InviteUser> inviteFBUser(@Field("facebook_id") String facebookId);


}
