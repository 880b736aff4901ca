/*
 * Holds the app's user-facing English texts as public static String fields that other code reads
 * directly by name, with no lookup or loading step. Some entries are plain labels and others are
 * java.util.Formatter patterns with %s markers that callers fill in. The fields are not final, so
 * any code can assign new text at runtime and every later read sees that value. The initializers
 * here only set the text the class starts with when it is first loaded.
 */
package co.garriren.city.presentation.base.res;

import androidx.annotation.Keep;

@Keep
public class Strings {
    /**
     * Formatter pattern with one %s slot: String.format(step_maximum, 5) gives "maximum 5". A
     * missing argument throws MissingFormatArgumentException, and extra arguments are ignored.
     */
    public static String step_maximum = "maximum %s";
    public static String set = "Set";
    /**
     * Holds two %s markers, each directly followed by a digit, so the text has two slots a caller
     * must fill; keep both markers and their order when editing.
     */
    public static String step_of = "step %s1 of %s2";
    public static String what_is_your_name = "What is your name?";
    public static String personalize_offers = "Personalize offers";
    public static String discounts = "Discounts";
    public static String discount_code = "Discount Code";
    public static String no = "No";
    public static String yes = "Yes";

    public static String status = "Status";
    public static String not_used = "Not Used";
    public static String used = "Used";
    public static String expired = "Expired";
    public static String expire_title = "Expires At";
    public static String your_discount_list_is_empty = "Your Discount Code list is Empty";
    /**
     * The single %s receives the text passed by the caller and places it after "Expired at "; with
     * no argument, String.format throws instead of returning the bare text.
     */
    public static String expires_at = "Expired at %s";
    public static String code_was_copied_to_the_clipboard = "Discount code copied";
    public static String write_your_problem = "Write your problem ...";

    public static String garriren_requires_access_to_your_location = "Garriren Required access to your location";
    public static String location_permission_store_popup_message =
            "In order to be able to display the Garriren store of your city, we need to access your location, so please give the app permissions to your location.";
    public static String location_permission_is_not_available = "GPS is off. please turn on it to continue";
    public static String turn_on = "Turn On";
    public static String yes_please = "Yes, Please";
    public static String skip = "skip";
    public static String gifts = "Gifts";
    public static String your_gift_list_is_empty = "Your Gift Code list is Empty";
    public static String enter_gift_code = "Enter the code";
    public static String enter_your_friend_phone_number = "Enter your friend phone number";
    public static String invalid_gift_code = "Invalid Gift Code";
    public static String cancel = "Cancel";
    public static String remained_gift_amount = "Remained amount";
    public static String active = "Active";
    public static String send = "Send";
    public static String gift_code_successfully_registered = "Gift code registered successfully";
    /**
     * Ends with a space so that text appended straight after it, as in gift_from + sender, reads
     * as two words; trimming the space would join them.
     */
    public static String gift_from = "Gift from ";
    public static String gift_card_code = "Gift card code";
    public static String message_invite_friend_already_registered_number = "This number already registered";
    public static String message_invite_friend_invalid_number = "Invalid Number";
    public static String i_have_gift_card = "I have a gift card";

    public static String about_us = "About Us";
    public static String ticket = "Ticket";

    /**
     * Each about_us title field pairs with the sub-title field that follows it. They are matched
     * only by the shared One, Two or Three in their names, so a rename must keep both sides of a
     * pair aligned.
     */
    public static String about_us_title_one = "Title One";
    public static String about_us_sub_title_one =
            "SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One SubTitle One ";

    public static String about_us_title_Two = "Title Two";
    public static String about_us_sub_title_Two = "SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two SubTitle Two ";

    public static String about_us_title_three = "Title Three";
    public static String about_us_sub_title_three =
            "SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three SubTitle Three ";

    public static String support = "Support";
    public static String error_handling_no_connection_title = "No Internet Connection";
    public static String error_handling_no_connection_sub_title1 = "No Internet Connection found";
    public static String error_handling_no_connection_sub_title2 = "Please check your internet";
    public static String logout_title = "Logout Attempt";
    public static String logout_message = "Are you sure Logout?";
    public static String logout = "Logout";
    public static String logout_failure = "Logout operation was not successful";
    /**
     * The number goes before a space: String.format(th, 3) gives "3 th". %s accepts any object
     * through its toString, so an int or a String both work, and a null argument prints as "null".
     */
    public static String th = "%s th";
    /**
     * Same shape as th: String.format(number_taxi, 2) gives "2 trip", with no plural handling.
     */
    public static String number_taxi = "%s trip";
    public static String search = "Search";
    public static String where_are_you_looking_for = "Where are you looking for?";
    public static String save = "Save";
    public static String unknown_error = "Unknown Error";
    public static String what_is_new_title = "New features";
    public static String sum_discount = "Sum Discount";
    public static String take_a_new_photo = "Take a new photo";
    public static String select_from_gallery = "Select from gallery";

    public static String setting = "Setting";
    public static String share = "Share";
    public static String name = "Name";
    /**
     * Ends with a comma and no space, so any code that appends a name after it decides the spacing
     * itself.
     */
    public static String hi = "Hello,";

    public static String profile = "Profile";
    public static String user_name = "UserName";
    /**
     * Only describes the user name rules to the user; nothing in this class checks input against
     * them.
     */
    public static String user_name_tip = "You can use a-z, 0-9 and underscores. minimum length is 5 characters.";
    public static String bio = "Bio";
    public static String bio_tip =
            "You can add a few words about yourself. Anyone who opens your profile will see this text.";
    public static String gender = "Gender";
    public static String man = "Man";
    public static String women = "Women";
    public static String birthday = "Birthday";
    public static String title = "Title";
    public static String language = "Language";
    /**
     * Each currency field holds only the code shown to the user. No amounts or rates live here, so
     * changing one alters displayed text and not any calculation.
     */
    public static String currency_iqd = "IQD";
    public static String currency_irr = "IRR";
    public static String currency_irt = "IRT";
    public static String currency_usd = "USD";
    public static String currency_irp = "IRP";
    public static String notifications = "Notifications";
    public static String ok = "Ok";
    /**
     * The single %s takes the version text and places it at the end of the sentence.
     */
    public static String update_description = "For using all of features please update it to the version of %s";
    public static String edit = "Edit";
    public static String download = "Download";
    public static String later = "Later";
    public static String retry = "Retry";

    public static String insert_complete_name = "Please enter your full name";
    public static String dark_mode = "Dark mode";

    public static String region = "Region";
    public static String select_your_region = "Select your region";
    public static String invite_friend = "Invite Friend";
    public static String message_invite_friend_was_sent_by_you = "You have already sent an invitation to this phone number";
    public static String invite_friend_title = "Invite your friend to the garriren";
    public static String invite_friend_sub_title = "invite your friend in garriren = have fun";
    public static String message_invite_friend_share_text = "You can share the app link too";
    public static String message_invite_friend_successful = "Invite Friend successful";
    /**
     * A percent sign inside the argument is harmless because only the pattern is parsed:
     * String.format(discount_title_param, "10%") gives "10% discount". A literal percent sign in
     * the pattern itself would need to be written as %%.
     */
    public static String discount_title_param = "%s discount";
    public static String help = "Help";
    public static String hide_sender_content = "Hide Sender Name and Content";
    public static String show_sender_only = "Show Sender Name";
    public static String show_sender_content = "Show Sender Name and Message Content";
    public static String send_invite = "Invite Friend";
    public static String about_garriren = "About Garriren";
    public static String ticket_sent_fail = "The ticket send fail";
    public static String ticket_sent_successful = "The ticket send successful";
    public static String contact_us = "Contact Us";
    public static String privacy_policy = "Privacy Policy";
    public static String steps = "Steps";
    public static String name_family = "Name";

    public static String by_tap_agreement = "Did not receive the code?";
    public static String accept_and_continue = "Accept and continue";

    /**
     * Holds the same text as by_tap_agreement, but the two are separate fields, so assigning new
     * text to one leaves the other unchanged.
     */
    public static String did_not_receive_the_code = "Did not receive the code?";

    public static String button_continue = "Continue";

    public static String how_about_avatar = "How about avatar";
    public static String rewards = "Rewards";
    public static String balance = "Balance";

    /**
     * Like every field above, these are neither final nor volatile. A value written on one thread
     * is therefore not guaranteed to be seen right away by code reading on another thread unless
     * the two are synchronized.
     */
    public static String devices = "Devices";
    public static String security = "Security";
}
