/*
 * Names integer identifiers of string resources for labels, content descriptions, menu items, and
 * error and status messages. DialogButtonListener passes app_url to getString to get the web
 * address it opens last.
 */
package app.ui;

/**
 * Fields are public static and not final, so they are not compile-time constants and each use
 * reads the current field value.
 */
public abstract class Strings {
    public static int app_description = 0x7f0c0001;
    public static int app_name = 0x7f0c0002;
    /**
     * Read by DialogButtonListener's action 1 only after the three app links fail to resolve or
     * start; whatever the resource holds goes unchecked into Uri.parse.
     */
    public static int app_url = 0x7f0c0003;
    /**
     * The cd_ entries run consecutively from 0x7f0c0004 to 0x7f0c0011, with cd_sellatra_ad last
     * even though it sorts before cd_undo_btn by name, so name order and value order part here.
     */
    public static int cd_clear_btn = 0x7f0c0004;
    public static int cd_ink_btn = 0x7f0c0005;
    public static int cd_menu_btn = 0x7f0c0006;
    public static int cd_opacity_btn_eraser_low = 0x7f0c0007;
    public static int cd_opacity_btn_eraser_max = 0x7f0c0008;
    public static int cd_opacity_btn_ink_low = 0x7f0c0009;
    public static int cd_opacity_btn_ink_max = 0x7f0c000a;
    public static int cd_opacity_btn_ink_mid = 0x7f0c000b;
    public static int cd_preview_imageview = 0x7f0c000c;
    public static int cd_preview_key_imageview = 0x7f0c000d;
    public static int cd_row_lock_imageview = 0x7f0c000e;
    public static int cd_row_template_imageview = 0x7f0c000f;
    public static int cd_undo_btn = 0x7f0c0010;
    public static int cd_sellatra_ad = 0x7f0c0011;
    /**
     * A jump follows: dialog_close is 0x7f0c0025 while cd_sellatra_ad is 0x7f0c0011, so ids here
     * cannot be derived by counting fields.
     */
    public static int dialog_close = 0x7f0c0025;
    public static int dialog_error_url_button_label = 0x7f0c0026;
    /**
     * PurchasePreviewDialog passes this id to setPositiveButton, so the label text is looked up
     * from resources when the dialog is built.
     */
    public static int dialog_purchase_btn = 0x7f0c0027;
    public static int dialog_web = 0x7f0c0028;
    public static int error_create_share_dir = 0x7f0c002a;
    public static int error_directory = 0x7f0c002b;
    public static int error_external_storage = 0x7f0c002c;
    public static int error_file = 0x7f0c002d;
    public static int error_image_data = 0x7f0c002e;
    public static int error_media_store_uri = 0x7f0c002f;
    public static int error_preview_creation = 0x7f0c0030;
    public static int error_purchase_already_bought = 0x7f0c0031;
    public static int error_purchase_general = 0x7f0c0032;
    public static int error_purchase_network = 0x7f0c0033;
    public static int error_purchase_network_country = 0x7f0c0034;
    public static int error_resource_read = 0x7f0c0035;
    public static int error_share_img = 0x7f0c0036;
    public static int error_stream = 0x7f0c0037;
    public static int key_error_msg = 0x7f0c003d;
    public static int menu_change_privacy_settings = 0x7f0c003e;
    public static int menu_dialog = 0x7f0c003f;
    public static int menu_exit_application = 0x7f0c0040;
    public static int menu_home_page = 0x7f0c0041;
    public static int menu_save_image = 0x7f0c0042;
    public static int menu_select_template = 0x7f0c0043;
    public static int menu_share = 0x7f0c0044;
    public static int menu_upgrade = 0x7f0c0045;
    public static int message_license_check_failed = 0x7f0c0046;
    public static int message_license_not_valid = 0x7f0c0047;
    public static int message_purchase_from_template = 0x7f0c0048;
    public static int message_purchase_in_progress = 0x7f0c0049;
    public static int message_unlock_undo = 0x7f0c004a;
    public static int msg_preview_progress_dlg = 0x7f0c004b;
    public static int msg_save_with_watermark = 0x7f0c004c;
    public static int msg_share_with_watermark = 0x7f0c004d;
    public static int overlay_preview = 0x7f0c005c;
    public static int psoft_mobile_url = 0x7f0c005d;
    public static int purchase_manager_progress_dlg = 0x7f0c005f;
    public static int save_error_format = 0x7f0c0068;
    public static int save_no_external_storage_permission = 0x7f0c0069;
    public static int save_success = 0x7f0c006a;
    public static int share_chooser_caption = 0x7f0c006b;
    public static int share_error_format = 0x7f0c006c;
    public static int size_text_string = 0x7f0c006d;
    public static int templates_dialog = 0x7f0c006f;
    public static int title_iap = 0x7f0c0070;
    public static int title_license = 0x7f0c0071;
}
