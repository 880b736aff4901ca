/*
 * Turns numeric server error codes into localized messages. initMessages fills the shared static
 * map from code text to string key, and it must run before messageForCode can find any code.
 * messageForCode then hands the mapped key to LanguageManager.
 */
package app.error.messages;

import app.locale.LanguageManager;

import co.garriren.core.kak.res.Strings;

import java.util.HashMap;

public class ErrorMessages {
    // Server error code -> localized string key
    public static HashMap<String, String> messages = new HashMap<>();
    /**
     * Looks up the code as text, so 13 becomes "13" and then "invalid_credentials". If the lookup
     * or localization throws, both traces are printed and the error_with_code template is returned
     * with %s replaced by the code.
     */
    public static String messageForCode(int code) {
        try {
            return LanguageManager.getLocalizedString(messages.get("" + code),"","city");
        } catch (Exception e) {
            e.printStackTrace();
            new Exception("code " + code + " not found in strings").printStackTrace();
            return Strings.error_with_code.replace("%s", "" + code);
        }
    }

    public static void initMessages() {
        // Clearing first drops any other entries, leaving exactly the keys below; 19 has none.
        messages.clear();
        messages.put("1", "given_data_is_not_valid");
        messages.put("2", "invalid_request_data");
        messages.put("3", "given_service_is_invalid");
        messages.put("4", "not_found");
        messages.put("5", "invalid_request_parameters_or_values");
        messages.put("6", "user_already_exists");
        messages.put("7", "failed_to_save_data_into_redis");
        messages.put("8", "failed_to_send_email");
        messages.put("9", "encryption_has_failed");
        messages.put("10", "user_not_found_cty");
        messages.put("11", "token_is_expired");
        messages.put("12", "mobile_already_has_been_taken");
        messages.put("13", "invalid_credentials");
        messages.put("14", "email_already_has_been_taken");
        messages.put("15", "language_not_found");
        messages.put("16", "language_already_exist");
        messages.put("17", "user_is_blocked");
        messages.put("18", "sms_delay_time_not_meet");
    messages.put("20", "ip_delay_time_not_meet");
    }
}
