package toast

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /** Shows a short message at the bottom of the screen. */
    fun showToast(context: Context, text: String?) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }
}
