/*
 * Caches chat-app data in local SQLite tables through DBFlow, behind a lazily created singleton.
 * Write methods copy API responses or single values into model objects and call save(). Some run
 * inside AsyncTask background tasks, and nested objects go into string columns as Gson JSON. Read
 * methods query one row or a list and return "" or null when nothing matches. Several update and
 * delete methods first act on the row found by a select, then queue an asynchronous SQL statement
 * with the same filter, so that second write finishes after the method returns.
 */
package app.cache;

import android.content.ContentValues;
import android.os.AsyncTask;

import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.core.ApiConnector;
import co.garriren.core.theme.data.api.model.BaseApiConfig;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import app.api.model.ApiConfigListResponse;
import app.chat.model.ChannelTypes;
import app.chat.model.GenderType;
import app.chat.model.MessageObject;
import app.chat.model.MessageState;
import app.chat.model.MessageType;
import app.chat.model.RolesResponse;

import app.database.ApiConfigAdapter;
import app.database.ChannelIdAdapter;
import app.database.ChannelIdModel;
import app.database.ChannelTypeAdapter;
import app.database.ChannelTypeModel;
import app.database.ChatInfo;
import app.database.ChatMemberEntity;
import app.database.ChatPage;
import app.database.ChatPageTableAdapter;
import app.database.Contact2;
import app.database.ContactAdapter;
import app.database.FileMessageAdapter;
import app.database.GenderTypeAdapter;
import app.database.MessageAdapter;
import app.database.MessageDraft;
import app.database.MessageDraftAdapter;
import app.database.MessageStateAdapter;
import app.database.MessageTypeAdapter;
import app.database.RoleTypeTableAdapter;
import app.database.Setting;
import app.database.SettingTableAdapter;
import app.database.StateRecord;
import app.database.StringPairModel;
import app.database.SyncChat;
import app.database.SyncChatAdapter;
import app.database.TextList;
import app.database.TripleRecord;
import app.database.UploadQueueAdapter;

import messenger.core.MessengerManager;

public class CacheStore {
    /**
     * Holds the singleton that getInstance creates on its first call.
     */
    public static CacheStore instance;

    /**
     * Synchronized on the class, so two threads making the first call at the same time still share
     * one instance.
     */
    public static synchronized CacheStore getInstance() {
        if (instance == null)
            instance = new CacheStore();
        return instance;
    }

    /**
     * True only when a ChannelIdModel row has this link and a non-empty id; for example, after
     * saveSetting("a", "x"), hasImage("x") is true because saveSetting stores its second argument
     * as the link and its first as the id.
     */
    public boolean hasImage(String link) {
        ChannelIdModel drug = SQLite.select(ChannelIdAdapter.ALL_COLUMN_PROPERTIES)
                .from(ChannelIdModel.class)
                .where(ChannelIdAdapter.LINK.eq(link))
                .querySingle();
        return drug != null && drug.id != null && !drug.id.equals("");
    }

    /**
     * Setting rows are keyed by fixed strings. A reader must use exactly the same key string.
     */
    public void setRandomAvatar(String url) {
        // No method in this class reads this key back, unlike COLUMN_CURRENT_CHANNEL, which
        // getCurrentChannel reads.
        Setting model = new Setting();
        model.value = url;
        model.key = "COLUMN_IS_RANDOM_AVATAR";
        model.save();
    }

    /**
     * Writes one TextList row per config: url goes to summary, certFile to tag, urlName to title,
     * and the pin list is folded in by joinItems. A null response or a null config list saves
     * nothing. getBaseUrl later reads summary to build the service address.
     */
    public void saveConfigs(ApiConfigListResponse response) {
        if (response != null && response.configs != null) {
            for (BaseApiConfig config : response.configs) {
                TextList model = new TextList();
                model.summary = config.url;
                model.tag = config.certFile;
                model.title = config.urlName;

                model.joinItems(config.pins);

                model.save();
            }
        }
    }

    /**
     * Stores entity as the id and code as the link; hasImage and deleteSetting find the row again
     * by that link.
     */
    public void saveSetting(String entity, String code) {
        ChannelIdModel model = new ChannelIdModel();
        model.id = entity;
        model.link = code;
        model.save();
    }

    /**
     * A single model instance is reused: each item overwrites id and name and is saved again. A
     * null response, null data or null item list saves nothing. getChatTitle reads the name back
     * by id.
     */
    public void saveChats(ChannelTypes chats) {
        ChannelTypeModel model = new ChannelTypeModel();
        if (chats != null && chats.getData() != null && chats.getData().getItems() != null) {
            for (ChannelTypes.ChannelTypeData.ChannelTypeItem item : chats.getData().getItems()) {
                model.id = item.getId();
                model.name = item.getName();

                model.save();
            }
        }
    }

    /**
     * Runs off the caller's thread, so the row may not exist yet when this returns. The task uses
     * the captured variables, not its execute arguments. When data is null, value stays unset.
     * getPendingMessages parses value back, and deleteDraft and deleteDraftFor remove these rows.
     */
    public void saveDraft(String channelId, String messageId, final MessageObject data) {
        new AsyncTask<Object, Void, Void>() {
            protected Void doInBackground(Object... urls) {
                ChatPage record = new ChatPage();
                record.channelId = channelId;
                record.messageId = messageId;
                if (data != null)
                    record.value = new Gson().toJson(data);
                record.save();
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute(messageId, data);
    }

    /**
     * Arguments land in columns with other names: position goes to phone, birth to avatar, gender
     * to userId and phone to value. As a result, getChatInfo matches its phone argument against
     * the stored position, and updateChatField finds rows by the stored gender.
     */
    public void saveChatInfo(String name, String position, String birth, String gender, String phone) {
        Contact2 model = new Contact2();
        model.name = name;
        model.phone = position;
        model.avatar = birth;
        model.userId = gender;
        model.value = phone;
        model.save();
    }

    /**
     * Uses the same StateRecord model as saveFilePath, with username as title, url as source, id
     * as tag and updatedAt as timestamp.
     */
    public void saveSyncState(String username, String id, String url, long updatedAt) {
        StateRecord model = new StateRecord();
        model.title = username;
        model.source = url;
        model.tag = id;
        model.timestamp = updatedAt;
        model.save();
    }

    /**
     * A null or empty list saves nothing. One model instance is reused for every entry, with id
     * going to genderId and name to genderName. getContactName searches by name and returns
     * genderId.
     */
    public void saveContacts(List<GenderType> contacts) {
        app.database.GenderType model = new app.database.GenderType();
        if (contacts != null && contacts.size() > 0) {
            for (GenderType contact : contacts) {
                model.genderId = contact.getId();
                model.genderName = contact.getName();
                model.save();
            }
        }
    }

    /**
     * Runs on the caller's thread, and message must not be null because its getters are called
     * directly. The current account id is stored with the row, so getMessages, updateMessageStatus
     * and deleteMessage, which all filter by AccountStore.getUserId(), only see rows saved under
     * the same account.
     */
    public void saveMessage(final String channelId, final MessageObject message, String replyToken) {
        MessageDraft model = new MessageDraft();
        model.chatId = channelId;
        model.messageId = message.getId();
        model.accountId = AccountStore.getUserId();
        model.status = message.getStateId();
        model.senderId = message.getSenderId();
        model.date = message.getCreatedAt();
        model.replayId = replyToken;

        // Info is kept as JSON so that updateMessageStatus can decode it, patch its hash code and
        // write it back.
        if (message.getInfo() != null)
            model.info = new Gson().toJson(message.getInfo());

        model.save();
    }

    /**
     * Same reuse pattern as saveChats, into the MessageState table; getTagValue reads name by id.
     */
    public void saveTags(MessageState tagsRes) {
        app.database.MessageState model = new app.database.MessageState();
        if (tagsRes != null && tagsRes.getData() != null && tagsRes.getData().getItems() != null) {
            for (MessageState.MessageStateData.MessageStateItem item : tagsRes.getData().getItems()) {
                model.id = item.getId();
                model.name = item.getName();
                model.save();
            }
        }
    }

    /**
     * Keeps an id-to-name pairing that can be read in both directions. For an item with id "7" and
     * name "Text", getLabelValue("7") gives "Text" and getLabelKey("Text") gives "7".
     */
    public void saveLabels(MessageType labelsRes) {
        ChatInfo model = new ChatInfo();
        if (labelsRes != null && labelsRes.getData() != null && labelsRes.getData().getItems() != null) {
            for (MessageType.MessageTypeData.MessageTypeItem item : labelsRes.getData().getItems()) {
                model.chatId = item.getId();
                model.title = item.getName();
                model.save();
            }
        }
    }

    /**
     * Id goes to first and name to second; getChannelValue returns second for a given id.
     */
    public void saveChannels(RolesResponse channelsRes) {
        StringPairModel model = new StringPairModel();
        if (channelsRes != null && channelsRes.getData() != null && channelsRes.getData().getItems() != null) {
            for (RolesResponse.RolesData.RoleItem item : channelsRes.getData().getItems()) {
                model.first = item.getId();
                model.second = item.getName();
                model.save();
            }
        }
    }

    /**
     * Background task that reads the chat item from its argument array, not from the captured
     * parameter. The cast at urls[1] depends on execute receiving channelId first and chatItem
     * second. A null item leaves value unset.
     */
    public void saveChatData(final String channelId, final Data.SyncChatItem chatItem) {
        new AsyncTask<Object, Void, Void>() {
            protected Void doInBackground(Object... urls) {
                Data.SyncChatItem item = (Data.SyncChatItem) urls[1];

                SyncChat c = new SyncChat();
                c.channelId = channelId;
                if (item != null)
                    c.value = new Gson().toJson(item);
                c.save();
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute(channelId, chatItem);
    }

    /**
     * The key literal must stay identical to the one getCurrentChannel filters on, or the stored
     * channel is never found.
     */
    public void setCurrentChannel(String chatId) {
        Setting model = new Setting();
        model.value = chatId;
        model.key = "COLUMN_CURRENT_CHANNEL";
        model.save();
    }

    /**
     * The int is stored as its decimal text, so version 3 is saved as "3".
     */
    public void setLanguagesVersion(int version) {
        Setting model = new Setting();
        model.value = String.valueOf(version);
        model.key = "COLUMN_LANGUAGES_VERSION";
        model.save();
    }

    /**
     * In the background, strings[0] is the user id and strings[1] is the new value. The queued
     * update writes that value into the avatar column of every row with that userId, not only the
     * row the select returned. The avatar column is the one saveChatInfo fills from its birth
     * argument.
     */
    public void updateChatField(String userId, final String userName) {

        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... strings) {
                Contact2 model = SQLite.select(ContactAdapter.allProperties)
                        .from(Contact2.class)
                        .where(ContactAdapter.userId.eq(strings[0]))
                        .querySingle();
                if (model != null)
                    model.update();

                SQLite.update(Contact2.class)
                        .set(ContactAdapter.avatar.eq(strings[1]))
                        .where(ContactAdapter.userId.is(strings[0]))
                        .async()
                        .execute();

                return null;
            }
        }.execute(userId, userName);
    }

    /** Keeps a picked file's name and path under its chat and local timestamp (FileMessageTable). */
    public void saveFilePath(String channelId, String name, String path, long localTimestamp) {
        // Channel goes to title, name to tag, path to source and the local timestamp to timestamp;
        // updateStateRecord later finds the row through the localTimestamp column.
        StateRecord record = new StateRecord();
        record.title = channelId;
        record.tag = name;
        record.source = path;
        record.timestamp = localTimestamp;
        record.save();
    }

    /**
     * Runs on the caller's thread. The first matching row gets instanceOrError in body and is
     * updated directly. The queued statement then sets the messageId column for every row with
     * that local timestamp, so both writes key on the same id value.
     */
    public void updateStateRecord(final String instanceOrError, final long id) {
        StateRecord model = SQLite.select(FileMessageAdapter.allColumns)
                .from(StateRecord.class)
                .where(FileMessageAdapter.localTimestamp.is(id))
                .querySingle();
        if (model != null) {
            model.body = instanceOrError;
            model.timestamp = id;
            model.update();
        }
        SQLite.update(StateRecord.class)
                .set(FileMessageAdapter.messageId.eq(instanceOrError))
                .where(FileMessageAdapter.localTimestamp.is(id))
                .async()
                .execute();
    }

    /**
     * Runs in the background. The third argument (statusId), the uploaded file's server name, is written as the hash code
     * into the first of file, image or voice data that is non-null, checked in that order.
     */
    public void updateMessageStatus(final String channelId,
                                    final String messageInstanceId,
                                    final String statusId) {
        // In the background, urls holds channelId, messageInstanceId and statusId in that order.
        // The row is matched by current account, chat and message id, the same three values
        // saveMessage wrote.
        new AsyncTask<String, Void, Void>() {
            protected Void doInBackground(String... urls) {
                MessageDraft model = SQLite.select(MessageDraftAdapter.allColumns)
                        .from(MessageDraft.class)
                        .where(MessageDraftAdapter.accountId.eq(AccountStore.getUserId()))
                        .and(MessageDraftAdapter.chatId.eq(urls[0]))
                        .and(MessageDraftAdapter.messageId.eq(urls[1]))
                        .querySingle();
                if (model != null) {
                    // Decodes the stored info so that the nested data can be changed before it is
                    // written back.
                    MessageObject.MessageInfo draftInfo = new Gson().fromJson(model.info, MessageObject.MessageInfo.class);

                    if (draftInfo != null) {
                        MessageObject.MessageInfo.MessageData data = draftInfo.getData();
                        if (data != null) {
                            // Only one hash code is set: when both file and image data are
                            // present, only the file data gets it.
                            if (data.getFileMessageData() != null)
                                data.getFileMessageData().setHashCode(urls[2]);
                            else if (data.getImageMessageData() != null)
                                data.getImageMessageData().setHashCode(urls[2]);
                            else if (data.getVoiceMessageData() != null)
                                data.getVoiceMessageData().setHashCode(urls[2]);
                        }
                    }

                    // The whole info object is serialized again, so the update replaces the
                    // column's full JSON, not one field.
                    model.info = new Gson().toJson(draftInfo);

                    model.update();
                }
                return null;
            }
        }.execute(channelId, messageInstanceId, statusId);
    }

    /**
     * Updates only an existing SyncChat row for the channel and never inserts; saveChatData is the
     * method that creates rows. Runs on the caller's thread, and chatItem is serialized even when
     * null.
     */
    public void updateChatData(final String channelId, Data.SyncChatItem chatItem) {
        SyncChat model = SQLite.select(SyncChatAdapter.allProperties)
                .from(SyncChat.class)
                .where(SyncChatAdapter.channelId.eq(channelId))
                .querySingle();
        if (model != null) {
            model.channelId = channelId;
            model.value = new Gson().toJson(chatItem);
            model.update();

            ContentValues values = new ContentValues();

            SQLite.update(SyncChat.class)
                    .set(SyncChatAdapter.channelId.eq(channelId))
                    .where(SyncChatAdapter.channelId.eq(channelId))
                    .async()
                    .execute();
        }
    }

    /**
     * Stores message_id as key, extra as label and transaction as extra. getDownload and
     * deleteDownload look rows up with the same first two arguments in their own argument order.
     */
    public void saveDownload(String message_id, String extra, String transaction) {
        TripleRecord model = new TripleRecord();
        model.key = message_id;
        model.label = extra;
        model.extra = transaction;
        model.save();
    }

    public String getBaseUrl() {
        TextList config = SQLite.select(ApiConfigAdapter.ALL_COLUMN_PROPERTIES)
                .from(TextList.class)
                .where(ApiConfigAdapter.KEY.eq(ApiConnector.ServiceType2.API.getValue()))
                .querySingle();
        String addr = (config != null && config.summary != null) ? "https://" + config.summary + "/" : "";
        if (addr == null || addr.equals(""))
            MessengerManager.getInstance().init(ApiConnector.ServiceType2.API);
        return addr;
    }

    /**
     * Loads every TripleRecord and starts one background task per record. Each task deletes its
     * own row and also queues a delete of the whole table, so the table ends up empty no matter
     * which task runs first. An empty table starts no tasks.
     */
    public void clearDownloads() {
        List<TripleRecord> allItems = SQLite
                .select(UploadQueueAdapter.allColumns)
                .from(TripleRecord.class)
                .queryList();
        if (allItems != null && allItems.size() > 0)
            for (final TripleRecord item : allItems) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... strings) {
                        item.delete();
                        SQLite.delete(TripleRecord.class)
                                .async()
                                .execute();
                        return null;
                    }
                }.execute();
            }
    }

    /**
     * In the background, the row is chosen by code (urls[1]) alone, which matches the link column
     * that saveSetting filled. At most one row is deleted.
     */
    public void deleteSetting(String entity, String code) {
        new AsyncTask<String, Void, Void>() {
            protected Void doInBackground(String... urls) {
                ChannelIdModel model = SQLite.select(ChannelIdAdapter.ALL_COLUMN_PROPERTIES)
                        .from(ChannelIdModel.class)
                        .where(ChannelIdAdapter.LINK.eq(urls[1]))
                        .querySingle();
                if (model != null)
                    model.delete();
                return null;
            }
        }.execute(entity, code);
    }

    /**
     * Deletes the first draft found for the channel, then queues a delete of every remaining draft
     * in that channel. When no draft exists, nothing is queued.
     */
    public void deleteDraft(final String channelId) {
        new AsyncTask<String, Void, Void>() {
            protected Void doInBackground(String... urls) {
                ChatPage model = SQLite.select(ChatPageTableAdapter.allColumns)
                        .from(ChatPage.class)
                        .where(ChatPageTableAdapter.channelIdColumn.eq(urls[0]))
                        .querySingle();
                if (model != null) {
                    model.delete();

                    SQLite.delete(ChatPage.class)
                            .where(ChatPageTableAdapter.channelIdColumn.eq(urls[0]))
                            .async()
                            .execute();
                }
                return null;
            }
        }.execute(channelId);
    }

    /**
     * Same two-step delete as deleteDraft, narrowed to one channel and message pair.
     */
    public void deleteDraftFor(final String channelId, final String messageId) {
        new AsyncTask<String, Void, Void>() {
            protected Void doInBackground(String... urls) {
                ChatPage model = SQLite.select(ChatPageTableAdapter.allColumns)
                        .from(ChatPage.class)
                        .where(ChatPageTableAdapter.channelIdColumn.eq(urls[0]))
                        .and(ChatPageTableAdapter.messageIdColumn.eq(urls[1]))
                        .querySingle();
                if (model != null) {
                    model.delete();

                    SQLite.delete(ChatPage.class)
                            .where(ChatPageTableAdapter.channelIdColumn.eq(urls[0]))
                            .and(ChatPageTableAdapter.messageIdColumn.eq(urls[1]))
                            .async()
                            .execute();
                }
                return null;
            }
        }.execute(channelId, messageId);
    }

    /**
     * Passes the channel id as both chat id and message id, so only a ChatMemberEntity row whose
     * chat and message columns both equal it, under the current account, is removed.
     */
    public void deleteChat(String channelId) {
        deleteSession(channelId, channelId);
    }

    /**
     * Background delete of one MessageDraft row matched on account, chat and message, the key
     * triple saveMessage writes.
     */
    public void deleteMessage(final String chatId, final String messageId) {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... strings) {

                MessageDraft model = SQLite.select(MessageDraftAdapter.allColumns)
                        .from(MessageDraft.class)
                        .where(MessageDraftAdapter.accountId.eq(AccountStore.getUserId()))
                        .and(MessageDraftAdapter.chatId.eq(strings[0]))
                        .and(MessageDraftAdapter.messageId.eq(strings[1]))
                        .querySingle();
                if (model != null)
                    model.delete();

                return null;
            }
        }.execute(chatId, messageId);
    }

    /**
     * Synchronous. Returns true when a matching row was found and deleted, false when none
     * existed; only the first match is removed.
     */
    public boolean deleteDownload(String message_id, String extra) {
        TripleRecord download = SQLite.select(UploadQueueAdapter.allColumns)
                .from(TripleRecord.class)
                .where(UploadQueueAdapter.channelId.eq(message_id))
                .and(UploadQueueAdapter.messageId.eq(extra))
                .querySingle();
        if (download != null) {
            download.delete();
            return true;
        }
        return false;
    }

    /**
     * In the background, strings[0] is the chat id and strings[1] is the id matched against the
     * message column, scoped to the current account; at most one row is deleted.
     */
    public void deleteSession(String chatId, String id) {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... strings) {

                ChatMemberEntity model = SQLite.select(MessageAdapter.allColumns)
                        .from(ChatMemberEntity.class)
                        .where(MessageAdapter.accountIdColumn.eq(AccountStore.getUserId()))
                        .and(MessageAdapter.chatIdColumn.eq(strings[0]))
                        .and(MessageAdapter.messageIdColumn.eq(strings[1]))
                        .querySingle();
                if (model != null)
                    model.delete();

                return null;
            }
        }.execute(chatId, id);
    }

    /**
     * Synchronous. Deletes the found row, then queues a delete for any other rows with that
     * channel id; nothing happens when no row exists.
     */
    public void deleteChatData(String channelId) {
        SyncChat item = SQLite.select(SyncChatAdapter.allProperties)
                .from(SyncChat.class)
                .where(SyncChatAdapter.channelId.eq(channelId))
                .querySingle();
        if (item != null) {
            item.delete();

            SQLite.delete(SyncChat.class)
                    .where(SyncChatAdapter.channelId.eq(channelId))
                    .async()
                    .execute();
        }
    }

    /**
     * Returns "" both when the row is missing and when its name is empty, so callers cannot tell
     * the two apart.
     */
    public String getChatTitle(String id) {

        ChannelTypeModel setting = SQLite.select(ChannelTypeAdapter.ALL_COLUMN_PROPERTIES)
                .from(ChannelTypeModel.class)
                .where(ChannelTypeAdapter.ID.eq(id))
                .querySingle();

        return (setting != null && setting.name != null && !setting.name.equals("")) ? setting.name : "";

    }

    /**
     * Returns null only if the query itself yields null. Otherwise it returns one parsed
     * MessageObject per ChatPage row in the channel, in query order. A row saved by saveDraft with
     * null data has no value, and Gson turns that into a null element.
     */
    public List<MessageObject> getPendingMessages(String channelId) {
        List<ChatPage> allItems = SQLite
                .select(ChatPageTableAdapter.allColumns)
                .from(ChatPage.class)
                .where(ChatPageTableAdapter.channelIdColumn.eq(channelId))
                .queryList();
        if (allItems == null)
            return null;

        List<MessageObject> drafts = new ArrayList<>();

        for (ChatPage item : allItems)
            drafts.add(new Gson().fromJson(item.value, MessageObject.class));

        return drafts;
    }

    /**
     * Returns the row or null. The phone filter compares against the column that saveChatInfo
     * fills from its position argument.
     */
    public Contact2 getChatInfo(String name, String phone) {
        return SQLite.select(ContactAdapter.allProperties)
                .from(Contact2.class)
                .where(ContactAdapter.phone.eq(phone))
                .and(ContactAdapter.name.eq(name))
                .querySingle();
    }

    /**
     * Never returns null; an empty table gives a new empty list.
     */
    public List<Contact2> getAllChatInfos() {
        List<Contact2> resList = SQLite.select(ContactAdapter.allProperties)
                .from(Contact2.class)
                .queryList();
        if (resList != null && resList.size() > 0)
            return resList;
        else
            return new ArrayList<>();
    }

    /**
     * Returns "" when setCurrentChannel has never stored a value.
     */
    public String getCurrentChannel() {
        Setting setting = SQLite.select(SettingTableAdapter.allColumns)
                .from(Setting.class)
                .where(SettingTableAdapter.keyColumn.eq("COLUMN_CURRENT_CHANNEL"))
                .querySingle();
        return (setting != null && setting.value != null) ? setting.value : "";
    }

    /**
     * Returns null when no row matches both values.
     */
    public TripleRecord getDownload(String message_id, String extra) {
        return SQLite.select(UploadQueueAdapter.allColumns)
                .from(TripleRecord.class)
                .where(UploadQueueAdapter.channelId.eq(message_id))
                .and(UploadQueueAdapter.messageId.eq(extra))
                .querySingle();
    }

    /**
     * Searches by name and returns the stored genderId, or "" when there is no match or the id is
     * empty.
     */
    public String getContactName(String name) {
        app.database.GenderType setting = SQLite.select(GenderTypeAdapter.allColumns)
                .from(app.database.GenderType.class)
                .where(GenderTypeAdapter.name.eq(name))
                .querySingle();
        return (setting != null && setting.genderId != null && !setting.genderId.equals("")) ? setting.genderId : "";
    }

    /**
     * Returns the state name stored by saveTags for this id, or "".
     */
    public String getTagValue(String id) {

        app.database.MessageState setting = SQLite.select(MessageStateAdapter.columns)
                .from(app.database.MessageState.class)
                .where(MessageStateAdapter.id.eq(id))
                .querySingle();

        return (setting != null && setting.name != null && !setting.name.equals("")) ? setting.name : "";

    }

    /**
     * Maps an id to its name from saveLabels; getLabelKey does the reverse.
     */
    public String getLabelValue(String id) {

        ChatInfo setting = SQLite.select(MessageTypeAdapter.ALL_COLUMN_PROPERTIES)
                .from(ChatInfo.class)
                .where(MessageTypeAdapter.ID.eq(id))
                .querySingle();

        return (setting != null && setting.title != null && !setting.title.equals("")) ? setting.title : "";

    }

    /**
     * Maps a name back to its id, returning the first match when names repeat, or "".
     */
    public String getLabelKey(String value) {

        ChatInfo setting = SQLite.select(MessageTypeAdapter.ALL_COLUMN_PROPERTIES)
                .from(ChatInfo.class)
                .where(MessageTypeAdapter.NAME.eq(value))
                .querySingle();

        return (setting != null && setting.chatId != null && !setting.chatId.equals("")) ? setting.chatId : "";

    }

    /**
     * Limited to the current account, like saveMessage. Stored rows are turned into message
     * objects by MessageObject.fromStoredList.
     */
    public List<MessageObject> getMessages(String chatId) {
        List<MessageDraft> allItems = SQLite
                .select(MessageDraftAdapter.allColumns)
                .from(MessageDraft.class)
                .where(MessageDraftAdapter.accountId.eq(AccountStore.getUserId()))
                .and(MessageDraftAdapter.chatId.eq(chatId))
                .queryList();
        if (allItems == null)
            return null;

        List<MessageObject> drafts = MessageObject.fromStoredList(allItems);

        return drafts;
    }

    /**
     * Returns the second value saved by saveChannels for this id, or "".
     */
    public String getChannelValue(String id) {

        StringPairModel setting = SQLite.select(RoleTypeTableAdapter.allColumns)
                .from(StringPairModel.class)
                .where(RoleTypeTableAdapter.idColumn.eq(id))
                .querySingle();

        return (setting != null && setting.second != null && !setting.second.equals("")) ?
                setting.second : "";
    }

    /**
     * Returns null only if the query yields null; each row's JSON is parsed by
     * Data.SyncChatItem.parseItems.
     */
    public List<Data.SyncChatItem> getAllChatData() {
        List<SyncChat> allItems = SQLite
                .select(SyncChatAdapter.allProperties)
                .from(SyncChat.class)
                .queryList();
        if (allItems == null)
            return null;

        return Data.SyncChatItem.parseItems(allItems);
    }

    /**
     * Returns null when the channel has no cached row; otherwise the stored JSON is parsed by
     * parseItem.
     */
    public Data.SyncChatItem getChatData(String channelId) {
        SyncChat item = SQLite.select(SyncChatAdapter.allProperties)
                .from(SyncChat.class)
                .where(SyncChatAdapter.channelId.eq(channelId))
                .querySingle();

        if (item == null)
            return null;

        return Data.SyncChatItem.parseItem(item);
    }
}
