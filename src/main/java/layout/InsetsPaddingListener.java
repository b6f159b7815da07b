/*
 * Installed as a window-insets listener, it replaces the view's whole padding every time insets
 * arrive.
 */
package layout;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a view by the system bars' insets on its sides and on one edge: kind 2 the top (the menu
 * bar), kind 3 the bottom (the ad).
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {

	public final int kind;

	public InsetsPaddingListener(int kind) {
		this.kind = kind;
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
		Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		// Left and right always follow the bars, and any kind other than 2 and 3 gets no top or
		// bottom padding. For example, kind 3 with bars (0,48,0,96) pads (0,0,0,96).
		v.setPadding(bars.left, kind == 2 ? bars.top : 0, bars.right, kind == 3 ? bars.bottom : 0);
		// The insets are returned unchanged, not consumed.
		return insets;
	}
}
