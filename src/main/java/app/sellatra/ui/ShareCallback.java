/*
 * Receives the rendered image for sharing and writes it as a PNG to the given file. It adds
 * watermark layers unless the license state is nonzero and watermark is true. On success it runs
 * the callback task on the UI thread.
 */
package app.sellatra.ui;

import java.io.File;

import app.ui.ImageBuffer;
import app.ui.ImageResultCallback;
import app.ui.Strings;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;
import overlay.WatermarkLayer;
import tasks.ActivityTask;

public final class ShareCallback implements ImageResultCallback {

	public final SellaTraActivity activity;
	public final boolean watermark;
	public final File file;
	public final ActivityTask callback;

	public ShareCallback(SellaTraActivity activity, boolean watermark, File file, ActivityTask callback) {
		this.activity = activity;
		this.watermark = watermark;
		this.file = file;
		this.callback = callback;
	}

	@Override
	public final void onResult(ImageBuffer imageBuffer) {
		if (imageBuffer == null)
			activity.runOnUiThread(new ShareMessageRunnable(this, 0));
		else {
			String itemName = activity.getString(Strings.share_error_format);
			WatermarkLayer[] watermarkLayers = null;
			if (activity.licenseState != 0
					&& watermark) {
				;
			} else {
				watermarkLayers = SellaTraActivity.buildWatermarks(activity, imageBuffer);
				if (watermarkLayers == null) {
					// If the watermark cannot be built, an ActivityTask with code 25 and the share
					// error format is posted instead, and the file is not written.
					activity
							.runOnUiThread(new ActivityTask(this, 25, itemName));
					return;
				}
			}
			boolean result = SellaTraActivity.writePngFile(
					activity, imageBuffer, file, watermarkLayers, itemName);
			if (watermarkLayers != null) {
				for (WatermarkLayer layer : watermarkLayers) {
					layer.bitmap.recycle();
					layer.bitmap = null;
				}
			}
			// Nothing is posted when writing fails. On success, the watermark toast is queued
			// before the callback, so the two reach the UI thread in that order.
			if (result) {
				if (watermarkLayers != null)
					activity.runOnUiThread(new ShareMessageRunnable(this, 1));
				activity.runOnUiThread(callback);
			}
		}
	}
}
