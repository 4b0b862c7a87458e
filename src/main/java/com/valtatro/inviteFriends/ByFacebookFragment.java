/*
 * Lists the user's Facebook friends who are registered in the app and lets the user follow or
 * unfollow them. With no Facebook access token, a login button is shown, and a successful login
 * hides it. With a token, the Graph "me" request collects friend ids, which are sent as one
 * comma-joined string through a Retrofit call; onResponse adds the returned users to the list the
 * adapter displays. Follow and unfollow start FollowUnfollowService, and a local broadcast
 * receiver that is active between onStart and onStop updates the matching row. Search filters that
 * same list in place by full name, using a snapshot saved on the first search. A separate button
 * opens Facebook's app-invite dialog.
 */
package com.valtatro.inviteFriends;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.FollowersAdaptor;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.followers.User;
import com.valtatro.models.inviteFriends.InviteUser;
import com.valtatro.navigation.navigationHome.UserProfileActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.service.FollowUnfollowService;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.Logg;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class ByFacebookFragment extends BaseFragment implements ResponseListener, SearchView.OnQueryTextListener {
    public static final String TAG = ByFacebookFragment.class.getSimpleName();
    private CallbackManager callbackManager;
    private TextView mBtnFBFriend;
    private LinearLayout mLlProgress;
    private RecyclerView mRcvInviteFacebook;
    /**
     * Holds the same list instance as mAlInfoteFriendsName, so changing that list and then calling
     * notify is what updates the screen.
     */
    private FollowersAdaptor mFollowersAdaptor;
    private List<User> mAlInfoteFriendsName;
    /**
     * Kept so that onDestroyView can cancel a request still in flight.
     */
    private Call<InviteUser> call;
    private TextView txtInvite;
    /**
     * Snapshot of all friends taken on the first search; filteredList is an alias of the displayed
     * list, not a separate copy.
     */
    private List<User> originalList;
    private List<User> filteredList;


    public ByFacebookFragment() {
        setContentView(R.layout.fragment_by_facebook, false, true);
    }

    @Override
    public void initVariable() {
        callbackManager = CallbackManager.Factory.create();
        // The callback only fires if the login activity result reaches callbackManager, which
        // onActivityResult below forwards.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mBtnFBFriend.setVisibility(View.GONE);
                // After a login, the friend lookup runs at once, the same way postInitView runs it
                // when a token already exists.
                getDataFromTheFacebook();
            }

            @Override
            public void onCancel() {
                Util.showToast(mContext, "Cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Util.showToast(mContext, error.getMessage());
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so follow state changes are applied only
        // while the fragment is started.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter(getString(R.string.followUnFollow)));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The Graph response arrives asynchronously in onCompleted; ids from the "friends.data" array
     * are joined with commas. Example: ids 11 and 22 produce "11,22," and the trailing comma is
     * removed to give "11,22".
     */
    private void getDataFromTheFacebook() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        Logg.d(TAG, "onCompleted() called with: response = [" + response + "]");
                        // Without an answer from Facebook (no network, friends not granted) there is nothing to send.
                        JSONObject jsonObject = object == null ? null : object.optJSONObject("friends");
                        JSONArray jsonArray = jsonObject == null ? null : jsonObject.optJSONArray("data");
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            stringBuilder.append(jsonArray.optJSONObject(i).optString("id")).append(",");
                        }
                        // An empty friend list sends nothing, and the progress view stays hidden.
                        if (stringBuilder.length() > 0) {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            if (Util.isNetworkConnected(mContext)) {
                                callAPIForInvite(stringBuilder.toString());
                            } else {
                                Util.showSnackbar(getView(), getString(R.string.network_error));
                            }
                        }

                    }
                });
        Bundle parameters = new Bundle();
        // Asks for the friends edge with up to 5000 entries in one response.
        parameters.putString("fields", "friends.limit(5000)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Shows progress until onResponse hides it. The fragment passes itself as the
     * ResponseListener, and onResponse handles the InviteUser result.
     */
    private void callAPIForInvite(String data) {
        mLlProgress.setVisibility(View.VISIBLE);
        call = RetrofitClient.getInstance().getApiInterface().inviteFBUser(data);
        new ParsingManager(this).inviteFBUser(call);
    }


    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);

    }

    @Override
    public void findViews() {
        mRcvInviteFacebook = (RecyclerView) links(R.id.rcv_invite_facebook);
        mBtnFBFriend = (TextView) links(R.id.btn_fb_friend);
        txtInvite = (TextView) links(R.id.txt_invite);
        mLlProgress = (LinearLayout) links(R.id.ll_progress);

    }

    @Override
    public void postInitView() {
        // Progress starts hidden; callAPIForInvite shows it only once a request is actually sent.
        mLlProgress.setVisibility(View.GONE);
        mRcvInviteFacebook.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvInviteFacebook.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));


        txtInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appLinkUrl, previewImageUrl;

                appLinkUrl = getString(R.string.app_link_url);
                previewImageUrl = "http://203.0.113.10/admin/images/common/logo.png";

                // The invite dialog opens only when the Facebook SDK reports it can be shown;
                // otherwise the tap does nothing.
                if (AppInviteDialog.canShow()) {
                    AppInviteContent content = new AppInviteContent.Builder()
                            .setApplinkUrl(appLinkUrl)
                            .setPreviewImageUrl(previewImageUrl)
                            .build();
                    AppInviteDialog.show(getActivity(), content);
                }
            }

        });
        // With no token, the user has to log in through the button below, and the friend lookup
        // then runs from the login callback.
        if (AccessToken.getCurrentAccessToken() == null) {
            mBtnFBFriend.setVisibility(View.VISIBLE);
        } else {
            mBtnFBFriend.setVisibility(View.GONE);
            getDataFromTheFacebook();
        }
        mBtnFBFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginManager.getInstance().logInWithReadPermissions(ByFacebookFragment.this,
                        Collections.singletonList("public_profile,user_birthday,user_hometown,user_location,user_friends,email"));
            }
        });
    }

    @Override
    public void loadData() {
        // Must run before addAdapter, which hands this exact list to the adapter.
        mAlInfoteFriendsName = new ArrayList<>();
    }

    @Override
    public void addAdapter() {
        mFollowersAdaptor = new FollowersAdaptor(mContext, mAlInfoteFriendsName);
        mRcvInviteFacebook.setAdapter(mFollowersAdaptor);


        mFollowersAdaptor.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int viewId, int position) {
                // Without a network connection, no follow or unfollow work starts.
                if (Util.isNetworkConnected(mContext)) {
                    if (viewId == R.id.img_follow_unfollow) {
                        User user = mAlInfoteFriendsName.get(position);
                        // A user already followed (flag 1) gets a confirmation dialog before an
                        // unfollow. Any other value starts a follow straight away.
                        if (user.getIsFollowing() == 1) {
                            showDialog(mContext, user, position);
                        } else {
                            Intent intent = new Intent(mContext, FollowUnfollowService.class);
                            // The service receives the request type, user id, whole user object
                            // and row position as extras.
                            intent.putExtra("request_type", getString(R.string.follow));
                            intent.putExtra("userid", user.getUserId());
                            intent.putExtra("userData", user);
                            intent.putExtra("position", position);
                            mContext.startService(intent);
                        }
                    }
                } else {
                    Util.showSnackbar(getView(), getString(R.string.network_error));
                }
            }
        });

        mFollowersAdaptor.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                // A row tap opens that user's profile and passes the User object.
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                intent.putExtra("userData", mAlInfoteFriendsName.get(position));
                startNewActivity(intent);
            }
        });

    }

    /**
     * Builds a full-width, untitled confirmation dialog that shows the user's name, username and
     * photo. Only the unfollow button starts the service, and both buttons close the dialog.
     */
    private void showDialog(final Context context, final User user, final int position) {

        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_unfollow);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView imgUserImage = (ImageView) dialog.findViewById(R.id.img_user_image);
        TextView txtUserFullName = (TextView) dialog.findViewById(R.id.txt_userFullName);
        TextView txtUserName = (TextView) dialog.findViewById(R.id.txt_user_name);
        TextView txtUnFollow = (TextView) dialog.findViewById(R.id.txt_unFollow);
        TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_use_current);

        txtUserFullName.setText(user.getFullName());
        txtUserName.setText(user.getUsername());

        // The placeholder image is shown while loading and also when the photo fails to load.
        Glide.with(context)
                .load(user.getPhoto())
                .placeholder(R.drawable.placeholder_user)
                .error(R.drawable.placeholder_user)
                .crossFade()
                .into(imgUserImage);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtUnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FollowUnfollowService.class);
                intent.putExtra("request_type", getString(R.string.unfollow));
                intent.putExtra("userid", user.getUserId());
                intent.putExtra("userData", user);
                intent.putExtra("position", position);
                mContext.startService(intent);
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    @Override
    public void onResponse(Object response) {
        // Only InviteUser results are handled; other response types are ignored.
        if (response instanceof InviteUser) {
            InviteUser inviteUser = (InviteUser) response;
            // STATUS 1 marks success. Returned users are appended to the displayed list, and any
            // other status shows the server's MESSAGE instead.
            if (inviteUser.getSTATUS() == 1) {
                // A success with no user list just hides the progress view and changes nothing.
                if (inviteUser.getDATA().getUsers() == null) {
                    mLlProgress.setVisibility(View.GONE);
                    return;

                }
                mAlInfoteFriendsName.addAll(inviteUser.getDATA().getUsers());
                mFollowersAdaptor.notifyDataSetChanged();
            } else {
                Util.showSnackbar(getView(), inviteUser.getMESSAGE());
            }
            // Reached on both the success path with users and the error path, so progress never
            // stays visible after an InviteUser response.
            mLlProgress.setVisibility(View.GONE);

        }

    }


    /**
     * Expects a nested "userData" bundle holding "request_type" and "userid". It updates the first
     * row whose user id matches, setting the flag to 1 for follow or 0 for unfollow, and redraws
     * only that row.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            Bundle bundle = intent.getExtras().getBundle("userData");
            assert bundle != null;
            if (Objects.equals(bundle.getString("request_type"), getString(R.string.follow))) {
                if (!mAlInfoteFriendsName.isEmpty()) {
                    for (int i = 0; i < mAlInfoteFriendsName.size(); i++) {
                        User user = mAlInfoteFriendsName.get(i);
                        if (user.getUserId().equals(bundle.getString("userid"))) {
                            user.setIsFollowing(1);
                            // The User object is changed in place; because originalList holds the
                            // same objects, the search snapshot sees the new flag too.
                            mAlInfoteFriendsName.set(i, user);
                            mFollowersAdaptor.notifyItemChanged(i);
                            break;
                        }
                    }

                }
            } else if (Objects.equals(bundle.getString("request_type"), getString(R.string.unfollow))) {
                if (!mAlInfoteFriendsName.isEmpty()) {
                    for (int i = 0; i < mAlInfoteFriendsName.size(); i++) {
                        User user = mAlInfoteFriendsName.get(i);
                        if (user.getUserId().equals(bundle.getString("userid"))) {
                            user.setIsFollowing(0);
                            mAlInfoteFriendsName.set(i, user);
                            mFollowersAdaptor.notifyItemChanged(i);
                            break;
                        }
                    }

                }
            }
        }
    };

    /**
     * Filters by case-insensitive substring on full name. For example, "an" keeps "Ana Diaz" and
     * "JOHN ANDERS" but drops "Eve Smith". The snapshot is taken only on the first search, so
     * later filters work from the list as it stood at that moment.
     */
    public void searchUser(String text) {
        //when first time search click then init original list
        if (originalList == null) {
            originalList = new ArrayList<>(mAlInfoteFriendsName.size());
            originalList.addAll(mAlInfoteFriendsName);
            filteredList = mAlInfoteFriendsName;
        }
        // filteredList is the displayed list itself, so clearing it empties the adapter's data
        // until the matches are added back.
        filteredList.clear();
        //when entered search query is blank, load original list
        if (text.equals("")) {
            filteredList.addAll(originalList);

        } else {
            for (int i = 0; i < originalList.size(); i++) {
                User filter = originalList.get(i);
                if (filter.getFullName().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(originalList.get(i));
                }
            }
        }
        mFollowersAdaptor.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        //call search when user type any text
        if (newText.equals("")) {
            // Clearing the query puts back the full snapshot instead of filtering on an empty
            // string.
            clearCollection(false);
        } else {

            searchUser(newText);

        }

        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Existing menu items are removed first, so this fragment's search menu replaces them
        // rather than being added to them.
        menu.clear();
        inflater.inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        menu.findItem(R.id.search).setTitle(R.string.search_by_tag);
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);

        searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default


        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // clearCollection ignores its argument, so the full list is restored whether the
                // search view gains or loses focus.
                clearCollection(hasFocus);

            }
        });
    }

    private void clearCollection(boolean hasFocus) {
        // Before the first search there is no snapshot, and the displayed list is left unchanged.
        if (originalList != null) {
            mAlInfoteFriendsName.clear();
            mAlInfoteFriendsName.addAll(originalList);
            mFollowersAdaptor.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The friends are asked for once per view, so a pending invite request is cancelled only
        // when the view goes, and it does not update views afterward.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();

            }

        }
    }
}
