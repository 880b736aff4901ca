/*
 * Holds English user-facing texts as public static String fields, loosely grouped by topic:
 * connection errors, wallet balances, trip actions, device-time warnings, checkout, app updates
 * and sharing. The fields are not final, so any code may assign a new text at runtime, and every
 * later read of that field sees the replacement.
 */
package co.garriren.uicore.pallex.res;

import androidx.annotation.Keep;

/**
 * Keep tells the code shrinker to retain this class and its members under their own names, so
 * lookups by name or by reflection still find them after minification.
 */
@Keep
public class Strings {
    /**
     * The embedded newline splits this title over two lines in any text view that shows more than
     * one line.
     */
    public static String no_connection_title = "Oh...!\n There is a connection problem";
    public static String no_connection_description = "Check your internet connection";
    public static String balance_title = "Balance";
    public static String gift_title = "Gift balance";
    public static String credit_title = "Credit";
    public static String button_save = "Save";
    public static String cash_title = "Cash";
    public static String tip_title = "Tip";
    public static String rate_driver_title = "Rate this driver";
    public static String dont_show_again_title = "Don't show again this message";
    public static String button_dismiss = "Dismiss";
    public static String button_try_again = "Try Again";
    public static String button_check_again = "Check again";
    /**
     * The two payment labels name separate options, one online and one by QR code.
     */
    public static String button_pay_online = "Pay online";
    public static String button_pay_qr = "Pay by QR";
    /**
     * The in-trip labels are short words so that they fit on action buttons.
     */
    public static String button_intrip_add_credit = "Add Credit";
    public static String button_intrip_report_problem = "Report";
    public static String button_intrip_verify_driver = "Verify";
    public static String button_intrip_enough_balance = "Enough Balance";
    public static String correct_time_title = "Correct time";
    public static String your_device_time_title = "Your device time";
    public static String incorrect_date_and_time_title = "Incorrect Date and Time";
    /**
     * Paired with the incorrect date and time title and the open setting button as a warning about
     * the device clock.
     */
    public static String message_your_phone_date_and_time_not_set = "Your phone's date and time are not set";
    public static String button_open_time_date_setting = "Open Setting";
    public static String navigation_title = "Navigation";
    public static String discount_title = "Discount";
    public static String penalty_title = "Penalty";
    public static String checkout_title = "Checkout";
    public static String button_checkout = "Request Checkout";
    public static String button_update = "Update";
    public static String update_app_title = "New update available";
    public static String update_app_subtitle = "If you want use new futures and improved performance please update";
    public static String whats_new_title = "What's new";
    public static String share_by_title = "Share by";
    public static String button_custom_amount = "Custom Amount";
    public static String total_price_title = "Total";
    public static String button_yes = "Yes";
    public static String button_no = "No";
    public static String button_generate = "Generate";
    public static String button_open_wallet= "Open Wallet";
    public static String button_open_link = "Open Link";




}
