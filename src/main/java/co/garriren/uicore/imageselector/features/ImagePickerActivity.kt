/*
 * Runs one pick and reports it through ImagePicker.deliver, keyed by the request id from the
 * launching intent. onCreate starts either the camera screen or a system ACTION_GET_CONTENT
 * picker. onActivityResult turns the answer into a list of uris, and finishWith delivers that list
 * and closes. Cancels, missing pickers and camera results without a path all end in finishWith,
 * with an empty list.
 */
package co.garriren.uicore.imageselector.features

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.camera.launcher.CameraLauncher
import base.BaseCameraActivity
import cameraconfig.CameraConfiguration
import imagepicker.ImagePicker
import java.io.File

/**
 * The picker's screen: asks the device's gallery for images, or the app's camera screen
 * (Camera1Activity/Camera2Activity through CameraLauncher) for a photo, then hands the result to
 * [ImagePicker].
 */
class ImagePickerActivity : AppCompatActivity() {

    private var requestId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is read before the restore check so a recreated activity still delivers to the same
        // request.
        requestId = intent.getIntExtra(EXTRA_REQUEST_ID, 0)
        // After recreation the picker or camera was already launched, and launching again would
        // open a second one. Its result still reaches onActivityResult.
        if (savedInstanceState != null) return
        try {
            if (intent.getBooleanExtra(EXTRA_CAMERA, false)) takePhoto() else pickFromGallery()
        } catch (e: ActivityNotFoundException) {
            finishWith(emptyList())
        }
    }

    private fun pickFromGallery() {
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .setType(if (intent.getBooleanExtra(EXTRA_FILES, false)) "*/*" else "image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getBooleanExtra(EXTRA_MULTIPLE, false))
        startActivityForResult(pick, REQUEST_GALLERY)
    }

    private fun takePhoto() {
        val config = CameraConfiguration(this, REQUEST_CAMERA)
        config.videoFilePath = File(cacheDir, "camera").path
        CameraLauncher(config).start()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            finishWith(emptyList())
            return
        }
        when (requestCode) {
            REQUEST_GALLERY -> {
                val uris = ArrayList<Uri>()
                val clip = data?.clipData
                if (clip != null) {
                    // Several picked items come in clipData and are added in its order. Otherwise
                    // the single uri in data is taken, or none when data is null.
                    for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
                } else {
                    data?.data?.let { uris.add(it) }
                }
                finishWith(uris)
            }
            REQUEST_CAMERA -> {
                val shot = data?.getStringExtra(BaseCameraActivity.EXTRA_FILE_PATH)
                // A missing path gives an empty list, the same answer as a cancel.
                finishWith(if (shot != null) listOf(Uri.fromFile(File(shot))) else emptyList())
            }
        }
    }

    private fun finishWith(uris: List<Uri>) {
        ImagePicker.deliver(requestId, uris)
        finish()
    }

    companion object {
        const val EXTRA_REQUEST_ID = "image_picker_request_id"
        const val EXTRA_CAMERA = "image_picker_camera"
        const val EXTRA_MULTIPLE = "image_picker_multiple"
        const val EXTRA_FILES = "image_picker_files"
        /**
         * Private codes that tell the two possible launches apart in onActivityResult.
         */
        private const val REQUEST_GALLERY = 101
        private const val REQUEST_CAMERA = 102
    }
}
