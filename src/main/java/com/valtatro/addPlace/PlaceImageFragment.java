/*
 * Completes adding a place: collects up to five photos, a footnote and a star rating, then fills
 * in the AddPlace received as "place_data". The place is saved to the local database through
 * SQLManager, and a one-off GcmNetworkManager task targeting GCMNetworkMenagerService is scheduled
 * to run once a network is available, after which the activity finishes. Tapping a photo slot
 * first requests camera and storage permissions through EasyPermissions, then opens a
 * camera/gallery chooser, then hands off to MediaHelper. MediaHelper's callback records the file
 * path in hmPlacePhotos under the slot's index. onRequestPermissionsResult and onActivityResult
 * forward to EasyPermissions and MediaHelper, which is how their callbacks are reached.
 */
package com.valtatro.addPlace;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.database.SQLManager;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.AddPlace;
import com.valtatro.service.GCMNetworkMenagerService;
import com.valtatro.utils.EasyPermissions;
import com.valtatro.utils.MediaCallback;
import com.valtatro.utils.MediaHelper;
import com.valtatro.utils.Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * onResponse is empty, so the ResponseListener interface has no effect on this fragment's
 * behaviour.
 */
public class PlaceImageFragment extends BaseFragment implements ResponseListener {

    /*#############################################################################################*/
    //----------- Constants -----------//
    public static String TAG = PlaceImageFragment.class.getSimpleName();
    /*#############################################################################################*/


    /*#############################################################################################*/
    //----------- UI Variables -----------//
    private ImageView img1, img2, img3, img4;
    private EditText etFootnote;
    private RatingBar rbPlace;
    private ImageView img5;
    /*#############################################################################################*/


    /*#############################################################################################*/
    //----------- Class Variables -----------//
    private HashMap<String, String> hmPlacePhotos;
    /**
     * Bound to this fragment and to images. Its results arrive only through the forwarding in
     * onActivityResult.
     */
    private MediaHelper mediaHelper = new MediaHelper(this, MediaHelper.Media.IMAGE);
    /*#############################################################################################*/


    /*#############################################################################################*/
    //----------- Flow Methods -----------//
    //Default Constructor
    public PlaceImageFragment() {
        setContentView(R.layout.fragment_place_image);
    }
    /*#############################################################################################*/


    /*#############################################################################################*/
    //----------- Overrided Methods -----------//
    //Method used to instialize all the variables
    @Override
    public void initVariable() {
        // Maps a slot index string ("0" to "4") to the absolute path of its photo. Picking a new
        // photo for the same slot overwrites the earlier path.
        hmPlacePhotos = new HashMap<>();
    }

    //Method used to initialize all the UI views
    @Override
    public void findViews() {
        img1 = (ImageView) links(R.id.image1);
        img2 = (ImageView) links(R.id.image2);
        img3 = (ImageView) links(R.id.image3);
        img4 = (ImageView) links(R.id.image4);
        etFootnote = (EditText) links(R.id.et_footnote);
        img5 = (ImageView) links(R.id.image5);
        rbPlace = (RatingBar) links(R.id.rb_place);
    }

    //Post Init view method which is used to set click listener etc fucntionality.
    @Override
    public void postInitView() {
        links(R.id.txt_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating below one star blocks submission. Nothing else is required, since
                // photos and the footnote are optional.
                if (rbPlace.getRating() < 1) {
                    Util.showToast(mContext, getString(R.string.please_give_your_rating));
                } else {
                    AddPlace addPlace = (AddPlace) getArguments().getSerializable("place_data");
                    addPlace.setFootnote(etFootnote.getText().toString().trim());
                    addPlace.setPhoto(hmPlacePhotos);
                    // The cast truncates, so a rating of 3.5 is stored as 3.
                    addPlace.setRating((int)rbPlace.getRating());
                    // A random UUID gives the locally stored place an id of its own.
                    addPlace.setPlaceLocalID(UUID.randomUUID().toString());
                    SQLManager sqlManager = SQLManager.getInstance(mContext);
                    // The database is opened, written to and closed around a single insert.
                    sqlManager.openDatabase();
                    sqlManager.addPlace(addPlace);
                    sqlManager.closeDatabase();

                    // The task runs between 0 and 5 seconds after scheduling, but only on a
                    // connected network. Because setUpdateCurrent is true under a fixed tag, a new
                    // save replaces any pending task instead of adding another.
                    Task task = new OneoffTask.Builder()
                            //specify target service - must extend GcmTaskService
                            .setService(GCMNetworkMenagerService.class)
                                    //set execution window
                            .setExecutionWindow(0, 5L)
                                    //a unique, persistent String identifying this task
                            .setTag("TAG_TASK_ONEOFF_LOG")
                                    //flag to replace an existing scheduled task with this new one
                            .setUpdateCurrent(true)
                                    //does not require the device to be charging
                            .setRequiresCharging(false)
                                    //only run when network is connected
                            .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                            .build();
                    GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(mContext);
                    gcmNetworkManager.schedule(task);
                    // Scheduling has already happened either way; only the toast depends on
                    // connectivity at save time.
                    if(Util.isNetworkConnected(mContext)) {

                        Util.showToast(mContext, getString(R.string.place_add_successfully));
                    }else{
                        Util.showToast(mContext, "Place has been saved and will inserted once internet connected.");
                    }
                    hmPlacePhotos.clear();
                    // Finishing the activity closes the whole add-place flow, including
                    // PlaceDetailFragment underneath.
                    getActivity().finish();
                }
            }
        });
        // Slots image1 to image5 pass indices 0 to 4, which become the keys in hmPlacePhotos.
        img1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(0, v);
            }
        });
        img2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(1, v);
            }
        });
        img3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(2, v);
            }
        });
        img4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(3, v);
            }
        });
        img4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(3, v);
            }
        });
        img5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission(4, v);
            }
        });
        // Returning false lets the touch continue to child views after the keyboard is hidden.
        links(R.id.ll_place_image).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideKeyboard(getActivity());
                return false;
            }
        });
    }

    //Method used to load the data on the screen
    @Override
    public void loadData() {

    }

    @Override
    public void addAdapter() {

    }

    /**
     * Opens a full-width, cancelable chooser. Both options pass the slot index and the tapped view
     * on, then dismiss the dialog.
     */
    private void showChooseImageDailog(final int index, final View view) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_select_image);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txtGallery = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txtCamera = (TextView) dialog.findViewById(R.id.txt_camera);
        txtCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraOptionClicked(index, view);
                dialog.dismiss();
            }
        });
        txtGallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onGalleryOptionClicked(index, view);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The view must be the tapped ImageView because it is cast and used as the Glide target. On
     * success, slot 2, for example, stores its path under "2", the activity result is set to
     * RESULT_OK, and the padding is removed so the photo fills the slot. On failure nothing
     * changes.
     */
    private void onCameraOptionClicked(final int index, final View v) {
        final ImageView img = (ImageView) v;
        mediaHelper.takePictureFromCamera(new MediaCallback() {
            @Override
            public void onResult(boolean status, File file, MediaHelper.Media media) {
                if (status) {
                    Glide.with(mContext)
                            .load(file)
                            .asBitmap()
                            .into(img);
                    hmPlacePhotos.put("" + index, file.getAbsolutePath());
                    getActivity().setResult(Activity.RESULT_OK);
                    img.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Works the same way as the camera path but loads through Glide without asBitmap and does not
     * set an activity result.
     */
    protected void onGalleryOptionClicked(final int index, final View v) {
        final ImageView img = (ImageView) v;
        mediaHelper.takePictureFromGallery(new MediaCallback() {
            @Override
            public void onResult(boolean status, File file, MediaHelper.Media media) {
                if (status) {
                    Glide.with(mContext)
                            .load(file)
                            .into(img);
                    hmPlacePhotos.put("" + index, file.getAbsolutePath());
                    img.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Asks for the camera and storage permission groups with a rationale string and request code
     * 101. When they are granted, the chooser opens for this slot. When the callback reports
     * isAutoDenied, a dialog points the user to the app's settings; other denials do nothing.
     */
    private void checkPermission(final int index, final View v) {
        EasyPermissions.requestPermissions(this, new EasyPermissions.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        showChooseImageDailog(index, v);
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
                }
                , getString(R.string.contact_camera_storage), 101,
                new String[]{Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE});
    }

    /**
     * "Yes" opens this app's details screen in system settings through a package: URI; "No" only
     * dismisses the dialog.
     */
    private void showDialog(String message) {
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        mContext.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    //Override method of request permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what lets EasyPermissions call the callbacks set up in
        // checkPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to MediaHelper without checking the request code. The callbacks
        // in onCameraOptionClicked and onGalleryOptionClicked are triggered from here.
        mediaHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponse(Object object) {

    }
    /*#############################################################################################*/
}
