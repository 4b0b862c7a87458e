/*
 * Lists the footnotes on a place. Each row shows the author's username joined with age, the
 * footnote text, a star rating and a circular profile photo. The text goes through Util.decodeUTF8
 * and falls back to the raw string if decoding throws. The profile photo, the username and the
 * edit icon each pass their own view id and the adapter position to childItemListener. The owner
 * of the adapter tells the three taps apart by that id and finds the footnote by position.
 */
package com.valtatro.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtatro.R;
import com.valtatro.models.placeDetail.Footnote;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.Util;

import java.util.List;

public class FootnoteAdapter extends BaseRecyclerView {

    private Context mContext;
    private List<Footnote> allFootnotes;

    public FootnoteAdapter(Context mContext, List<Footnote> allFootnotes) {
        this.allFootnotes = allFootnotes;
        this.mContext = mContext;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_footnote, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Footnote footnote = allFootnotes.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // An empty username clears the text, so a recycled row keeps no other user's name.
        if (!footnote.getUser().getUsername().equals("")) {
            myViewHolder.txtUserName.setText(footnote.getUser().getUsername());
        } else {
            myViewHolder.txtUserName.setText("");
        }
        // The age is appended to whatever the lines above set: username user1 with age 24 gives
        // "user1, 24", and an empty username with age 24 gives ", 24".
        if (!footnote.getUser().getUserAge().equals("")) {
            myViewHolder.txtUserName.setText(myViewHolder.txtUserName.getText() + ", " + footnote.getUser().getUserAge());
        }
        // Any exception from decoding, not only an encoding error, falls back to showing the
        // footnote exactly as stored.
        try {
            myViewHolder.txtComment.setText(Util.decodeUTF8(footnote.getFootnote()));
        } catch (Exception e) {
            myViewHolder.txtComment.setText(footnote.getFootnote());
        }
        // The rating is set on every bind, so a reused row shows this footnote's stars.
        myViewHolder.rbUser.setRating(footnote.getRating());
        // The placeholder_user image covers both the loading period and a failed photo load.
        Glide.with(mContext).load(footnote.getUser().getPhoto()).crossFade().placeholder(R.drawable.placeholder_user).transform(new CircleTransform(mContext)).error(R.drawable.placeholder_user).into(myViewHolder.imgProfile);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return allFootnotes != null ? allFootnotes.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {

        private ImageView imgProfile;
        private TextView txtUserName;
        private TextView txtComment;
        /**
         * This icon is only given a click listener. Binding never changes its visibility, so the
         * layout decides whether it shows.
         */
        private ImageView imgEditFootnote;
        private RatingBar rbUser;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            imgProfile = (ImageView) links(R.id.img_profile);
            txtUserName = (TextView) links(R.id.txt_user_name);
            txtComment = (TextView) links(R.id.txt_comment);
            imgEditFootnote = (ImageView) links(R.id.img_edit_footnote);
            rbUser = (RatingBar) links(R.id.rb_user);
            imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time through getAdapterPosition, not captured
                    // when the row was bound.
                    childItemListener.onChildClick(v.getId(), getAdapterPosition());
                }
            });
            txtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childItemListener.onChildClick(v.getId(), getAdapterPosition());
                }
            });
            imgEditFootnote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childItemListener.onChildClick(v.getId(), getAdapterPosition());
                }
            });
        }
    }
}
