/*
 * Shows users from the invite-by-name request, narrowed to those whose in-city flag is 1, and lets
 * the user follow or unfollow them or open their profile. loadData creates the lists and starts
 * the request, and ParsingManager hands the result to onResponse, which keeps the first full list
 * in originalList and copies the in-city users into the list the adapter shows. addAdapter builds
 * the adapter on that list, so it needs loadData to have created it first. Search text of three or
 * more characters refills that same list with name matches from originalList, and clearing the
 * text or a focus change brings back the in-city users. Follow and unfollow requests go through
 * FollowUnfollowService, and the local broadcast received between onStart and onStop marks the
 * matching row.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ByNameFragment extends BaseFragment implements ResponseListener, SearchView.OnQueryTextListener {

    public static final String TAG = ByNameFragment.class.getSimpleName();
    private FollowersAdaptor mFollowersAdaptor;
    private Call<InviteUser> call;
    /**
     * mAlInfoteFriendsName is the list the adapter displays; other methods clear and refill it in
     * place so the adapter keeps pointing at it. mAlCurrentCityFriendsName holds the in-city
     * subset that is used to restore it.
     */
    private List<User> mAlInfoteFriendsName ,mAlCurrentCityFriendsName;
    private RecyclerView mRcvInviteName;
    /**
     * originalList is filled only while it is null, so it holds the users from the first non-empty
     * successful response. Once set, filteredList is the same object as the displayed list.
     */
    private List<User> originalList,filteredList;
    private LinearLayout mLlProgress;

    public ByNameFragment() {
        setContentView(R.layout.fragment_by_name, false, true);
    }


    @Override
    public void initVariable() {

    }

    @Override
    public void onStart() {
        super.onStart();

        // The receiver is active only between onStart and onStop, so follow results that arrive
        // while the fragment is stopped leave the rows unchanged.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter(getString(R.string.followUnFollow)));
    }

    @Override
    public void findViews() {
        mRcvInviteName = (RecyclerView) links(R.id.rcv_invite_name);
        mLlProgress = (LinearLayout) links(R.id.ll_progress);
    }

    @Override
    public void postInitView() {
        mLlProgress.setVisibility(View.GONE);

        mRcvInviteName.setLayoutManager(new LinearLayoutManager(mContext));

        mRcvInviteName.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));

        // Any change in scroll state hides the keyboard, so the search keyboard does not stay over
        // the list while scrolling.
        mRcvInviteName.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Util.hideKeyboard(getActivity());
            }
        });
    }

    @Override
    public void loadData() {
        // The lists are recreated before the request so that onResponse and addAdapter work on
        // non-null lists even when there is no network.
        mAlInfoteFriendsName = new ArrayList<>();
        mAlCurrentCityFriendsName = new ArrayList<>();


        // With no network no request is made, the progress view stays hidden and the list stays
        // empty.
        if (Util.isNetworkConnected(mContext)) {
            mLlProgress.setVisibility(View.VISIBLE);
            callAPIForInvite();
        } else {
            Util.showSnackbar(getView(), getString(R.string.network_error));
        }
    }

    private void callAPIForInvite() {
        // The call is kept in a field so onDestroyView can cancel it. ParsingManager is given this
        // fragment as its listener, so the result arrives in onResponse.
        call = RetrofitClient.getInstance().getApiInterface().inviteUserByName();
        new ParsingManager(this).invoteFriendByName(call);
    }


    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is loaded once per view, so a call still running is cancelled only when the
        // view goes. Only a call that has already started is cancelled.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void addAdapter() {
        mFollowersAdaptor = new FollowersAdaptor(mContext, mAlInfoteFriendsName);
        mRcvInviteName.setAdapter(mFollowersAdaptor);


        mFollowersAdaptor.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int viewId, int position) {
                if (Util.isNetworkConnected(mContext)) {
                    switch (viewId) {
                        case R.id.img_follow_unfollow:
                            // The position indexes the displayed list, which may hold search
                            // results at that moment rather than the in-city users.
                            User user = mAlInfoteFriendsName.get(position);
                            // A user already followed (flag 1) must confirm in a dialog first. Any
                            // other value starts a follow request at once, and the row changes
                            // only when the service's broadcast comes back.
                            if (user.getIsFollowing() == 1) {
                                showDialog(mContext, user, position);
                            } else {

                                Intent intent = new Intent(mContext, FollowUnfollowService.class);
                                intent.putExtra("request_type", getString(R.string.follow));
                                intent.putExtra("userid", user.getUserId());
                                intent.putExtra("userData", user);
                                intent.putExtra("position", position);
                                mContext.startService(intent);

                            }
                            break;
                    }
                } else {
                    Util.showSnackbar(getView(), getString(R.string.network_error));
                }
            }
        });


        mFollowersAdaptor.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                // The profile screen reads the User back under the "userData" key.
                intent.putExtra("userData", mAlInfoteFriendsName.get(position));
                startNewActivity(intent);
            }
        });
    }

    private void showDialog(Context context, User user, int position) {

        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_unfollow);


        // The dialog takes the full screen width and wraps its height to the content.
        dialog.getWindow().setLayout(DrawerLayout.LayoutParams.MATCH_PARENT,
                DrawerLayout.LayoutParams.WRAP_CONTENT);

        ImageView imgUserImage = (ImageView) dialog.findViewById(R.id.img_user_image);
        TextView txtUserFullName = (TextView) dialog.findViewById(R.id.txt_userFullName);
        TextView txtUserName = (TextView) dialog.findViewById(R.id.txt_user_name);
        TextView txtUnFollow = (TextView) dialog.findViewById(R.id.txt_unFollow);
        // The view with id txt_use_current works as the dialog's cancel button.
        TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_use_current);

        txtUserFullName.setText(user.getFullName());
        txtUserName.setText(user.getUsername());
        Glide.with(context).load(user.getPhoto())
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
        // The unfollow request sends the same extras as a follow request, with only the request
        // type changed. The row is updated later by the broadcast, not here.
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
    public void onResponse(Object object) {

        if (object instanceof InviteUser) {
            InviteUser inviteUser = (InviteUser) object;
            if (inviteUser.getSTATUS() == 1) {
                // An empty list only hides the progress view. originalList stays null, so search
                // and restore do nothing until a response brings users.
                if (inviteUser.getDATA().getUsers().size() == 0) {
                    mLlProgress.setVisibility(View.GONE);
                    return;
                } else {
                    if (originalList==null){
                        originalList = new ArrayList<>();
                        originalList.addAll(inviteUser.getDATA().getUsers());
                    }

                    mAlInfoteFriendsName.clear();

                    mAlCurrentCityFriendsName.clear();

                    // For example, users whose in-city flags are 1, 0 and 1 give a displayed list
                    // holding the first and third.
                    for (int i = 0; i < originalList.size(); i++) {
                        if (originalList.get(i).getIsInCity() == 1){
                            mAlCurrentCityFriendsName.add(originalList.get(i));
                        }
                    }



                    mAlInfoteFriendsName.addAll(mAlCurrentCityFriendsName);

                    mFollowersAdaptor.notifyDataSetChanged();

                }
            } else {
                // Any status other than 1 shows the server's message, and the progress view is
                // then hidden.
                Util.showSnackbar(getView(), inviteUser.getMESSAGE());
            }
            mLlProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Matches are found case-insensitively as substrings of the full name, across all loaded users
     * and not just the in-city ones. For example, "ann" matches "Joanna". The results are written
     * into the displayed list.
     */
    public void searchUser(String query) {
        // nothing to search until the user list has been loaded
        if (originalList == null) {
            return;
        }
        if (filteredList == null) {
            filteredList = new ArrayList<>(mAlInfoteFriendsName.size());//Define The size For it
            // the filtered list shares the adapter's list
            filteredList = mAlInfoteFriendsName;
        }
        filteredList.clear();
        if (query.equals("")) {
            filteredList.clear();

        } else {
            for (int i = 0; i < originalList.size(); i++) {
                if (originalList.get(i).getFullName().toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(originalList.get(i));
                }
            }
        }
        mFollowersAdaptor.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves a submitted query to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Empty text restores the in-city list.
        if (newText.equals("") ||newText.length() == 0 ){
            clearCollection(false);
        }else {
            // Searching starts at three characters. One or two characters leave the list as it is,
            // and the suggestion text is hidden only once a search runs.
            if (!newText.isEmpty() && newText.length() > 2) {
                links(R.id.txt_suggestion_text_invite_user).setVisibility(View.GONE);
                searchUser(newText);
            }
        }
        return false;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Any items already in the menu are removed, so only the search item is shown.
        menu.clear();
        inflater.inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        menu.findItem(R.id.search).setTitle(R.string.search_by_tag);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);

        // Both gaining and losing focus restore the in-city list.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearCollection(hasFocus);
            }
        });
    }

    /**
     * Does nothing until the users are loaded. After that, it replaces the displayed list with the
     * in-city subset.
     */
    private void clearCollection(boolean hasFocus) {
        if (originalList != null) {
            mAlInfoteFriendsName.clear();
            mAlInfoteFriendsName.addAll(mAlCurrentCityFriendsName);
            mFollowersAdaptor.notifyDataSetChanged();
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service's reply carries a Bundle under "userData" that holds the request type
            // and the user id.
            Bundle bundle = intent.getExtras().getBundle("userData");
            if (bundle.getString("request_type").equals(getString(R.string.follow))) {

                if (!mAlInfoteFriendsName.isEmpty()) {
                    // The first row whose user id matches gets its flag set and is redrawn. The
                    // row objects come from originalList, so the new flag also holds for later
                    // searches and restores.
                    for (int i = 0; i < mAlInfoteFriendsName.size(); i++) {
                        User user = mAlInfoteFriendsName.get(i);
                        if (user.getUserId().equals(bundle.getString("userid"))) {
                            user.setIsFollowing(1);
                            mAlInfoteFriendsName.set(i, user);
                            mFollowersAdaptor.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            } else if (bundle.getString("request_type").equals(getString(R.string.unfollow))) {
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
}
