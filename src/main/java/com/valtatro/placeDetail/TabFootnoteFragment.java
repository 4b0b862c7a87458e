/*
 * Shows a place's footnotes in a vertical list and lets the user act on each one: tapping the
 * avatar or name opens the author's profile, and the edit icon opens an edit/delete menu for the
 * current user's own footnotes or a report menu for anyone else's. Edits, deletions and reports go
 * through ParsingManager with this fragment as listener, and every reply comes back to onResponse,
 * which patches the list in place. The click handlers and onResponse share the list, the adapter
 * and the row index of the footnote last opened for editing. loadData must create the list before
 * addAdapter wraps it, and addData or putData can only run after both.
 */
package com.valtatro.placeDetail;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.FootnoteAdapter;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.AddFootNote;
import com.valtatro.models.Status;
import com.valtatro.models.followers.User;
import com.valtatro.models.placeDetail.Footnote;
import com.valtatro.navigation.navigationHome.UserProfileActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;
import com.valtatro.utils.widget.CFTextView;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

public class TabFootnoteFragment extends BaseFragment implements ResponseListener {

    private RecyclerView mRcvFootNote;
    /**
     * Backing list handed to the adapter; it is created once in loadData and changed in place so
     * the adapter sees every change.
     */
    private List<Footnote> mAllFootNote;
    private FootnoteAdapter mFootnoteAdapter;
    /**
     * Id of the place whose footnotes are shown; set from outside and sent with report and update
     * requests.
     */
    public String placeID;
    /**
     * Row of the footnote last opened in the edit/delete menu; onResponse removes or replaces this
     * row, so it must still point at that footnote when the reply arrives.
     */
    private int updateFootnoteIndex = 0;

    public TabFootnoteFragment() {
        setContentView(R.layout.fragment_footnote);
    }

    /**
     * Prepends the batch so it shows on top, e.g. [c, d] with [a, b] added becomes [a, b, c, d],
     * then redraws every row.
     */
    public void addData(List<Footnote> footnoteList) {
        mAllFootNote.addAll(0, footnoteList);
        mFootnoteAdapter.notifyDataSetChanged();
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void findViews() {
        mRcvFootNote = (RecyclerView) links(R.id.rcv_footnote);

    }

    @Override
    public void postInitView() {
        mRcvFootNote.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvFootNote.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));
    }

    @Override
    public void loadData() {
        // Must run before addAdapter, which hands this same list object to the adapter.
        mAllFootNote = new LinkedList<Footnote>();
    }

    /**
     * Appends a page of footnotes at the end; an empty batch skips the redraw.
     */
    public void putData(List<Footnote> footnoteList) {
        if (!footnoteList.isEmpty()) {
            mAllFootNote.addAll(footnoteList);
            mFootnoteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addAdapter() {
        mFootnoteAdapter = new FootnoteAdapter(mContext, mAllFootNote);
        mRcvFootNote.setAdapter(mFootnoteAdapter);

        // Clicks inside a row arrive with the clicked view's id and the row position, which
        // indexes mAllFootNote.
        mFootnoteAdapter.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int id, int position) {
                switch (id) {
                    case R.id.img_profile:
                    case R.id.txt_user_name:
                        // Copies only the author fields the profile screen needs into a fresh
                        // User, passed as the userData extra.
                        User user = new User();
                        user.setIsFollowing(mAllFootNote.get(position).getUser().getIsFollowing());
                        user.setUsername(mAllFootNote.get(position).getUser().getUsername());
                        user.setFullName(mAllFootNote.get(position).getUser().getFullName());
                        user.setPhoto(mAllFootNote.get(position).getUser().getPhoto());
                        user.setUserId(mAllFootNote.get(position).getUser().getUserId());
                        Intent intent = new Intent(mContext, UserProfileActivity.class);
                        intent.putExtra("userData", user);
                        startNewActivity(intent);
                        break;
                    case R.id.img_edit_footnote:
                        // Own footnotes can be edited or deleted, others can only be reported
                        if (UserSingleTone.getInstance().getmUserID().equals(mAllFootNote.get(position).getUser().getUserId())) {
                            showDialogForUpdateFootNote(mAllFootNote.get(position));
                            // Stored for onResponse; the menu's buttons can only be tapped after
                            // this click handler returns, so the index is in place before any
                            // request is sent.
                            updateFootnoteIndex = position;
                        } else {
                            // Reporting leaves updateFootnoteIndex as it is, since a report reply
                            // does not change the list.
                            showDialogForReportFootNote(mAllFootNote.get(position).getFootnoteId());
                        }
                        break;
                }

            }
        });

    }

    /**
     * Offers two report reasons; the tapped option's own label text is sent as the report message,
     * and the dialog then closes.
     */
    private void showDialogForReportFootNote(final String footnoteId) {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_report_footnote);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        CFTextView txtOffensiveProfile = (CFTextView) dialog.findViewById(R.id.txt_offensive_profile);
        CFTextView txtOffensiveFoornote = (CFTextView) dialog.findViewById(R.id.txt_offensive_footnote);

        dialog.show();

        txtOffensiveFoornote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAPIForReportPlace(txtOffensiveFoornote.getText().toString(), footnoteId);
                dialog.dismiss();
            }
        });

        txtOffensiveProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAPIForReportPlace(txtOffensiveProfile.getText().toString(), footnoteId);
                dialog.dismiss();
            }
        });

    }

    /**
     * Menu for the user's own footnote: edit opens a second dialog prefilled with this footnote,
     * delete sends the request at once, and either choice closes this menu.
     */
    private void showDialogForUpdateFootNote(final Footnote footnote) {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_edit_footnote);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        CFTextView txt_edit_footnote = (CFTextView) dialog.findViewById(R.id.txt_edit_footnote);
        CFTextView txt_delete_footnote = (CFTextView) dialog.findViewById(R.id.txt_delete_footnote);

        dialog.show();

        txt_edit_footnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateFootNoteDialog(footnote);
                dialog.dismiss();
            }
        });

        txt_delete_footnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAPIForDeleteFootNote(footnote.getFootnoteId());
                dialog.dismiss();
            }
        });

    }

    /**
     * Reports the footnote against placeID with the given reason; the Status reply reaches
     * onResponse, which closes the progress dialog opened here.
     */
    private void callAPIForReportPlace(String message, String footnoteId) {
        displayCustomProgressDialog(false);
        Call<Status> reportPlace = RetrofitClient.getInstance().getApiInterface().reportPlace(placeID, message, footnoteId);
        new ParsingManager(this).reportPlace(reportPlace);
    }

    /**
     * The row is removed only later, in onResponse, once the reply confirms the deletion.
     */
    private void callAPIForDeleteFootNote(String footnoteId) {
        displayCustomProgressDialog(false);
        Call<Status> deleteFootNote = RetrofitClient.getInstance().getApiInterface().deleteFootNote(footnoteId);
        new ParsingManager(this).deleteFootNote(deleteFootNote);
    }

    /**
     * A Status with STATUS 1 whose message contains "deleted" removes row updateFootnoteIndex, and
     * other Status replies, such as a report result, only show their message. An AddFootNote with
     * STATUS 1 carries the edited footnote as the first entry of its footnotes list, which
     * replaces that row. Every outcome shows the server's message.
     */
    @Override
    public void onResponse(Object response) {

        if (response instanceof Status) {
            Status status = (Status) response;
            if (status.getSTATUS() == 1) {
                // Report and delete both answer with a Status, so the message text is what marks a
                // deletion; e.g. removing index 2 shifts the rows below it up by one.
                if (status.getMESSAGE().contains("deleted")) {
                    mAllFootNote.remove(updateFootnoteIndex);
                    mFootnoteAdapter.notifyItemRemoved(updateFootnoteIndex);
                }

                Util.showToast(mContext, status.getMESSAGE());
            } else {
                Util.showToast(mContext, status.getMESSAGE());
            }
        } else if (response instanceof AddFootNote) {

            AddFootNote addFootNote = (AddFootNote) response;
            if (addFootNote.getSTATUS() == 1) {
                mAllFootNote.set(updateFootnoteIndex, addFootNote.getDATA().getFootnotes().get(0));
                mFootnoteAdapter.notifyItemChanged(updateFootnoteIndex);
                Util.showToast(mContext, addFootNote.getMESSAGE());
            } else {
                Util.showToast(mContext, addFootNote.getMESSAGE());
            }

        }
        // Runs after every branch, including replies of any other type, so the progress dialog
        // opened before the request is closed.
        closeCustomProgressDialog();
    }

    /**
     * Reuses the comment dialog layout with its image and header sections hidden, prefilled with
     * the footnote's decoded text and current rating.
     */
    private void updateFootNoteDialog(final Footnote footnote) {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_comment);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RatingBar rbPlace = (RatingBar) dialog.findViewById(R.id.rb_place);
        final EditText etFootnote = (EditText) dialog.findViewById(R.id.et_footnote);
        final CFTextView txtCancel = (CFTextView) dialog.findViewById(R.id.txt_use_current);
        final CFTextView txtSubmit = (CFTextView) dialog.findViewById(R.id.txt_submit);
        LinearLayout llFootnoteImage = (LinearLayout) dialog.findViewById(R.id.ll_footnote_image);
        final LinearLayout llHeaderphoto = (LinearLayout) dialog.findViewById(R.id.ll_headerphoto);
        View ll_footnote = dialog.findViewById(R.id.ll_footnote);
        ll_footnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyboard(mContext, etFootnote);
            }
        });
        llFootnoteImage.setVisibility(View.GONE);
        llHeaderphoto.setVisibility(View.GONE);
        try {
            // Footnote text is stored UTF-8 encoded; if decoding fails the raw string is shown
            // instead.
            etFootnote.setText(Util.decodeUTF8(footnote.getFootnote()));
        } catch (UnsupportedEncodingException e) {
            etFootnote.setText(footnote.getFootnote());
        }
        // Puts the cursor after the last character of the prefilled text.
        etFootnote.setSelection(etFootnote.length());

        rbPlace.setRating(footnote.getRating());


        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rating under 1, e.g. 0 stars, blocks submission and keeps the dialog open.
                if (rbPlace.getRating() < 1) {
                    Util.showToast(mContext, getString(R.string.please_give_your_rating));
                } else {
                    if (Util.isNetworkConnected(mContext)) {
                        displayCustomProgressDialog(false);
                        // Text is trimmed and encoded to match the decoding done when prefilling,
                        // and the rating is sent as a string such as "4.0".
                        new ParsingManager(TabFootnoteFragment.this).updateFootnote(placeID, String.valueOf(rbPlace.getRating()), Util.encodeUTF8(etFootnote.getText().toString().trim()), footnote.getFootnoteId());
                    } else {
                        Util.showToast(mContext, getString(R.string.network_error));
                    }
                    // Closes after sending or after the network error toast, but not when the
                    // rating check fails.
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }

}
