package app.provider3

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process

/**
 * MIUI's own permissions that a driver's phone must allow for the app to open itself from the
 * background and over the lock screen: MIUI app-ops checked through AppOpsManager.
 */
object XiaomiPermissions {
    /** MIUI app-op "start in background" (open windows while running in the background). */
    const val OP_BACKGROUND_START_ACTIVITY = 10021

    /** MIUI app-op "show on lock screen". */
    const val OP_SHOW_WHEN_LOCKED = 10020

    @JvmStatic
    fun isXiaomiDevice(): Boolean = Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)

    @JvmStatic
    fun isSupported(): Boolean = isXiaomiDevice()

    @JvmStatic
    fun primaryPermission(): Int = OP_BACKGROUND_START_ACTIVITY

    @JvmStatic
    fun secondaryPermission(): Int = OP_SHOW_WHEN_LOCKED

    @JvmStatic
    fun isGranted(context: Context, op: Int): Boolean = checkOp(context, op)

    /** Whether MIUI allows app-op [op] for this app; false where the check can't be made. */
    @JvmStatic
    fun checkOp(context: Context, op: Int): Boolean = try {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val method = AppOpsManager::class.java.getMethod(
            "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
        )
        method.invoke(manager, op, Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        false
    }

    /** MIUI's screen for this app's permissions. */
    @JvmStatic
    fun getPermissionManagementIntent(context: Context): Intent? =
        Intent("miui.intent.action.APP_PERM_EDITOR")
            .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            .putExtra("extra_pkgname", context.packageName)
}
