package com.valtatro.inviteFriends;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.InviteByContactsAdapter;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.InviteFriendsData;
import com.valtatro.models.Status;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;

/**
 * Lists the phone's contacts that have an e-mail address, each with a check box, and invites the
 * checked ones by e-mail. The contacts are read only once READ_CONTACTS is granted; it is asked
 * for when this tab is shown, or on a tap on the message that says it is missing.
 */
public class ByContactFragment extends BaseFragment implements ResponseListener {

    public static final String TAG = ByContactFragment.class.getSimpleName();
    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    private static final int REQUEST_READ_CONTACTS = 102;

    private RecyclerView mRcvInviteContact;
    private TextView txtError;
    private TextView txtInvite;
    private LinearLayout mLlProgress;
    private List<InviteFriendsData> mAlContacts;
    private InviteByContactsAdapter mContactsAdapter;
    private Call<Status> call;

    public ByContactFragment() {
        // The layout is named in the constructor so it is set before onCreate reads it. The
        // fragment is not retained and adds no menu.
        setContentView(R.layout.fragment_by_contact, false);
    }

    @Override
    public void initVariable() {
        // A fresh list is made on every view creation. A rebuilt view therefore starts empty, and
        // addAdapter builds a new adapter around this list.
        mAlContacts = new ArrayList<>();
    }

    @Override
    public void findViews() {
        mRcvInviteContact = links(R.id.rcv_invite_contact);
        txtError = links(R.id.txt_error);
        txtInvite = links(R.id.txt_invite);
        mLlProgress = links(R.id.ll_progress);
    }

    @Override
    public void postInitView() {
        // The progress view stays hidden until an invite request starts.
        mLlProgress.setVisibility(View.GONE);
        mRcvInviteContact.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvInviteContact.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));

        txtInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inviteCheckedContacts();
            }
        });
        // Shown while the permission is missing: a tap asks for it again.
        txtError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasContactsPermission())
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
            }
        });
    }

    @Override
    public void loadData() {
        // loadData runs before addAdapter, so contacts loaded here are already in the list when
        // the adapter takes it.
        if (hasContactsPermission()) {
            loadContacts();
        } else {
            showError(getString(R.string.invite_contacts_permission));
            // In the pager this page is made before it is shown; the dialog waits until it is.
            if (getUserVisibleHint())
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; in that case loadData makes the request
        // instead. The request is made only when nothing is loaded yet and the permission is still
        // missing.
        if (isVisibleToUser && getView() != null && mAlContacts != null && mAlContacts.isEmpty()
                && !hasContactsPermission()) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void addAdapter() {
        mContactsAdapter = new InviteByContactsAdapter(mContext, mAlContacts);
        // The adapter only draws the tick from isChecked(), so both the box and the row flip the
        // flag on the model and redraw the row.
        mContactsAdapter.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int viewId, int position) {
                // Any child view of a row toggles that row; viewId is not used.
                toggleContact(position);
            }
        });
        mContactsAdapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                toggleContact(position);
            }
        });
        mRcvInviteContact.setAdapter(mContactsAdapter);
    }

    private void toggleContact(int position) {
        // Positions outside the list, for example after a reload, are ignored.
        if (position < 0 || position >= mAlContacts.size())
            return;
        InviteFriendsData contact = mAlContacts.get(position);
        contact.setChecked(!contact.isChecked());
        mContactsAdapter.notifyItemChanged(position);
    }

    private boolean hasContactsPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored. Results that arrive once the view is gone
        // are also ignored, because loadContacts and showError work on this view's widgets.
        if (requestCode != REQUEST_READ_CONTACTS || getView() == null)
            return;
        // An empty grantResults, which happens when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            loadContacts();
        else
            showError(getString(R.string.invite_contacts_permission));
    }

    /**
     * Reads every e-mail address of the phone's contacts, sorted by name. An address that appears
     * under several contacts is listed once; a contact without a name shows its address.
     */
    private void loadContacts() {
        // The list is cleared first, so loading again after a grant does not add duplicates.
        mAlContacts.clear();
        Set<String> seen = new HashSet<>();
        Cursor cursor = mContext.getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Email.ADDRESS},
                null, null,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            try {
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
                int mailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
                while (cursor.moveToNext()) {
                    String mail = mailIndex < 0 ? null : cursor.getString(mailIndex);
                    if (TextUtils.isEmpty(mail) || !seen.add(mail.trim().toLowerCase(Locale.US)))
                        continue;
                    String name = nameIndex < 0 ? null : cursor.getString(nameIndex);
                    InviteFriendsData contact = new InviteFriendsData();
                    // A contact without a name shows its trimmed address as the name.
                    contact.setUserName(TextUtils.isEmpty(name) ? mail.trim() : name);
                    contact.setUserMail(mail.trim());
                    contact.setChecked(false);
                    mAlContacts.add(contact);
                }
            } finally {
                cursor.close();
            }
        }
        // On the first load (from loadData) addAdapter has not built the adapter yet; it takes this list.
        if (mContactsAdapter != null)
            mContactsAdapter.notifyDataSetChanged();
        // The same message view shows both the missing-permission text and the no-contacts text.
        if (mAlContacts.isEmpty())
            showError(getString(R.string.invite_contacts_empty));
        else
            txtError.setVisibility(View.GONE);
    }

    private void showError(String message) {
        txtError.setText(message);
        txtError.setVisibility(View.VISIBLE);
    }

    /**
     * The invite call takes one "email" field, so the checked addresses go in one request, joined
     * with commas ("a@x.com,b@y.com").
     */
    private void inviteCheckedContacts() {
        List<String> mails = new ArrayList<>();
        for (InviteFriendsData contact : mAlContacts) {
            if (contact.isChecked())
                mails.add(contact.getUserMail());
        }
        // No request is made while no contact is checked.
        if (mails.isEmpty()) {
            Util.showSnackbar(getView(), getString(R.string.invite_contacts_none_selected));
        } else if (!Util.isNetworkConnected(mContext)) {
            Util.showSnackbar(getView(), getString(R.string.network_error));
        } else {
            mLlProgress.setVisibility(View.VISIBLE);
            // The call is kept so onStop can cancel it.
            call = RetrofitClient.getInstance().getApiInterface().inviteEmail(TextUtils.join(",", mails));
            new ParsingManager(this).inviteEmail(call);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running invite request is cancelled when the screen stops, so its answer never reaches
        // a stopped fragment.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    /**
     * On success the ticks are cleared, so the same people are not invited twice by mistake.
     */
    @Override
    public void onResponse(Object response) {
        if (response instanceof Status) {
            Status status = (Status) response;
            // The progress view is hidden whichever way the answer goes.
            mLlProgress.setVisibility(View.GONE);
            if (status.getSTATUS() == 1) {
                for (InviteFriendsData contact : mAlContacts) {
                    contact.setChecked(false);
                }
                mContactsAdapter.notifyDataSetChanged();
                Util.showSnackbar(getView(), TextUtils.isEmpty(status.getMESSAGE())
                        ? getString(R.string.invite_contacts_sent) : status.getMESSAGE());
            } else {
                // On failure the ticks stay, so the same contacts can be sent again.
                Util.showSnackbar(getView(), status.getMESSAGE());
            }
        }
    }
}
