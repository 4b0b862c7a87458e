/*
 * Final sign-up step. It lets the user pick a profile photo from the camera or gallery, crops it
 * to a square, and sends the profile fields carried in the fragment arguments to the server, with
 * or without that photo. A tap on any photo view asks for camera and storage permission, then
 * opens a source dialog. MediaHelper returns the picked file, beginCrop starts the crop, and
 * onActivityResult routes the crop result to handleCrop, which sets isImageSelect. Done or Skip
 * calls callAPIForUpdate, and its reply reaches onResponse, which saves the session and then asks
 * for location permission; each answer to that request opens the main screen.
 */
package com.valtatro.login.signup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.valtatro.BaseFragment;
import com.valtatro.BuildConfig;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.login.Login;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.service.UpdateUserLocationService;
import com.valtatro.utils.EasyPermissions;
import com.valtatro.utils.MediaCallback;
import com.valtatro.utils.MediaHelper;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ProfilePhotoFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    public static final String TAG = ProfilePhotoFragment.class.getSimpleName();

    private TextView btnDone;

    private TextView txtSkip;
    private ImageView imgProfilePic;
    private ImageView imgUserImage;
    private LinearLayout mLlProfile;

    /**
     * Set by beginCrop to the fixed crop file path and empty until then. In callAPIForUpdate it
     * only picks the branch, because the upload itself sends fileImage.
     */
    private String imagePath = "";
    /**
     * Becomes true only after a crop succeeds. The preview loaded from the arguments sets it back
     * to false, so Done sends a photo only when the user cropped one here.
     */
    private boolean isImageSelect = false;
    private MediaHelper mediaHelper;
    /**
     * Crop destination, created in beginCrop before the crop runs; a later crop writes to the same
     * file.
     */
    private File fileImage;


    public ProfilePhotoFragment() {
        setContentView(R.layout.fragment_profile_photo, false);
    }

    @Override
    public void initVariable() {
        // MediaHelper holds this fragment, and its camera and gallery results come back through
        // onActivityResult, which forwards every non-crop request code to it.
        mediaHelper = new MediaHelper(this, MediaHelper.Media.IMAGE);

    }

    @Override
    public void findViews() {
        btnDone = (TextView) links(R.id.btn_done);
        txtSkip = (TextView) links(R.id.txt_skip);
        imgProfilePic = (ImageView) links(R.id.img_profile_pic);
        imgUserImage = (ImageView) links(R.id.img_user_image);
        mLlProfile = (LinearLayout)links(R.id.ll_profile);
    }

    @Override
    public void postInitView() {
        btnDone.setOnClickListener(this);
        mLlProfile.setOnClickListener(this);
        imgProfilePic.setOnClickListener(this);
        imgUserImage.setOnClickListener(this);
        txtSkip.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // The default of "" means a missing or empty image_medium key skips the preview load
            // entirely.
            if (!bundle.getString("image_medium","").equals("")) {
                Glide.with(mContext).load(bundle.getString("image_medium")).asBitmap().placeholder
                        (R.drawable.placeholder_user).error(R.drawable.placeholder_user).into(new
                        SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imgUserImage.setVisibility(View.VISIBLE);
                        imgUserImage.setImageBitmap(resource);
                        imgProfilePic.setVisibility(View.GONE);
                        // The downloaded image is shown only as a preview; with the flag false,
                        // Done updates the profile without a file.
                        isImageSelect = false;
                    }
                });
            }
        }
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.profile_photo));

    }

    @Override
    public void onClick(View v) {
        // Done has three outcomes. A cropped file that exists with the flag set is uploaded. With
        // the flag clear, the profile is updated without a photo. With the flag set but the file
        // gone, a snackbar asks for a photo. With no network, none of these run.
        if (v == btnDone) {

            if (Util.isNetworkConnected(mContext)) {
                if (fileImage !=
                        null && fileImage.exists() && isImageSelect) {
                    callAPIForUpdate(imagePath);
                } else if (!isImageSelect) {
                    callAPIForUpdate("");
                } else {
                    Util.showSnackbar(getView(), getString(R.string.upload_your_profile_pic));
                }
            } else {
                Util.showSnackbar(getView(), getString(R.string.network_error));
            }
        } else if (v == imgProfilePic || v == mLlProfile || v == imgUserImage) {
            checkPermission();
        } else if (v == txtSkip) {
            // Skip goes straight to the update without a photo and has no network check of its
            // own.
            callAPIForUpdate("");
        }
    }

    private void checkPermission() {
        // Request code 101 asks for the camera and storage groups. On a grant the source dialog
        // opens. A denial shows the settings dialog only when isAutoDenied is true; other denials
        // and permanent declines do nothing.
        EasyPermissions.requestPermissions(this, new EasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                onPictureChangeClicked();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms, boolean
                    isAutoDenied) {
                if (isAutoDenied) {
                    //Show message via Alert Dailog
                    showDialog(getString(R.string.permanently_deny_camera_storage));
                }

            }

            @Override
            public void onPermissionsPermanentlyDeclined(int requestCode, List<String> perms) {

            }
        }, getString(R.string.contact_camera_storage), 101, new String[]{Manifest
                .permission_group.CAMERA, Manifest.permission_group.STORAGE});
    }

    /**
     * Ask user for goto setting
     *
     * @param message
     */
    private void showDialog(String message) {
        // The positive button opens this app's page in system settings, addressed by a package URI
        // built from the context's package name, so the user can grant the blocked permissions
        // there.
        new AlertDialog.Builder(mContext).setCancelable(true).setMessage(message).setPositiveButton
                (android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system answer to EasyPermissions with its request code: 101 for camera and
        // storage, 100 for location.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void callAPIForUpdate(String imagePath) {
        displayCustomProgressDialog(false);
        // The arguments are read without a null check. Only email has a default (""); the other
        // keys are passed on as stored.
        Bundle bundle = getArguments();

        // An empty path means no photo. The other branch sends fileImage rather than the path
        // string it was given.
        if (imagePath.equals("")) {
            new ParsingManager(this).UpdateProfile(bundle.getString("full_name"), bundle
                    .getString("username"), bundle.getString("WHERE_DO_YOU_Leave"), bundle.getString
                    ("YOUR_NATIONALITY"), bundle.getString("gender"), bundle.getString("dob"), bundle
                    .getString("email", ""));
        } else {
            new ParsingManager(this).UpdateProfile(bundle.getString("full_name"), bundle
                    .getString("username"), bundle.getString("WHERE_DO_YOU_Leave"), bundle.getString
                    ("YOUR_NATIONALITY"), bundle.getString("gender"), bundle.getString("dob"), bundle
                    .getString("email", ""), fileImage);
        }

    }

    /**
     * Lets the user pick a new photo from the camera or the gallery
     */
    protected void onPictureChangeClicked() {

        // Each option dismisses the dialog before starting its picker, so the dialog is gone when
        // the picker returns.
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_select_image);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        TextView txtGallery = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txtCamera = (TextView) dialog.findViewById(R.id.txt_camera);
        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onCameraOptionClicked();
            }
        });
        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onGalleryOptionClicked();
            }
        });
        dialog.dismiss();
        dialog.show();
    }

    /* If User select Capture image from camera */
    private void onCameraOptionClicked() {
        mediaHelper.takePictureFromCamera(new MediaCallback() {
            @Override
            public void onResult(boolean status, File file, MediaHelper.Media mediaType) {
                // A crop starts only for a successful result that has a file. The hint asking for
                // a photo is hidden as soon as a file is picked, before the crop finishes.
                if (file != null && status) {
                    beginCrop(Uri.fromFile(file));
                    links(R.id.txt_uploac_profile_pic).setVisibility(View.GONE);
                    // Only the camera path marks the host activity's result as RESULT_OK; the
                    // gallery path leaves it unchanged.
                    getActivity().setResult(Activity.RESULT_OK);

                }
            }
        });

    }

    /* If User select image from gallery */
    private void onGalleryOptionClicked() {
        mediaHelper.takePictureFromGallery(new MediaCallback() {
            @Override
            public void onResult(boolean status, File file, MediaHelper.Media mediaType) {
                if (file != null && status) {
                    beginCrop(Uri.fromFile(file));
                    links(R.id.txt_uploac_profile_pic).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Crop.REQUEST_CROP is handled here. Every other request code goes to MediaHelper,
        // which produces the camera and gallery callbacks above.
        if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        } else {
            mediaHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof Login) {
            Login updateProfile = (Login) object;
            // STATUS 1 is success. The token, the profile-complete flag and the user data are
            // saved before the location request, so they are already in place when the main screen
            // opens.
            if (updateProfile.getSTATUS() == 1) {
                UserSingleTone.getInstance().setmAccessToken(updateProfile.getDATA().getAccessToken());
                UserSingleTone.getInstance().setProfileCompleate(true);
                UserSingleTone.getInstance().setUserData(updateProfile.getDATA());
                // The main screen opens once the location prompt is answered, so that its answer
                // still reaches this screen.
                checkPermissionUpdateLocation();
                // The sign-up analytics event is sent only when BuildConfig.IsRelease is true.
                if (BuildConfig.IsRelease) {
                    Answers.getInstance().logSignUp(new SignUpEvent()
                            .putMethod("Digits")
                            .putSuccess(true));
                }
            } else {
                Util.showSnackbar(getView(), updateProfile.getMESSAGE());
            }
            // Closes the progress dialog that callAPIForUpdate opened, after both success and
            // failure.
            closeCustomProgressDialog();
        }

    }

    private void openMainScreen() {
        // NEW_TASK together with CLEAR_TASK removes the sign-up screens from the back stack, so
        // Back from the main screen cannot return here.
        startNewActivity(new Intent(mContext, NavigationActivity.class).setFlags(Intent
                .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        getActivity().finish();
    }

    /**
     * Check permission for location, then opens the main screen whatever the answer
     */
    private void checkPermissionUpdateLocation() {
        // Request code 100 asks for the location group. Every callback ends in openMainScreen. A
        // grant starts the location update service when GPS is on, or shows the GPS settings alert
        // when it is off.
        EasyPermissions.requestPermissions(ProfilePhotoFragment.this, new EasyPermissions
                .PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                if (Util.isGPSEnable(mContext)) {
                    mContext.startService(new Intent(mContext, UpdateUserLocationService.class));

                } else {
                    new Util().showSettingsAlert(mContext);
                }
                openMainScreen();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms, boolean
                    isAutoDenied) {
                if (isAutoDenied) {
                    // An automatic denial offers the settings dialog; otherwise a toast lists the
                    // denied permissions, for example the message followed by their
                    // Arrays.toString form.
                    showDialogPermission(getString(R.string.permanently_deny_location));
                } else {
                    //If user click deny message display to user location permission is require
                    Util.showToast(mContext, getString(R.string.permission_denied) +
                            Arrays.toString(perms.toArray()));

                }
                openMainScreen();
            }

            @Override
            public void onPermissionsPermanentlyDeclined(int requestCode, List<String> perms) {
                openMainScreen();
            }
        }, getString(R.string.location_message), 100,
                Manifest.permission_group.LOCATION);
    }

    /**
     * Show Dialog in case of permenantly denied
     *
     * @param message
     */
    private void showDialogPermission(String message) {
        // Works like showDialog. The positive button opens this app's settings page, and the
        // negative button does nothing.
        new AlertDialog.Builder(mContext).setCancelable(true).setMessage(message).setPositiveButton
                (android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }

                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /* Crop Image */
    private void beginCrop(Uri source) {
        // The file name is fixed in the external storage root, so each crop overwrites the last
        // one. imagePath and fileImage point at it before the crop starts, which lets Done check
        // that the file exists.
        imagePath = Environment.getExternalStorageDirectory() + File.separator + "croupImage.jpg";
        fileImage = new File(imagePath);
        Uri destination = Uri.fromFile(fileImage);
        // asSquare forces a square crop. The result returns to this fragment with
        // Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(mContext, this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            imgUserImage.setVisibility(View.VISIBLE);
            // Clearing the image first makes setImageURI load the file again. Without it, a second
            // crop to the same fixed URI would leave the old picture, because ImageView skips a
            // URI it already shows.
            imgUserImage.setImageResource(0);
            imgUserImage.setImageURI(Crop.getOutput(result));
            imgProfilePic.setVisibility(View.GONE);
            isImageSelect = true;

        } else if (resultCode == Crop.RESULT_ERROR) {
            // A crop error shows its message. A cancel falls through silently and leaves
            // isImageSelect as it was.
            Toast.makeText(mContext, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
