/*
 * A content provider whose only work is in onCreate and one event handler. onCreate initializes
 * LanguageManager with the provider's context and loads the Strings class for the key city, then
 * registers with the default EventBus. Each ResourceEvent after that, delivered on the main
 * thread, reloads the same strings. The data methods do nothing and return null or 0.
 */
package co.garriren.kubase.lib.common.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.locale.LanguageManager
import co.garriren.core.coreutils.resourcemanager.event.ResourceManager
import co.garriren.kubase.lib.common.resource.Strings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KubaseProvider : ContentProvider() {

    fun configureStrings() {
        LanguageManager.init(getContext())
        val key = "City".lowercase()
        LanguageManager.loadConfigFor(Strings::class.java, key)
    }

    fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLanguageChangedEvent(event: ResourceManager.ResourceEvent) {
        // Removing the sticky event stops it from being handed again to later sticky subscribers
        // of this type.
        EventBus.getDefault().removeStickyEvent(ResourceManager.ResourceEvent::class.java)
        configureStrings()
    }

    override fun onCreate(): Boolean {
        configureStrings()
        // Registering after configureStrings means a ResourceEvent already posted as sticky is
        // delivered on registration and loads the strings a second time.
        registerEventBus()
        return false
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
