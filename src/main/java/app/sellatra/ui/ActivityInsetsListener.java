/*
 * Moves a view clear of the system bars by adding the current system bar insets to its margins. It
 * then unregisters itself from the activity's GL view so the adjustment is made there only once.
 */
package app.sellatra.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import jp.co.mellabex.zenbrushfree.SellaTraActivity;

public final class ActivityInsetsListener implements OnApplyWindowInsetsListener {

	public final SellaTraActivity activity;

	public ActivityInsetsListener(SellaTraActivity activity) {
		this.activity = activity;
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
		Insets referenceInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		// Margins grow with +=, so each dispatch adds to the last one. For example, a top margin
		// of 8 plus a status bar inset of 24 gives 32, and a second call would give 56.
		params.topMargin += referenceInsets.top;
		params.leftMargin += referenceInsets.left;
		params.bottomMargin += referenceInsets.bottom;
		params.rightMargin += referenceInsets.right;
		v.setLayoutParams(params);
		ViewCompat.setOnApplyWindowInsetsListener(activity.glView, null);
		return insets;
	}
}
