package lists;

/**
 * Sticky EventBus request to sync the chat list again (ChatsFragment re-syncs on it).
 */
public class SyncChatReq {
}
