/*
 * Holds the app's user-facing English text for a ride-hailing and package-delivery flow as one
 * flat set of public static String fields, which callers read by field name. The fields are not
 * final, so any code can assign a new value at runtime, and every later read of that field sees
 * the replacement; the literals below are only starting values. Several entries are format
 * patterns whose %s slots the caller fills, and some carry leading or trailing spaces or embedded
 * line breaks that are part of the value. No methods are involved and no call order is required.
 */
package co.garriren.city.transportation.core.res;

import androidx.annotation.Keep;

@Keep
public class Strings {
    /**
     * None of these fields is final, so they are not compile-time constants: classes that read
     * them do not get the literal copied in at build time, and they fetch the field's current
     * value when they run. They are also not volatile, so a value replaced on one thread is not
     * guaranteed to be seen on another without outside synchronization.
     */
    public static String select_service_title = "Select the service you want";
    public static String send_request = "Send request";
    public static String find_near_driver_title = "Finding nearest driver...";
    public static String button_accept_trip = "Accept";
    public static String button_save = "Save";
    /**
     * The leading space is part of the stored text, so trimming it changes how the label lines up
     * with anything placed directly before it.
     */
    public static String button_add_member = " Add New Member";
    public static String button_intrip_add_credit = "Add Credit";
    public static String button_select_destination = "Select Destination";
    public static String button_select_origin = "Select Origin";
    public static String button_end = "End";
    public static String for_another = "For Another";
    /**
     * Two %s slots, amount first and unit second; String.format(driver_distance, "350", meter)
     * gives "The driver is 350 m away from you", and passing kilo_meter with "2.5" gives "The
     * driver is 2.5 km away from you".
     */
    public static String driver_distance = "The driver is %s %s away from you";
    /**
     * Starts with a space, so text joined directly in front of it, for example a distance value,
     * is separated without the caller adding its own space.
     */
    public static String distance_origin_to_destination = " Trip Distance";
    /**
     * Also begins with a space; concatenating "120 m" + distance_to_passenger yields "120 m to the
     * passenger".
     */
    public static String distance_to_passenger = " to the passenger";
    /**
     * Unit symbols for the distance patterns; meter and kilo_meter are the short forms "m" and
     * "km", not full words.
     */
    public static String meter = "m";
    public static String kilo_meter = "km";
    public static String deliverer = "Deliverer";
    public static String final_cost = "Final Cost";
    public static String message_payed_from_balance = "The cost of trip was paid by your credit";
    public static String hi = "Hi,";
    public static String apply_discount = "Apply Discount Code";
    public static String discount_code = "Discount code";
    public static String discount_dialog_title = "Enter your discount code";
    public static String inquiry_discount = "Inquiry Code";
    public static String enter_destination = "Enter your destination";
    public static String enter_origin = "Enter your origin";
    public static String confirm_payment_method = "Confirm payment method";
    public static String confirm_destination = "Confirm destination";
    public static String confirm_origin = "Confirm origin";
    public static String confirm_address = "Confirm Address";
    public static String message_destination_not_empty = "Pleas Select Destination";
    public static String canceled_discount = "Using discount code canceled";
    public static String receiver = "Receiver";
    public static String received = "I received";
    public static String score_title = "Score";
    public static String income = "Your income from trip";
    public static String commission = "commission";
    public static String confirm = "Confirm";
    public static String cancel_reason_description = "Specify the reason for canceling your trip";
    public static String message_none_service_available = "You must have at least one active service";
    /**
     * One %s slot for the service name, e.g. "Taxi" produces "Taxi service is active, you can
     * change it".
     */
    public static String changeServiceTitle = "%s service is active, you can change it";
    public static String change_status = "Change your status to active";
    public static String message_trip_accepted = "Trip accepted by driver";
    public static String client_stop_title = "stop";
    public static String passenger_name = "passenger:";
    public static String call = "Call";
    public static String cancel_trip = "Cancel Trip";
    public static String message_trip_canceled_by_driver = "Your trip was canceled by the driver";
    public static String message_trip_get_in = "you are get in";
    public static String message_trip_canceled_by_passenger = "Your trip was canceled by the passenger";
    /**
     * The texts for the active and inactive states are the words Online and Offline, so the field
     * names do not match the displayed wording.
     */
    public static String active = "Online";
    public static String inactive = "Offline";
    public static String schedule = "Schedule";
    public static String total_cost = "Total cost";
    public static String message_trip_end = "Your journey is over";
    public static String cancel_request = "cancel Request";
    public static String message_trip_paused = "Trip paused by driver";
    public static String message_trip_paused_2 = "Pause";
    public static String message_trip_resumed = "Trip resumed by driver";
    public static String message_trip_driver_arrived = "driver arrived";
    /**
     * Holds exactly the same text as do_not_get_cash further down; they are separate fields, so
     * reassigning one leaves the other unchanged.
     */
    public static String no_receive_cash = "Do not receive cash from the passenger";
    public static String end_task = "Finish";
    /**
     * Same text as continue_trip; each can be changed on its own without affecting the other.
     */
    public static String continu = "Continue";
    /**
     * One %s slot for the count; with "5" it reads "Please wait 5 seconds". The word "seconds" is
     * fixed, so a count of 1 still produces the plural.
     */
    public static String please_wait = "Please wait %s seconds";
    public static String confirm_favorite_place = "Confirm favorite place";
    public static String add_favourite = "Add your Favourite place";
    public static String add_favourite_name = "Add Favourite Name";
    public static String success_added_favourite = "Successfully added favourite place";
    /**
     * %s takes the favourite place's name, e.g. "Home" gives "Are you sure you want to remove
     * Home?".
     */
    public static String delete_favourite = "Are you sure you want to remove %s?";
    public static String favourite_list_title = "Your favorite places";
    public static String favorite_place_title = "Favorite Place Title";
    public static String message_fill_all_fields = "Please fill all the fields";
    /**
     * The figure 3 is literal text, not a placeholder, so it stays "3" whatever length rule is
     * actually applied.
     */
    public static String be_at_least_3_characters = "Be at least 3 characters";
    public static String confirm_the_title = "Confirm the title";
    public static String menu = "Menu";
    public static String menu_ticket = "Ticket";
    public static String submit_problem = "Submit a report";
    public static String menu_scanner = "Scanner";
    public static String repeat = "Repeat";
    /**
     * menu_favourites and menu_item_favourites hold identical values but are independent fields.
     */
    public static String menu_favourites = "Favourites";
    public static String menu_item_favourites = "Favourites";
    public static String menu_setting = "Settings";
    public static String ignore_button = "No Thanks";
    public static String confirm_driver = "Confirm driver";
    public static String do_you_confirm_driver = "I confirm driver";
    public static String service_info = "Service info";
    public static String share_servant_info = "Share servant's information";
    public static String unknown_address = "Unknown Address";
    public static String tip_title = "Tip to driver";
    public static String add_balance = "Add";
    public static String balance_title = "Balance";
    public static String tip = "Tip";
    /**
     * change_price_description, declared later, holds this same sentence as a separate field.
     */
    public static String give_tip_to_driver = "You can give tip to the driver";
    public static String description_give_tip_to_driver = "tip after confirming the end of the trip,Will be deducted from your credit";
    public static String payment_amount = "Payable Amount";
    public static String payment_type = "Payment Type";
    public static String choose_payType = "Choose payment method";
    public static String balance_payment = "Balance payment";
    public static String pay_with_balance = "Pay via balance";
    public static String not_enough_your_balance = "Your account credit is not sufficient";
    /**
     * Ends with a colon followed by a space, so an amount appended directly reads "Credit : 500".
     */
    public static String credit_title = "Credit : ";
    /**
     * cancel, dismiss and no_title are separate labels; their values "Cancel", "Dismiss" and "No"
     * differ.
     */
    public static String cancel = "Cancel";
    public static String dismiss = "Dismiss";
    /**
     * minute and minutes are separate singular and plural words; no field here picks between them,
     * so that choice rests with the caller.
     */
    public static String minutes = "minutes";
    public static String minute = "minute";
    public static String second = "second";
    public static String mobile_number_hint = "mobile";
    public static String name_hint = "name";
    public static String new_destination = "New Destination";
    public static String delivery_your_package = "Announce the delivery of your package";
    public static String report_problem = "Report Problem";
    public static String problem_subject = "Write the subject of the problem";
    public static String subject = "Subject";
    public static String message_subject_must_length = "The subject must be at least 3 characters";
    public static String message_description_must_length = "Wrong Input";
    public static String problem_description = "Write to us about the problem";
    public static String description = "Description";
    public static String more_options = "More Options";
    public static String see_more_detail_title = "See more details";
    public static String continue_without_destination = "Continue without destination";
    public static String trip_cost_new_destination = "Trip expenses for a new destination";
    public static String cost_so_far = "Cost so far";
    public static String new_destination_cost = "New destination cost";
    public static String cost_not_calculatedly = "Cost not calculable";
    public static String provider = "Provider";
    public static String share_by_title = "Share by";
    public static String select_on_map = "Select on map";
    public static String cost = "Cost";
    public static String actual = "Actual";
    public static String error_has_occurred = "An error has occurred";
    public static String do_not_get_cash = "Do not receive cash from the passenger";
    public static String exclusive_button = "Exclusive";
    public static String navigation_title = "Navigation";
    public static String round_trip = "Round Trip";
    public static String end_two_way = "End of the first destination";
    public static String accept_gift = "Accept trip gift";
    public static String start_date = "Start Date";
    public static String start_time = "Start Time";
    /**
     * Day names are declared from Sunday through Saturday, each as its own field rather than an
     * ordered array, so nothing here defines a week order.
     */
    public static String sunday = "Sunday";
    public static String monday = "Monday";
    public static String tuesday = "Tuesday";
    public static String wednesday = "Wednesday";
    public static String thursday = "Thursday";
    public static String friday = "Friday";
    public static String saturday = "Saturday";
    public static String schedule_description = "You can set your online time";
    public static String receive_cash = "Get Cash";
    public static String get_in_cash = "Get in cash";
    public static String total_trip_cost = "Trip Cost";
    public static String trip_detail = "Trip Detail";
    public static String change_photo = "Change Photo";
    public static String delete_current_photo = "Delete the current photo";
    public static String delete = "Delete";
    public static String gallery = "Gallery";
    public static String edit = "Edit";
    public static String taking_photo = "Taking Photo";
    public static String select_photo = "You can select a photo for the favourite place";
    public static String enter_favourite_place_name = "Enter the name of your favourite place";
    public static String select_favorite_icon_description = "Select an icon for your favorite place";
    /**
     * The values USD, IRR, TRY and the IQ field's value IQD are ISO 4217 currency codes; note that
     * the field named IQ stores the three-letter "IQD".
     */
    public static String USD = "USD";
    public static String IRR = "IRR";
    public static String IRT = "IRT";
    public static String IQ = "IQD";
    public static String TRY = "TRY";
    public static String package_delivery_cost = "Package delivery cost";
    public static String no_title = "No";
    public static String error_message = "Oops! Something went wrong";
    /**
     * The embedded \n forces a line break between "and" and "try again" wherever the text is
     * rendered as-is.
     */
    public static String message_internet_connection = "Please connect to the internet and \n try again";
    public static String legal = "Legal";
    public static String support = "Support";
    public static String unsuccessful_send_ticket = "Failed to send ticket, please try again";
    public static String map = "map";
    public static String search_address = "Search Address";
    public static String choose_destination = "Choose Destination";
    public static String destination_title = "Destination address";
    public static String origin_title = "Origin address";
    public static String select_your_destination = "Select your destination";
    public static String select_your_origin = "Select your origin";
    public static String main_cost = "Main Cost";
    public static String options_dialog_title = "Select the required options";
    public static String option_reserve = "Trip reservation";
    public static String reserve_trips = "Reserve Trips";
    public static String garriren_discount = "Ridely Discount";
    public static String gift_credit = "Gift Credit";
    public static String select_location = "Select Location";
    public static String successfull_ticket = "Ticket was sent successfully";
    public static String change_price = "Change Price";
    /**
     * Same sentence as give_tip_to_driver, although it is labelled as the description for changing
     * the price.
     */
    public static String change_price_description = "You can give tip to the driver";
    public static String hour = "hour";
    public static String successful_send_ticket = "The ticket was successfully registered";
    public static String arrive = "Arrive";
    public static String got_on = "Got On";
    public static String call_client = "Call Client";
    public static String home = "Home";
    public static String ready_for_drive = "Ready for drive?";
    public static String notification_on_call = "You are ready to job";
    public static String notify_passenger_boarding = "Notify your passenger of boarding";
    /**
     * Differs in wording from without_destination_description near the end, although both refer to
     * odometer-based charging; each must be edited separately.
     */
    public static String change_course_desc = "The rest of the trip is calculated according to the odometer";
    public static String change_destination_desc = "Change your current destination address";
    public static String servant_change_destination_desc = "If you do not accept, Continue your current path";
    public static String do_not_accept = "Reject";
    public static String duration_time = "Duration Time:";
    public static String covered_distance = "Covered Distance:";
    public static String change_destination = "Change destination";
    public static String accept_new_destination = "Accept new destination";
    public static String without_destination = "without destination";
    public static String continue_trip = "Continue";
    public static String call_servant = "Call Servant";
    public static String emergency_call = "Emergency Call";
    /**
     * Identical to location_permission_popup_message_servant; the client variant below has
     * different wording.
     */
    public static String collects_location_data = "This app collects location data to enable get driver location even when the app is closed or not in use";
    public static String ok = "Ok";
    public static String destination = "Destination";
    public static String origin = "Origin";
    /**
     * One %s slot for the task number, e.g. "42" gives "Task No. 42".
     */
    public static String task_no = "Task No. %s";
    public static String offer_list_title = "Offer List";
    public static String offer_dialog_title = "Enter your offer price";
    public static String offer_price_title = "Offer Price";
    public static String confirm_button_save_member = "Save Member";
    public static String message_no_internet_connection = "No internet connection. Please connect to the internet";
    public static String where_to_go = "where are you going?";
    public static String select_date = "Select reserve time";
    public static String enough_balance = "Enough Balance";
    public static String not_enough_balance = "Not Enough Balance";
    public static String pick_origin_title = "Pick Origin";
    public static String pick_destination_title = "Pick Destination";
    public static String pickTime = "Pick time";
    public static String undefined_address = "Undefined destination";
    public static String transport_list = "All Transport";
    public static String select_days_button = "Select Days of Week";
    public static String select_date_button = "Select Date";
    public static String select_days_of_week = "Select Days of week";
    public static String all_days = "All Days";
    public static String select_start_date_button = "Select Start Date";
    public static String select_end_date_button = "Select End Date";
    public static String rate_title = "How was your trip?";
    public static String pick_start_time = "Pick Start Time";
    public static String pick_end_time = "Pick end time";
    public static String past_trips = "Past Trips";
    public static String send_change_dest_request = "Send change destination request";
    public static String change_destination_accept = "I'll choose new destination";
    public static String change_destination_cancel = "Continue without change destination";
    public static String i_accept = "I accept";
    public static String out_of_range = "Out of our service range";
    public static String stop_task = "Stop";
    public static String enable_gps_button = "Enable GPS";
    public static String inactive_gps_title = "Your GPS is disabled";
    public static String inactive_gps_description = "You need GPS activation to find the address";
    /**
     * Client-side location notice; unlike the servant version it speaks of improving the trip
     * experience rather than getting driver location.
     */
    public static String location_permission_popup_message_client = "This app collects location data to improve your trip experience even when the app is closed or not in use";
    public static String location_permission_popup_message_servant = "This app collects location data to enable get driver location even when the app is closed or not in use";
    public static String stop_fee = "Stop Fee";
    public static String stop_description = "Stop Temporary enabled";
    public static String location_permission_disabled = "Allow Ridely to Access your location";
    /**
     * The trailing space is stored as part of the value, as it is in gps_enabled.
     */
    public static String location_permission_enabled = "Your Location Accessible To Ridely ";
    public static String draw_over_other_app_disabled = "Draw Over Other App Required";
    public static String draw_over_other_app_enabled = "Can Draw Over Other Apps";
    /**
     * The disabled and enabled variants in each pair here are separate fields, so a state's
     * wording can change without touching its opposite.
     */
    public static String xiaomi_custom_permissions_disabled = "Xiaomi Custom Permissions Required";
    public static String xiaomi_custom_permissions_enabled = "Xiaomi Custom Permissions Granted";
    public static String optimization_disabled = "Ignore Battery Optimization";
    public static String battery_optimization_enabled = "Battery Optimization Ignored";
    public static String gps_disabled = "Enable GPS, High Accuracy Required";
    public static String gps_enabled = "GPS Enabled ";
    /**
     * Contains an embedded line break before "allow All the time", splitting the message over two
     * lines when shown unchanged.
     */
    public static String location_background_permission_disabled = "app requires background location access, \n allow All the time";
    public static String delivered = "delivered";
    public static String Until_driver_arrives = "Until the driver arrives";
    /**
     * Ends with the word "to" and no trailing space, so any destination text appended after it
     * needs its own separating space.
     */
    public static String passenger_request_change_destination = "passenger has requested to change destination to";
    /**
     * Ends with a colon but no trailing space, unlike cash_title and credit_title, so an appended
     * amount would touch the colon.
     */
    public static String price_until_change_dest = "Trip Cost :";
    public static String accept_change_destination = "The driver has accepted your request";
    /**
     * Like credit_title, it ends in ": " so an amount can be appended directly.
     */
    public static String cash_title = "Cash : ";
    public static String change_course_request_sent = "Your change course request sent to driver";
    public static String change_destination_request_sent = "Your change destination request sent to driver";
    public static String cash_payment = "Cash payment";
    /**
     * Separate from change_course_desc even though both describe odometer-based charging for the
     * rest of the trip.
     */
    public static String without_destination_description = "Continuation of trip is calculated as odometer";


}
