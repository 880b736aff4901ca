/*
 * Gives the messenger's layouts short names; each value is an R.layout id to pass to
 * LayoutInflater or setContentView.
 */
package messenger.core;

import co.garriren.city.R;

/** Layouts of the messenger. */
public final class LayoutRes {
    public static final int contactPermissionDialog = R.layout.msg_contact_permission_dialog;
    public static final int countryPicker = R.layout.msg_country_picker;
    public static final int header_layout = R.layout.msg_header_layout;
    public static final int imageDialog = R.layout.msg_image_dialog;
    public static final int inviteConfirm = R.layout.msg_invite_confirm;
    public static final int layout_item_flow = R.layout.msg_layout_item_flow;
    public static final int permissionDialog = R.layout.msg_permission_dialog;
    public static final int playerNotification = R.layout.msg_player_notification;
    public static final int ui_messenger_setting_screen = R.layout.msg_ui_messenger_setting_screen;
}
