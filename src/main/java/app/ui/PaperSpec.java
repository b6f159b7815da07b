/*
 * Immutable colour recipe for one paper, read by PreviewRenderer: brush 1 and 2 become ARGB tints,
 * bg the solid background colour.
 */
package app.ui;

/**
 * A paper's colours (0–255): two brush tints (RGBA), the background RGB, and the background
 * image's drawable id (-1 for none).
 */
public final class PaperSpec {
    public final int brushR1, brushG1, brushB1, brushA1;
    public final int brushR2, brushG2, brushB2, brushA2;
    public final int bgR, bgG, bgB;
    /**
     * Only a positive id is decoded as an image, so 0 as well as -1 gives a plain colour.
     */
    public final int backgroundId;

    public PaperSpec(int brushR1, int brushG1, int brushB1, int brushA1,
            int brushR2, int brushG2, int brushB2, int brushA2,
            int bgR, int bgG, int bgB, int backgroundId) {
        this.brushR1 = brushR1;
        this.brushG1 = brushG1;
        this.brushB1 = brushB1;
        this.brushA1 = brushA1;
        this.brushR2 = brushR2;
        this.brushG2 = brushG2;
        this.brushB2 = brushB2;
        this.brushA2 = brushA2;
        this.bgR = bgR;
        this.bgG = bgG;
        this.bgB = bgB;
        this.backgroundId = backgroundId;
    }
}
