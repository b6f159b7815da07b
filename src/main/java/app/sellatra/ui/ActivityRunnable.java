/*
 * Runs one UI task on the activity, chosen by the action code fixed at construction. The tasks are
 * pruning old share files, restoring saved ink and paper, setting up the undo button for the
 * license state, saving to pictures, showing stream errors, and applying a granted (6) or revoked
 * (default) license.
 */
package app.sellatra.ui;

import java.io.File;

import app.ui.PaperApplier;
import app.ui.Strings;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

public final class ActivityRunnable implements Runnable {

	public final int action;
	public final SellaTraActivity activity;

	public ActivityRunnable(SellaTraActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0:
				File shareDirectory = activity.getShareDirectory();
				if (shareDirectory != null) {
					long now = System.currentTimeMillis();
					File[] files = shareDirectory.listFiles();
					for (File file : files) {
						// Deletes files last modified 24 hours or more ago. 24 * 3600 * 1000 is
						// 86,400,000 ms, which fits in an int before it is widened against the
						// long value of now.
						if (file.lastModified() <= now - 24 * 3600 * 1000)
							file.delete();
					}
				}
				break;

			case 1:
				// The saved pixels are read under activity.lock. They are used only when the array
				// is non-empty and holds exactly width * height entries, for example 1,228,800 for
				// a 1280 by 960 surface, so a buffer from a different surface size is ignored.
				synchronized (activity.lock) {
					if (activity.savedPixels.length != 0
							&& activity.savedPixels.length
									== activity.glView.renderer.width * activity.glView.renderer.height)
						activity.glView.renderer.setInkImageARGB8888(activity.savedPixels);
				}
				PaperApplier.applyPaper(
						activity.currentPaper.spec,
						activity.glView,
						activity.getResources());
				break;

			case 2:
				if (activity.licenseState == 1)
					activity.updateUndoButton();
				else {
					// Without license state 1, the undo button is tinted and rewired to action 6,
					// which only shows the unlock message.
					activity.undoButton.setColorFilter(Integer.MIN_VALUE);
					activity.undoButton.setOnClickListener(
							new ActionClickListener(activity, 6));
				}
				break;

			case 3:
				activity.saveToPictures();
				break;

			case 4:
				activity.showMessageDialog(null,
						activity.getString(Strings.error_stream));
				break;

			case 5:
				activity.showMessageDialog(null,
						activity.getString(Strings.error_stream));
				break;

			case 6:
				activity.licenseState = 1;
				// removeDialog drops managed dialogs 0 and 1, so they are built again with the new
				// license state the next time they are shown.
				activity.removeDialog(0);
				activity.removeDialog(1);
				activity.refreshAd();
				activity.updateUndoButton();
				break;

			default:
				activity.licenseState = 0;
				activity.removeDialog(0);
				activity.removeDialog(1);
				activity.refreshAd();
				activity.undoButton.setColorFilter(Integer.MIN_VALUE);
				activity.undoButton.setOnClickListener(
						new ActionClickListener(activity, 6));
				break;
		}
	}
}
