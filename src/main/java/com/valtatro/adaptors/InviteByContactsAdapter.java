/*
 * Lists contacts with a name, an email and a checkbox for choosing whom to invite.
 * onBindViewHolder copies each InviteFriendsData entry into its row, and the checkbox mirrors the
 * entry's checked flag. The adapter does not handle taps on the checkbox itself. It passes them to
 * childItemListener with the checkbox id and row position, so the entry's flag changes only if
 * that listener's owner changes it, and the next bind resets the box to that flag.
 */
package com.valtatro.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.models.InviteFriendsData;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;

import java.util.List;

public class InviteByContactsAdapter extends BaseRecyclerView {

    private List<InviteFriendsData> allContacts;
    private Context mContext;

    public InviteByContactsAdapter(Context context, List<InviteFriendsData> allContacts) {
        this.allContacts = allContacts;
        mContext = context;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_invite, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        InviteFriendsData contact = allContacts.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.txt_userName.setText(contact.getUserName());
        myViewHolder.txt_email.setText(contact.getUserMail());
        // Both branches are needed because holders are reused. Without the explicit false, a
        // recycled row could keep the tick from another contact.
        if (contact.isChecked())
            myViewHolder.checkBox.setChecked(true);
        else
            myViewHolder.checkBox.setChecked(false);
    }

    @Override
    public int getItemCount() {
        return allContacts != null ? allContacts.size() : 0;
    }


    class MyViewHolder extends BaseViewHolder {

        private TextView txt_userName;
        private TextView txt_email;
        private CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            txt_userName = links(R.id.txt_user_name);
            txt_email = links(R.id.txt_email);
            checkBox = links(R.id.checkbox);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, giving the row's current position
                    // rather than the one it had when it was bound.
                    childItemListener.onChildClick(view.getId(), getAdapterPosition());
                }
            });
        }
    }
}
