package brush;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.ImageResultCallback;

/**
 * Takes the drawing's pixels off the UI thread and hands them to a callback. Loads run one at a
 * time, in order, on one background thread.
 */
public final class DrawDataLoader {

	/**
	 * One thread shared by every loader, so a slow load delays all later ones.
	 */
	public static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public final int kind;
	public final DrawDataRequest request;

	public DrawDataLoader(int kind, DrawDataRequest request) {
		this.kind = kind;
		this.request = request;
	}

	public void execute(final ImageResultCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The callback runs on the background thread and gets null when a kind 0 request
				// finds no size.
				callback.onResult(request.getDrawData());
			}
		});
	}
}
