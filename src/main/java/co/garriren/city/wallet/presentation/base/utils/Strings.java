/*
 * Holds the app's user-facing text as public static String fields on one class, so presentation
 * code reads a label by field name. No method formats or combines the values, so callers join them
 * themselves, for example a label ending in " : " followed by a value. Every field is static and
 * not final, so each value lives for the whole process, any code can reassign it, and later reads
 * see the new value. The class carries the androidx Keep annotation, so code shrinking leaves the
 * class and its fields in place.
 */
package co.garriren.city.wallet.presentation.base.utils;

import androidx.annotation.Keep;

/**
 * The standard shrinker rules shipped with androidx keep a class marked this way together with its
 * members, so R8 or ProGuard neither removes nor renames these fields, even when no code reference
 * to one of them remains.
 */
@Keep
public class Strings {

    /**
     * The fields are not final, so none is a compile-time constant. Each read goes to this class
     * at run time instead of being inlined into the caller, which lets one reassignment take
     * effect for every reader.
     */
    public static String hi = "hi";

    public static String verification_password_description = "The security code is sent via SMS";

    /**
     * These amount labels end without a separator, unlike the colon-ending labels further down, so
     * a caller that appends a number must add its own spacing.
     */
    public static String amount_sent = "The amount send";
    public static String charge_card_amount = "The charge Card Amount";



    public static String after = "after";

    /**
     * These status words are plain display text. String.equals is case-sensitive, so comparing
     * "verified" with "Verified" would give false.
     */
    public static String verified = "verified";
    public static String not_verified = "Not Verified";
    public static String validation_title = "validation";
    public static String password_recovery_tip = "For using wallet you need set a password";
    public static String forget_password = "forget password";

    public static String notifications = "Notifications";
    /**
     * The three request messages cover approved, pending and not approved. Nothing here links them
     * to a status value, so choosing one is left to the caller.
     */
    public static String accepted_request = "Your request has been approved";
    public static String in_progress_request = "Your request is being considered";
    public static String rejected_request = "Your request has not been approved";


    public static String taxi_fare = "Taxi fare";

    public static String card_charge_code = "Card Charge Code";
    public static String charge_code = "Charge code";
    public static String charge = "charge";

    /**
     * This value is in Persian script, unlike its neighbours. When it is joined into an English
     * line, the Unicode bidirectional algorithm lays its characters out right to left inside the
     * left-to-right text.
     */
    public static String via = "از طریق";

    /**
     * Each filter_title_ field has a specify_transaction_ prompt with the same suffix (time, type,
     * action and status), so a filter section can pair a heading with its prompt by name.
     */
    public static String transaction_filter = "Transaction Filter";
    public static String filter_title_time = "Time";
    public static String filter_title_type = "Type";
    public static String filter_title_action = "Action";
    public static String filter_title_status = "Status";

    public static String specify_transaction_time = "specify the transaction time";
    public static String specify_transaction_type = "specify the transaction type";
    public static String specify_transaction_action = "specify the transaction action";
    public static String specify_transaction_status = "specify the transaction status";

    public static String you_have_not_done_any_transaction_yet = "You have not done any transaction yet";
    /**
     * The trailing "#" is a literal character. It is not a java.util.Formatter specifier, so
     * String.format returns it unchanged, and no code in this class replaces it.
     */
    public static String online_payment_minimum_amount = "The minimum amount payable is #";
    public static String online_payment_maximum_amount = "The maximum amount payable is #";
    public static String transaction_incoming_title = "Deposit";
    public static String transaction_outgoing_title = "Withdraw";

    public static String transaction_status_title_scanned = "scanned";

    public static String title = "Title";

    /**
     * Each factor_ label ends in " : ", so plain concatenation forms a receipt line, for example
     * factor_amount + "5000" gives "Amount : 5000".
     */
    public static String factor_amount = "Amount : ";
    public static String factor_date = "Date : ";
    public static String factor_time = "Time : ";
    public static String factor_status = "Status : ";
    public static String factor_depositor = "Depositor : ";
    public static String factor_remaining_amount = "Remaining amount : ";
    /**
     * This label has the same text as factor_to_account, but the two are separate fields, so
     * reassigning one leaves the other unchanged.
     */
    public static String factor_recipient_wallet = "To account : ";
    public static String factor_recipient_name = "Receiver : ";
    public static String factor_from_account = "From account : ";
    public static String factor_to_account = "To account : ";
    public static String factor_tracing_code = "Tracing code : ";
    public static String factor_iban = "IBAN number : ";
    public static String factor_gift_use_in = "gift use in : ";


    public static String password_recovery = "Password Recovery";

    public static String message_password_not_same = "Password must be same";

    public static String login_via_otp = "Login Via Otp";
    public static String login_via_finger_print = "Login Via Finger Print";
    public static String otp_description = "If you forgot your passcode, we send you one time passcode, using this OTP assign new passcode.";

    public static String send_me_otp = "Send me OTP";
    public static String enter_otp = "Enter OTP";
    public static String send_again = "Send again";

    public static String no_result_found = "No Result Found";

    public static String change_password = "Change Password";
    public static String setting_password = "Setting password";
    public static String password_lock = "Password Lock";
    public static String current_password = "Current Password";
    public static String new_password = "New Password";
    public static String repeat_new_password = "Repeat New Password";
    public static String confirm_password = "Confirm Password";
    /**
     * The 4 to 50 character range exists here only as text. No code in this class checks the
     * length of a password.
     */
    public static String new_password_limit_tip = "New password must be between 4 - 50 character";

    public static String enter_your_password = "Enter your password";
    public static String message_password_entered_successfully = "Password entered Successfully";
    public static String message_password_changed_successfully = "Password Changed Successfully";
    public static String enter_repeat_password = "Enter Repeat Password";
    public static String enter_new_password = "Enter New Password";

    public static String enter_your_previous_password = "Enter your previous password";

    public static String charge_card_create_page_title = "Charge Card";

    /**
     * cash_out and cash differ only in the case of the first letter, so equals treats them as
     * different strings and equalsIgnoreCase treats them as equal.
     */
    public static String cash_out = "Cash";
    public static String cash = "cash";
    public static String in_cash = "In Cash";

    public static String no_internet = "No Internet Connection";
    public static String wrong_account_number = "Wrong account number";
    public static String wrong_phone_number = "Wrong phone number";

    public static String send_charge = "Send Charge";

    public static String scanner = "Scanner";
    public static String is_not_qr = "is not qr";

    public static String gifts = "Gifts";
    /**
     * The trailing space lets a date be appended directly, for example "Expired at " + "12:00"
     * gives "Expired at 12:00".
     */
    public static String gift_expired_at = "Expired at ";
    public static String gift_is_expired = "Gift is expired";
    public static String gift_use_in_all_scope = "usable in all scope";

    public static String gift_added_successful = "Gift Added Successful";
    public static String enter_gift_code = "Enter your gift code";

    public static String receive_gift = "Receive a Gift";
    public static String gift_remained_amount = "Remained Balance";
    public static String received_gifts = "Received Gifts";
    /**
     * This text matches send_balance_method_qr. Java interns string literals, so both fields start
     * out referring to the same String object, and == between them is true until one of them is
     * reassigned.
     */
    public static String payment_method_qr = "QR Code";
    public static String payment_method_online = "Online";

    public static String enter_charge_code = "Enter Charge code";

    public static String inactive_title = "Inactive Title";
    public static String inactive_description = "Inactive Description";

    /**
     * The currency codes are bare strings. Nothing here ties them to java.util.Currency, to
     * amounts or to conversion.
     */
    public static String currency_irt = "IRT";
    public static String currency_irr = "IRR";
    public static String currency_irp = "IRP";
    public static String currency_usd = "USD";
    public static String currency_iqd = "IQD";

    public static String account_info = "Account Info";

    public static String account_number = "Account Number";
    public static String account_name = "Account name";
    public static String enter_account_name = "Enter Account Name";
    public static String create_new_account = "Create a new account";
    public static String edit_account = "Edit Account";
    public static String message_edit_account_successfully = "Edit account successful";
    public static String message_edit_account_number_successfully = "Edit account number successful";

    public static String edit_information = "edit information";

    public static String change_to_account_number = "Change to Account Number";
    public static String change_to_mobile_number = "Change to Mobile number";
    public static String blocked_amount = "Blocked amount";
    public static String balance = "Balance";
    public static String charge_amount = "Charge Amount";
    public static String disable = "Disable";
    public static String enter_your_amount = "Enter your amount";

    public static String select_currency = "Select a currency";
    public static String increase_balance = "Increase Balance";
    public static String balance_receiver_name = "Balance receiver";
    public static String phone_number = "Phone Number";
    public static String select_the_phone_number = "Select a phone number";


    public static String enter_destination_phone_number = "Enter destination Phone number";

    public static String find_contact = "Find Contact";
    public static String contacts = "contacts";

    public static String contact_on_garriren = "Contacts On Garriren";

    public static String from_Recent_transactions = "From Recent Transactions";
    public static String required_contact_permission = "CONTACT permission required. We need your permission to access contact list.";
    public static String grant_contact_permission = "Grant Contact Permission";
    public static String validation_form_title = "Upload your ID card image";
    public static String identity = "Identity";
    public static String passport = "Passport";
    public static String national_code = "National card";
    public static String birth_certificate = "Birth certificate";

    public static String guide = "guide";
    public static String guide_description = "Upload an image of one of your IDs";
    public static String guide_more_description = "Enter your national code if you have uploaded a national card or ID card image, or enter your passport identification code if you have used a passport image.";


    public static String take_photo = "Take photo";
    public static String gallery = "gallery";
    public static String upload_new_image = "Upload New Image ";
    public static String next_level = "next level";

    public static String enter_your_title = "Enter your title";

    public static String identity_input_hint = "Enter the ID for your ID card";


    public static String file_could_not_be_uploaded = "File Could Not Be Uploaded";
    public static String fill_inputs = "Fill in all inputs with appropriate text";

    public static String password = "Password";
    public static String finger_print_description = "Please place your finger on Touch sensor to continue.";
    public static String finger_print_verification = "Fingerprint verification";

    /**
     * The two permission messages are shown text only. Requesting the camera or contacts
     * permission is not done in this class.
     */
    public static String message_permission_camera ="Access permission to the camera is required";
    public static String message_permission_contacts ="Access permission to the contacts is required";
    public static String message_account_number_copied="Account Number Copied";
    public static String message_charge_code_copied="Charge Code Copied";
    public static String blocked_account_message="Your account is currently deactivated and cannot be used.";
    public static String add_account_number="Add Account Number";
    public static String enter_your_account_number="Enter your account number";
    public static String message_add_account_number_successfully="Adding account number successful";
    public static String origin_account="Origin account";
    public static String send_balance="Send balance";
    public static String garriren_branches="Garriren Branches";
    public static String in_cash_checkout="In Cash Checkout";


    public static String wallet_protected = "Wallet Protected";

    public static String share_account_number="Share account number";
    public static String copy_account_number="Copy account number";
    public static String message_intent_send_url = "Share";
    public static String cancel = "Cancel";
    public static String charge_card_create= "Create Charge Card";
    public static String create = "Create";

    public static String ok= "ok";
    public static String menu = "menu";




    public static String filter="Filters";
    public static String message_new_credit_account_added ="New Account Added";
    public static String last_transaction="Transactions";
public static String your_amount="Your amount";

    public static String confirm="Confirm";

    public static String unlock_with_fingerprint="Unlock with Fingerprint";

    public static String auto_lock="Auto-Lock";

    /**
     * The extra spaces in these declarations change nothing; only the literal decides the value.
     */
    public static String  updating="Updating";
    public static  String  clear="Clear";

    public static String copy="Copy";

    public static String add_international_bank_account_number="Add IBAN";
    public static String add_iban = "add iban";
    public static String edit_iban = "Edit iban";
    public static String iban = "International Bank Account Number";
    public static String enter_your_iban = "enter your IBAN";
    public static String message_add_iban_successfully = "Adding IBAN successful";
    public static String message_edit_iban_successfully = "Edit IBAN successful";
    public static String enter_destination_iban = "Enter Destination Iban";
    /**
     * This value is also Persian text, so the same right-to-left layout applies when it is shown
     * next to English labels.
     */
    public static String checkout_without_iban_description = "این مبلغ به صورت نقدی توسط کوباک به شما تحویل داده می شود";
    public static String i_have_iban = "I have IBan";
    public static String international_bank_account_number= "Account id";
    public static String iban_description= "By selecting this option, the amount will be entered with the desired night. Otherwise, take your money from Kobak";


    public static String description_debt_garriren="You owe the commission to Kobak";
    public static String debtor_account="Limited Account Description";
    public static String auto_lock_time="Auto-Lock Time";
    public static String limited_account = "Account Limited";
    public static String limited_account_description = "Limited Account Description Sheet";
    /**
     * The auto-lock choices exist only as labels. No duration in time units is stored beside them
     * here.
     */
    public static String one_minute="1 Minute";
    public static String five_minute="5 Minute";
    public static String one_hour="1 Hour";
    public static String login="login";
    /**
     * Like the factor_ labels, this ends in " : ", so a recipient name or number can be appended
     * directly.
     */
    public static String send_balance_to = "Send balance to : ";

    /**
     * As with the payment limit texts, the "#" here is a literal character that no code in this
     * class substitutes.
     */
    public static String send_activation_code_to_phone_number="Enter the activation code sent to #";

    public static String send_balance_method_bank = "Bank Account";
    public static String send_balance_method_qr = "QR Code";
    public static String send_balance_method_garriren = "Wallet";
    public static String account_setting="Account Setting";
    public static String send_balance_page_title = "Send Balance";
    public static String receive="Receive";

    public static String pay="Pay";
    public static String send="Send";
    public static String receive_balance="Receive Balance";
    public static String show_qr="Show code qr";
    public static String share="Share";
    public static String send_qr="Send QR";
    /**
     * The value is the single literal on the next line. The line break exists only in the source,
     * so the string contains no newline.
     */
    public static String receive_balance_share_qr_description =
            "By choosing one of the following methods, you can send your account number to your friends to receive credit.";

    public static String do_send_to_bank_account="Send to the bank account?";

    public static String enter_destination_account_number="Enter destination account number";
    /**
     * The literal sits on the next line as one string, so the stored text has no line break.
     */
    public static String receive_balance_show_qr_description =
            "Give the following barcode to the person who wants to send you credit.";

}
