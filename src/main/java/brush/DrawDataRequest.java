/*
 * Reads the drawing's pixels from the renderer into an ImageBuffer.
 */
package brush;

import app.ui.ImageBuffer;
import jp.co.mellabex.SellaTraLib.SellaTraGLSurfaceView;

/**
 * Asks the renderer for the drawing's pixels. Kind 0 is the picture as shown (ink on the paper),
 * null while the surface has no size; kind 1 is the ink layer alone.
 */
public final class DrawDataRequest {

	public final SellaTraGLSurfaceView view;
	public final int kind;

	public DrawDataRequest(SellaTraGLSurfaceView view, int kind) {
		this.view = view;
		this.kind = kind;
	}

	public ImageBuffer getDrawData() {
		// Holds the renderer's monitor while reading the size and pixels, so code synchronized on
		// the renderer can't change them in between.
		synchronized (view.renderer) {
			int width = view.renderer.width;
			int height = view.renderer.height;
			// Kind 1 skips the size check, so its buffer may be 0 by 0.
			if (kind == 1) {
				return new ImageBuffer(width, height, view.renderer.getInkImageARGB8888());
			}
			// Either side at 0 gives null: 0 by 720 has product 0.
			if (width * height == 0) {
				return null;
			}
			return new ImageBuffer(width, height, view.renderer.getImageARGB8888());
		}
	}
}
