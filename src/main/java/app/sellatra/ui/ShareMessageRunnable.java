/*
 * Shows share feedback for ShareCallback on the UI thread. Action 0 shows an error dialog for
 * missing image data, and any other code shows a toast saying the shared image carries a
 * watermark.
 */
package app.sellatra.ui;

import android.content.Context;
import android.widget.Toast;

import app.ui.Strings;

public final class ShareMessageRunnable implements Runnable {

	public final int action;
	public final ShareCallback sharer;

	public ShareMessageRunnable(ShareCallback shareCallback, int action) {
		this.action = action;
		this.sharer = shareCallback;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0: {
				sharer.activity
						.showMessageDialog(
								null,
								String.format(sharer.activity.getString(Strings.share_error_format),
										sharer.activity.getString(Strings.error_image_data)));
				break;
			}

			default: {
				Context context = sharer.activity;
				Toast.makeText(
						context,
						context
								.getString(Strings.msg_share_with_watermark),

						Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	}
}
