package com.valtatro.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image helpers. BlurImage softens the profile header photo (UserProfileTabsFragment).
 */
public class ImageUtil {

    /**
     * The picture is shrunk before blurring: it is quicker and adds to the blur once scaled back up.
     */
    private static final float BITMAP_SCALE = 0.4f;
    /**
     * In pixels of the shrunk image, giving a window of 13 pixels per pass.
     */
    private static final int BLUR_RADIUS = 6;
    /**
     * Three box blurs in a row come close to a gaussian blur.
     */
    private static final int BLUR_PASSES = 3;

    private ImageUtil() {
    }

    /**
     * Returns a new, blurred and smaller copy of image; image itself is left as it is (it may be a
     * view's drawing cache). A null or empty image is handed back unchanged.
     *
     * @param context unused; the blur is done in plain Java
     */
    public static Bitmap BlurImage(Bitmap image, Context context) {
        if (image == null || image.getWidth() == 0 || image.getHeight() == 0)
            return image;

        // For example, 1000x600 becomes 400x240. The floor of 1 keeps a 1-pixel side from rounding
        // to 0.
        int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);

        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < BLUR_PASSES; pass++) {
            // The horizontal pass writes into buffer and the vertical pass writes back into
            // pixels, so each round ends with its result in pixels.
            boxBlur(pixels, buffer, width, height, BLUR_RADIUS, true);
            boxBlur(buffer, pixels, width, height, BLUR_RADIUS, false);
        }

        // Always ARGB_8888, whatever the config of the source image.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * One box blur along rows (horizontal) or columns from src into dst: each pixel becomes the
     * mean of the 2 * radius + 1 pixels around it, the edge pixels standing in for those outside.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius,
                                boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = 2 * radius + 1;

        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            // The sums stay small: at most 13 * 255 per channel.
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha in 0..255 for opaque pixels, whose top bit is
                // set.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division rounds each channel down.
                dst[start + i * step] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);

                // slide the window one pixel on
                int out = src[start + clamp(i - radius, length) * step];
                // The pixel at i + radius + 1 enters the window for i + 1 and the one at i -
                // radius leaves it. Clamping repeats the edge pixel past the ends.
                int in = src[start + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        // For example, with length 10, -3 gives 0 and 12 gives 9.
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
