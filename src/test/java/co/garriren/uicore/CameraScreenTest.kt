/*
 * Runs Camera1Activity as CameraLauncher starts it, on Robolectric's shadow cameras. launch
 * registers a back camera with id 0 and a front camera with id 1, starts the launcher, checks the
 * started intent and request code, and builds the activity from that intent. The first test takes
 * a shot at the lowest picture size on each camera and reads the result after back is pressed. The
 * second test denies the camera permission and expects the screen to finish with RESULT_CANCELED
 * and no preview.
 */
package co.garriren.uicore

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.camera.launcher.CameraLauncher
import base.BaseCameraActivity
import cameraconfig.CameraConfiguration
import co.garriren.uicore.imageselector.camerafragment.internal.ui.camera.Camera1Activity
import co.garriren.uicore.imageselector.model.ImageCaptureModel
import co.garriren.uicore.imageselector.res.Strings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

/** The camera screen CameraLauncher opens: shots at a picked quality on either camera come back as the result; without the camera permission it closes empty-handed. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class CameraScreenTest {

    /** A device with a back and a front camera (legacy API only), and the screen launched from [host]. */
    private fun launch(host: Activity, config: CameraConfiguration): Camera1Activity {
        // ShadowCamera's list is what the legacy Camera API reports to the activity, so it sees
        // camera ids 0 and 1 with these facings.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        // start takes the host from the configuration, so the launch is recorded on host's shadow
        // as started for result.
        CameraLauncher(config).start()
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(Camera1Activity::class.java.name, started.intent.component!!.className)
        // 42 is the request code given to CameraConfiguration, passed through unchanged.
        assertEquals(42, started.requestCode)
        return Robolectric.buildActivity(Camera1Activity::class.java, started.intent).setup().get()
    }

    @Test
    fun shotsAtAPickedQualityOnBothCamerasComeBack() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Granted before launch, so the screen opens the camera straight away. The denied test
        // shows the request it makes otherwise.
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        val folder = File(host.cacheDir, "shots")
        val camera = launch(host, CameraConfiguration(host, 42).apply {
            // With CONTINUE the screen stays open after each shot, so two can be taken.
            // videoFilePath names the folder the shots are written to, which is checked later as
            // the parent of the last file.
            mediaResultBehaviour = CameraConfiguration.MEDIA_RESULT_BEHAVIOUR_CONTINUE; videoFilePath = folder.path })
        // One child means a preview was added when camera 0 opened. The denied test expects zero.
        assertEquals(1, camera.previewContainer.childCount)
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())

        camera.qualityButton.performClick()   // the menu of picture sizes: highest, high, medium, lowest
        val rows = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        val sizes = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        assertEquals(4, sizes.size)
        // Row 3 is the fourth and last size, matching MEDIA_QUALITY_LOWEST below.
        rows.getChildAt(3).performClick()
        assertEquals(CameraConfiguration.MEDIA_QUALITY_LOWEST, camera.mediaQuality)
        camera.shutterButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The counter shows the shots taken so far in this session.
        assertEquals("1", camera.counterView.text.toString())
        val picture = Camera.open(0).parameters.pictureSize   // the size the shot was taken at
        // Rows read "W x H", so a 640 by 480 picture size has to match the row text "640 x 480".
        assertEquals(sizes[3], "${picture.width} x ${picture.height}")

        camera.switchButton.performClick()
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        camera.shutterButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The result is set when back is pressed, after both shots.
        camera.onBackPressed()

        val result = shadowOf(camera)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val shots = result.resultIntent.getParcelableExtra<ImageCaptureModel>(BaseCameraActivity.EXTRA_IMAGE_CAPTURE_MODEL)!!.files
        // Two files, one per camera, in shot order. The second is the file EXTRA_FILE_PATH names,
        // as checked below.
        assertEquals(2, shots.size)
        val last = File(result.resultIntent.getStringExtra(BaseCameraActivity.EXTRA_FILE_PATH)!!)
        assertEquals(folder, last.parentFile)
        assertTrue(last.exists())
        assertEquals(Uri.fromFile(last).toString(), shots[1].path)
    }

    @Test
    fun withoutTheCameraPermissionTheScreenClosesEmptyHanded() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val camera = launch(host, CameraConfiguration(host, 42))
        // single() fails unless exactly one permission was requested.
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).lastRequestedPermission.requestedPermissions.single())
        // Replies to that request with its own request code and a denial, as the system would
        // after the user refuses.
        camera.onRequestPermissionsResult(shadowOf(camera).lastRequestedPermission.requestCode, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(Strings.request_camera_permission_title, ShadowToast.getTextOfLatestToast())
        assertTrue(camera.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).resultCode)
        // No camera was opened, so nothing was added to the preview container.
        assertEquals(0, camera.previewContainer.childCount)
    }
}
