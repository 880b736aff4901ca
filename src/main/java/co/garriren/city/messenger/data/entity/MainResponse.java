/*
 * Holds one server reply that Gson fills from JSON: top-level status fields plus a chat list, a
 * single message or a message list. The inner classes describe users, chats, messages and their
 * attachments, and they point at each other. A Message carries its sender User, its Chat and
 * possibly the Message it replies to. A Chat may carry its own message list, its pinned Message
 * and its ChatPhoto. Keys come from @SerializedName, so renaming a Java field leaves parsing
 * unchanged.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MainResponse {
    /**
     * code and hasError are primitives, so when the reply omits these keys they stay 0 and false,
     * exactly like an explicit zero code or false flag.
     */
    @SerializedName("code")
    public int code;

    @SerializedName("haserror")
    public boolean hasError;

    @SerializedName("chats")
    public List<Chat> chats;

    /**
     * The singular key "conversation" fills message and the plural "conversations" fills messages.
     * The same plural key also appears inside Chat, so a message list can arrive either here or
     * nested under each chat.
     */
    @SerializedName("conversation")
    public Message message;

    @SerializedName("conversations")
    public List<Message> messages;

    @Keep
    public class User {
        @SerializedName("id")
        public String id;

        @SerializedName("is_bot")
        public boolean isBot;

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("last_name")
        public String lastName;

        @SerializedName("username")
        public String username;

        /**
         * User and Chat both map the key "chat_photo" to a ChatPhoto, which holds just the small
         * and big file ids.
         */
        @SerializedName("chat_photo")
        public ChatPhoto chatPhoto;
    }

    @Keep
    public class Voice {
        @SerializedName("file_id")
        public String fileId;

        @SerializedName("file_type")
        public String fileType;

        @SerializedName("file_extension")
        public String fileExtension;

        @SerializedName("mime_type")
        public String mimeType;

        /**
         * Duration and size are longs that stay 0 when the keys are missing, so a 0 cannot be told
         * apart from an absent value.
         */
        @SerializedName("file_duration")
        public long fileDuration;

        @SerializedName("file_size")
        public long fileSize;
    }

    @Keep
    public class Text {
        @SerializedName("text")
        public String text;
    }

    @Keep
    public class ChatPermissions {
        @SerializedName("can_send_messages")
        public boolean canSendMessages;

        @SerializedName("can_send_media_messages")
        public boolean canSendMediaMessages;

        @SerializedName("can_send_polls")
        public boolean canSendPolls;

        @SerializedName("can_send_other_messages")
        public boolean canSendOtherMessages;

        @SerializedName("can_add_web_page_previews")
        public boolean canAddWebPagePreviews;

        @SerializedName("can_change_info")
        public boolean canChangeInfo;

        @SerializedName("can_invite_users")
        public boolean canInviteUsers;

        @SerializedName("can_pin_messages")
        public boolean canPinMessages;
    }

    @Keep
    public class Message {
        @SerializedName(value = "message_id")
        public String messageId;

        /**
         * Gson accepts either "from" or "sender" for this field, and either "date" or "time" for
         * date below. If one JSON object holds both keys, the one read last wins.
         */
        @SerializedName(value = "from", alternate = {"sender"})
        public User from;

        @SerializedName(value = "chat")
        public Chat chat;

        @SerializedName(value = "date", alternate = {"time"})
        public long date;

        /**
         * The edit and forward timestamps and the forwarded message id are primitives left at 0
         * when the keys are missing, so 0 here means either absent or a real zero.
         */
        @SerializedName("edit_date")
        public long editDate;

        @SerializedName("forward_from")
        public User forwardFrom;

        @SerializedName("forward_from_chat")
        public Chat forwardFromChat;

        @SerializedName("forward_date")
        public long forwardDate;

        @SerializedName("forward_from_message_id")
        public long forwardFromMessageId;

        @SerializedName("forward_sender_name")
        public String forwardSenderName;

        @SerializedName("forward_signature")
        public String forwardSignature;

        @SerializedName("type")
        public String type;

        @SerializedName("author_signature")
        public String authorSignature;

        @SerializedName("voice_message")
        public Voice voice;

        @SerializedName("text_message")
        public Text text;

        /**
         * replyToMessage nests a full Message, so a reply chain is parsed as deep as the JSON
         * goes.
         */
        @SerializedName("reply_to_message")
        public Message replyToMessage;

        @SerializedName("media_group_id")
        public String mediaGroupId;
    }

    @Keep
    public class ChatPhoto {
        @SerializedName("small_file_id")
        public String smallFileId;

        @SerializedName("big_file_id")
        public String bigFileId;
    }

    @Keep
    public class Chat {
        /**
         * The chat id is read from "id" or "chat_id". Chat is the element type of
         * MainResponse.chats and the type of Message.chat and forwardFromChat.
         */
        @SerializedName(value = "id", alternate = {"chat_id"})
        public String id;

        @SerializedName("type")
        public String type;

        @SerializedName("title")
        public String title;

        @SerializedName("username")
        public String username;

        @SerializedName("first_name")
        public String firstName;

        @SerializedName("conversations")
        public List<Message> messages;

        @SerializedName("last_name")
        public String lastName;

        @SerializedName("chat_photo")
        public ChatPhoto avatar;

        @SerializedName("description")
        public String description;

        @SerializedName("invite_link")
        public String inviteLink;

        @SerializedName("pinned_message")
        public Message pinnedMessage;

        @SerializedName("permissions")
        public ChatPermissions permissions;

        /**
         * unreadMessagesCount reads "unread_messages" and stays 0 when the key is absent.
         */
        @SerializedName("unread_messages")
        public long unreadMessagesCount;
    }
}
