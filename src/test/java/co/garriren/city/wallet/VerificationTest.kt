/*
 * Drives VerificationViewModel against the Backend that WalletUser starts. The status is read once
 * before any submission. A temp file is then uploaded through saveImage, and the file name that
 * comes back is sent with submitVerification twice, first with an empty id number and then with a
 * real one. The steps have to run in this order, because both submissions need the uploaded name
 * and the final status only has data after a successful submission.
 */
package co.garriren.city.wallet

import android.os.Looper
import app.callback2.UploadListener
import app.presentation.factories.VerificationViewModel
import co.garriren.core.kak.data.api.model.UploadFileModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result2.Result
import java.io.File

/** The verification form's job through VerificationViewModel: the document goes up to the file server, the form to verifications/new, and its status comes back (the form from the wallet's menu: start.WalletFromStartTest). */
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
            // Any progress callback makes the test fail at once, instead of waiting out the
            // upload's timeout.
            override fun onProgress(progress: Int) = throw AssertionError("upload failed: $progress")
            override fun onUploaded(file: UploadFileModel?) { uploaded = file }
        })
        val until = System.currentTimeMillis() + 10_000
        // The upload answers asynchronously, so the main looper is drained every 10 ms for up to
        // 10 s until onUploaded sets a file. If it never does, uploaded!! below throws.
        while (uploaded == null && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        form.submitVerification("", listOf(uploaded!!.fileName))
        assertTrue(user.await(form.newVerificationResult) is Result.Failure)   // the id number is required
        form.submitVerification("0012345678", listOf(uploaded!!.fileName))
        user.await(form.newVerificationResult).let { assertTrue("$it", it is Result.Success) }
        form.loadVerificationStatus()
        val status = (user.await(form.verificationStatus) as Result.Success).data
        // The stored status is "unknown" and its code is the id number of the accepted submission,
        // not the empty one that was refused before it.
        assertEquals("unknown" to "0012345678", status.status to status.code)
        assertEquals(listOf(uploaded!!.fileName), status.docs)
    }
}
