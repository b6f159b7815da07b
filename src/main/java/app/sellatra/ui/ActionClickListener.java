package app.sellatra.ui;

import android.view.View;
import android.widget.Toast;

import app.ui.ColorChannel;
import app.ui.Strings;
import billing.PurchaseLauncher;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

/**
 * Handles a toolbar button click by the action code fixed at construction, working on the shared
 * SellaTraActivity. Code 0 clears the ink. Code 1 cycles the color channel. Codes 2, 5, 7, 8 and 9
 * select a fixed channel through toolbarController. Code 3 starts the upgrade purchase, 4 undoes
 * or redoes, 6 shows the unlock-undo message, and any other code opens managed dialog 0. Several
 * branches also call drawHistory.nextMark() and call finish() when the result fails the test that
 * branch makes against savedHistoryMark.
 */
public final class ActionClickListener implements View.OnClickListener {

	public final int action;
	public final SellaTraActivity activity;

	public ActionClickListener(SellaTraActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				if (activity.drawHistory.nextMark() != activity.savedHistoryMark)
					activity.finish();
				if (activity.glView.renderer.canClearInk())
					activity.glView.renderer.clearInk();
				break;

			case 1:
				int historyMark = activity.drawHistory.nextMark();
				ColorChannel oldColor = activity.toolbarController.channel;
				// The current channel's nextIndex indexes ColorChannel.values(), so repeated
				// clicks step through channels in the order nextIndex links them. The button's
				// image level is then set to the new channel's imageLevel so the icon matches.
				ColorChannel newColor = ColorChannel.values()[oldColor.nextIndex];
				activity.toolbarController.applyChannel(newColor);
				activity.toolbarController.channelButton.setImageLevel(newColor.imageLevel);
				if (historyMark != activity.savedHistoryMark)
					activity.finish();
				break;

			case 2:
				historyMark = activity.drawHistory.nextMark();
				activity.toolbarController.selectChannel(ColorChannel.INK_1);
				if (historyMark != activity.savedHistoryMark)
					activity.finish();
				break;

			case 3:
				if (activity.showUpgrade)
					PurchaseLauncher.launch(activity, 0);
				break;

			case 4:
				activity.undoOrRedo();
				break;

			case 5:
				activity.toolbarController.selectChannel(ColorChannel.INK_2);
				activity.drawHistory.nextMark();
				break;

			case 6:
				// ActivityRunnable attaches this action to the undo button whenever the license
				// state is not 1, so undo clicks only show this message.
				Toast.makeText(activity, Strings.message_unlock_undo, Toast.LENGTH_SHORT).show();
				break;

			case 7:
				historyMark = activity.drawHistory.nextMark();
				activity.toolbarController.selectChannel(ColorChannel.INK_3);
				if (historyMark == activity.savedHistoryMark + 2)
					activity.finish();
				break;

			case 8:
				if (activity.drawHistory.nextMark() == activity.savedHistoryMark - ColorChannel.markOffset)
					activity.finish();
				activity.toolbarController.selectChannel(ColorChannel.ERASER_FULL);
				break;

			case 9:
				historyMark = activity.drawHistory.nextMark();
				activity.toolbarController.selectChannel(ColorChannel.ERASER_HALF);
				if (historyMark != activity.savedHistoryMark)
					activity.finish();
				break;

			default:
				// Any action code outside 0 to 9 opens managed dialog 0.
				activity.showDialog(0);
				break;
		}
	}
}
