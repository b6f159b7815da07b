/*
 * Reacts to the user dragging the brush size seek bar. It turns the 0-based progress into a size
 * of progress + 1 and writes it to the activity's toolbar brush state twice: as the current size,
 * and as the stored level of each colour channel in the current channel's group.
 */
package app.sellatra.ui;

import android.widget.SeekBar;

import app.ui.BrushState;
import app.ui.ColorChannel;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

public final class BrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final SellaTraActivity activity;

    public BrushSizeSeekListener(SellaTraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code arrive with fromUser false and are ignored, so setting the bar's
        // progress in code does not overwrite the stored levels.
        if (fromUser) {
            BrushState brushState = activity.toolbarController;
            // Progress 0 gives size 1, so the size is never zero.
            int size = progress + 1;
            brushState.setSize(size);
            // store the size for every channel in the same group as the current one
            for (ColorChannel channel : ColorChannel.values()) {
                if (channel.group == brushState.channel.group) {
                    brushState.levels[channel.ordinal()] = size;
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

}
