/*
 * Shows a place's photos in a three-column grid and opens the full-screen viewer at the tapped
 * photo. loadData creates the list that addAdapter gives to the adapter. addData prepends to that
 * same list and putData appends to it, so both need the adapter to exist.
 */
package com.valtatro.placeDetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.PhotosAdapter;
import com.valtatro.models.placeDetail.Photo;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.SpacesItemDecorationGrid;

import java.util.ArrayList;
import java.util.List;

public class TabPhotosFragment extends BaseFragment {

    private RecyclerView mRcvPhotos;
    private ArrayList<Photo> mAllPhotos;
    private PhotosAdapter mPhotosAdapter;

    public TabPhotosFragment() {
        setContentView(R.layout.fragment_photos);
    }

    /**
     * New photos go first, e.g. [c] with [a, b] added becomes [a, b, c].
     */
    public void addData(List<Photo> mPhotoList) {
        mAllPhotos.addAll(0, mPhotoList);
        mPhotosAdapter.notifyDataSetChanged();
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        mRcvPhotos = (RecyclerView) links(R.id.rcv_photos);
    }

    @Override
    public void postInitView() {
        mRcvPhotos.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRcvPhotos.addItemDecoration(new SpacesItemDecorationGrid(mContext, 1, 3));
    }

    @Override
    public void loadData() {
        mAllPhotos = new ArrayList<>();
    }

    @Override
    public void addAdapter() {

        // The adapter gets the display height first, then the width.
        Point size = new Util().getDisplaySize((Activity) mContext);
        mPhotosAdapter = new PhotosAdapter(mContext, mAllPhotos, size.y, size.x);
        mRcvPhotos.setAdapter(mPhotosAdapter);

        mPhotosAdapter.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int iteamPossition) {
                // Sends the whole list as place_data and the tapped index as current_iteam, which
                // the viewer reads to open on that page.
                startNewActivity(new Intent(mContext, ViewFootNotePhotoActivity.class).putParcelableArrayListExtra("place_data", mAllPhotos).putExtra("current_iteam", iteamPossition));
            }
        });

    }

    public void putData(List<Photo> mPhotoList) {
        mAllPhotos.addAll(mPhotoList);
        mPhotosAdapter.notifyDataSetChanged();
    }
}
