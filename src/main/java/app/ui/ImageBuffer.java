/*
 * Holds one drawing as width, height and packed ARGB ints, and encodes it as PNG.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.OutputStream;

import overlay.WatermarkLayer;

/**
 * ARGB pixels of the drawing, row by row.
 */
public final class ImageBuffer {
    public final int width;
    public final int height;
    /**
     * Needs at least width*height ints; pixel (x, y) sits at y*width + x.
     */
    public final int[] pixels;

    public ImageBuffer(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /** Writes the pixels as PNG with the watermarks (or none) drawn in their bounds. */
    public boolean write(OutputStream out, WatermarkLayer[] watermarks) throws IOException {
        // A fresh bitmap per write, recycled after compressing, so watermarks never change pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (watermarks != null) {
            Canvas canvas = new Canvas(bitmap);
            for (WatermarkLayer layer : watermarks) {
                // Each watermark is stretched to its bounds in array order, so later layers cover
                // earlier ones.
                canvas.drawBitmap(layer.bitmap, null, layer.bounds, null);
            }
        }
        // Quality has no effect on lossless PNG; the stream is flushed even if compress fails, and
        // stays open for the caller.
        boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        out.flush();
        return written;
    }
}
