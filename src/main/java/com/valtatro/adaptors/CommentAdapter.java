/*
 * RecyclerView adapter for comment rows from row_comment. Each bind shows the commenter's name and
 * circle-cropped profile photo, the comment text, a relative time string, and an attached image
 * when there is one. Three views in the holder (the profile photo, the user name and the attached
 * image) forward taps to childItemListener with the tapped view's id and the adapter position. One
 * listener on the owning screen can therefore tell the three apart by id.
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
import com.valtatro.models.commentList.CommentList;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.RoundedImageView;

import java.util.List;

public class CommentAdapter extends BaseRecyclerView {

    private List<CommentList> allComment;
    private Context mContext;

    public CommentAdapter(Context context, List<CommentList> allComment) {
        this.allComment = allComment;
        this.mContext = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_comment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // comment.getUser() is dereferenced twice below, for the name and the photo, so every
        // comment needs a non-null user.
        final CommentList comment = allComment.get(position);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.txtUserName.setText(comment.getUser().getUsername());
        myViewHolder.txtComment.setText(comment.getText());
        myViewHolder.txtUserPosted.setText(comment.getTimeAgo());
        Glide.with(mContext).load(comment.getUser().getPhoto()).transform(new CircleTransform(mContext)).placeholder(R.drawable.placeholder_user).error(R.drawable.placeholder_user).into(myViewHolder.imgProfile);
        // getImage must be non-null, since equals is called on it; an empty string marks a comment
        // without an attachment and hides the image view.
        if (!comment.getImage().equals("")) {
            Glide.with(mContext).load(comment.getImage()).placeholder(R.drawable.placeholder_place).error(R.drawable.placeholder_place).into(myViewHolder.imgCommentImage);
            // Visibility is set in both branches because a recycled holder may still be showing
            // the previous comment's image.
            myViewHolder.imgCommentImage.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.imgCommentImage.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        // A null comment list yields zero rows, so onBindViewHolder is never reached with it.
        return allComment != null ? allComment.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {
        private RoundedImageView imgProfile;
        private TextView txtUserName, txtComment, txtUserPosted;
        private ImageView imgCommentImage;


        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }


        @Override
        public void findViews() {
            imgProfile = (RoundedImageView) links(R.id.img_profile);
            txtUserName = (TextView) links(R.id.txt_user_name);
            txtUserPosted = (TextView) links(R.id.txt_user_posted);
            txtComment = (TextView) links(R.id.txt_comment);
            imgCommentImage = (ImageView) links(R.id.img_comment);

            // All three listeners send v.getId(), which is how the receiver knows whether
            // img_profile, txt_user_name or img_comment was tapped.
            imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    childItemListener.onChildClick(v.getId(), getAdapterPosition());
                }
            });

            txtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childItemListener.onChildClick(v.getId(), getAdapterPosition());
                }
            });

            imgCommentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition may be NO_POSITION (-1) during a removal or pending
                    // update, and it is forwarded unchanged.
                    childItemListener.onChildClick(v.getId(), getAdapterPosition());
                }
            });
        }
    }
}
