package app.resource;

/**
 * All fields are compile-time constants, so code that reads them holds copies of the values and
 * must be recompiled if one changes.
 */
public final class DrawableIds {
    /**
     * These button and statusText fields belong to DrawableIds. MediaPlayerService reads IdRes
     * fields with the same names, so editing these does not affect that notification.
     */
    public static final int pauseButton = 2131231824;
    /**
     * Letters come in lower and upper families, each with a plain name and suffixes 0 and 1. Not
     * every letter has all six: drawableUpperA, drawableLowerH, drawableUpperI and others are
     * absent. A table indexed by letter cannot assume every entry exists.
     */
    public static final int drawableLowerA = 2131230891;
    public static final int drawableLowerA0 = 2131231865;
    public static final int drawableLowerA1 = 2131231936;
    public static final int drawableUpperA0 = 2131231900;
    public static final int drawableUpperA1 = 2131231972;
    public static final int drawableLowerB = 2131230892;
    public static final int drawableLowerB0 = 2131231866;
    public static final int drawableLowerB1 = 2131231937;
    public static final int drawableUpperB = 2131231825;
    public static final int drawableUpperB0 = 2131231901;
    public static final int drawableUpperB1 = 2131231974;
    /**
     * Declaration order does not follow value order. Nothing may depend on a field's position or
     * on arithmetic between neighbouring values.
     */
    public static final int playPauseButton = 2131231826;
    public static final int drawableLowerC = 2131231330;
    public static final int drawableLowerC0 = 2131231867;
    public static final int drawableLowerC1 = 2131231938;
    public static final int drawableUpperC0 = 2131231902;
    public static final int drawableUpperC1 = 2131231975;
    public static final int stopButton = 2131231827;
    public static final int drawableLowerD = 2131231332;
    public static final int drawableLowerD0 = 2131231869;
    public static final int drawableLowerD1 = 2131231939;
    public static final int drawableUpperD0 = 2131231903;
    public static final int drawableUpperD1 = 2131231976;
    public static final int drawableLowerE = 2131231790;
    public static final int drawableLowerE0 = 2131231870;
    public static final int drawableLowerE1 = 2131231940;
    public static final int drawableUpperE = 2131231829;
    public static final int drawableUpperE0 = 2131231904;
    public static final int drawableUpperE1 = 2131231977;
    public static final int drawableLowerF = 2131231792;
    public static final int drawableLowerF0 = 2131231871;
    public static final int drawableLowerF1 = 2131231941;
    public static final int drawableUpperF = 2131231830;
    public static final int drawableUpperF0 = 2131231907;
    public static final int drawableUpperF1 = 2131231980;
    public static final int drawableLowerG = 2131231793;
    public static final int drawableLowerG0 = 2131231873;
    public static final int drawableLowerG1 = 2131231943;
    public static final int drawableUpperG = 2131231834;
    public static final int drawableUpperG0 = 2131231909;
    public static final int drawableUpperG1 = 2131231986;
    /**
     * previousButton and nextButton sit among the letter families but are separate names. Renaming
     * or removing a letter entry must leave them intact.
     */
    public static final int previousButton = 2131231794;
    public static final int drawableLowerH0 = 2131231874;
    public static final int drawableLowerH1 = 2131231944;
    public static final int drawableUpperH = 2131231836;
    public static final int drawableUpperH0 = 2131231910;
    public static final int statusText = 2131231837;
    public static final int drawableLowerI = 2131231797;
    public static final int drawableLowerI0 = 2131231875;
    public static final int drawableLowerI1 = 2131231947;
    public static final int drawableUpperI0 = 2131231912;
    public static final int drawableLowerJ = 2131231798;
    public static final int drawableLowerJ0 = 2131231876;
    public static final int drawableLowerJ1 = 2131231948;
    public static final int drawableUpperJ = 2131231839;
    public static final int drawableUpperJ0 = 2131231913;
    public static final int drawableLowerK = 2131231799;
    public static final int drawableLowerK0 = 2131231877;
    public static final int drawableLowerK1 = 2131231950;
    public static final int drawableUpperK = 2131231841;
    public static final int drawableUpperK0 = 2131231914;
    public static final int drawableLowerL = 2131231800;
    public static final int drawableLowerL0 = 2131231878;
    public static final int drawableLowerL1 = 2131231951;
    public static final int drawableUpperL = 2131231843;
    public static final int drawableUpperL0 = 2131231915;
    public static final int drawableLowerM = 2131231801;
    public static final int drawableLowerM0 = 2131231879;
    public static final int drawableLowerM1 = 2131231952;
    public static final int drawableUpperM = 2131231844;
    public static final int drawableUpperM0 = 2131231916;
    public static final int drawableLowerN = 2131231802;
    public static final int drawableLowerN0 = 2131231881;
    public static final int drawableLowerN1 = 2131231954;
    public static final int drawableUpperN = 2131231845;
    public static final int drawableUpperN0 = 2131231917;
    public static final int drawableLowerO = 2131231805;
    public static final int drawableLowerO0 = 2131231882;
    public static final int drawableLowerO1 = 2131231957;
    public static final int drawableUpperO = 2131231847;
    public static final int drawableUpperO0 = 2131231918;
    public static final int drawableLowerP = 2131231808;
    public static final int drawableLowerP0 = 2131231883;
    public static final int drawableLowerP1 = 2131231958;
    public static final int drawableUpperP = 2131231848;
    public static final int drawableUpperP0 = 2131231919;
    public static final int drawableLowerQ = 2131231809;
    public static final int drawableLowerQ0 = 2131231884;
    public static final int drawableLowerQ1 = 2131231959;
    public static final int drawableUpperQ = 2131231850;
    public static final int drawableUpperQ0 = 2131231920;
    public static final int drawableLowerR = 2131231810;
    public static final int drawableLowerR0 = 2131231885;
    public static final int drawableLowerR1 = 2131231960;
    public static final int drawableUpperR = 2131231854;
    public static final int drawableUpperR0 = 2131231921;
    public static final int drawableLowerS = 2131231812;
    public static final int drawableLowerS0 = 2131231886;
    public static final int drawableLowerS1 = 2131231961;
    public static final int drawableUpperS = 2131231855;
    public static final int drawableUpperS0 = 2131231923;
    public static final int drawableLowerT = 2131231813;
    public static final int drawableLowerT0 = 2131231893;
    public static final int drawableLowerT1 = 2131231963;
    public static final int drawableUpperT = 2131231856;
    public static final int drawableUpperT0 = 2131231927;
    public static final int drawableLowerU = 2131231815;
    public static final int drawableLowerU0 = 2131231894;
    public static final int drawableLowerU1 = 2131231964;
    public static final int drawableUpperU = 2131231857;
    public static final int drawableUpperU0 = 2131231928;
    public static final int drawableLowerV = 2131231816;
    public static final int drawableLowerV0 = 2131231895;
    public static final int drawableLowerV1 = 2131231965;
    public static final int drawableUpperV = 2131231859;
    public static final int drawableUpperV0 = 2131231929;
    public static final int drawableLowerW = 2131231817;
    public static final int drawableLowerW0 = 2131231896;
    public static final int drawableLowerW1 = 2131231967;
    public static final int drawableUpperW = 2131231860;
    public static final int drawableUpperW0 = 2131231930;
    public static final int drawableLowerX = 2131231819;
    public static final int drawableLowerX0 = 2131231897;
    public static final int drawableLowerX1 = 2131231968;
    public static final int drawableUpperX = 2131231861;
    public static final int drawableUpperX0 = 2131231931;
    /**
     * This constant is inlined like the rest, so a new value reaches only code compiled after the
     * change.
     */
    public static final int nextButton = 2131231821;
    public static final int drawableLowerY0 = 2131231898;
    public static final int drawableLowerY1 = 2131231969;
    public static final int drawableUpperY = 2131231862;
    public static final int drawableUpperY0 = 2131231934;
    public static final int drawableLowerZ = 2131231822;
    public static final int drawableLowerZ0 = 2131231899;
    public static final int drawableLowerZ1 = 2131231971;
    public static final int drawableUpperZ = 2131231863;
    public static final int drawableUpperZ0 = 2131231935;

    /** The transportation module's notification icon. */
    public static final int SMALL_ICON = co.garriren.city.R.drawable.tr_ic_notification;
    // money (ride payment chooser)
    public static final int payment_header_icon = co.garriren.city.R.drawable.payment_header_icon;
    public static final int sheet_handle = co.garriren.city.R.drawable.sheet_handle;
    public static final int shadowDefault = co.garriren.city.R.drawable.tr_shadow_default;
    public static final int shadowReversed = co.garriren.city.R.drawable.tr_shadow_reversed;
    public static final int defaultIcon = co.garriren.city.R.drawable.payment_default_icon;
    public static final int cashIcon = co.garriren.city.R.drawable.payment_cash_icon;
    public static final int creditIcon = co.garriren.city.R.drawable.payment_credit_icon;
    public static final int radioButtonDrawable = co.garriren.city.R.drawable.payment_radio_button;

    /** The driver's home: online / offline status, schedule and more options. */
    public static final int onlineIcon = co.garriren.city.R.drawable.tr_ic_online;
    public static final int offlineIcon = co.garriren.city.R.drawable.tr_ic_offline;
    public static final int scheduleIcon = co.garriren.city.R.drawable.tr_ic_schedule;
    public static final int moreOptionsIcon = co.garriren.city.R.drawable.tr_ic_more_options;
    // transport servant widgets (driver)
    public static final int acceptIcon = co.garriren.city.R.drawable.tr_accept_icon;
    public static final int arriveBackground = co.garriren.city.R.drawable.tr_arrive_background;
    public static final int bg_button_progress = co.garriren.city.R.drawable.tr_bg_button_progress;
    public static final int bg_content_frame = co.garriren.city.R.drawable.tr_bg_content_frame;
    public static final int bg_drag_handle = co.garriren.city.R.drawable.sheet_handle;
    public static final int bg_end_task_button = co.garriren.city.R.drawable.tr_bg_end_task_button;
    public static final int bg_stop_task_button = co.garriren.city.R.drawable.tr_bg_stop_task_button;
    public static final int bikeIcon = co.garriren.city.R.drawable.tr_bike_icon;
    public static final int buttonBackground = co.garriren.city.R.drawable.tr_button_background;
    public static final int animatedButtonIcon = co.garriren.city.R.drawable.tr_animated_button_icon;
    public static final int imageIcon = co.garriren.city.R.drawable.tr_image_icon;
    public static final int buttonBackgroundSelected = co.garriren.city.R.drawable.tr_button_background_selected;
    public static final int callSupportIcon = co.garriren.city.R.drawable.tr_call_support_icon;
    public static final int cancelBackground = co.garriren.city.R.drawable.tr_cancel_background;
    public static final int cancelTripIcon = co.garriren.city.R.drawable.tr_cancel_trip_icon;
    public static final int closeIcon = co.garriren.city.R.drawable.tr_close_icon;
    public static final int confirmDriverIcon = co.garriren.city.R.drawable.tr_confirm_driver_icon;
    public static final int contentBackground = co.garriren.city.R.drawable.tr_content_background;
    public static final int costIcon = co.garriren.city.R.drawable.tr_cost_icon;
    public static final int defaultPin = co.garriren.city.R.drawable.tr_default_pin;
    public static final int destinationIcon = co.garriren.city.R.drawable.tr_destination_icon;
    public static final int destinationPin = co.garriren.city.R.drawable.tr_destination_pin;
    public static final int distanceIcon = co.garriren.city.R.drawable.tr_distance_icon;
    public static final int dragHandleBackground = co.garriren.city.R.drawable.sheet_handle;
    public static final int durationIcon = co.garriren.city.R.drawable.tr_duration_icon;
    public static final int enoughIcon = co.garriren.city.R.drawable.tr_enough_icon;
    public static final int gotOnBackground = co.garriren.city.R.drawable.tr_got_on_background;
    public static final int buttonIcon = co.garriren.city.R.drawable.tr_button_icon;
    public static final int handleBar = co.garriren.city.R.drawable.sheet_handle;
    public static final int ic_distance = co.garriren.city.R.drawable.tr_ic_distance;
    public static final int ic_duration = co.garriren.city.R.drawable.tr_ic_duration;
    public static final int ic_expand = co.garriren.city.R.drawable.tr_ic_expand;
    public static final int ic_pickup = co.garriren.city.R.drawable.tr_ic_pickup;
    public static final int incomeIcon = co.garriren.city.R.drawable.tr_income_icon;
    public static final int memberPin = co.garriren.city.R.drawable.tr_member_pin;
    public static final int motorcyclePin = co.garriren.city.R.drawable.tr_motorcycle_pin;
    public static final int notEnoughIcon = co.garriren.city.R.drawable.tr_not_enough_icon;
    public static final int originDot = co.garriren.city.R.drawable.tr_origin_dot;
    public static final int pauseButtonRtl = co.garriren.city.R.drawable.tr_pause_button_rtl;
    public static final int pinMotorcycle = co.garriren.city.R.drawable.tr_pin_motorcycle;
    public static final int pinTaxi = co.garriren.city.R.drawable.tr_pin_taxi;
    public static final int progressBackground = co.garriren.city.R.drawable.tr_progress_background;
    public static final int progressDrawable = co.garriren.city.R.drawable.tr_progress_drawable;
    // the rider's wait screen: countdown ring, cancel button, its dot
    public static final int ic_time = co.garriren.city.R.drawable.tr_wait_ring;
    public static final int driver_content_bottom = co.garriren.city.R.drawable.tr_wait_button;
    public static final int bg_dot = co.garriren.city.R.drawable.tr_origin_dot;
    public static final int rejectIcon = co.garriren.city.R.drawable.tr_reject_icon;
    public static final int rowBackground = co.garriren.city.R.drawable.tr_row_background;
    public static final int sendMessageIcon = co.garriren.city.R.drawable.tr_send_message_icon;
    public static final int sheetBackground = co.garriren.city.R.drawable.tr_sheet_background;
    public static final int taxiIcon = co.garriren.city.R.drawable.tr_taxi_icon;
    public static final int trackIcon = co.garriren.city.R.drawable.tr_track_icon;
    public static final int trackIconRtl = co.garriren.city.R.drawable.tr_track_icon_rtl;
    public static final int backIcon = co.garriren.city.R.drawable.tr_back_icon;
    public static final int ic_back = co.garriren.city.R.drawable.tr_back_icon;
    public static final int minusIcon = co.garriren.city.R.drawable.tr_minus_icon;
    public static final int plusIcon = co.garriren.city.R.drawable.tr_plus_icon;
    public static final int avatarPlaceholder = co.garriren.city.R.drawable.general_ic_sample_avatar;
    public static final int placeholderAvatar = co.garriren.city.R.drawable.general_ic_sample_avatar;
    // transport dialogs (driver: tr_*.xml placeholders)
    public static final int actionIcon = co.garriren.city.R.drawable.tr_action_icon;
    public static final int addressIcon = co.garriren.city.R.drawable.tr_address_icon;
    public static final int address_icon = co.garriren.city.R.drawable.tr_address_icon;
    public static final int amountIcon = co.garriren.city.R.drawable.tr_amount_icon;
    public static final int avatarIcon = co.garriren.city.R.drawable.tr_avatar_icon;
    public static final int backButton = co.garriren.city.R.drawable.tr_back_button;
    public static final int balanceIcon = co.garriren.city.R.drawable.tr_balance_icon;
    public static final int batteryOptimizationIcon = co.garriren.city.R.drawable.tr_battery_optimization_icon;
    public static final int changeDestinationIcon = co.garriren.city.R.drawable.tr_change_destination_icon;
    public static final int checkedIcon = co.garriren.city.R.drawable.tr_checked_icon;
    public static final int clientStopIcon = co.garriren.city.R.drawable.tr_client_stop_icon;
    public static final int connector = co.garriren.city.R.drawable.tr_connector;
    public static final int decreaseButton = co.garriren.city.R.drawable.tr_decrease_button;
    public static final int defaultBackground = co.garriren.city.R.drawable.tr_default_background;
    public static final int destinationMarker = co.garriren.city.R.drawable.tr_destination_marker;
    public static final int dividerBackground = co.garriren.city.R.drawable.tr_divider_background;
    public static final int dragHandle = co.garriren.city.R.drawable.tr_drag_handle;
    public static final int drawOverAppsIcon = co.garriren.city.R.drawable.tr_draw_over_apps_icon;
    public static final int drawable_profile = co.garriren.city.R.drawable.tr_drawable_profile;
    public static final int endIcon = co.garriren.city.R.drawable.tr_end_icon;
    public static final int gpsIcon = co.garriren.city.R.drawable.tr_gps_icon;
    public static final int handle = co.garriren.city.R.drawable.tr_handle;
    public static final int headerBackground = co.garriren.city.R.drawable.tr_header_background;
    public static final int headerIcon = co.garriren.city.R.drawable.tr_header_icon;
    public static final int heroImage = co.garriren.city.R.drawable.tr_hero_image;
    public static final int ic_end_time = co.garriren.city.R.drawable.tr_ic_end_time;
    public static final int ic_route_destination = co.garriren.city.R.drawable.tr_ic_route_destination;
    public static final int ic_route_origin = co.garriren.city.R.drawable.tr_ic_route_origin;
    public static final int ic_schedule = co.garriren.city.R.drawable.tr_ic_schedule;
    public static final int ic_start_time = co.garriren.city.R.drawable.tr_ic_start_time;
    public static final int icon = co.garriren.city.R.drawable.tr_icon;
    public static final int iconBackground = co.garriren.city.R.drawable.tr_icon_background;
    public static final int iconDrawable = co.garriren.city.R.drawable.tr_icon_drawable;
    public static final int iconTypeOne = co.garriren.city.R.drawable.tr_icon_type_one;
    public static final int iconTypeTwo = co.garriren.city.R.drawable.tr_icon_type_two;
    public static final int illustrationImage = co.garriren.city.R.drawable.tr_illustration_image;
    public static final int increaseButton = co.garriren.city.R.drawable.tr_increase_button;
    public static final int leftIcon = co.garriren.city.R.drawable.tr_left_icon;
    public static final int lineIcon = co.garriren.city.R.drawable.tr_line_icon;
    public static final int locationPermissionIcon = co.garriren.city.R.drawable.tr_location_permission_icon;
    public static final int navigatorIcon = co.garriren.city.R.drawable.tr_navigator_icon;
    public static final int offerBadge = co.garriren.city.R.drawable.tr_offer_badge;
    public static final int originIcon = co.garriren.city.R.drawable.tr_origin_icon;
    public static final int pickupIcon = co.garriren.city.R.drawable.tr_pickup_icon;
    public static final int placeholder = co.garriren.city.R.drawable.tr_placeholder;
    public static final int radioChecked = co.garriren.city.R.drawable.tr_radio_checked;
    public static final int radioSelector = co.garriren.city.R.drawable.tr_radio_selector;
    public static final int radioUnchecked = co.garriren.city.R.drawable.tr_radio_unchecked;
    public static final int rightIcon = co.garriren.city.R.drawable.tr_right_icon;
    public static final int roundTripIcon = co.garriren.city.R.drawable.tr_round_trip_icon;
    public static final int routeDivider = co.garriren.city.R.drawable.tr_route_divider;
    public static final int routeLine = co.garriren.city.R.drawable.tr_route_line;
    public static final int route_separator = co.garriren.city.R.drawable.tr_route_separator;
    public static final int selectedDestinationMarker = co.garriren.city.R.drawable.tr_selected_destination_marker;
    public static final int serviceIcon = co.garriren.city.R.drawable.tr_service_icon;
    public static final int sheetHandle = co.garriren.city.R.drawable.tr_sheet_handle;
    public static final int startIcon = co.garriren.city.R.drawable.tr_start_icon;
    public static final int stepIcon = co.garriren.city.R.drawable.tr_step_icon;
    public static final int totalIcon = co.garriren.city.R.drawable.tr_total_icon;
    public static final int uncheckedIcon = co.garriren.city.R.drawable.tr_unchecked_icon;
    public static final int withoutDestinationIcon = co.garriren.city.R.drawable.tr_without_destination_icon;
    public static final int xiaomiPermissionsIcon = co.garriren.city.R.drawable.tr_xiaomi_permissions_icon;
    public static final int emergencyCall = co.garriren.city.R.drawable.tr_emergency_call;
    public static final int emergencyCallRtl = co.garriren.city.R.drawable.tr_emergency_call;
    public static final int tr_ic_basket = co.garriren.city.R.drawable.tr_ic_basket;
    public static final int tr_ic_favorite = co.garriren.city.R.drawable.tr_ic_favorite;
    public static final int tr_ic_friends = co.garriren.city.R.drawable.tr_ic_friends;
    public static final int tr_ic_gym = co.garriren.city.R.drawable.tr_ic_gym;
    public static final int tr_ic_fav_home = co.garriren.city.R.drawable.tr_ic_fav_home;
    public static final int tr_ic_outdoor = co.garriren.city.R.drawable.tr_ic_outdoor;
    public static final int tr_ic_play = co.garriren.city.R.drawable.tr_ic_play;
    public static final int tr_ic_shopping = co.garriren.city.R.drawable.tr_ic_shopping;
    public static final int tr_ic_work = co.garriren.city.R.drawable.tr_ic_work;
    public static final int rating0 = co.garriren.city.R.drawable.tr_rating0;
    public static final int rating1 = co.garriren.city.R.drawable.tr_rating1;
    public static final int rating2 = co.garriren.city.R.drawable.tr_rating2;
    public static final int rating3 = co.garriren.city.R.drawable.tr_rating3;
    public static final int rating4 = co.garriren.city.R.drawable.tr_rating4;
    public static final int rating5 = co.garriren.city.R.drawable.tr_rating5;
    public static final int offerIconDrawable = co.garriren.city.R.drawable.tr_offer_icon;
    public static final int discountIcon = co.garriren.city.R.drawable.tr_discount_icon;
    public static final int paymentIcon = co.garriren.city.R.drawable.tr_payment_icon;
    public static final int marker = co.garriren.city.R.drawable.tr_default_pin;
    public static final int finish = co.garriren.city.R.drawable.tr_destination_pin;
    public static final int user = co.garriren.city.R.drawable.tr_member_pin;
    public static final int minusEnabled = co.garriren.city.R.drawable.tr_minus_enabled;
    public static final int minusDisabled = co.garriren.city.R.drawable.tr_minus_disabled;
    public static final int plusEnabled = co.garriren.city.R.drawable.tr_plus_enabled;
    public static final int plusDisabled = co.garriren.city.R.drawable.tr_plus_disabled;
    public static final int level0 = co.garriren.city.R.drawable.tr_level0;
    public static final int level1 = co.garriren.city.R.drawable.tr_level1;
    public static final int level2 = co.garriren.city.R.drawable.tr_level2;
    public static final int level3 = co.garriren.city.R.drawable.tr_level3;
    public static final int level4 = co.garriren.city.R.drawable.tr_level4;
    public static final int level5 = co.garriren.city.R.drawable.tr_level5;
    public static final int favourites = co.garriren.city.R.drawable.tr_menu_favourites;
    public static final int pastTrips = co.garriren.city.R.drawable.tr_menu_past_trips;
    public static final int ticket = co.garriren.city.R.drawable.tr_menu_ticket;
    public static final int emptyIcon = co.garriren.city.R.drawable.tr_empty_favourites_icon;
    public static final int addIcon = co.garriren.city.R.drawable.tr_add_icon;
    public static final int routeCardBackground = co.garriren.city.R.drawable.tr_route_card_background;
    public static final int destinationDot = co.garriren.city.R.drawable.tr_destination_dot;
    public static final int deleteIcon = co.garriren.city.R.drawable.tr_delete_icon;
    public static final int editIcon = co.garriren.city.R.drawable.tr_edit_icon;
    public static final int titleIcon = co.garriren.city.R.drawable.tr_title_icon;
    public static final int chevron = co.garriren.city.R.drawable.tr_chevron;
    public static final int pin_image = co.garriren.city.R.drawable.tr_pin_image;
    public static final int pin_marker = co.garriren.city.R.drawable.tr_pin_image;
    public static final int mapIcon = co.garriren.city.R.drawable.tr_map_icon;
    public static final int emptyTripsIcon = co.garriren.city.R.drawable.tr_empty_trips_icon;
}
