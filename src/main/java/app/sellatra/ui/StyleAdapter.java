/*
 * A list adapter for paper styles. Each row shows the style's label tinted with its first brush
 * colour, a preview, and a lock icon when the style is not available. The preview is either a
 * bitmap from the shared PaperType.paperList or a flat background colour. Rows are recycled
 * through a StyleViewHolder kept as the view tag, so findViewById runs only when a row is first
 * inflated.
 */
package app.sellatra.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.Ids;
import app.ui.Layouts;
import app.ui.PaperSpec;
import app.ui.PaperType;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

public final class StyleAdapter extends ArrayAdapter<PaperType> {

    public final SellaTraActivity activity;
    public final PaperType[] styles;
    public final int resourceId;
    public final LayoutInflater inflater;

    /**
     * The activity supplies the inflater and the license state, and context goes to ArrayAdapter.
     * resourceId is passed to the superclass and is also the id of the name TextView inside
     * row_style.
     */
    public StyleAdapter(SellaTraActivity activity, SellaTraActivity context, int resourceId, PaperType[] objects) {
        super(context, resourceId, objects);
        this.styles = objects;
        this.resourceId = resourceId;
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView styleImage;
        ImageView lockImage;
        TextView nameText;

        if (convertView == null) {
            convertView = inflater.inflate(Layouts.row_style, parent, false);
            styleImage = convertView.findViewById(Ids.row_image_style);
            lockImage = convertView.findViewById(Ids.row_style_lock);
            nameText = convertView.findViewById(resourceId);
            convertView.setTag(new StyleViewHolder(styleImage, lockImage, nameText));
        } else {
            StyleViewHolder styleViews = (StyleViewHolder)convertView.getTag();
            styleImage = styleViews.styleImage;
            lockImage = styleViews.lockImage;
            nameText = styleViews.nameText;
        }

        PaperType s = styles[position];
        PaperSpec p = s.spec;
        // A row is unlocked if licenseState is 1 or the style's own scaleMode is 1; either one
        // alone hides the lock icon below.
        boolean unlocked = activity.licenseState == 1 || s.scaleMode == 1;
        nameText.setText(s.label);
        nameText.setTextColor(Color.argb(p.brushA1, p.brushR1, p.brushG1, p.brushB1));
        // Styles with a positive backgroundSmallId take their preview from paperList by enum
        // ordinal, so the list must hold one bitmap per PaperType in declaration order. While the
        // list is null, the image is set to null.
        if (s.backgroundSmallId > 0) {
            Bitmap bitmap = null;

            ArrayList<Bitmap> paperList = PaperType.paperList;
            if (paperList != null) {
                Bitmap[] unsafePaperList = PaperType.paperList.toArray(new Bitmap[0]);
                bitmap = unsafePaperList[s.ordinal()];
            }
            styleImage.setImageBitmap(bitmap);
        } else {
            // The drawable is cleared first so that a recycled row's old bitmap does not cover the
            // background colour.
            styleImage.setImageDrawable(null);
            styleImage.setBackgroundColor(Color.rgb(p.bgR, p.bgG, p.bgB));
        }
        lockImage.setVisibility(unlocked ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

}
