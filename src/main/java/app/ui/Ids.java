/*
 * Names the integer view identifiers that layouts give their views; PurchasePreviewDialog passes
 * imageview_preview_purchase to findViewById to find the image it fills with a bitmap.
 */
package app.ui;

public abstract class Ids {
    public static int btn_license_dlg_close = 0x7f080031;
    public static int btn_license_dlg_web = 0x7f080032;
    public static int clear_button = 0x7f080034;
    public static int imageview_key_preview_purchase = 0x7f08003c;
    public static int imageview_preview_purchase = 0x7f08003d;
    public static int ink_button = 0x7f08003f;
    public static int menu_bar = 0x7f080045;
    public static int menu_button = 0x7f080046;
    /**
     * One id for each of the five opacity buttons, 0x7f08004f through 0x7f080053, so
     * opacity5_button exists here even though Drawables has only tab images for opacity 5.
     */
    public static int opacity1_button = 0x7f08004f;
    public static int opacity2_button = 0x7f080050;
    public static int opacity3_button = 0x7f080051;
    public static int opacity4_button = 0x7f080052;
    public static int opacity5_button = 0x7f080053;
    public static int progress_preview_purchase = 0x7f080054;
    public static int row_image_style = 0x7f080058;
    public static int row_style_lock = 0x7f080059;
    public static int row_text_style = 0x7f08005a;
    public static int size_slider = 0x7f08005b;
    public static int size_text_view = 0x7f08005c;
    public static int text_license_dialog = 0x7f08006e;
    public static int textview_error_preview_purchase = 0x7f08006f;
    public static int undo_button = 0x7f080072;
    public static int view = 0x7f080073;
}
