/*
 * Called on DrawDataLoader's single background thread, so UI work must be posted back.
 */
package app.ui;

/**
 * Receives the drawing's pixels from DrawDataLoader, off the UI thread; null when there are none.
 */
public interface ImageResultCallback {
    void onResult(ImageBuffer imageBuffer);
}
