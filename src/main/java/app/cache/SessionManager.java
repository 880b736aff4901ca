/*
 * Lazily built singleton that holds no state of its own. Each method forwards directly to a
 * CacheStore call, so behavior follows the CacheStore method called, not the method name here.
 */
package app.cache;

import app.api.model.ApiConfigListResponse;
import app.chat.model.MessageObject;

public class SessionManager {
    public static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public String getSessionKey() {
        return CacheStore.getInstance().getBaseUrl();
    }

    public void setSessionKey(String sessionKey) {
        // Deletes the chat whose id is passed; nothing is stored.
        CacheStore.getInstance().deleteChat(sessionKey);
    }

    public void sendMessage(ApiConfigListResponse chat) {
        CacheStore.getInstance().saveConfigs(chat);
    }

    public void sendRequest(String chatId, MessageObject message, String userID) {
        CacheStore.getInstance().saveMessage(chatId, message, userID);
    }
}
