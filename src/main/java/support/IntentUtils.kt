package support

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentUtils {
    /** Opens the dialer with a number filled in. */
    fun dialPhoneNumber(context: Context, phoneNumber: String?) {
        try {
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phoneNumber ?: ""))))
        } catch (_: Exception) {
        }
    }
}
