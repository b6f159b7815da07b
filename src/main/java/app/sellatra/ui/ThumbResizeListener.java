/*
 * A one-shot pre-draw hook that rescales the size slider's knob bitmap to the slider's measured
 * height and the size_slider_tab_width dimension, then removes itself. Because it runs just before
 * drawing, layout has already measured the slider.
 */
package app.sellatra.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import app.ui.Dimens;
import app.ui.Drawables;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

public final class ThumbResizeListener implements ViewTreeObserver.OnPreDrawListener {

    public final SellaTraActivity activity;

    public ThumbResizeListener(SellaTraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw() {
        Resources res = activity.getResources();

        Drawable thumb = res.getDrawable(Drawables.knob_sizeslider);
        int height = activity.sizeSlider.getMeasuredHeight();
        int width = res.getDimensionPixelSize(Dimens.size_slider_tab_width);
        // If the slider has not been measured, its height is 0 and the default thumb stays. The
        // listener is removed in either case, so there is no second attempt.
        if (height > 0 && width > 0) {
            Bitmap b = ((BitmapDrawable)thumb).getBitmap();
            Bitmap bitmapResized = Bitmap.createScaledBitmap(b, width, height, true);
            BitmapDrawable d = new BitmapDrawable(res, bitmapResized);
            // If density scaling would report a different width than the scaled bitmap has,
            // density is turned off so the thumb keeps exactly the computed pixel size.
            if (d.getIntrinsicWidth() != width) {
                d.setTargetDensity(Bitmap.DENSITY_NONE);
            }
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            activity.sizeSlider.setThumb(d);
        }
        activity.sizeSlider.getViewTreeObserver().removeOnPreDrawListener(this);

        return true;
    }

}
