/*
 * Collects relative request paths as string constants, which lets them appear in Retrofit method
 * annotations that accept only compile-time constants. Segments in braces such as {channelId},
 * {phone}, {fileId} and {userId} are placeholders that a Retrofit @Path parameter of the same name
 * fills in. How a path joins the base URL depends on its first character, so the leading slash on
 * some entries changes the final URL.
 */
package co.garriren.city.messenger.data.api;

import androidx.annotation.Keep;

/**
 * Represents rest API endpoints
 */
@Keep
public class Endpoint {
    /**
     * Ends with a slash, so text appended to it forms a further path segment, for example
     * file/authenticated/ plus abc gives file/authenticated/abc.
     */
    public static final String GET_FILE = "file/authenticated/";
    public static final String GET_MESSAGES = "message-manager/channel";
    public static final String SEND_TEXT = "v1/sendTextMessage";
    public static final String SEND_MESSAGE = "message-manager";
    public static final String CHANNEL_POLLING = "message-manager/channel/polling";
    /**
     * A leading slash makes Retrofit resolve against the host root and drop any path in the base
     * URL: with a base path of /api/, this yields /v1/user/Login, while SEND_TEXT, which has no
     * slash, yields /api/v1/sendTextMessage.
     */
    public static final String LOGIN = "/v1/user/Login";
    public static final String REQUEST_OTP = "/v1/user/RequestOTP";
    public static final String GET_CHATS = "/v1/getAllChats";
    public static final String SEND_VOICE = "/v1/sendVoiceMessage";
    public static final String GET_FILE_BY_ID = "v1/getFileById/";
    public static final String SEND_FILE = "file";
    public static final String SEND_IMAGE = "file/image";
    public static final String UPDATE_PROFILE = "/v1/user/updateProfile";
    public static final String ADD_KUP = "/v1/user/addKup";
    public static final String SendException = "User/AddException";
    public static final String GET_CHAT_MESSAGES = "v1/getMessages";
    public static final String CREATE_CHANNEL = "channel-manager";
    public static final String DELETE_CHANNEL = "message-manager/channel/{channelId}";
    public static final String JOIN_CHANNEL = "channel-manager/join/{channelId}";
    public static final String LEAVE_CHANNEL = "message-manager/channel/left/{channelId}";
    public static final String USER_INFO = "user/info";
    public static final String RANDOM_AVATAR = "file/image/random-avatar/{phone}";
    public static final String RANDOM_AVATAR2 = "avatar/random";
    public static final String MUTE_CHANNEL = "message-manager/channel/mute";
    public static final String BLOCK_CHANNEL = "message-manager/channel/block";
    public static final String UNMUTE_CHANNEL = "message-manager/channel/unmute";
    public static final String UNBLOCK_CHANNEL = "message-manager/channel/unblock";
    public static final String EDIT_MESSAGE = "message-manager/message";
    /**
     * Identical to EDIT_MESSAGE, so both constants produce the same URL.
     */
    public static final String DELETE_MESSAGE = "message-manager/message";
    public static final String GET_CHANNEL_TYPES = "channel-type/get-all";
    public static final String DIRECT_CHANNEL = "/channel-manager/direct-info";
    public static final String GET_MESSAGE_STATE = "message-state/get-all";
    public static final String GET_ROLES = "role/get-all";
    public static final String GET_MESSAGE_TYPES = "message-type/get-all";
    public static final String PREVIEW_CHANNEL = "channel-manager/preview/{channelId}";
    /**
     * Starts with /api/, so it resolves from the host root and does not reuse a base path.
     */
    public static final String GET_GENDER_TYPES = "/api/gender";
    public static final String SYNC_CONTACT = "user/sync/contacts";
    /**
     * Same path as SYNC_CONTACT.
     */
    public static final String GET_USER_ID = "user/sync/contacts";
    public static final String UPDATE_USER = "user";
    public static final String SYNC_CHATS = "message-manager/sync/user";
    public static final String CREATE_DIRECT_CHANNEL = "/channel-manager/create-direct";
    public static final String INTERIM_DATA = "message-manager/channel/user/state";
    public static final String GET_LANGUAGE_FILE_ID = "/language/latest";
    /**
     * Root-relative with a placeholder: a fileId of abc gives /file/free/abc on the base URL's
     * host.
     */
    public static final String GET_LANGUAGE_FILE_FROM_SERVER = "/file/free/{fileId}";
    public static final String REPLY_MESSAGE = "message-manager/message/reply";
    /**
     * The api/auth/otp entries have no leading slash, so they resolve below the base URL's path.
     */
    public static final String REGISTER_USER = "api/auth/otp";
    public static final String VERIFY_OTP_USER = "api/auth/otp/verify";
    public static final String LOGIN_USER = "api/auth/otp/login";
    public static final String VERIFY_LOGIN_USER = "api/auth/otp/verify-login";
    public static final String UPDATE_USER_DATA = "api/user/{userId}";
}
