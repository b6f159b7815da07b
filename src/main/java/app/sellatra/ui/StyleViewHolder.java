/*
 * Holds the three views of one style row, so StyleAdapter can reuse a recycled row through its tag
 * without looking the views up again.
 */
package app.sellatra.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class StyleViewHolder {
    public final ImageView styleImage;
    public final ImageView lockImage;
    public final TextView nameText;

    public StyleViewHolder(ImageView styleImage, ImageView lockImage, TextView nameText) {
        this.styleImage = styleImage;
        this.lockImage = lockImage;
        this.nameText = nameText;
    }
}
