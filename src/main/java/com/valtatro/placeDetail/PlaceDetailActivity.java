/*
 * Shows one place with its photos and footnotes, and lets the user add a footnote or report the
 * place. addAdapter sets up a two-tab pager and then either asks the server for the place detail
 * or reads the database. Server data is saved to the database first, and both paths end in
 * showData. The lists wait in pending fields until deliverData finds both tab fragments with
 * views, which the pager adapter reports through instantiateItem and finishUpdate. Every server
 * answer comes back through onResponse, which tells the detail, new-footnote and report results
 * apart by their type.
 */
package com.valtatro.placeDetail;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.database.SQLManager;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.AddFootNote;
import com.valtatro.models.Status;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.models.placeDetail.Footnote;
import com.valtatro.models.placeDetail.Photo;
import com.valtatro.models.placeDetail.PlaceDetail;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Constants;
import com.valtatro.utils.EasyPermissions;
import com.valtatro.utils.MediaCallback;
import com.valtatro.utils.MediaHelper;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFTextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * One place: its photo, name, address, tags and likes from the "place_data" extra (a PlaceList),
 * and two tabs with the place's photos and footnotes, fetched from the server and kept in the
 * database for when the server cannot be reached. The user can write a footnote (rating, text and
 * up to four photos) and report the place.
 */
public class PlaceDetailActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    /**
     * Position of the photos tab; the footnotes tab follows it.
     */
    private static final int TAB_PHOTOS = 0;

    private ImageView imgPlaceImage;
    private TextView txtPlaceName, txtAddress, txtTag, txtTotalLike;
    private TabLayout mTabPlaceDetail;
    private ViewPager mPagerPlaceDetail;
    private FloatingActionButton mFabAddFootnote;

    /**
     * Read from the intent once; onCreate has already finished the activity when the extra is
     * missing, so later code uses it without a null check.
     */
    private PlaceList placeData;
    private TabPhotosFragment mTabPhotos;
    private TabFootnoteFragment mTabFootnote;
    /**
     * Only the place-detail request is kept, so it alone is cancelled in onDestroy and checked in
     * onResponse.
     */
    private Call<PlaceDetail> call;
    /**
     * Opens the camera or the gallery for footnote photos and returns the picked file through a
     * MediaCallback.
     */
    private MediaHelper mediaHelper;
    /**
     * Photos of the footnote being written, by slot index "0" to "3", as ParsingManager.addFootNote
     * takes them.
     */
    private HashMap<String, String> hmFootnotePhotos;
    /**
     * Footnotes and photos that arrived before the tab fragments had their views; handed over as
     * soon as the pager has made them.
     */
    private List<Footnote> pendingFootnotes;
    private List<Photo> pendingPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A marker without a place sends no place_data: there is nothing to show.
        if (getIntent().getParcelableExtra(Constants.PLACE_DATA) == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_place_detail);
    }

    /**
     * call stays null when the activity finished in onCreate or never went online, which is why it
     * is checked before cancelling.
     */
    @Override
    protected void onDestroy() {
        // A cancelled call still answers through onFailure; onResponse ignores it.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initVariable() {
        placeData = getIntent().getParcelableExtra(Constants.PLACE_DATA);
        // The helper is created for images only, to match the photo slots of the footnote dialog.
        mediaHelper = new MediaHelper(this, MediaHelper.Media.IMAGE);
        hmFootnotePhotos = new HashMap<>();
    }

    @Override
    public void findViews() {
        setToolbar(R.id.toolbar, true);
        setToolbarTextColor(Util.getColor(this, R.color.textWhite));
        imgPlaceImage = links(R.id.img_place_image);
        txtPlaceName = links(R.id.txt_place_name);
        txtAddress = links(R.id.txt_address);
        txtTag = links(R.id.txt_tag);
        txtTotalLike = links(R.id.txt_total_like);
        mTabPlaceDetail = links(R.id.tab_place_detail);
        mPagerPlaceDetail = links(R.id.pager_place_detail);
        mFabAddFootnote = links(R.id.fab_add_footnote);
    }

    @Override
    public void postInitView() {
        mFabAddFootnote.setOnClickListener(this);
        links(R.id.txt_report_place).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The header comes straight from the intent's PlaceList, so it shows before any server
        // answer arrives, and also when none arrives.
        setTitle(placeData.getTitle());
        txtPlaceName.setText(placeData.getTitle());
        txtAddress.setText(placeData.getAddress());
        txtTag.setText(placeData.getTag());
        txtTotalLike.setText(String.valueOf(placeData.getUpvote()));
        // The same drawable stands in while the image loads and when it cannot be loaded.
        Glide.with(this)
                .load(placeData.getPhoto())
                .placeholder(R.drawable.placeholder_place)
                .error(R.drawable.placeholder_place)
                .crossFade()
                .into(imgPlaceImage);
    }

    @Override
    public void addAdapter() {
        // Setting the adapter first lets setupWithViewPager build the two tabs right away from
        // getPageTitle.
        mPagerPlaceDetail.setAdapter(new PlaceDetailPagerAdapter(getSupportFragmentManager()));
        mTabPlaceDetail.setupWithViewPager(mPagerPlaceDetail);

        // Online, the server is asked and the answer also refreshes the cache; offline, the tabs
        // show what the database last stored for this place.
        if (Util.isNetworkConnected(this)) {
            callAPIForPlaceDetail();
        } else {
            getDataFromTheDatabase();
        }
    }

    private void callAPIForPlaceDetail() {
        call = RetrofitClient.getInstance().getApiInterface().placeDetail(placeData.getPlaceId());
        // ParsingManager runs the call and hands the parsed result to this activity as its
        // ResponseListener.
        new ParsingManager(this).placeDetail(call);
    }

    private void getDataFromTheDatabase() {
        List<Footnote> footnotes;
        List<Photo> photos;
        SQLManager sqlManager = SQLManager.getInstance(this);
        // The database is opened only around the two reads and is closed again before the lists
        // are shown.
        sqlManager.openDatabase();
        footnotes = sqlManager.getFootNote(placeData.getPlaceId());
        photos = sqlManager.getPhotos(placeData.getPlaceId());
        sqlManager.closeDatabase();
        // Lists from the database go through the same hand-over as lists from the server.
        showData(footnotes, photos);
    }

    /**
     * The fetched lists replace the cached ones of this place.
     */
    private void saveToDatabase(List<Footnote> footnotes, List<Photo> photos) {
        // A database failure is printed and dropped, so the caller still goes on to show the
        // fetched lists.
        try {
            SQLManager sqlManager = SQLManager.getInstance(this);
            sqlManager.openDatabase();
            sqlManager.addFootNote(placeData.getPlaceId(), footnotes);
            sqlManager.addPhoto(placeData.getPlaceId(), photos);
            sqlManager.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showData(List<Footnote> footnotes, List<Photo> photos) {
        // New lists replace any that are still waiting, so only the latest answer reaches the
        // tabs.
        pendingFootnotes = footnotes;
        pendingPhotos = photos;
        // Delivers at once when the tabs are ready; otherwise finishUpdate tries again after the
        // pager's next update.
        deliverData();
    }

    /**
     * The tabs' putData needs their views (and lists), which exist only once the pager has made
     * the fragments; until then the data waits here.
     */
    private void deliverData() {
        // The footnote list marks that data is waiting; both fragments must also exist and have
        // their views.
        if (pendingFootnotes == null || mTabPhotos == null || mTabFootnote == null
                || mTabPhotos.getView() == null || mTabFootnote.getView() == null) {
            return;
        }
        mTabPhotos.putData(pendingPhotos);
        mTabFootnote.putData(pendingFootnotes);
        // Cleared so that finishUpdate, which runs after every pager update, does not hand the
        // same lists over twice.
        pendingFootnotes = null;
        pendingPhotos = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fab_add_footnote) {
            showDialogForAddFootNote();
        } else if (id == R.id.txt_report_place) {
            showDialogForReportPlace();
        }
    }

    /**
     * Rating (required), text and up to four photos; sent only when online.
     */
    private void showDialogForAddFootNote() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_comment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final RatingBar rbPlace = (RatingBar) dialog.findViewById(R.id.rb_place);
        final EditText etFootnote = (EditText) dialog.findViewById(R.id.et_footnote);
        // The view with id txt_use_current works as this dialog's cancel button.
        final CFTextView txtCancel = (CFTextView) dialog.findViewById(R.id.txt_use_current);
        final CFTextView txtSubmit = (CFTextView) dialog.findViewById(R.id.txt_submit);
        final int[] slotIds = {R.id.image1, R.id.image2, R.id.image3, R.id.image4};

        // Each dialog starts without photos.
        hmFootnotePhotos = new HashMap<>();
        // Each slot passes its own index, copied into a final local for the listener; tapping the
        // third image passes 2, so its photo is kept under the key "2".
        for (int i = 0; i < slotIds.length; i++) {
            final int index = i;
            dialog.findViewById(slotIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Permissions are checked on every tap, and the picker opens only once they
                    // are granted.
                    checkPermission(index, (ImageView) view);
                }
            });
        }

        // Tapping the dialog's background hides the keyboard opened for the text.
        dialog.findViewById(R.id.ll_footnote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyboard(PlaceDetailActivity.this, etFootnote);
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rating below one star counts as none, and the footnote is refused with a
                // toast.
                if (rbPlace.getRating() < 1) {
                    Util.showToast(PlaceDetailActivity.this, getString(R.string.please_give_your_rating));
                } else {
                    if (Util.isNetworkConnected(PlaceDetailActivity.this)) {
                        // The progress dialog is closed in onResponse when the AddFootNote answer
                        // arrives. The rating is sent as the float's text, so four stars become
                        // "4.0".
                        displayCustomProgressDialog(false);
                        // Same encoding and rating text as an edited footnote (TabFootnoteFragment).
                        new ParsingManager(PlaceDetailActivity.this).addFootNote(placeData.getPlaceId(),
                                String.valueOf(rbPlace.getRating()),
                                Util.encodeUTF8(etFootnote.getText().toString().trim()),
                                hmFootnotePhotos);
                    } else {
                        // Offline, nothing is sent and the dialog still closes below, so the typed
                        // text and the photos are dropped.
                        Util.showToast(PlaceDetailActivity.this, getString(R.string.network_error));
                    }
                    // Reached only after a valid rating; a missing rating leaves the dialog open
                    // for another try.
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }

    /**
     * The reason sent is the text of the option tapped.
     */
    private void showDialogForReportPlace() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_report_place);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each of the three reason options sends its own text and then closes the dialog.
        int[] reasonIds = {R.id.txt_place_closed, R.id.txt_wrong_information, R.id.txt_offensive_place};
        for (int reasonId : reasonIds) {
            final TextView txtReason = (TextView) dialog.findViewById(reasonId);
            txtReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callAPIForReportPlace(txtReason.getText().toString());
                    // Dismissed once the request has been started, whether or not the device was
                    // online.
                    dialog.dismiss();
                }
            });
        }
        // txt_use_current again serves as the cancel button and closes the dialog without a
        // report.
        dialog.findViewById(R.id.txt_use_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void callAPIForReportPlace(String reason) {
        // The network check happens here, after a reason was picked, so a tap while offline only
        // shows a toast.
        if (!Util.isNetworkConnected(this)) {
            Util.showToast(this, getString(R.string.network_error));
            return;
        }
        // Closed when the Status answer reaches onResponse.
        displayCustomProgressDialog(false);
        // This call is not kept in a field, so onDestroy does not cancel it.
        Call<Status> reportPlace = RetrofitClient.getInstance().getApiInterface().reportPlace(placeData.getPlaceId(), reason);
        new ParsingManager(this).reportPlace(reportPlace);
    }

    /**
     * Lets the user choose the camera or the gallery for one slot; both paths bring the file back
     * through a PhotoSlotCallback bound to that slot's index and view.
     */
    private void showChooseImageDialog(final int index, final ImageView img) {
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
                // The result comes back through onActivityResult, which passes it on to
                // mediaHelper.
                mediaHelper.takePictureFromCamera(new PhotoSlotCallback(index, img));
                dialog.dismiss();
            }
        });
        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaHelper.takePictureFromGallery(new PhotoSlotCallback(index, img));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the picked photo in its slot and keeps its path under the slot index; picking again
     * for a slot replaces its photo.
     */
    private class PhotoSlotCallback extends MediaCallback {
        private final int index;
        private final ImageView img;

        PhotoSlotCallback(int index, ImageView img) {
            this.index = index;
            this.img = img;
        }

        @Override
        public void onResult(boolean status, File file, MediaHelper.Media mediaType) {
            // A cancelled or failed pick changes nothing, so the slot keeps its earlier photo if
            // it had one.
            if (status) {
                Glide.with(PlaceDetailActivity.this)
                        .load(file)
                        .into(img);
                // The key is the index as text, for example "3" for the fourth slot, and it is
                // written into the map that the open dialog created.
                hmFootnotePhotos.put("" + index, file.getAbsolutePath());
                // The padding is removed so the photo fills the whole slot.
                img.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Camera and storage permission groups under request code 101, as on the add-place screen.
     */
    private void checkPermission(final int index, final ImageView img) {
        EasyPermissions.requestPermissions(this, new EasyPermissions.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        // The camera-or-gallery choice appears only once the permissions are
                        // granted.
                        showChooseImageDialog(index, img);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAutoDenied) {
                        // When the library reports the denial as automatic, a dialog offers the
                        // app's settings page; other denials stay silent.
                        if (isAutoDenied) {
                            showDialog(getString(R.string.permanently_deny_camera_storage));
                        }
                    }

                    @Override
                    public void onPermissionsPermanentlyDeclined(int requestCode, List<String> perms) {

                    }
                }, getString(R.string.contact_camera_storage), 101,
                new String[]{Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE});
    }

    private void showDialog(String message) {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's page in the system settings, built from a package: URI
                        // of the app's own package name, where the permissions can be granted by
                        // hand.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so that the callbacks given in checkPermission run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results reach the photo slots only through MediaHelper.
        mediaHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof PlaceDetail) {
            if (call != null && call.isCanceled()) {
                return;
            }
            PlaceDetail placeDetail = (PlaceDetail) response;
            // Status 1 with data counts as success: the lists are cached first and then shown.
            if (placeDetail.getSTATUS() == 1 && placeDetail.getDATA() != null) {
                saveToDatabase(placeDetail.getDATA().getFootnotes(), placeDetail.getDATA().getPhotos());
                showData(placeDetail.getDATA().getFootnotes(), placeDetail.getDATA().getPhotos());
            } else {
                // The server could not be reached or refused: show what was kept last time.
                Util.showToast(this, placeDetail.getMESSAGE());
                getDataFromTheDatabase();
            }
        } else if (response instanceof AddFootNote) {
            AddFootNote addFootNote = (AddFootNote) response;
            // Without status 1 and data the tabs stay as they are, but the server's message is
            // still shown.
            if (addFootNote.getSTATUS() == 1 && addFootNote.getDATA() != null) {
                // The new footnote and its photos go to the top of their tabs.
                mTabFootnote.addData(addFootNote.getDATA().getFootnotes());
                // Both tab fields are set by the adapter's instantiateItem when the pager creates
                // or restores the tabs.
                mTabPhotos.addData(addFootNote.getDATA().getPhotos());
            }
            Util.showToast(this, addFootNote.getMESSAGE());
            // Closes the progress dialog that was opened on submit.
            closeCustomProgressDialog();
        } else if (response instanceof Status) {
            // In this activity only the place report returns a Status.
            Util.showToast(this, ((Status) response).getMESSAGE());
            closeCustomProgressDialog();
        }
    }

    /**
     * FragmentPagerAdapter keeps each page's fragment in the fragment manager and calls getItem
     * only when none exists for that position.
     */
    private class PlaceDetailPagerAdapter extends FragmentPagerAdapter {

        PlaceDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == TAB_PHOTOS) {
                // New fragments are made here; references to them are taken in instantiateItem,
                // which also sees restored ones.
                return new TabPhotosFragment();
            }
            return new TabFootnoteFragment();
        }

        /**
         * Keeps the fragments the pager really shows, also those the fragment manager restored.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either a fragment the manager already has or the one getItem
            // made.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == TAB_PHOTOS) {
                mTabPhotos = (TabPhotosFragment) fragment;
            } else {
                mTabFootnote = (TabFootnoteFragment) fragment;
                // Edits, deletes and reports of footnotes are sent with this place id.
                mTabFootnote.placeID = placeData.getPlaceId();
            }
            return fragment;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // The fragments have their views once the pager's transaction is done.
            deliverData();
        }

        @Override
        public int getCount() {
            // Two pages: photos at TAB_PHOTOS and footnotes at any other position.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager uses these as the tab labels.
            return getString(position == TAB_PHOTOS ? R.string.place_tab_photos : R.string.place_tab_footnotes);
        }
    }
}
