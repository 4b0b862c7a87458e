package com.valtatro.hostel.social;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtatro.BaseActivity;
import com.valtatro.R;

/**
 * Shows the photo of a comment full screen. PostActivity passes the photo under "image_medium":
 * a URL from the server, or the local path of a photo the user has just sent.
 */
public class ViewCommentPhotoActivity extends BaseActivity {

    private ImageView imgPhoto, imgClose;
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_comment_photo);
    }

    @Override
    public void initVariable() {
        // This is null when PostActivity passes no "image_medium" extra.
        image = getIntent().getStringExtra("image_medium");
    }

    @Override
    public void findViews() {
        imgPhoto = links(R.id.img_photo);
        imgClose = links(R.id.img_close);
    }

    @Override
    public void postInitView() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button behaves like the back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void loadData() {
        // With no image the placeholder stays.
        if (image != null && !image.isEmpty()) {
            // Glide takes the string as either a URL or a local file path. A failed load shows the
            // placeholder.
            Glide.with(this)
                    .load(image)
                    .placeholder(R.drawable.placeholder_place)
                    .error(R.drawable.placeholder_place)
                    .into(imgPhoto);
        }
    }

    @Override
    public void addAdapter() {

    }
}
