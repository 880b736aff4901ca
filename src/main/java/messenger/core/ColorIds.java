/*
 * Gives the messenger's colour resources short names. Each constant is an R.color resource id, not
 * an ARGB value, so it needs resolving through a Context, for example ContextCompat.getColor,
 * before drawing.
 */
package messenger.core;

import co.garriren.city.R;

/** Colours of the messenger screens. */
public final class ColorIds {
    /**
     * background and backgroundColor name two distinct resources, msg_background and
     * msg_background_color.
     */
    public static final int background = R.color.msg_background;
    public static final int backgroundColor = R.color.msg_background_color;
    public static final int badgeDefault = R.color.msg_badge_default;
    public static final int badgeMuted = R.color.msg_badge_muted;
    public static final int badgeText = R.color.msg_badge_text;
    public static final int colorPrimary = R.color.msg_color_primary;
    public static final int colorSecondary = R.color.msg_color_secondary;
    public static final int containerBackground = R.color.msg_container_background;
    public static final int messageText = R.color.msg_message_text;
    public static final int panelBackground = R.color.msg_panel_background;
    public static final int previewText = R.color.msg_preview_text;
    /**
     * Each Left/Right name maps to its own resource, so the two sides can be recoloured
     * independently.
     */
    public static final int replyBarDocumentLeft = R.color.msg_reply_bar_document_left;
    public static final int replyBarLeft = R.color.msg_reply_bar_left;
    public static final int replyBarRight = R.color.msg_reply_bar_right;
    public static final int textColor = R.color.msg_text_color;
    public static final int textLeft = R.color.msg_text_left;
    public static final int textRight = R.color.msg_text_right;
    public static final int titleText = R.color.msg_title_text;
    public static final int voiceIcon = R.color.msg_voice_icon;
    public static final int voiceIconAlt = R.color.msg_voice_icon_alt;
    public static final int voiceProgressLeft = R.color.msg_voice_progress_left;
    public static final int voiceProgressRight = R.color.msg_voice_progress_right;
    public static final int voiceTrackLeft = R.color.msg_voice_track_left;
}
