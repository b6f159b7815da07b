package app.sellatra.ui;

import android.view.View;
import android.view.ViewGroup;

import geometry.EdgeInsets;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;
import viewinsets.InsetsListener;
import viewinsets.ViewSupport;
import viewinsets.WindowInsetsHolder;

/**
 * Shifts the view's margins by the window insets, once per inset pass.
 */
public final class ActivityInsetsListener implements InsetsListener {

	public final SellaTraActivity activity;

	public ActivityInsetsListener(SellaTraActivity activity) {
		this.activity = activity;
	}

	@Override
	public WindowInsetsHolder onApplyWindowInsets(View v, WindowInsetsHolder insets) {
		EdgeInsets referenceInsets = insets.impl.getInsets(7);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		// Margins are added to, not replaced, so a second call would add the same insets again.
		// The listener on glView is cleared below for that reason.
		params.topMargin += referenceInsets.top;
		params.leftMargin += referenceInsets.left;
		params.bottomMargin += referenceInsets.bottom;
		params.rightMargin += referenceInsets.right;
		v.setLayoutParams(params);
		ViewSupport.setApplyInsetsListener(activity.glView, null);
		return insets;
	}
}
