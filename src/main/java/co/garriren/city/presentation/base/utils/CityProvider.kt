/*
 * Uses a ContentProvider's onCreate, which Android runs before Application.onCreate, to fill
 * GarrirenBuildConfig and build the Kupush Dagger component early. App reads ENVIRONMENT from
 * GarrirenBuildConfig when picking server URLs, so the values must be in place here first. The
 * query, insert, update, delete and type methods return null or 0 and serve no data.
 */
package co.garriren.city.presentation.base.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import co.garriren.core.GarrirenBuildConfig
import co.garriren.kupush.common.KupushInitProvider
import injection.InjectionKupush

class CityProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        configureBuildConfig()
        initKupush()
        return false
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    private fun initKupush(){
        // The component is built and stored only when the provider instance and its context both
        // exist; otherwise it stays unset.
        KupushInitProvider.getInstance()?.context?.let {
            KupushInitProvider.getInstance()?.component = InjectionKupush.createAppComponent()
                .context(it)
                .build()
        }
    }

    private fun configureBuildConfig() {
        GarrirenBuildConfig.DEBUG = false
        GarrirenBuildConfig.APPLICATION_ID = "co.garriren.city"
        GarrirenBuildConfig.BUILD_TYPE = "release"
        GarrirenBuildConfig.FLAVOR = "city_product"
        GarrirenBuildConfig.VERSION_CODE = 147
        GarrirenBuildConfig.VERSION_NAME = "2.2.11"
        GarrirenBuildConfig.DEBUG = false
        // "pro" selects the fourth URL set in App.configureServerUrls.
        GarrirenBuildConfig.ENVIRONMENT = "pro"
        GarrirenBuildConfig.IS_DRIVER = 0
        GarrirenBuildConfig.MODULE_ID = "kbk_city"
        GarrirenBuildConfig.MODULE_NAME = "city"
        GarrirenBuildConfig.ROLE = "city"
        GarrirenBuildConfig.SKIP_AUTH_TOKEN = true
        GarrirenBuildConfig.STARTUP_ENDPOINT = "User/GetStartUpInfo"
    }
}
