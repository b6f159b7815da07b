/*
 * Names layout identifiers; PurchasePreviewDialog inflates dialog_preview_purchase as the body of
 * its purchase dialog.
 */
package app.ui;

public abstract class Layouts {
    public static int common_layout = 0x7f0a0003;
    public static int dialog_preview_purchase = 0x7f0a0005;
    public static int ink_buttons = 0x7f0a0006;
    public static int rai_dialog = 0x7f0a000f;
    public static int row_style = 0x7f0a0010;
    public static int row_style_foreground = 0x7f0a0011;
}
