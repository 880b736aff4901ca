/*
 * Suspending lookup of device-related API configuration for a possibly null Context.
 */
package app.config2

import android.content.Context
import app.api.model.ApiConfigListResponse

interface DeviceInfoProvider {

    suspend fun getDeviceInfo(context: Context?): ApiConfigListResponse?
}
