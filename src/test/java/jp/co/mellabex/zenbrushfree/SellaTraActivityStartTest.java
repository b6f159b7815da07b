/*
 * Starts the activity under Robolectric, checks how its screen opens and saves a picture of the
 * whole window as a PNG.
 */
package jp.co.mellabex.zenbrushfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui.ColorChannel;
import app.ui.Ids;

/** The start (README): the screen is built, and a picture of the window goes to target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellaTraActivityStartTest {

    @Test
    public void startsWithTheScreenBuilt() throws Exception {
        SellaTraActivity activity = Screens.start().get();

        assertTrue(activity.glView.renderer.width > 0 && activity.glView.renderer.height > 0);
        assertEquals(View.VISIBLE, activity.findViewById(Ids.menu_bar).getVisibility());
        assertEquals(ColorChannel.INK_1, activity.toolbarController.channel);
        assertEquals("Size 8", ((TextView) activity.findViewById(Ids.size_text_view)).getText().toString());
        // Progress 7 goes with the label "Size 8", so at start the label reads one more than the
        // slider.
        assertEquals(7, activity.sizeSlider.getProgress());
        assertEquals(View.VISIBLE, activity.adImage.getVisibility());

        View window = activity.getWindow().getDecorView();
        // The decor view spans the whole window; if it were not laid out, its zero width or height
        // would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws when target/
        // does not exist; PNG ignores the quality 100.
        try (FileOutputStream out = new FileOutputStream("target/sellatra-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
