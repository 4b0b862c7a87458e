/*
 * Lets the user pick a photo of a place and hands the choice back to the calling screen. loadData
 * requests the place's photos using the "city" and "place_id" intent extras and shows a progress
 * dialog while the call runs. ParsingManager delivers the reply to onResponse, which appends the
 * photos to the list shared with a two-column grid adapter. Tapping a photo returns its thumbnail
 * and photo values in the result intent and finishes the activity, and onStop cancels a call that
 * is still running.
 */
package com.valtatro.navigation.navigationHome.PlaceView;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.adaptors.ImageFromPlacesAdapter;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.ImageFromPlaceData;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.Constants;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.SpacesItemDecorationGrid;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ImageFromPlacesActivity extends BaseActivity implements ResponseListener {
    private RecyclerView rcvPlaceImage;
    private Call<ImageFromPlaceData> call;
    private List<ImageFromPlaceData.PhotoList> mAlImageFromPlaceDatas;
    private ImageFromPlacesAdapter mImageFromPlacesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_from_places);

    }


    @Override
    public void initVariable() {
        setToolbar(R.id.toolbar, true);
        setTitle(getString(R.string.select_place_image));
    }

    @Override
    public void findViews() {

        rcvPlaceImage = links(R.id.rcv_img_from_places);
    }

    @Override
    public void postInitView() {

        rcvPlaceImage.setLayoutManager(new GridLayoutManager(this, 2));
        rcvPlaceImage.addItemDecoration(new SpacesItemDecorationGrid(this, 1, 2));
    }

    @Override
    public void loadData() {

        // Offline, only a toast is shown: no dialog opens and the grid stays empty.
        if (Util.isNetworkConnected(this))
            callAPIForPlacePhotos();
        else
            Util.showToast(this, getString(R.string.network_error));

    }

    /**
     * requests the photos of the place given by the "city" and "place_id" extras
     */
    private void callAPIForPlacePhotos() {

        displayCustomProgressDialog(false);
        // Stored so that onStop can cancel it.
        call = RetrofitClient.getInstance().getApiInterface().chooseImageFromPlaces(getIntent().getStringExtra("city"), getIntent().getStringExtra("place_id"));
        new ParsingManager(this).chooseFromPlaces(call);

    }


    @Override
    public void onStop() {
        super.onStop();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void addAdapter() {

        mAlImageFromPlaceDatas = new ArrayList<>();
        Point screenSize = new Util().getDisplaySize(this);
        mImageFromPlacesAdapter = new ImageFromPlacesAdapter(this, mAlImageFromPlaceDatas, screenSize.x);
        rcvPlaceImage.setAdapter(mImageFromPlacesAdapter);

        mImageFromPlacesAdapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent();
                // The thumbnail goes under "place_image" and getPhoto() goes under "place_name";
                // the calling screen reads these keys.
                intent.putExtra("place_image", mAlImageFromPlaceDatas.get(position).getPhotoThumb());
                intent.putExtra("place_name", mAlImageFromPlaceDatas.get(position).getPhoto());
                // Constants.GET_IMAGE_FROM_PLACE is passed as the result code, so the caller has
                // to compare against that constant rather than RESULT_OK.
                setResult(Constants.GET_IMAGE_FROM_PLACE, intent);
                finish();
            }
        });
    }


    @Override
    public void onResponse(Object object) {
        if (object instanceof ImageFromPlaceData) {

            ImageFromPlaceData imageFromPlaceData = (ImageFromPlaceData) object;
            if (imageFromPlaceData.getSTATUS() == 1) {

                // Appends without clearing, so a second reply adds its photos after the first
                // ones.
                mAlImageFromPlaceDatas.addAll(imageFromPlaceData.getDATA().getPhotoList());
                mImageFromPlacesAdapter.notifyDataSetChanged();

            } else {
                // Any status other than 1 shows the server's message and leaves the grid
                // unchanged.
                Util.showToast(this, imageFromPlaceData.getMESSAGE());
            }

            // Closed in both branches; a reply of any other type leaves the dialog open.
            closeCustomProgressDialog();

        }
    }
}
