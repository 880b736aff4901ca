/*
 * Declares the messenger database for DBFlow: one database definition named "messenger" at version
 * 1, whose table model adapters are registered with the enclosing holder when the holder is
 * constructed. The holder builds the definition, and the definition's constructor hands each of
 * its eighteen adapters to addModelAdapter together with the holder. Registration therefore
 * happens during construction, not in any later call.
 */
package com.raizlabs.android.dbflow.config;

import app.database.AccountAdapter;
import app.database.ApiConfigAdapter;
import app.database.ChannelIdAdapter;
import app.database.ChannelTypeAdapter;
import app.database.ChatPageTableAdapter;
import app.database.ContactAdapter;
import app.database.DownloadExtraAdapter;
import app.database.FileMessageAdapter;
import app.database.GenderTypeAdapter;
import app.database.MessageAdapter;
import app.database.MessageDraftAdapter;
import app.database.MessageStateAdapter;
import app.database.MessageTypeAdapter;
import app.database.RoleTypeTableAdapter;
import app.database.SettingTableAdapter;
import app.database.SyncChatAdapter;
import app.database.UnseenMessageAdapter;
import app.database.UploadQueueAdapter;

/**
 * The messenger's database holder, as DBFlow generates it: the messenger database with the tables
 * that app.cache.CacheStore and AccountStore read and write. MessengerInitProvider registers it.
 */
public final class MessengerGeneratedDatabaseHolder extends DatabaseHolder {

    public MessengerGeneratedDatabaseHolder() {
        // The new definition is not kept in a field; its constructor does the work by passing this
        // holder to addModelAdapter for every table.
        new MessengerDatabase(this);
    }

    public static final class MessengerDatabase extends DatabaseDefinition {
        MessengerDatabase(DatabaseHolder holder) {
            // Each adapter is built with this definition and registered with the holder in this
            // order, all before the constructor returns.
            addModelAdapter(new AccountAdapter(this), holder);
            addModelAdapter(new ApiConfigAdapter(this), holder);
            addModelAdapter(new ChannelIdAdapter(this), holder);
            addModelAdapter(new ChannelTypeAdapter(this), holder);
            addModelAdapter(new ChatPageTableAdapter(this), holder);
            addModelAdapter(new ContactAdapter(this), holder);
            addModelAdapter(new DownloadExtraAdapter(this), holder);
            addModelAdapter(new FileMessageAdapter(this), holder);
            addModelAdapter(new GenderTypeAdapter(this), holder);
            addModelAdapter(new MessageAdapter(this), holder);
            addModelAdapter(new MessageDraftAdapter(this), holder);
            addModelAdapter(new MessageStateAdapter(this), holder);
            addModelAdapter(new MessageTypeAdapter(this), holder);
            addModelAdapter(new RoleTypeTableAdapter(this), holder);
            addModelAdapter(new SettingTableAdapter(this), holder);
            addModelAdapter(new SyncChatAdapter(this), holder);
            addModelAdapter(new UnseenMessageAdapter(this), holder);
            addModelAdapter(new UploadQueueAdapter(this), holder);
        }

        @Override
        public Class<?> getAssociatedDatabaseClassFile() {
            // Unlike the Kak database, which points at app.data.DatabaseHolder, this definition
            // names its own class as the associated database class.
            return MessengerDatabase.class;
        }

        @Override
        public String getDatabaseName() {
            return "messenger";
        }

        @Override
        public int getDatabaseVersion() {
            return 1;
        }
    }
}
