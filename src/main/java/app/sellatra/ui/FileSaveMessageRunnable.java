/*
 * Shows the outcome of a file-based save for ImageSaveCallback on the UI thread. Action 0 reports
 * missing image data, 1 reports a failed resource read while building watermarks, and any other
 * code shows a success toast.
 */
package app.sellatra.ui;

import android.widget.Toast;

import app.ui.Strings;

public final class FileSaveMessageRunnable implements Runnable {

	public final int action;
	public final ImageSaveCallback saver;

	public FileSaveMessageRunnable(ImageSaveCallback imageSaveCallback, int action) {
		this.action = action;
		this.saver = imageSaveCallback;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0: {
				saver.activity.showMessageDialog(
						null,
						String.format(saver.activity.getString(Strings.save_error_format),
								saver.activity.getString(Strings.error_image_data)));
				break;
			}

			case 1: {
				saver.activity.showMessageDialog(
						null,
						String.format(saver.activity.getString(Strings.save_error_format),
								saver.activity.getString(Strings.error_resource_read)));
				break;
			}

			default: {
				// The watermark note is added under the negation of ImageSaveCallback's condition
				// for skipping watermarks, so it appears exactly when layers were drawn. For
				// example, license state 1 with watermark true gives only the success text.
				String message = (saver.activity.licenseState == 0
						|| !saver.watermark
						? saver.activity.getString(Strings.msg_save_with_watermark)
								+ System.getProperty("line.separator") : "")
						+ saver.activity.getString(Strings.save_success);
				Toast.makeText(saver.activity, message, Toast.LENGTH_LONG).show();
			}

			break;
		}
	}
}
