/*
 * Each ordinal indexes BrushState's levels and buttons. nextIndex cycles 0, 1, 2, 3, 4 and back to
 * 0, and markOffset is 5 for the five channels.
 */
package app.ui;

/**
 * Ink channels in the order of the opacity buttons: three inks, then the two erasers. nextIndex
 * is the channel that the single ink button moves to, imageLevel the ink button's image, group
 * the channels that share one brush size.
 */
public enum ColorChannel {
    INK_1(1, 0, 0),
    INK_2(2, 1, 0),
    INK_3(3, 2, 0),
    ERASER_FULL(4, 3, 1),
    ERASER_HALF(0, 4, 1);

    /** Never 0, so a mark less this offset is never the mark itself. */
    public static final int markOffset = values().length;

    public final int nextIndex;
    public final int imageLevel;
    /**
     * The three inks are group 0 and the two erasers group 1.
     */
    public final int group;

    private ColorChannel(int nextIndex, int imageLevel, int group) {
        this.nextIndex = nextIndex;
        this.imageLevel = imageLevel;
        this.group = group;
    }
}
