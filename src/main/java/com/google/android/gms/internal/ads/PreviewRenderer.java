/*
 * Runs on a worker thread for the purchase preview. It waits briefly for the dialog to set its
 * preview size, composes the ink layer with the chosen paper, and scales the result to fit. It
 * stores the bitmap in the dialog and posts PreviewDialogRunnable to the UI thread, with action 0
 * on success or 2 on failure. done turns true just before that post.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.ui.ImageBuffer;
import app.ui.PaperSpec;
import app.ui.PaperType;
import app.ui.PreviewDialogRunnable;
import app.ui.PurchasePreviewDialog;
import brush.DrawDataRequest;
import jp.co.mellabex.SellaTraLib.SellaTraRenderer;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

/**
 * Builds PurchasePreviewDialog's preview off the UI thread: the drawing's ink on the chosen paper,
 * scaled into the dialog's preview size, then hands it to the dialog (or reports the failure).
 * The dialog sets its size after this starts, so it is awaited for up to tries tenths of a second.
 */
public final class PreviewRenderer implements Runnable {
    public final PurchasePreviewDialog dialog;
    public final String paperName;
    public final String currentPaperName;
    /**
     * Number of 100 ms waits: 20 tries allow up to two seconds.
     */
    public final int tries;
    public boolean done;

    public PreviewRenderer(PurchasePreviewDialog dialog, String paperName, String currentPaperName, int tries, boolean done) {
        this.dialog = dialog;
        this.paperName = paperName;
        this.currentPaperName = currentPaperName;
        this.tries = tries;
        this.done = done;
    }

    @Override
    public final void run() {
        Activity activity = dialog.getActivity();
        // With no activity nothing is posted and done stays false.
        if (activity == null) {
            return;
        }
        Bitmap preview = null;
        try {
            // Stops as soon as previewWidth is positive; if it never is, scale comes out 0 or less
            // and the max calls give a 1 by 1 bitmap.
            for (int i = 0; i < tries && dialog.previewWidth <= 0; ++i) {
                Thread.sleep(100);
            }
            preview = createPreview((SellaTraActivity) activity);
        } catch (InterruptedException | RuntimeException e) {
            e.printStackTrace();
        }
        // Stored before posting so the UI-thread step can read it.
        dialog.previewBitmap = preview;
        done = true;
        activity.runOnUiThread(new PreviewDialogRunnable(dialog, preview != null ? 0 : 2));
    }

    private Bitmap createPreview(SellaTraActivity activity) {
        // Kind 1 gives the ink layer alone; the paper's colours are applied here by compose.
        ImageBuffer ink = new DrawDataRequest(activity.glView, 1).getDrawData();
        PaperSpec spec = PaperType.valueOf(paperName).spec;
        int w = ink.width;
        int h = ink.height;
        int[] background = null;
        if (spec.backgroundId > 0) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decodes at the resource's own pixel size, then stretches the image to the drawing's
            // w by h.
            opt.inScaled = false;
            Bitmap image = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(activity.getResources(), spec.backgroundId, opt), w, h, true);
            // background stays null for papers without an image.
            background = new int[w * h];
            image.getPixels(background, 0, w, 0, 0, w, h);
        }
        int[] pixels = SellaTraRenderer.compose(ink.pixels, background, Color.rgb(spec.bgR, spec.bgG, spec.bgB),
                Color.argb(spec.brushA1, spec.brushR1, spec.brushG1, spec.brushB1),
                Color.argb(spec.brushA2, spec.brushR2, spec.brushG2, spec.brushB2));
        Bitmap picture = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        // Fits the preview while keeping the aspect ratio: a 1000 by 500 drawing into 300 by 300
        // gives scale 0.3 and a 300 by 150 bitmap.
        float scale = Math.min((float) dialog.previewWidth / w, (float) dialog.previewHeight / h);
        return Bitmap.createScaledBitmap(picture, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
    }
}
