/*
 * Lets the user write a post with a title and a description and sends it to the server. Tapping
 * submit checks for a network connection, then checks that both fields are non-empty. If both
 * checks pass, callAPIForAddPost shows a progress dialog and hands the Retrofit call to
 * ParsingManager, with this activity as its ResponseListener. onResponse then either returns the
 * new post list to the caller and finishes, or shows the server's message.
 */
package com.valtatro.hostel.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.addPost.AddPost;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFEditText;
import com.valtatro.utils.widget.CFTextView;

import retrofit2.Call;

public class CreatePostActivity extends BaseActivity implements ResponseListener {

    private CFTextView txtSubmit;
    private CFEditText etPostTitle, etPostDescription;
    /**
     * Kept in a field so onStop can cancel the request if the screen stops before the server
     * answers.
     */
    private Call<AddPost> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_post);

    }

    @Override
    public void initVariable() {
        setToolbar(R.id.toolbar, true);
        setTitle(getString(R.string.create_post));
        setToolbarTextColor(Util.getColor(this, R.color.textWhite));
    }

    @Override
    public void findViews() {
        etPostTitle = (CFEditText) links(R.id.et_post_title);
        etPostDescription = (CFEditText) links(R.id.et_post_description);
        txtSubmit = (CFTextView) links(R.id.txt_submit);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void postInitView() {

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkConnected(CreatePostActivity.this)) {
                    if (checkInput())
                        callAPIForAddPost();
                } else {
                    Util.showToast(CreatePostActivity.this, getString(R.string.network_error));
                }
            }
        });
    }

    @Override
    public void addAdapter() {

    }

    private void callAPIForAddPost() {

        displayCustomProgressDialog(false);
        // Both values are trimmed, matching the trimmed emptiness checks in checkInput.
        call = RetrofitClient.getInstance().getApiInterface().hostelAddPost(etPostTitle.getText().toString().trim(),etPostDescription.getText().toString().trim());
        new ParsingManager(this).addPost(call);
    }

    @Override
    public void onResponse(Object object) {

        AddPost addPost = (AddPost) object;

        // Status 1 means success. The caller gets result code 1 with the returned post list under
        // "data", and the screen closes. Any other status leaves the form open with the server
        // message shown.
        if (addPost.getSTATUS() == 1) {

            setResult(1,new Intent().putExtra("data",addPost.getDATA().getPostList()));
            finish();
        } else {
            Util.showToast(this, addPost.getMESSAGE());
        }

        // Runs on both paths, so the dialog is closed even after finish has been requested.
        closeCustomProgressDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Retrofit's isExecuted is true once the call has been enqueued or run, so a request that
        // was never sent is left alone.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    private boolean checkInput() {

        // Both fields are checked without returning early, so each empty field shows its own error
        // at once. For example, a title of "  " and an empty description both get errors, and
        // false is returned.
        boolean isvalid = true;

        if (etPostDescription.getText().toString().trim().isEmpty()) {
            etPostDescription.setError(getString(R.string.description_should_not_be_empty));
            isvalid = false;
        }

        if (etPostTitle.getText().toString().trim().isEmpty()) {
            etPostTitle.setError(getString(R.string.title_should_not_be_empty));
            isvalid = false;
        }

        return isvalid;
    }
}
