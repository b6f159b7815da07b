/*
 * Lists integer identifiers for dimension values of the toolbar buttons, menu bar, style rows and
 * size slider; the table only names the numbers and computes nothing.
 */
package app.ui;

public abstract class Dimens {
    /**
     * Margins come in _l and _r pairs with consecutive values, for example clear_button_margin_l
     * 0x7f060002 and clear_button_margin_r 0x7f060003.
     */
    public static int clear_button_margin_l = 0x7f060002;
    public static int clear_button_margin_r = 0x7f060003;
    public static int ink_button_margin_l = 0x7f06000b;
    public static int ink_button_margin_r = 0x7f06000c;
    public static int menu_button_margin_l = 0x7f06000d;
    public static int menu_button_margin_r = 0x7f06000e;
    public static int menubar_button_size_h = 0x7f06000f;
    public static int menubar_button_size_w = 0x7f060010;
    public static int menubar_height = 0x7f060011;
    public static int row_style_text_margin_left = 0x7f060021;
    public static int row_style_text_margin_right = 0x7f060022;
    public static int size_slider_bg_margin = 0x7f060023;
    public static int size_slider_drawable_padding = 0x7f060024;
    public static int size_slider_frame_margin_l = 0x7f060025;
    public static int size_slider_frame_margin_r = 0x7f060026;
    public static int size_slider_tab_width = 0x7f060027;
    public static int size_slider_text_margin_l = 0x7f060028;
    public static int size_slider_text_size = 0x7f060029;
    public static int undo_button_margin_l = 0x7f06002a;
    public static int undo_button_margin_r = 0x7f06002b;
}
