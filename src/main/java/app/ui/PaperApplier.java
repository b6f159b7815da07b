/*
 * Applies a paper spec to the drawing view. An optional background image is decoded, scaled to the
 * view's measured size and flattened to pixels for a task queued on the GL thread. The brush tints
 * and background color are then set.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import g.BackgroundTask;
import jp.co.mellabex.SellaTraLib.SellaTraGLSurfaceView;

public abstract class PaperApplier {
	public static final PaperType DEFAULT_PAPER = PaperType.PLAIN_WHITE;
	
	public static void applyPaper(PaperSpec spec, SellaTraGLSurfaceView sellaTraGLSurfaceView, Resources resources) {
		int w = 0;
		int h = 0;
		int[] bkgColorArray = null;
		// A positive id means the paper has a background image, scaled to the view size
		if (spec.backgroundId>0) {
			// The view must already be measured, since a zero width or height would make the
			// scaling fail.
			h = sellaTraGLSurfaceView.getMeasuredHeight();
			w = sellaTraGLSurfaceView.getMeasuredWidth();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inScaled = false;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap origImg = BitmapFactory.decodeResource(resources, spec.backgroundId, opt);
			Bitmap bkgImg = Bitmap.createScaledBitmap(origImg, w, h, true);
			
			bkgColorArray = new int[w*h];
			// Stride w packs rows back to back, so pixel (x, y) lands at index y*w+x.
			bkgImg.getPixels(bkgColorArray, 0, w, 0, 0, w, h);
			bkgImg.recycle();
			origImg.recycle();
		}
		sellaTraGLSurfaceView.queueEvent(new BackgroundTask(sellaTraGLSurfaceView, bkgColorArray, w, h));
		
		// Channels in 0–255 become 0–1 floats, so 255 gives 1.0 and 128 about 0.502.
		sellaTraGLSurfaceView.renderer.setBrushTintColor(
				(float)spec.brushR1/255, (float)spec.brushG1/255, (float)spec.brushB1/255, (float)spec.brushA1/255,
				(float)spec.brushR2/255, (float)spec.brushG2/255, (float)spec.brushB2/255, (float)spec.brushA2/255);
		sellaTraGLSurfaceView.renderer.setBackgroundColor((float)spec.bgR/255, (float)spec.bgG/255, (float)spec.bgB/255);
	}
}
