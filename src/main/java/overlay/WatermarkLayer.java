package overlay;

import android.graphics.Rect;

/**
 * One class for several roles, picked by kind. Kind 11 is a watermark: a bitmap drawn into the
 * bounds of a saved or shared image.
 */
public final class WatermarkLayer {

    public final int kind;
    public Object bitmap;
    public Rect bounds;

    public WatermarkLayer(int kind) {
        this.kind = kind;
    }
}
