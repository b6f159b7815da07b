/*
 * Keeps the undo button's image level in step with whether the renderer can redo. Action 0
 * switches to level 0 once redo is no longer possible, and any other action switches to level 1
 * once redo becomes possible.
 */
package app.sellatra.ui;

import jp.co.mellabex.SellaTraLib.SellaTraRenderer;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

public final class UndoRedoButtonUpdater implements Runnable {

	public final int action;
	public final SellaTraActivity activity;
	public final SellaTraRenderer renderer;

	public UndoRedoButtonUpdater(SellaTraActivity activity, SellaTraRenderer renderer, int action) {
		this.action = action;
		this.activity = activity;
		this.renderer = renderer;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0: {
				// activity.canRedo caches the state currently shown, so the image and flag change
				// only on a transition and repeated runs do nothing.
				if (activity.canRedo
						&& !renderer.canRedo()) {
					activity.undoButton.setImageLevel(0);
					activity.canRedo = false;
				}
				break;
			}

			default: {
				if (!activity.canRedo
						&& renderer.canRedo()) {
					activity.undoButton.setImageLevel(1);
					activity.canRedo = true;
				}
				break;
			}
		}
	}
}
