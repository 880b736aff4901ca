package co.garriren.uicore.imageselector.features

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import imagepicker.ImagePicker
import imagepicker.ImagePickerManager
import java.io.File

/**
 * The picker's screen: asks the device's gallery for images, or its camera for a photo written to
 * a file of this app (through the picker's file provider), then hands the result to [ImagePicker].
 */
class ImagePickerActivity : AppCompatActivity() {

    private var requestId = 0
    private var captureFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestId = intent.getIntExtra(EXTRA_REQUEST_ID, 0)
        captureFile = savedInstanceState?.getString(STATE_CAPTURE)?.let { File(it) }
        if (savedInstanceState != null) return
        try {
            if (intent.getBooleanExtra(EXTRA_CAMERA, false)) takePhoto() else pickFromGallery()
        } catch (e: ActivityNotFoundException) {
            finishWith(emptyList())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureFile?.let { outState.putString(STATE_CAPTURE, it.absolutePath) }
    }

    private fun pickFromGallery() {
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .setType(if (intent.getBooleanExtra(EXTRA_FILES, false)) "*/*" else "image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getBooleanExtra(EXTRA_MULTIPLE, false))
        startActivityForResult(pick, REQUEST_GALLERY)
    }

    private fun takePhoto() {
        val dir = File(cacheDir, "camera").apply { mkdirs() }
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        captureFile = file
        val uri = FileProvider.getUriForFile(this, ImagePickerManager.getInstance().authority(this), file)
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(capture, REQUEST_CAMERA)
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
                    for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
                } else {
                    data?.data?.let { uris.add(it) }
                }
                finishWith(uris)
            }
            REQUEST_CAMERA -> {
                val file = captureFile
                finishWith(if (file != null && file.length() > 0) listOf(Uri.fromFile(file)) else emptyList())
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
        private const val STATE_CAPTURE = "image_picker_capture"
        private const val REQUEST_GALLERY = 101
        private const val REQUEST_CAMERA = 102
    }
}
