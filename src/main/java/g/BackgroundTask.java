/*
 * Carries a background bitmap to the GL renderer as a Runnable, so the renderer call runs on
 * whatever thread executes the task.
 */
package g;

import jp.co.mellabex.SellaTraLib.SellaTraGLSurfaceView;

/**
 * Queued to the renderer: sets the paper's background image (null pixels for none).
 */
public final class BackgroundTask implements Runnable {

	public final SellaTraGLSurfaceView view;
	public final int[] pixels;
	public final int width;
	public final int height;

	public BackgroundTask(SellaTraGLSurfaceView view, int[] pixels, int width, int height) {
		this.view = view;
		this.pixels = pixels;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		// All four values are fixed at construction, so a task run later still sets the image that
		// was captured when it was queued.
		view.renderer.setBackgroundImage(pixels, width, height);
	}
}
