/*
 * Holds user-facing English text as public static, non-final String fields, so any code can read
 * them or assign new text at runtime; @Keep keeps the class when the code is shrunk.
 */
package co.garriren.core.kak.res;

import androidx.annotation.Keep;

@Keep
public class Strings {

    public static String select_language_title = "Select language";
    public static String search_country_title = "Search \u2026 ";
    public static String save = "save";
    public static String cancel = "cancel";

    public static String menu_qr_scanner ="QR scanner";



    //onboarding

    public static String empty_name_title ="";
    public static String button_continue ="Continue";
    public static String insert_phone_number ="Enter Your Phone Number : ";
    public static String did_not_receive_the_code ="Didn't receive the code?";
    public static String insert_verfication_code ="Enter the activation code send to the number below";
    public static String button_resend_otp_code ="Resend Code";
    public static String edit_phone_number ="Edit phone number";
    /**
     * Has one %s slot for String.format, e.g. formatting with 404 gives "Error with code :404".
     */
    public static String error_with_code ="Error with code :%s";
    /**
     * The two [LINK] markers surround the text "Terms and Conditions.".
     */
    public static String kbk_rules ="By signing up, you agree to our [LINK]Terms and Conditions.[LINK]";

}
