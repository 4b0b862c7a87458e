/*
 * Shows a list of posts as rows, one per post, with its title, description, comment count, who
 * posted it and when, and the poster's photo loaded through Glide. onCreateViewHolder inflates
 * row_posts into a MyViewHolder, whose findViews keeps the row's views, and onBindViewHolder fills
 * those views from the post at the given position.
 */
package com.valtatro.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtatro.R;
import com.valtatro.models.social.PostList;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;
import com.valtatro.utils.CircleTransform;

import java.util.List;

public class PostAdapter extends BaseRecyclerView {
    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied, and may be null, which getItemCount
     * treats as empty.
     */
    private List<PostList> allPosts;


    public PostAdapter(Context context, List<PostList> posts) {
        allPosts = posts;
        mContext = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding the row to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_posts, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final PostList post = allPosts.get(position);
        // The cast holds because onCreateViewHolder only ever returns a MyViewHolder.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.txtPostTitle.setText(post.getTitle());
        myViewHolder.txtPostDescription.setText(post.getDescription());
        // The count is turned into text so setText never reads it as a string-resource id.
        myViewHolder.txtCounter.setText(String.valueOf(post.getTotalComments()));
        // Joins the posted_by string and the username with one space, so a string "By" and user
        // "sam" give "By sam"; getUser() must be non-null here and in the photo load below.
        myViewHolder.txtPostedBy.setText(mContext.getString(R.string.posted_by) + " " + post.getUser().getUsername());
        myViewHolder.txtPostedAgo.setText(post.getTimeAgo());

        Glide.with(mContext)
                .load(post.getUser().getPhoto())
                .placeholder(R.drawable.placeholder_user)
                .error(R.drawable.placeholder_user)
                .transform(new CircleTransform(mContext))
                .into(myViewHolder.imgProfile);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return allPosts != null ? allPosts.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {
        private TextView txtPostTitle;
        private TextView txtPostDescription;
        private ImageView imgProfile;
        private TextView txtPostedBy;
        private TextView txtPostedAgo;
        private TextView txtCounter;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            imgProfile = (ImageView) links(R.id.img_profile);
            txtPostTitle = (TextView) links(R.id.et_post_title);
            txtPostDescription = (TextView) links(R.id.et_post_description);
            txtPostedBy = (TextView) links(R.id.txt_posted_by);
            txtPostedAgo = (TextView) links(R.id.txt_posted_ago);
            txtCounter = (TextView) links(R.id.txt_counter);

            // TextView marquee scrolling runs only while the view is selected or focused, so this
            // selects the title up front.
            txtPostTitle.setSelected(true);
        }
    }

}
