/*
 * Keeps the toolbar's brush and the renderer in step: the current channel, a remembered size per
 * channel, and the controls that show them. The constructor used fixes which buttons exist, either
 * one ink button or a row of opacity buttons. setChannel calls selectChannel, which calls
 * applyChannel; applyChannel sends the channel and its size to the renderer, then updates the text
 * and slider.
 */
package app.ui;

import android.content.res.Resources;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.mellabex.SellaTraLib.SellaTraRenderer;

/**
 * The brush of the toolbar: the current channel and a size per channel (levels, by ordinal),
 * shown by the ink button or the opacity buttons, the size slider and its text.
 */
public final class BrushState {
    public static final ColorChannel DEFAULT_CHANNEL = ColorChannel.INK_1;

    /**
     * All sizes start at 0; setSize doesn't write here, so a new size must be stored here too or
     * applyChannel brings back the old one.
     */
    public final int[] levels = new int[ColorChannel.values().length];
    /**
     * The renderer is not told about this starting value until a channel is applied.
     */
    public ColorChannel channel = DEFAULT_CHANNEL;
    /** The single ink button, or null when the opacity buttons are used. */
    public final ImageButton channelButton;
    /** The opacity buttons in ColorChannel order, or null. */
    public final ImageButton[] buttons;
    public final SellaTraRenderer renderer;
    public final TextView sizeText;
    public final SeekBar sizeSlider;
    public final Resources resources;

    public BrushState(ImageButton inkButton, SellaTraRenderer renderer, TextView sizeText, SeekBar sizeSlider,
            Resources resources) {
        this(inkButton, null, renderer, sizeText, sizeSlider, resources);
    }

    public BrushState(ImageButton[] opacityButtons, SellaTraRenderer renderer, TextView sizeText,
            SeekBar sizeSlider, Resources resources) {
        this(null, opacityButtons, renderer, sizeText, sizeSlider, resources);
    }

    /**
     * Exactly one of the two button fields is set, by whichever public constructor is used.
     */
    private BrushState(ImageButton inkButton, ImageButton[] opacityButtons, SellaTraRenderer renderer,
            TextView sizeText, SeekBar sizeSlider, Resources resources) {
        this.channelButton = inkButton;
        this.buttons = opacityButtons;
        this.renderer = renderer;
        this.sizeText = sizeText;
        this.sizeSlider = sizeSlider;
        this.resources = resources;
    }

    /** Shows a channel on whichever buttons there are, with its size. */
    public void setChannel(ColorChannel newChannel) {
        selectChannel(newChannel);
        if (channelButton != null) {
            // The ink button's image follows imageLevel, so ERASER_FULL shows level 3.
            channelButton.setImageLevel(newChannel.imageLevel);
        }
    }

    /** Makes a channel current with its own size; the slider follows. */
    public void applyChannel(ColorChannel newChannel) {
        channel = newChannel;
        // The renderer gets the ordinal, so reordering ColorChannel changes what it is sent.
        renderer.setColorChannel(newChannel.ordinal());
        int size = levels[newChannel.ordinal()];
        setSize(size);
        // Slider progress is size less one: a stored size of 5 puts the slider at 4.
        sizeSlider.setProgress(size - 1);
    }

    /** As applyChannel, with the channel's opacity button selected. */
    public void selectChannel(ColorChannel newChannel) {
        applyChannel(newChannel);
        if (buttons != null) {
            for (int i = 0; i < buttons.length; ++i) {
                // Only the button at the new ordinal is selected and all others cleared; with
                // fewer buttons than channels, the last channels select none.
                buttons[i].setSelected(i == newChannel.ordinal());
            }
        }
    }

    public void setSize(int size) {
        renderer.setBrushSize(size);
        // The text is the size_text_string format filled with the size.
        sizeText.setText(String.format(resources.getString(Strings.size_text_string), size));
    }
}
