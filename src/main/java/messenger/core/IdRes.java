/*
 * Gives R.id view and destination ids the names messenger code uses. Several names share one
 * resource: mainDestination is HOME_SCREEN, nameSetupDestination is USER_NAME_SCREEN, and
 * startDestination and welcomeDestination are both PHONE_SCREEN.
 */
package messenger.core;

import co.garriren.city.R;

/** View ids and navigation destinations of the messenger (destinations: res/xml/msg_nav_graph.xml). */
public final class IdRes {
    public static final int CODE_SCREEN = R.id.msg_code_screen;
    public static final int HOME_SCREEN = R.id.msg_home_screen;
    public static final int PHONE_SCREEN = R.id.msg_phone_screen;
    public static final int PROFILE_SCREEN = R.id.msg_profile_screen;
    public static final int USER_NAME_SCREEN = R.id.msg_user_name_screen;
    public static final int addUserMessage = R.id.msg_add_user_message;
    public static final int allowId = R.id.msg_allow_id;
    public static final int back_button = R.id.msg_back_button;
    public static final int container = R.id.msg_container;
    public static final int countryList = R.id.msg_country_list;
    public static final int denyId = R.id.msg_deny_id;
    public static final int imageView = R.id.msg_image_view;
    public static final int inviteButton = R.id.msg_invite_button;
    /**
     * Same id as HOME_SCREEN, so comparing a destination against either name gives the same
     * answer.
     */
    public static final int mainDestination = R.id.msg_home_screen;
    public static final int messageId = R.id.msg_message_id;
    public static final int nameSetupDestination = R.id.msg_user_name_screen;
    public static final int nextButton = R.id.msg_next_button;
    public static final int pauseButton = R.id.msg_pause_button;
    public static final int playPauseButton = R.id.msg_play_pause_button;
    public static final int previousButton = R.id.msg_previous_button;
    public static final int root = R.id.msg_root;
    public static final int skipButton = R.id.msg_skip_button;
    /**
     * startDestination and welcomeDestination both resolve to msg_phone_screen; pointing either at
     * another screen means changing its own line, and PHONE_SCREEN does not follow.
     */
    public static final int startDestination = R.id.msg_phone_screen;
    public static final int statusText = R.id.msg_status_text;
    public static final int stopButton = R.id.msg_stop_button;
    public static final int titleId = R.id.msg_title_id;
    public static final int tvHeader = R.id.msg_tv_header;
    public static final int tvName = R.id.msg_tv_name;
    public static final int unregisterTitle = R.id.msg_unregister_title;
    public static final int welcomeDestination = R.id.msg_phone_screen;
}
