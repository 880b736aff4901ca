/*
 * Runs the avatar-selection step. It reads a name, a stored avatar URL, a picked file path and the
 * step numbers from its arguments, then shows them on an inflated SelectAvatarLayout. A stored URL
 * is loaded with an auth header, a picked path is passed to the layout after it, and the main
 * button reads skip or continue depending on whether either exists. The layout's four callbacks
 * open the camera picker, open the gallery picker, post AvatarContinueEvent, or go back. The path
 * of a picked image is stored, shown, and posted in an AvatarHolder.
 */
package co.garriren.city.presentation.login.view.select_avatar

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.core.KakManager as AuthManager
import co.garriren.kubase.lib.view.component.CityButton
import app.model2.AvatarContinueEvent
import app.model2.AvatarHolder
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import imagepicker.ImagePicker
import app.listeners.ConnectionListener
import org.greenrobot.eventbus.EventBus
import support.CommonUtils

class SelectAvatarFragment : CityBaseFragment() {
    private lateinit var selectAvatarLayout: SelectAvatarLayout

    /**
     * avatar is a URL loaded through Glide, while avatarPath is a file path from the picker that
     * is set on the layout after it.
     */
    private var name: String? = null
    private var avatar: String? = null
    private var avatarPath: String? = null

    private var stage: Int? = -1
    private var stages: Int? = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.city_select_avatar_layout, container, false)
        // The layout file's root must be a SelectAvatarLayout, or this cast throws
        // ClassCastException.
        selectAvatarLayout = view as SelectAvatarLayout
        return selectAvatarLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showName()
        showStep()
        // The stored avatar is set before the picked path, so when both exist the picked one is
        // the last passed to the layout.
        loadDefaultAvatar()
        loadSelectedAvatar()
        updateButtonState()
        setupListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Offers skipping while neither a stored nor a picked avatar exists
    private fun updateButtonState() {
        // For example, no URL and no path gives Skip in the secondary style, and a picked path
        // alone gives Continue in the primary style.
        if (avatar.isNullOrEmpty() && avatarPath.isNullOrEmpty()) {
            selectAvatarLayout.setCityButtonTitle(Strings.skip)
            selectAvatarLayout.setCityButtonTheme(CityButton.ButtonStyle.SECONDARY_BUTTON)
        } else {
            selectAvatarLayout.setCityButtonTitle(Strings.button_continue)
            selectAvatarLayout.setCityButtonTheme(CityButton.ButtonStyle.PRIMARY_BUTTON)
        }
    }

    private fun loadDefaultAvatar() {
        // Copying to a local value lets Kotlin smart-cast it to non-null, which it cannot do on a
        // mutable property.
        val avatar = avatar
        if (!avatar.isNullOrEmpty()) {
            // The auth header value is read from AuthManager when the request model is built.
            val headers = LazyHeaders.Builder()
                .addHeader("auth", AuthManager.getAuthHeader()).build()
            val model = GlideUrl(
                avatar,
                headers
            )
            selectAvatarLayout.setAvatar(model)
        }
    }

    private fun loadSelectedAvatar() {
        val avatar = avatarPath
        if (!avatar.isNullOrEmpty()) {
            selectAvatarLayout.setAvatar(avatar)
        }
    }

    private fun setupListener() {
        selectAvatarLayout.setListener(object : ConnectionListener {
            override fun onInit() {
                openCamera()
            }

            override fun onRelease() {
                openGallery()
            }

            override fun onOpen() {
                // This only announces continue (or skip) on the bus, and the fragment itself does
                // not navigate.
                EventBus.getDefault().post(AvatarContinueEvent())
            }

            override fun onClose() {
                navigateBack()
            }
        })
    }

    private fun showName() {
        selectAvatarLayout.setName(name ?: return)
    }

    private fun showStep() {
        selectAvatarLayout.setStepText(stage ?: return, stages ?: return)
    }

    private fun readArguments() {
        name = arguments?.getString("Name")
        avatar = arguments?.getString("Avatar")
        avatarPath = arguments?.getString("AvatarPath")
        // getInt falls back to -1 for a missing key, and a missing bundle leaves the value null so
        // showStep returns early.
        stage = arguments?.getInt("Stage", -1)
        stages = arguments?.getInt("Stages", -1)
    }

    private fun onCameraPhotosPicked(list: List<String>?) {
        // Only the first path of the picked list is used, even though the picker allows up to 20
        // items.
        val uri = Uri.parse(CommonUtils.getFirstFilePath(list))
        val pathFromUri = CommonUtils.getPathFromUri(uri, requireActivity())
        // If the URI cannot be resolved to a path, nothing changes and no event is posted.
        pathFromUri?.let {
            avatarPath = it
            selectAvatarLayout.setAvatar(it)
            updateButtonState()
            // The path is posted only after the stored path, the image and the button have been
            // updated.
            EventBus.getDefault().post(AvatarHolder(it))
        }
    }

    private fun onGalleryPhotoPicked(uri: Uri?) {
        // A null URI is ignored.
        uri ?: return
        val pathFromUri = CommonUtils.getPathFromUri(uri, requireActivity())
        pathFromUri?.let {
            avatarPath = it
            selectAvatarLayout.setAvatar(it)
            updateButtonState()
            EventBus.getDefault().post(AvatarHolder(it))
        }
    }

    private fun openGallery() {
        // The gallery picker hides videos and shows folders, and its single-URI callback routes to
        // onGalleryPhotoPicked.
        ImagePicker.Builder(this)
            .showImages(true)
            .showVideos(false)
            .showFolders(true)
            .setLimit(20)
            .onUriPicked { uri -> onGalleryPhotoPicked(uri) }
            .start()
    }

    private fun openCamera() {
        // This is the same picker with the camera option enabled, and its results come back as a
        // list handled by onCameraPhotosPicked.
        ImagePicker.Builder(this)
            .showImages(true)
            .showCamera(true)
            .showVideos(false)
            .showFolders(true)
            .setLimit(20)
            .onListPicked { list -> onCameraPhotosPicked(list) }
            .start()
    }

    private fun navigateBack() {
        // Going back uses the activity's back handling, the same path as the done callback in
        // NameFragment.
        requireActivity().onBackPressed()
    }
}
