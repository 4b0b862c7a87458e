/*
 * Full-screen pager over the photos passed in place_data, opening at the page given by
 * current_iteam. Each page is built on demand: it shows the thumbnail first, then swaps in the
 * large image once that loads. Back and forward arrows step the pager, and a counter such as "3 /
 * 7" tracks the current page. Tapping a photo slides the top and bottom bars away or back. The
 * adapter, the counter and the page listener all read the one photo list, so it must be filled
 * from the intent before onCreate builds the adapter.
 */
package com.valtatro.placeDetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.models.placeDetail.Photo;
import com.valtatro.utils.ZoomableImageView;

import java.util.List;

public class ViewFootNotePhotoActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Filled from the intent in initVariable; its size sets the pager's page count.
     */
    private List<Photo> photos;
    private ImageView img_back, img_forward, img_close;
    private FrameLayout llTop;
    private LinearLayout llBottom;
    private TextView txtItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photo);

        // photos and viewPager must already be set here; the adapter copies the size once, so the
        // page count does not follow later changes to the list.
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(this, photos.size());
        viewPager.setAdapter(mViewPagerAdapter);
        // Falls back to page 0 when no current_iteam extra is present.
        viewPager.setCurrentItem(getIntent().getIntExtra("current_iteam", 0));

    }

    @Override
    public void initVariable() {

        photos = getIntent().getParcelableArrayListExtra("place_data");

    }

    @Override
    public void findViews() {
        viewPager = (ViewPager) links(R.id.viewPager);
        llTop = (FrameLayout) links(R.id.ll_top);
        llBottom = (LinearLayout) links(R.id.ll_bottom);
        img_forward = (ImageView) links(R.id.img_forward);
        img_back = (ImageView) links(R.id.img_back);
        img_close = (ImageView) links(R.id.img_close);
        txtItemCount = (TextView) links(R.id.txt_item_count);
    }

    @Override
    public void postInitView() {

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps the index, so back on the first page or forward on the last
                // does nothing.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        img_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, e.g. position 2 of 5 photos reads "3 / 5".
                txtItemCount.setText((position + 1) + " / " + photos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void loadData() {


        // Starting text for the first page; onPageSelected rewrites it on each page change.
        txtItemCount.setText("1 / " + photos.size());
    }

    @Override
    public void addAdapter() {

    }

    private class ViewPagerAdapter extends PagerAdapter {
        Context context;
        int size;
        LayoutInflater mLayoutInflater;

        /**
         * The page count is fixed here and never updated.
         */
        ViewPagerAdapter(Context context, int size) {
            this.context = context;
            mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.size = size;
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which is what instantiateItem returns.
            return view == object;
        }

        /**
         * Inflates one page, makes taps on the photo toggle the bars, and loads the image unless
         * the large URL is empty, in which case the page is added with no image.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View itemView = mLayoutInflater.inflate(R.layout.photo, container,
                    false);
            final ZoomableImageView imgPhoto = (ZoomableImageView) itemView
                    .findViewById(R.id.img_photo);


            imgPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTextVisibility();
                }
            });

            if (!photos.get(position).getPhotoLarge().equals("")) {
                // Show the thumbnail first, then replace it with the large photo
                Glide.with(getApplicationContext())
                        .load(photos.get(position).getPhotoThumb().replace(" ", "%20"))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                                imgPhoto.setImageBitmap(resource);

                                // Spaces in the URL become %20, e.g. "a b.jpg" becomes
                                // "a%20b.jpg"; this load starts only once the thumbnail is ready,
                                // and then overwrites it.
                                Glide.with(getApplicationContext()).load(photos.get(position).getPhotoLarge().replace(" ", "%20"))
                                        .asBitmap()
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                                imgPhoto.setImageBitmap(resource);
                                            }
                                        });

                            }
                        });


            }
            // The page must be in the container before it is returned as its key.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ZoomableImageView) object);
        }
    }

    /**
     * Visible bars play the slide_in animations and are hidden when the top one ends; hidden bars
     * play the slide_out animations and become visible when it ends. Only the top animation has a
     * listener, so both bars switch visibility together at that moment.
     */
    private void setTextVisibility() {

        if (llTop.getVisibility() == View.VISIBLE) {
            Animation animationTopIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
            Animation animationBottomIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
            animationTopIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llTop.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llTop.startAnimation(animationTopIn);
            llBottom.startAnimation(animationBottomIn);
        } else {
            Animation animationTopDown = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
            Animation animationBottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
            animationTopDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llTop.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llTop.startAnimation(animationTopDown);
            llBottom.startAnimation(animationBottomDown);
        }
    }
}
