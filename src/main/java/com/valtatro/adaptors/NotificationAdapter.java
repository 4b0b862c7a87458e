/*
 * Lists notifications, each with a profile image, a message, a relative time and an optional extra
 * text. onBindViewHolder copies one NotificationList entry into the row. It loads the image with
 * Glide using a user placeholder and a CircleTransform, and shows the extra text only when it is
 * not empty. MyViewHolder just holds the four views looked up by id, and the only listener
 * involved is the one handed to the base holder.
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
import com.valtatro.models.notifaction.NotificationList;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;
import com.valtatro.utils.CircleTransform;

import java.util.List;

public class NotificationAdapter extends BaseRecyclerView {

    private List<NotificationList> allNotification;
    private Context mContext;

    public NotificationAdapter(Context context, List<NotificationList> allNotification) {
        this.allNotification = allNotification;
        mContext = context;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_notification, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NotificationList notification = allNotification.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.txtNotificationTitle.setText(notification.getMessage());
        // getTimeAgo is shown exactly as given, since no time formatting happens in the adapter.
        myViewHolder.txtPostedAgo.setText(notification.getTimeAgo());

        // The user placeholder covers both the loading time and a failed load, so a recycled row
        // does not show the previous person's picture meanwhile.
        Glide.with(mContext)
                .load(notification.getImage())
                .placeholder(R.drawable.placeholder_user)
                .error(R.drawable.placeholder_user)
                .crossFade()
                .transform(new CircleTransform(mContext))
                .into(myViewHolder.imgProfile);

        // Visibility is set in both branches because holders are reused. For example, a row that
        // showed text for one notification and is then bound to one with empty text must be set
        // back to GONE, which also frees the space that view took.
        if (!notification.getText().isEmpty()) {
            myViewHolder.txtText.setText(notification.getText());
            myViewHolder.txtText.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.txtText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as having no items.
        return allNotification != null ? allNotification.size() : 0;
    }


    class MyViewHolder extends BaseViewHolder {

        private ImageView imgProfile;
        private TextView txtNotificationTitle;
        private TextView txtPostedAgo;
        private TextView txtText;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            imgProfile = links(R.id.img_profile);
            txtNotificationTitle = links(R.id.txt_notification_title);
            txtPostedAgo = links(R.id.txt_posted_ago);
            txtText = links(R.id.txt_text);
        }
    }
}
