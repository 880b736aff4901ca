/*
 * Wraps androidx.biometric for unlock. isBiometricAvailable checks whether weak-class biometrics
 * can authenticate now. authenticate shows a BiometricPrompt and forwards its final success or
 * error to a BiometricCallback.
 */
package app.factory3

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Fingerprint unlock through androidx.biometric's BiometricPrompt. */
interface BiometricCallback {
    fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult)
    fun onAuthenticationError(errorCode: Int, errString: CharSequence)
}

object BiometricHelper {

    /**
     * Only BIOMETRIC_SUCCESS counts. No hardware, no enrolled biometrics or any other status
     * returns false.
     */
    fun isBiometricAvailable(context: Context): Boolean =
        BiometricManager.from(context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS

    fun authenticate(
        activity: Fragment,
        title: String,
        subtitle: String,
        description: String,
        callback: BiometricCallback,
        negativeButtonText: String?,
        confirmationRequired: Boolean
    ) {
        // Results arrive on the main thread through the main executor. onAuthenticationFailed, a
        // rejected attempt, is not overridden, so the callback hears only success or a terminal
        // error.
        val prompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity.requireContext()),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    callback.onAuthenticationSucceeded(result)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    callback.onAuthenticationError(errorCode, errString)
                }
            })
        // A null negativeButtonText falls back to the system Cancel string. BiometricPrompt needs
        // negative text whenever device credentials are not among the allowed authenticators, as
        // with BIOMETRIC_WEAK alone.
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setDescription(description)
            .setNegativeButtonText(negativeButtonText ?: activity.getString(android.R.string.cancel))
            .setConfirmationRequired(confirmationRequired)
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            .build()
        prompt.authenticate(info)
    }
}
