package co.garriren.city.messenger.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.MessengerGeneratedDatabaseHolder;

/**
 * The platform creates ContentProviders before Application.onCreate, so this keeps the
 * application context for the messenger from the very start of the process, and registers the
 * messenger's tables with DBFlow. It serves no data.
 */
public class MessengerInitProvider extends ContentProvider {

    private static Context appContext;

    /**
     * Null until the platform has run onCreate on this provider.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public boolean onCreate() {
        appContext = getContext().getApplicationContext();
        FlowManager.init(new FlowConfig.Builder(appContext)
                .addDatabaseHolder(MessengerGeneratedDatabaseHolder.class).build());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
