/*
 * Names integer identifiers for images of the drawing screen: backgrounds with a _small companion
 * each, slider and toolbar images, buttons with their pressed and tab entries, and selector
 * entries. They have the same form as the ids that the Strings and Layouts tables supply to
 * getString and inflate; nothing here loads an image. Values rise strictly in the alphabetical
 * order of the names, so sorting by name and sorting by value give the same order.
 */
package app.ui;

/**
 * Abstract and holding only static fields, it acts as a namespace; because the fields are not
 * final, Java treats none of them as constant expressions, so they cannot serve as switch case
 * labels and are read at run time rather than copied into calling code.
 */
public abstract class Drawables {
    /**
     * This is the only background entry whose small companion does not follow it directly.
     */
    public static int background = 0x7f070003;
    /**
     * From here through background_wood3_small, each named background is followed by its _small
     * entry at the next value, for example background_autumn1 at 0x7f070004 and
     * background_autumn1_small at 0x7f070005.
     */
    public static int background_autumn1 = 0x7f070004;
    public static int background_autumn1_small = 0x7f070005;
    public static int background_autumn2 = 0x7f070006;
    public static int background_autumn2_small = 0x7f070007;
    public static int background_autumn3 = 0x7f070008;
    public static int background_autumn3_small = 0x7f070009;
    public static int background_blackboard = 0x7f07000a;
    public static int background_blackboard_small = 0x7f07000b;
    public static int background_coffeefilter = 0x7f07000c;
    public static int background_coffeefilter_small = 0x7f07000d;
    /**
     * The background_color_ entries come before the background_colorframe_ entries because the
     * underscore sorts before the letter f, which keeps the values in name order.
     */
    public static int background_color_ag = 0x7f07000e;
    public static int background_color_ag_small = 0x7f07000f;
    public static int background_color_b = 0x7f070010;
    public static int background_color_b_small = 0x7f070011;
    public static int background_color_brown = 0x7f070012;
    public static int background_color_brown_small = 0x7f070013;
    public static int background_color_g = 0x7f070014;
    public static int background_color_g_small = 0x7f070015;
    public static int background_color_lbrown = 0x7f070016;
    public static int background_color_lbrown_small = 0x7f070017;
    public static int background_color_orange = 0x7f070018;
    public static int background_color_orange_small = 0x7f070019;
    public static int background_color_p = 0x7f07001a;
    public static int background_color_p_small = 0x7f07001b;
    public static int background_color_r = 0x7f07001c;
    public static int background_color_r_small = 0x7f07001d;
    public static int background_color_vp = 0x7f07001e;
    public static int background_color_vp_small = 0x7f07001f;
    public static int background_color_wine = 0x7f070020;
    public static int background_color_wine_small = 0x7f070021;
    public static int background_color_y = 0x7f070022;
    public static int background_color_y_small = 0x7f070023;
    /**
     * Five colorframe backgrounds follow, suffixed b, bk, g, r and w, each again paired with a
     * _small entry one value higher.
     */
    public static int background_colorframe_b = 0x7f070024;
    public static int background_colorframe_b_small = 0x7f070025;
    public static int background_colorframe_bk = 0x7f070026;
    public static int background_colorframe_bk_small = 0x7f070027;
    public static int background_colorframe_g = 0x7f070028;
    public static int background_colorframe_g_small = 0x7f070029;
    public static int background_colorframe_r = 0x7f07002a;
    public static int background_colorframe_r_small = 0x7f07002b;
    public static int background_colorframe_w = 0x7f07002c;
    public static int background_colorframe_w_small = 0x7f07002d;
    public static int background_creamy = 0x7f07002e;
    public static int background_creamy_small = 0x7f07002f;
    public static int background_darkpaper = 0x7f070030;
    public static int background_darkpaper_small = 0x7f070031;
    public static int background_focusline = 0x7f070032;
    public static int background_focusline_small = 0x7f070033;
    public static int background_fogpaper = 0x7f070034;
    public static int background_fogpaper_small = 0x7f070035;
    public static int background_goldframe = 0x7f070036;
    public static int background_goldframe_small = 0x7f070037;
    public static int background_grunge = 0x7f070038;
    public static int background_grunge_small = 0x7f070039;
    public static int background_japan3 = 0x7f07003a;
    public static int background_japan3_small = 0x7f07003b;
    public static int background_japan4 = 0x7f07003c;
    public static int background_japan4_small = 0x7f07003d;
    public static int background_kakizome = 0x7f07003e;
    public static int background_kakizome_small = 0x7f07003f;
    public static int background_lantern = 0x7f070040;
    public static int background_lantern_small = 0x7f070041;
    public static int background_metal = 0x7f070042;
    public static int background_metal_small = 0x7f070043;
    public static int background_moon = 0x7f070044;
    public static int background_moon_small = 0x7f070045;
    public static int background_oldpaper = 0x7f070046;
    public static int background_oldpaper_small = 0x7f070047;
    public static int background_papyrus = 0x7f070048;
    public static int background_papyrus_small = 0x7f070049;
    public static int background_roolpaper3 = 0x7f07004a;
    public static int background_roolpaper3_small = 0x7f07004b;
    public static int background_shine1 = 0x7f07004c;
    public static int background_shine1_small = 0x7f07004d;
    public static int background_silverframe = 0x7f07004e;
    public static int background_silverframe_small = 0x7f07004f;
    public static int background_sketchbook = 0x7f070050;
    public static int background_sketchbook_small = 0x7f070051;
    public static int background_sky = 0x7f070052;
    public static int background_sky_small = 0x7f070053;
    /**
     * Reached only by its own name: adding 1 to background gives 0x7f070004, which is
     * background_autumn1, not this entry; it sits here because sk sorts before sm and sm before
     * sp.
     */
    public static int background_small = 0x7f070054;
    public static int background_spring1 = 0x7f070055;
    public static int background_spring1_small = 0x7f070056;
    public static int background_spring2 = 0x7f070057;
    public static int background_spring2_small = 0x7f070058;
    public static int background_spring3 = 0x7f070059;
    public static int background_spring3_small = 0x7f07005a;
    public static int background_spring4 = 0x7f07005b;
    public static int background_spring4_small = 0x7f07005c;
    public static int background_spring5 = 0x7f07005d;
    public static int background_spring5_small = 0x7f07005e;
    public static int background_summer1 = 0x7f07005f;
    public static int background_summer1_small = 0x7f070060;
    public static int background_summer2 = 0x7f070061;
    public static int background_summer2_small = 0x7f070062;
    public static int background_summer3 = 0x7f070063;
    public static int background_summer3_small = 0x7f070064;
    public static int background_summer4 = 0x7f070065;
    public static int background_summer4_small = 0x7f070066;
    public static int background_summer5 = 0x7f070067;
    public static int background_summer5_small = 0x7f070068;
    public static int background_wa1 = 0x7f070069;
    public static int background_wa1_small = 0x7f07006a;
    public static int background_washiframe = 0x7f07006b;
    public static int background_washiframe_small = 0x7f07006c;
    public static int background_washinoframe = 0x7f07006d;
    public static int background_washinoframe_small = 0x7f07006e;
    public static int background_winter1 = 0x7f07006f;
    public static int background_winter1_small = 0x7f070070;
    public static int background_winter2 = 0x7f070071;
    public static int background_winter2_small = 0x7f070072;
    /**
     * The _i is part of the name itself; its small companion is background_winter3_i_small, one
     * value higher.
     */
    public static int background_winter3_i = 0x7f070073;
    public static int background_winter3_i_small = 0x7f070074;
    public static int background_wood3 = 0x7f070075;
    public static int background_wood3_small = 0x7f070076;
    /**
     * Slider and toolbar images follow the backgrounds, none of them with a _small companion.
     */
    public static int bg_sizeslider = 0x7f070077;
    public static int bg_sizesliderbrush = 0x7f070078;
    public static int bg_toolbar = 0x7f070079;
    /**
     * bt_menu, bt_redo, bt_trash and bt_undo each have a _down entry one value higher; opacity
     * buttons 1 to 4 add three tab entries, _tab, _tab_down and _tab_true, after their plain and
     * _down pair.
     */
    public static int bt_menu = 0x7f07007a;
    public static int bt_menu_down = 0x7f07007b;
    public static int bt_opacity1 = 0x7f07007c;
    public static int bt_opacity1_down = 0x7f07007d;
    public static int bt_opacity1_tab = 0x7f07007e;
    public static int bt_opacity1_tab_down = 0x7f07007f;
    public static int bt_opacity1_tab_true = 0x7f070080;
    public static int bt_opacity2 = 0x7f070081;
    public static int bt_opacity2_down = 0x7f070082;
    public static int bt_opacity2_tab = 0x7f070083;
    public static int bt_opacity2_tab_down = 0x7f070084;
    public static int bt_opacity2_tab_true = 0x7f070085;
    public static int bt_opacity3 = 0x7f070086;
    public static int bt_opacity3_down = 0x7f070087;
    public static int bt_opacity3_tab = 0x7f070088;
    public static int bt_opacity3_tab_down = 0x7f070089;
    public static int bt_opacity3_tab_true = 0x7f07008a;
    public static int bt_opacity4 = 0x7f07008b;
    public static int bt_opacity4_down = 0x7f07008c;
    public static int bt_opacity4_tab = 0x7f07008d;
    public static int bt_opacity4_tab_down = 0x7f07008e;
    public static int bt_opacity4_tab_true = 0x7f07008f;
    /**
     * Opacity 5 has only the three tab entries: this table has no bt_opacity5 or bt_opacity5_down
     * field, although the Ids table has opacity5_button.
     */
    public static int bt_opacity5_tab = 0x7f070090;
    public static int bt_opacity5_tab_down = 0x7f070091;
    public static int bt_opacity5_tab_true = 0x7f070092;
    public static int bt_redo = 0x7f070093;
    public static int bt_redo_down = 0x7f070094;
    public static int bt_trash = 0x7f070095;
    public static int bt_trash_down = 0x7f070096;
    public static int bt_undo = 0x7f070097;
    public static int bt_undo_down = 0x7f070098;
    /**
     * From here the values are no longer consecutive: commercialbanner is 0x7f070099 and
     * fullversion 0x7f0700ad, so no entry's id can be computed from its neighbour's in this part
     * of the table.
     */
    public static int commercialbanner = 0x7f070099;
    public static int fullversion = 0x7f0700ad;
    public static int ic_launcher_sellatra = 0x7f0700b0;
    public static int knob_sizeslider = 0x7f0700b1;
    public static int list_ink_button = 0x7f0700b2;
    public static int list_undo_button = 0x7f0700b3;
    public static int preview = 0x7f0700c2;
    /**
     * The selector_ entries repeat the bt_ button names without the _down and _tab_true forms:
     * selector_bt_opacity1 to 4 with their _tab forms, selector_bt_opacity5_tab, and menu, redo,
     * trash and undo.
     */
    public static int selector_bt_menu = 0x7f0700c3;
    public static int selector_bt_opacity1 = 0x7f0700c4;
    public static int selector_bt_opacity1_tab = 0x7f0700c5;
    public static int selector_bt_opacity2 = 0x7f0700c6;
    public static int selector_bt_opacity2_tab = 0x7f0700c7;
    public static int selector_bt_opacity3 = 0x7f0700c8;
    public static int selector_bt_opacity3_tab = 0x7f0700c9;
    public static int selector_bt_opacity4 = 0x7f0700ca;
    public static int selector_bt_opacity4_tab = 0x7f0700cb;
    public static int selector_bt_opacity5_tab = 0x7f0700cc;
    public static int selector_bt_redo = 0x7f0700cd;
    public static int selector_bt_trash = 0x7f0700ce;
    public static int selector_bt_undo = 0x7f0700cf;
    /**
     * The two watermark entries close the table and are the only pair here told apart by left and
     * right rather than by a state suffix.
     */
    public static int watermark_left_416 = 0x7f0700d0;
    public static int watermark_right_416 = 0x7f0700d1;
}
