/*
 * Stores itself in a static field when the platform creates it, so other code can reach it and its
 * component field through getInstance. All data operations do nothing: query and getType return
 * null, insert returns null, and delete and update report zero rows.
 */
package co.garriren.kupush.common

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.remote.ComponentGraph

class KupushInitProvider : ContentProvider() {

    /**
     * Null until some caller assigns it, because nothing here sets it.
     */
    var component: ComponentGraph? = null

    companion object {

        private var instance : KupushInitProvider? = null

        fun getInstance(): KupushInitProvider? {
            return instance
        }
    }

    override fun onCreate(): Boolean {
        // Until the platform calls onCreate, getInstance returns null.
        instance = this
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(
        uri: Uri,
        values: ContentValues?
    ): Uri? {
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }
}
