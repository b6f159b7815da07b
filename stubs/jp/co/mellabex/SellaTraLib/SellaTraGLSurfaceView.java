/*
 * Stand-in for the app's native brush library's GL surface (an OpenGL engine, not available
 * here): a plain View that shows the renderer's picture, hands touches to it as strokes, and runs
 * queued events on the UI thread.
 */
package jp.co.mellabex.SellaTraLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SellaTraGLSurfaceView extends View {

	public final SellaTraRenderer renderer = new SellaTraRenderer();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean paused;

	public SellaTraGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onResume() {
		paused = false;
		invalidate();
	}

	public void onPause() {
		paused = true;
	}

	public void queueEvent(final Runnable event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				event.run();
				invalidate();
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		renderer.onSurfaceChanged(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				renderer.beginStroke(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				renderer.strokeTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				renderer.strokeTo(event.getX(), event.getY());
				renderer.endStroke();
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (paused || renderer.width == 0 || renderer.height == 0) {
			return;
		}
		canvas.drawBitmap(Bitmap.createBitmap(renderer.getImageARGB8888(), renderer.width, renderer.height,
				Bitmap.Config.ARGB_8888), 0, 0, null);
	}
}
