/*
 * Holds fixed English labels as public static fields that callers read by name, such as menu
 * titles, currency codes and the logout confirmation. The fields are not final, so any code may
 * reassign one and every later read sees the new text; @Keep asks the shrinker to keep this class.
 */
package co.garriren.kubase.lib.common.resource;

import androidx.annotation.Keep;

@Keep
public class Strings {

    public static String about_us = "About Us";
    public static String balance = "Balance";
    public static String contact_us = "Contact Us";
    public static String currency_iqd = "IQD";
    public static String currency_irp = "IRP";
    public static String currency_irr = "IRR";
    public static String currency_irt = "IRT";
    public static String currency_usd = "USD";
    public static String hi = "Hello,";
    public static String menu = "Menu";
    public static String help = "Help";
    public static String invite_friend = "Invite Friend";
    public static String privacy_policy = "Privacy Policy";
    public static String setting = "Setting";
    public static String logout_message = "Are you sure Logout?";
    public static String yes = "Yes";
    public static String no = "No";
    public static String cancel = "Cancel";
    public static String save = "Save";
}
