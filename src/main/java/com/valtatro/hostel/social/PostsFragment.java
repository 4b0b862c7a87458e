/*
 * Lists social posts in a swipe-to-refresh RecyclerView and opens PostActivity for a tapped post,
 * passing it as the "data" parcelable. The full list is fetched on each resume and on each
 * pull-to-refresh; a successful response replaces the list contents, while a failed one shows the
 * message and an error view. addPost lets a caller put a new post at the top without refetching.
 */
package com.valtatro.hostel.social;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.PostAdapter;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.social.Post;
import com.valtatro.models.social.PostList;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PostsFragment extends BaseFragment implements ResponseListener {

    private RecyclerView mRcvPost;
    private LinearLayout mLlProgress;
    private PostAdapter mPostsAdapter;
    private SwipeRefreshLayout mStrPost;

    //Retrofit
    private Call<Post> call;

    //Variables
    private List<PostList> mAllPostList;

    public PostsFragment() {
        // The layout is set in the constructor; the false flag is passed on to
        // BaseFragment.setContentView.
        setContentView(R.layout.fragment_posts, false);
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void findViews() {
        mRcvPost = (RecyclerView) links(R.id.rcv_post);
        mLlProgress = (LinearLayout) links(R.id.ll_progress);
        mStrPost = (SwipeRefreshLayout) links(R.id.str_post);
    }

    @Override
    public void postInitView() {
        // The progress bar starts hidden and is shown only while a request is in flight.
        mLlProgress.setVisibility(View.GONE);
        mRcvPost.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvPost.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));

        mStrPost.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline the spinner has to be stopped here, because no response will arrive
                // to stop it.
                if (Util.isNetworkConnected(mContext)) {
                    callAPIForPost();
                } else {
                    Util.showSnackbar(getView(), getString(R.string.network_error));
                    mStrPost.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // mAllPostList is the list that addAdapter hands to PostAdapter, so it is filled in place
        // and never reassigned.
        mAllPostList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means the list is refreshed after returning from
        // PostActivity.
        if (Util.isNetworkConnected(mContext)) {
            callAPIForPost();
        } else {
            Util.showSnackbar(getView(), getString(R.string.network_error));
        }
    }

    private void callAPIForPost() {
        mLlProgress.setVisibility(View.VISIBLE);
        // The call is stored so onStop can cancel it if the fragment stops before the reply.
        call = RetrofitClient.getInstance().getApiInterface().socialPost();
        new ParsingManager(this).getSocialPost(call);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void addAdapter() {
        mPostsAdapter = new PostAdapter(mContext, mAllPostList);
        mRcvPost.setAdapter(mPostsAdapter);
        mPostsAdapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped PostList is sent as "data", which PostActivity reads in place of
                // fetching by id.
                startNewActivity(new Intent(mContext, PostActivity.class)
                        .putExtra("data", mAllPostList.get(position)));
            }
        });
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof Post) {
            Post postData = (Post) object;
            if (postData.getSTATUS() == 1) {

                // A successful fetch replaces the list, so posts added earlier through addPost are
                // swapped for the server's list.
                mAllPostList.clear();
                mAllPostList.addAll(postData.getDATA().getPostList());
                mPostsAdapter.notifyDataSetChanged();
                links(R.id.txt_error).setVisibility(View.GONE);
            } else {
                Util.showSnackbar(getView(), postData.getMESSAGE());
                links(R.id.txt_error).setVisibility(View.VISIBLE);
            }

            // Both the pull-to-refresh spinner and the progress view are cleared whether the
            // status was success or failure.
            if (mStrPost.isRefreshing()) {
                mStrPost.setRefreshing(false);
            }
            mLlProgress.setVisibility(View.GONE);
        }
    }

    public void addPost(Parcelable parcelableExtra) {
        // A null extra is ignored; otherwise it must be a PostList and is inserted at index 0, so
        // the new post appears first.
        if (parcelableExtra != null) {
            PostList postList = (PostList) parcelableExtra;
            mAllPostList.add(0, postList);
            mPostsAdapter.notifyItemInserted(0);
        }
    }
}
