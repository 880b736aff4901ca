package co.garriren.city.wallet

import android.os.Looper
import app.callback2.UploadListener
import app.presentation.factories.VerificationViewModel
import co.garriren.core.kak.data.api.model.UploadFileModel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.ui.menu.children.verification.view.fragment.ValidationFormFragment
import co.garriren.city.wallet.presentation.ui.menu.parent.view.fragment.FragmentMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result2.Result
import java.io.File

/** The verification form's job through VerificationViewModel: the document goes up to the file server, the form to verifications/new, and its status comes back. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class VerificationTest {

    @Test
    fun submitsTheIdNumberWithTheUploadedDocument() {
        val user = WalletUser()
        val form = user.viewModel(VerificationViewModel::class.java)
        form.loadVerificationStatus()
        assertTrue(user.await(form.verificationStatus) is Result.Failure)   // never submitted

        form.file = File.createTempFile("id-card", ".png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71)) }
        var uploaded: UploadFileModel? = null
        form.saveImage(object : UploadListener {
            override fun onProgress(progress: Int) = throw AssertionError("upload failed: $progress")
            override fun onUploaded(file: UploadFileModel?) { uploaded = file }
        })
        val until = System.currentTimeMillis() + 10_000
        while (uploaded == null && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        form.submitVerification("", listOf(uploaded!!.fileName))
        assertTrue(user.await(form.newVerificationResult) is Result.Failure)   // the id number is required
        form.submitVerification("0012345678", listOf(uploaded!!.fileName))
        user.await(form.newVerificationResult).let { assertTrue("$it", it is Result.Success) }
        form.loadVerificationStatus()
        val status = (user.await(form.verificationStatus) as Result.Success).data
        assertEquals("unknown" to "0012345678", status.status to status.code)
        assertEquals(listOf(uploaded!!.fileName), status.docs)

        // The wallet menu's verification row opens the form, which shows the request under review.
        user.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentMenu {}).commitNow()
        var row: View? = withText(user.activity.window.decorView, Strings.validation_title)
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        val end = System.currentTimeMillis() + 10_000
        while (withText(user.activity.window.decorView, Strings.in_progress_request) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        assertTrue(user.activity.supportFragmentManager.fragments.last() is ValidationFormFragment)
        assertNotNull(withText(user.activity.window.decorView, Strings.in_progress_request))
    }

    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }
}
