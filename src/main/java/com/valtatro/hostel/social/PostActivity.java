/*
 * Shows one social post with its comment thread and lets the user add a comment, optionally with a
 * photo from the camera or gallery. The post arrives either as a full PostList parcelable under
 * "data" or, from a notification, as only a "post_id". Either way, the comment-list request
 * replaces postList with the server's copy and then fills the header through setUI. Sending a
 * comment posts the trimmed text and imagePath through ParsingManager, and the reply is appended
 * to mAllComment. Both network replies come back through onResponse, which tells them apart by
 * type.
 */
package com.valtatro.hostel.social;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.adaptors.CommentAdapter;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.addComment.AddComment;
import com.valtatro.models.commentList.CommentList;
import com.valtatro.models.commentList.CommentListData;
import com.valtatro.models.social.PostList;
import com.valtatro.navigation.navigationHome.UserProfileActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.EasyPermissions;
import com.valtatro.utils.MediaCallback;
import com.valtatro.utils.MediaHelper;
import com.valtatro.utils.RoundedImageView;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;
import com.valtatro.utils.widget.CFTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PostActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    private RoundedImageView imgUser;
    private CFTextView txtTitle, txtPostedBy, txtPostedAgo, txtDesc;
    private LinearLayout llPostDetail;
    private RecyclerView mRcvComment;
    private CommentAdapter mCommentAdapter;
    /**
     * Backing list shared with mCommentAdapter; it is filled in place so the adapter keeps the
     * same reference.
     */
    private List<CommentList> mAllComment;
    private ImageView imgPhoto, imgSend;
    private EditText etComment;

    private PostList postList;
    /**
     * Absolute path of the picked photo, or empty when no photo is attached; it is sent with each
     * comment and cleared after a successful send or by cancelImage.
     */
    private String imagePath = "";

    private MediaHelper mediaHelper;
    /**
     * Decides what the photo button does: false asks for permissions and shows the picker, true
     * offers to remove the current photo.
     */
    private boolean isImageSelected = false;
    /**
     * True when only a post id was passed, which changes the back-press behaviour.
     */
    private boolean postFromNotifaction = false;

    //Retrofit
    private Call<CommentListData> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
    }

    @Override
    public void initVariable() {
        mediaHelper = new MediaHelper(this, MediaHelper.Media.IMAGE);
        // A post opened from the list carries the whole parcelable, while a notification supplies
        // only "post_id". In that case postList holds just the id until the comment-list response
        // replaces it.
        if (getIntent().getParcelableExtra("data") != null) {
            postList = getIntent().getParcelableExtra("data");
            postFromNotifaction = false;
        } else {
             postList = new PostList();
            postList.setPostId(getIntent().getStringExtra("post_id"));
            postFromNotifaction = true;
        }

        setToolbar(R.id.toolbar, true);
        setTitle(getString(R.string.post_details));
        setToolbarTextColor(Util.getColor(this, R.color.textWhite));
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the usual back handling still happens; only notification launches
        // then open SocialTabActivity with FLAG_ACTIVITY_CLEAR_TOP and the "is_notifaction" flag.
        super.onBackPressed();
        if (postFromNotifaction) {
            startActivity(new Intent(this, SocialTabActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("is_notifaction", true));
            finish();
        }
    }

    @Override
    public void findViews() {
        imgUser = (RoundedImageView) links(R.id.img_user);
        txtTitle = (CFTextView) links(R.id.txt_title_post);
        txtPostedBy = (CFTextView) links(R.id.txt_posted_by);
        txtPostedAgo = (CFTextView) links(R.id.txt_posted_ago);
        llPostDetail = (LinearLayout) links(R.id.ll_post_detail);
        txtDesc = (CFTextView) links(R.id.txt_desc);
        mRcvComment = (RecyclerView) links(R.id.rcv_comment);
        imgPhoto = (ImageView) links(R.id.img_photo);
        etComment = (EditText) links(R.id.et_comment);
        imgSend = (ImageView) links(R.id.img_send);
    }

    @Override
    public void postInitView() {
        // Selecting the title TextView lets a marquee ellipsize, if the layout sets one, scroll a
        // long title.
        txtTitle.setSelected(true);
        mRcvComment.setLayoutManager(new LinearLayoutManager(this));
        mRcvComment.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider));
        imgSend.setOnClickListener(this);
        imgPhoto.setOnClickListener(this);
        etComment.setOnClickListener(this);
        llPostDetail.setOnClickListener(this);
        // Nested scrolling is off so the list scrolls together with its parent instead of on its
        // own.
        mRcvComment.setNestedScrollingEnabled(false);
        mRcvComment.setHasFixedSize(false);
        // Tapping the post background hides the soft keyboard.
        links(R.id.ll_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideKeyboard(PostActivity.this);
            }
        });
    }

    /**
     * Reads postList.getUser() without a null check, so it is called only after onResponse has
     * replaced postList with the server's copy.
     */
    private void setUI() {
        Glide.with(this)
                .load(postList.getUser().getPhoto())
                .placeholder(R.drawable.placeholder_user)
                .error(R.drawable.placeholder_user)
                .transform(new CircleTransform(this))
                .into(imgUser);
        txtTitle.setText(postList.getTitle());
        txtPostedBy.setText(getString(R.string.posted_by) + " " + postList.getUser().getUsername());
        txtPostedAgo.setText(postList.getTimeAgo());
        txtDesc.setText(postList.getDescription());
    }

    @Override
    public void loadData() {
        // A fresh list is created on each load; addAdapter wraps this same list, so it must exist
        // before the adapter is built.
        mAllComment = new ArrayList<>();
        if (Util.isNetworkConnected(this)) {
            callAPIForCommentList();
        } else {
            Util.showToast(this, getString(R.string.network_error));
        }
    }

    @Override
    public void addAdapter() {
        // Profile image and user name open the same UserProfileActivity, except for comments
        // posted by the hostel. The comment image opens a full view of that image.
        mCommentAdapter = new CommentAdapter(this, mAllComment);
        mRcvComment.setAdapter(mCommentAdapter);
        mCommentAdapter.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int viewId, int position) {
                if (viewId == R.id.img_profile) {
                    if (!mAllComment.get(position).isPostedByHostel()) {
                        Intent intent = new Intent(PostActivity.this, UserProfileActivity.class);
                        intent.putExtra("userData", mAllComment.get(position).getUser());
                        startNewActivity(intent);
                    }
                } else if (viewId == R.id.txt_user_name) {
                    if (!mAllComment.get(position).isPostedByHostel()) {
                        Intent intent = new Intent(PostActivity.this, UserProfileActivity.class);
                        intent.putExtra("userData", mAllComment.get(position).getUser());
                        startNewActivity(intent);
                    }
                } else if (viewId == R.id.img_comment) {
                            startNewActivity(new Intent(PostActivity.this, ViewCommentPhotoActivity.class)
                                    .putExtra("image_medium", mAllComment.get(position).getImage()));
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a request that has been started is cancelled; a response that never arrives also
        // leaves the progress dialog unclosed.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    private void callAPIForCommentList() {
        displayCustomProgressDialog(false);
        call = RetrofitClient.getInstance().getApiInterface().commentList(postList.getPostId());
        new ParsingManager(this).getCommentList(call);
    }

    private void callAPIForAddComment() {
        displayCustomProgressDialog(false);
        // The comment text is trimmed the same way checkInput validated it; imagePath is empty
        // when no photo is attached.
        new ParsingManager(this).addComment(postList.getPostId(), etComment.getText().toString().trim(), imagePath);
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof CommentListData) {
            CommentListData commentListData = (CommentListData) object;
            if (commentListData.getSTATUS() == 1) {

                // Comments are appended, not replaced. An empty thread shows the server's message
                // as a toast, but the post header is still refreshed below.
                if (!commentListData.getDATA().getCommentList().isEmpty()) {
                    mAllComment.addAll(commentListData.getDATA().getCommentList());
                    mCommentAdapter.notifyDataSetChanged();
                    mRcvComment.smoothScrollToPosition(mAllComment.size());
                } else {
                    Util.showToast(this, commentListData.getMESSAGE());
                }
                // The server's post object replaces the one from the intent, which is what gives a
                // notification launch its user, title and description.
                postList = commentListData.getDATA().getPostList();
                setUI();
            } else {
                Util.showToast(this, commentListData.getMESSAGE());
            }

            closeCustomProgressDialog();
        } else  if (object instanceof AddComment) {
            AddComment addComment = (AddComment) object;
            if (addComment.getSTATUS() == 1) {
                // The server's returned comment gets the local file path as its image, so the new
                // row can show the photo straight away. For example, with three comments already
                // shown, the new one goes in at index 3 and only that row is inserted.
                if (!imagePath.isEmpty()) {
                    addComment.getDATA().getCommentList().setImage(imagePath);
                    imagePath = "";
                }

                mAllComment.add(addComment.getDATA().getCommentList());
                mCommentAdapter.notifyItemInserted(mAllComment.size() - 1);
                mRcvComment.smoothScrollToPosition(mAllComment.size());

                // Resets the photo button and imagePath; the text box is cleared next so the next
                // comment starts empty.
                if (isImageSelected) {
                    cancelImage();
                }
                etComment.setText("");
            } else {
                Util.showToast(this, addComment.getMESSAGE());
            }

            closeCustomProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_photo) {
            if (!isImageSelected) {
                checkPermission();
            } else {
                showCancelImageDialog();
            }
        } else if (id == R.id.img_send) {
            if (checkInput()) {
                if (Util.isNetworkConnected(this)) {
                    callAPIForAddComment();
                } else {
                    Util.showToast(this, getString(R.string.network_error));
                }
            }
        } else if (id == R.id.et_comment) {
            // Jumps the comment list back to the first comment when the text box is tapped.
            mRcvComment.scrollToPosition(0);
        } else if (id == R.id.ll_post_detail) {
            // A post opened from a notification has no user until the comment-list response.
            if (!postList.isPostedByHostel() && postList.getUser() != null) {
                Intent intent = new Intent(this, UserProfileActivity.class);
                intent.putExtra("userData", postList.getUser());
                startNewActivity(intent);
            }
        }
    }

    private boolean checkInput() {
        boolean status = true;
        // Whitespace-only input such as "   " trims to empty and fails, showing the error on the
        // field instead of sending.
        if (etComment.getText().toString().trim().isEmpty()) {
            etComment.setError(getString(R.string.comment_should_not_be_empty));
            status = false;
        }
        return status;
    }

    private void checkPermission() {
        // Request code 101 covers both permission groups. Only an automatic denial sends the user
        // to app settings through showDialog; an ordinary denial does nothing.
        EasyPermissions.requestPermissions(this, new EasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                onPictureChangeClicked();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAutoDenied) {
                if (isAutoDenied) {
                    showDialog(getString(R.string.permanently_deny_camera_storage));
                }
            }

            @Override
            public void onPermissionsPermanentlyDeclined(int requestCode, List<String> perms) {

            }
        }, getString(R.string.contact_camera_storage),
                101,
                new String[]{Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE});
    }

    /**
     * The picker dialog fills the screen width and wraps its height. Each option starts its media
     * flow and then dismisses the dialog; back or an outside tap closes it with no selection.
     */
    protected void onPictureChangeClicked() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_select_image);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txtGallery = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txtCamera = (TextView) dialog.findViewById(R.id.txt_camera);

        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraOptionClicked();
                dialog.dismiss();
            }
        });

        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGalleryOptionClicked();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to mediaHelper without checking the request code here.
        mediaHelper.onActivityResult(requestCode, resultCode, data);
    }

    protected void onCameraOptionClicked() {
        mediaHelper.takePictureFromCamera(new MediaCallback() {
            @Override
            public void onResult(boolean status, File file, MediaHelper.Media mediaType) {
                if (status) {
                    // The bitmap is decoded asynchronously, so imagePath is set at once but
                    // isImageSelected only becomes true when the preview is ready. Zero padding
                    // lets the photo fill the button.
                    Glide.with(PostActivity.this).load(file)
                            .asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            imgPhoto.setImageBitmap(resource);
                            isImageSelected = true;
                            imgPhoto.setPadding(0, 0, 0, 0);
                        }
                    });
                    imagePath = file.getAbsolutePath();
                    // Only the camera path sets RESULT_OK on this activity; the gallery path does
                    // not.
                    setResult(Activity.RESULT_OK);
                }
            }
        });
    }

    protected void onGalleryOptionClicked() {
        mediaHelper.takePictureFromGallery(new MediaCallback() {
            @Override
            public void onResult(boolean status, File file, MediaHelper.Media mediaType) {
                if (status) {
                    // Same preview steps as the camera option: the path is stored at once and the
                    // selection flag is set when the bitmap arrives.
                    Glide.with(PostActivity.this).load(file)
                            .asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            imgPhoto.setImageBitmap(resource);
                            isImageSelected = true;
                            imgPhoto.setPadding(0, 0, 0, 0);
                        }
                    });
                    imagePath = file.getAbsolutePath();
                }
            }
        });
    }

    private void showDialog(String Message) {
        // Yes opens this app's system details screen, built from a "package" URI of
        // getPackageName(), where permissions can be granted by hand; No just closes the dialog.
        new AlertDialog.Builder(this).setCancelable(true)
                .setMessage(Message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions needs the raw grant results to call the callbacks registered in
        // checkPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showCancelImageDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so the user has to pick Yes, which removes the photo, or
        // Cancel, which keeps it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(R.string.cancel_image);
        alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelImage();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Restores the empty photo button: the add-image icon with 5px padding, undoing the zero
     * padding set when a photo was shown.
     */
    private void cancelImage() {
        isImageSelected = false;
        imagePath = "";
        imgPhoto.setImageDrawable(Util.getDrawable(this, R.drawable.ic_add_img));
        imgPhoto.setPadding(5, 5, 5, 5);
    }
}
