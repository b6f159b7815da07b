/*
 * Shows the outcome of a MediaStore save for ImageSaveCallback on the UI thread, with the action
 * code picking the message. Codes 0 and 1 format save_error_format with a cause. Code 2 reports
 * that no MediaStore URI was returned, codes 3 and 4 both report a stream error, and any other
 * code shows the success toast.
 */
package app.sellatra.ui;

import android.widget.Toast;

import app.ui.Strings;

public final class MediaSaveMessageRunnable implements Runnable {

	public final int action;
	public final ImageSaveCallback saver;

	public MediaSaveMessageRunnable(ImageSaveCallback imageSaveCallback, int action) {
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

			case 2: {
				saver.activity.showMessageDialog(
						null,
						saver.activity.getString(Strings.error_media_store_uri));
				break;
			}

			case 3: {
				saver.activity.showMessageDialog(
						null,
						saver.activity.getString(Strings.error_stream));
				break;
			}

			case 4: {
				saver.activity.showMessageDialog(
						null,
						saver.activity.getString(Strings.error_stream));
				break;
			}

			default: {
				// The watermark note appears only when ImageSaveCallback built watermark layers,
				// because this condition is the negation of its skip condition. For example,
				// license state 0 always adds the note.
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
