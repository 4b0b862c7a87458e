package com.valtatro.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view of the photo viewer. The image first fits the view; the user zooms it with two
 * fingers (up to MAX_SCALE times) or with a double tap, and drags it around while zoomed. A single
 * tap counts as a click, so the view's OnClickListener still works. While zoomed in it tells a
 * ViewPager that it can scroll, so a drag moves the image before it turns the page.
 */
public class ZoomableImageView extends AppCompatImageView {

    /**
     * Zoom is measured against the fitted image, so 4 means four times the fitted size, not four
     * times the image's own pixels.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Set in the constructor; null while the super constructor runs (it can already set an image).
     */
    private Matrix matrix;
    /**
     * Zoom relative to the fitted image: 1 is the image fitted to the view.
     */
    private float currentScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        // Only the matrix scale type makes the view draw through setImageMatrix; any other type
        // would fit the image itself and ignore the matrix.
        setScaleType(ScaleType.MATRIX);

        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The factor is the change since the previous scale event, so it
                        // multiplies the current zoom: at 2 a factor of 1.1 asks for 2.2, which
                        // zoomTo then clamps.
                        zoomTo(currentScale * detector.getScaleFactor(), detector.getFocusX(),
                                detector.getFocusY());
                        return true;
                    }
                });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out, so the first tap of a double tap
                // never counts as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap zooms in at the tapped point, or back out when already zoomed.
                if (currentScale > 1f) {
                    fitImage();
                } else {
                    zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags do nothing at the fitted size or while a pinch is running, so two fingers
                // do not also pan the image.
                if (currentScale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepImageInView();
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image (the large photo after the thumbnail) starts fitted again.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed so both detectors see the whole gesture; clicks reach the
        // listener only through onSingleTapConfirmed.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * True only while zoomed and the image still reaches past that edge of the view.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (currentScale <= 1f) {
            return false;
        }
        RectF rect = getImageRect();
        if (rect == null) {
            return false;
        }
        if (direction < 0) {
            // The one-pixel margin keeps float rounding at the edge from still claiming a scroll,
            // which would block the pager from turning the page.
            return rect.left < -1f;
        }
        return rect.right > getWidth() + 1f;
    }

    /**
     * Centres the whole image in the view, as large as it fits.
     */
    private void fitImage() {
        // Null while the super constructor runs, since it may already set an image before the
        // field is assigned.
        if (matrix == null) {
            return;
        }
        currentScale = 1f;
        matrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, a drawable without its own size or an unmeasured view, the identity
        // matrix is applied.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    /**
     * Zooms around the given point, kept between the fitted size and MAX_SCALE.
     */
    private void zoomTo(float scale, float focusX, float focusY) {
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        // The matrix is scaled by the step from the current zoom: from 2 to 3 it scales by 1.5.
        // Past MAX_SCALE the clamp makes the factor 1, so nothing changes.
        float factor = newScale / currentScale;
        currentScale = newScale;
        matrix.postScale(factor, factor, focusX, focusY);
        keepImageInView();
        setImageMatrix(matrix);
    }

    /**
     * An image smaller than the view is centred; a larger one may not leave an empty border.
     */
    private void keepImageInView() {
        RectF rect = getImageRect();
        if (rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // Example: a 300 px wide image at left 20 in a 400 px view moves by (400 - 300) / 2 -
            // 20 = 30, to left 50.
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /**
     * The image's bounds in view coordinates under the current matrix, or null without a drawable.
     */
    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }
}
