/*
 * Shows the user's identity verification status and lets them send an identity code with a
 * document photo. When the view is created it injects dependencies, gets VerificationViewModel,
 * subscribes to the status and upload results, and then asks for the status. The status result
 * chooses one of several layouts built on showAllViews. Callbacks from the root view open a guide
 * sheet, start the gallery or camera picker, close the screen or start the upload. A picked photo
 * is stored in the view model's file field; onUpdate checks it, saves the image, then submits the
 * returned file name, and a successful submit reloads the status.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.verification.view.fragment

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import binding.ValidationFormBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import co.garriren.core.kak.data.api.model.UploadFileModel
import com.bumptech.glide.Glide
import app.factory3.MessageLocalizer
import app.factory3.Toggle
import app.factory3.handleResult
import app.factory3.observeLiveData
import guide.ValidationGuideSheet
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import dagger.Lazy
import java.io.File
import javax.inject.Inject
import app.listener.Listener
import org.greenrobot.eventbus.EventBus
import imagepicker.ImagePicker.Builder as ImagePickerBuilder
import app.resources.ids.Drawables
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable
import app.ui.interpolators.TopSnackBars
import app.locale.ThemeManager
import app.ui.style.UiUtils
import app.callback2.UploadListener
import app.presentation.factories.VerificationViewModel

/**
 * Implementing Listener lets the root view, wired in onCreateView through setListener, call
 * onReset, onClick, onShow, onHide, onDismiss and onUpdate.
 */
class ValidationFormFragment : BaseFragment(), Listener {

    /**
     * Only resolved with get() in onViewCreated, after injectValidationForm has filled it, so
     * nothing earlier may read it.
     */
    @Inject
    lateinit var factory:Lazy<ViewModelProvider.Factory>

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var _viewBinding: ValidationFormBinding? = null

    /**
     * The !! throws if a callback reaches the fragment outside the view lifecycle, for example
     * after onDestroyView.
     */
    private val viewBinding get() = _viewBinding!!

    private lateinit var verificationViewModel: VerificationViewModel

    /**
     * Also serves as the message validateInput shows when no photo is chosen; the state methods
     * switch it between validation_form_title and upload_new_image.
     */
    private var title:String = Strings.validation_form_title

    /**
     * The Uri path is used directly as a file path. Any exception, such as a null path hitting !!,
     * resets file to null, so validateInput will block the upload.
     */
    private fun onGalleryImageSelected(uri:Uri)
    {
        try
        {
            verificationViewModel.file = File(uri.path!!)
            // createFromPath returns null for an unreadable image; the preview is then empty, but
            // file stays set.
            val drawable =Drawable.createFromPath(verificationViewModel.file!!.absolutePath)

            viewBinding.iconTwo.setImageDrawable(drawable)
            // The preview is dimmed; showAllViews puts the alpha back to 1.
            viewBinding.iconTwo.alpha = 0.2f

        }catch (e:Exception)
        {
            verificationViewModel.file = null
        }
    }

    /**
     * Same as the gallery handler; only the path lookup uses a safe call instead of !!.
     */
    private fun onCameraImageSelected(uri:Uri)
    {
        try
        {
            verificationViewModel.file = File(uri.path!!)
            val drawable =Drawable.createFromPath(verificationViewModel.file?.absolutePath)

            viewBinding.iconTwo.setImageDrawable(drawable)
            viewBinding.iconTwo.alpha = 0.2f

        }catch (e:Exception)
        {
            verificationViewModel.file = null
        }
    }

    /**
     * Pending disables the confirm button. Success re-enables it and reloads the status, so
     * observeVerification redraws the screen for the new status. Failure shows the localized text
     * for a non-empty code, otherwise the raw error or an empty string.
     */
    private fun observeUploadResult() {

        observeLiveData(verificationViewModel.newVerificationResult){

            if (it != null) {
                it.handleResult(onPending = {
                    setConfirmButtonEnabled(false)
                }, onSuccess = { data, response ->

                    setConfirmButtonEnabled(true)
                    verificationViewModel.loadVerificationStatus()

                }, onFailure = { code, error ->

                    setConfirmButtonEnabled(true)

                    if(code != "")
                        showMessage(MessageLocalizer.findMessageByCode2(code))
                    else showMessage(error?:"")

                }, onComplete = {
                    setConfirmButtonEnabled(true)
                })
            }
        }
    }

    /**
     * it is a document reference from the status data. It is turned into a URL by the view model
     * and loaded into iconTwo with an auth header.
     */
    private fun loadDocumentImage(it:String) {

        //shimmer stuff
        val shimmer = Shimmer.ColorHighlightBuilder()
            .setDuration(1400L)
            .setBaseAlpha(0.95f)
            .setBaseColor(ThemeManager.getTheme().color_divider)
            .setRepeatCount(0)
            .setAutoStart(true)
            .build()

        // One shimmer drawable is both placeholder and error image. Repeat count 0 with auto start
        // runs a single pass rather than looping.
        val shimmerDrawable = ShimmerDrawable()
        shimmerDrawable.setShimmer(shimmer)

        val url = verificationViewModel.encodeDocument(it)

        // The auth header value is read once, when the request is built.
        val headers =LazyHeaders.Builder()
            .addHeader("Content-Type","application/json; charset=utf-8")
            .addHeader("auth", verificationViewModel.getAuthHeader2())
            .build()

        val glideUrl = GlideUrl(url, headers)

        // The loaded image replaces any local preview in iconTwo.
        Glide.with(requireContext())
            .load(glideUrl)
            .error(shimmerDrawable)
            .placeholder(shimmerDrawable)
            .into(viewBinding.iconTwo)
    }

    /**
     * Clears focus from the code field and hides the keyboard, then shows ValidationGuideSheet as
     * a child dialog.
     */
    private fun showPhotoPickerDialog()
    {
        hideKeyboard()

        //show Picker dialog

        val dialog = ValidationGuideSheet()
        // A sheet that has not been added yet has no tag, so it is shown with a null tag.
        dialog.show(childFragmentManager,dialog.tag)
    }

    private fun showMessage(string:String)
    {
        // The snack bar is put in the window's root view instead of the fragment's own layout.
        val container = this.view?.rootView as ViewGroup
        // Extra top padding only on API 19; all other versions get 0.
        val padding = if(Build.VERSION.SDK_INT == 19) UiUtils.dp24 else 0
        TopSnackBars.showInGroup(requireActivity(),-3,string,container,padding).show()
    }

    //region ui-states

    private fun showAcceptedState() {
        // Read-only layout: it starts from everything visible and then hides parts. INVISIBLE
        // keeps the view's space in the layout, while GONE removes it.
        showAllViews();

        title = Strings.validation_form_title

        viewBinding.labelThree.visibility = View.GONE
        viewBinding.footer.button.visibility = View.GONE

        viewBinding.rowTwo.visibility = View.GONE
        viewBinding.labelSix.visibility = View.GONE

        viewBinding.labelOne.visibility = View.INVISIBLE
        viewBinding.rowThree.visibility = View.INVISIBLE
        viewBinding.rowOne.visibility = View.INVISIBLE
        viewBinding.iconFour.visibility = View.INVISIBLE
        viewBinding.iconOne.visibility = View.INVISIBLE

        viewBinding.iconThree.setImageResource(Drawables.ic_accepted)
        viewBinding.labelFour.text = Strings.accepted_request

        // The code field is locked and its box border removed, so the submitted code cannot be
        // changed.
        viewBinding.header.editText.isEnabled = false
        viewBinding.root.setBorderForBoxEditText(false)
    }
    /**
     * Shared baseline for every state. Each state calls it first and then lists only its
     * differences, because it resets visibility, the image alpha and the code field's enabled
     * flag.
     */
    private fun showAllViews() {
        viewBinding.layout.visibility = View.VISIBLE
        viewBinding.iconThree.visibility = View.VISIBLE
        viewBinding.labelFour.visibility = View.VISIBLE
        viewBinding.labelThree.visibility = View.VISIBLE
        viewBinding.labelOne.visibility = View.VISIBLE
        viewBinding.labelSix.visibility = View.VISIBLE
        viewBinding.rowTwo.visibility = View.VISIBLE
        viewBinding.rowThree.visibility = View.VISIBLE
        viewBinding.rowOne.visibility = View.VISIBLE
        viewBinding.iconFour.visibility = View.VISIBLE
        viewBinding.iconOne.visibility = View.VISIBLE
        viewBinding.footer.button.visibility = View.VISIBLE
        viewBinding.iconTwo.alpha = 1f
        viewBinding.header.editText.isEnabled = true
    }
    /**
     * Reached from onDismiss. It keeps the confirm button and the code field active and dims the
     * current image.
     */
    private fun showUploadNewImageState() {
        showAllViews()

        title = Strings.upload_new_image

        viewBinding.iconThree.visibility = View.GONE
        viewBinding.labelFour.visibility = View.GONE
        viewBinding.labelThree.visibility = View.GONE
        viewBinding.labelOne.visibility = View.INVISIBLE
        viewBinding.iconTwo.alpha = 0.2f
        viewBinding.root.setBorderForBoxEditText(true)
    }
    /**
     * Same layout as the accepted state; only the icon and the text differ.
     */
    private fun showInProgressState() {

        showAllViews();
        title = Strings.validation_form_title

        viewBinding.labelThree.visibility = View.GONE
        viewBinding.footer.button.visibility = View.GONE

        viewBinding.rowTwo.visibility = View.GONE
        viewBinding.labelSix.visibility = View.GONE

        viewBinding.labelOne.visibility = View.INVISIBLE
        viewBinding.rowThree.visibility = View.INVISIBLE
        viewBinding.rowOne.visibility = View.INVISIBLE
        viewBinding.iconFour.visibility = View.INVISIBLE
        viewBinding.iconOne.visibility = View.INVISIBLE

        viewBinding.iconThree.setImageResource(Drawables.ic_in_progress)
        viewBinding.labelFour.text = Strings.in_progress_request

        viewBinding.header.editText.isEnabled = false
        viewBinding.root.setBorderForBoxEditText(false)
    }
    /**
     * Unlike the accepted state, labelThree and labelOne stay visible, and labelThree shows the
     * server's description.
     */
    private fun showRejectedState(message:String) {

        showAllViews()

        title = Strings.validation_form_title

        viewBinding.footer.button.visibility = View.GONE
        viewBinding.rowTwo.visibility = View.GONE
        viewBinding.labelSix.visibility = View.GONE

        viewBinding.rowThree.visibility = View.INVISIBLE
        viewBinding.rowOne.visibility = View.INVISIBLE
        viewBinding.iconFour.visibility = View.INVISIBLE
        viewBinding.iconOne.visibility = View.INVISIBLE

        viewBinding.iconThree.setImageResource(Drawables.ic_rejected)
        viewBinding.labelFour.text = Strings.rejected_request

        viewBinding.header.editText.isEnabled = false
        viewBinding.labelThree.text = message
        viewBinding.root.setBorderForBoxEditText(false)
    }
    /**
     * false shows the progress bar, disables the button and blanks its label; true reverses this
     * and restores the confirm text.
     */
    private fun setConfirmButtonEnabled(it:Boolean) {

        if (it) {
            viewBinding.footer.progressBar.visibility = View.GONE
            viewBinding.footer.button.isEnabled = true
            viewBinding.footer.label.setText(Strings.confirm)
        } else {
            viewBinding.footer.progressBar.visibility = View.VISIBLE
            viewBinding.footer.button.isEnabled = false
            viewBinding.footer.label.text = ""
        }
    }

    /**
     * Used when the status request fails with code "06e60". title is left unchanged, so the
     * missing-photo message keeps its last value.
     */
    private fun showEmptyImageState() {

        showAllViews()

        viewBinding.iconThree.visibility =View.GONE

        viewBinding.labelFour.visibility = View.GONE
        viewBinding.labelThree.visibility = View.GONE
        viewBinding.labelOne.visibility = View.INVISIBLE

        viewBinding.iconTwo.setImageResource(Drawables.ic_image_placeholder)
        viewBinding.root.setBorderForBoxEditText(true)
    }

    //endregion ui-states

    override fun onReset() {
        // Opens the guide sheet instead of a picker.
        showPhotoPickerDialog()
    }
    override fun onClick() {
        // Closes the screen.
        close(true)
    }
    /**
     * Gallery only, with the camera option off; a null Uri is ignored.
     */
    override fun onShow() {
        //show photo library
        ImagePickerBuilder(this)
            .onUriPicked { it?.let { onGalleryImageSelected(it) } }
            .showCamera(false)
            .start()
    }
    /**
     * Picker with the camera on; the result goes to the camera handler.
     */
    override fun onHide() {
        ImagePickerBuilder(this)
            .showCamera(true)
            .onUriPicked { it?.let { onCameraImageSelected(it) } }
            .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posted before any view exists; observeVerification posts Toggle() once a status result
        // arrives.
        EventBus.getDefault().post(Toggle(true))
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflated without attaching, because the fragment manager adds the returned root.
        this._viewBinding = ValidationFormBinding.inflate(inflater,container,false)
        this.viewBinding.root.setListener(this)
        return viewBinding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection happens here, so factory can only be used from this point on.
        WalletInitProvider.getAppComponent().injectValidationForm(this)

        this.verificationViewModel = ViewModelProvider(this,factory.get()).get(VerificationViewModel::class.java)

        // Both observers are registered before the status load starts, so its result is handled by
        // observeVerification.
        this.observeVerification()
        this.observeUploadResult()

        this.verificationViewModel.loadVerificationStatus()
    }
    /**
     * Dismissing the sheet switches the screen to the upload layout.
     */
    override fun onDismiss() {
        //add-new-image
        showUploadNewImageState()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        _viewBinding = null
    }

    private fun hideKeyboard() {
        this.viewBinding.header.editText.clearFocus()
        UiUtils.hideKeyboardFromView(this.context, this.viewBinding.header.editText)
    }
    override fun onUpdate() {
        // Trimmed, so a code made only of spaces counts as empty in validateInput.
        val inputText =this.viewBinding.header.editText.text.toString().trim()

        if(validateInput(inputText)) {
            //the input is ok
            //file can be upload
            setConfirmButtonEnabled(false)

            // The button was just disabled; each branch below either re-enables it or leaves that
            // to observeUploadResult.
            verificationViewModel.saveImage(object : UploadListener {
                // This callback is handled as an upload failure: the button comes back and the
                // could-not-upload message is shown.
                override fun onProgress(fileSize: Int) = run {
                    setConfirmButtonEnabled(true)
                    showMessage(Strings.file_could_not_be_uploaded)
                }

                override fun onUploaded(fileModel: UploadFileModel?) = run {

                    // Cleared first, so a failed upload never leaves an earlier file name behind.
                    verificationViewModel.verificationCode = ""

                    if (fileModel != null && !fileModel.error) {
                        //image is uploaded correctly
                        //we update the user
                        verificationViewModel.verificationCode = fileModel.fileName
                        // Sends the trimmed code with a one-item list holding the uploaded file
                        // name; the result arrives through newVerificationResult.
                        verificationViewModel.submitVerification(
                            inputText,
                            listOf(verificationViewModel.verificationCode)
                        )
                    } else {
                        //file cld not be uploaded
                        setConfirmButtonEnabled(true)
                        // A null model or one with error set is treated the same way.
                        showMessage(Strings.file_could_not_be_uploaded)
                    }
                }
            })
        }
    }

    /**
     * The photo is checked before the text. For example, with no photo and an empty code only the
     * title message is shown, and the code is not checked.
     */
    private fun validateInput(inputText: String):Boolean {
        if(this.verificationViewModel.file == null)
        {
            showMessage(title)
            return false
        }
        else if(inputText == "")
        {
            showMessage(Strings.identity_input_hint)
            return false
        }
        return true
    }

    /**
     * On success the status string picks the layout; any value other than the three listed calls
     * no state method. The code field is then filled, and the first document, if there is one, is
     * loaded. Success, failure and complete each post Toggle().
     */
    private fun observeVerification() {

        observeLiveData(verificationViewModel.verificationStatus) {

            if (it != null) {
                it.handleResult(
                    onPending = {

                    },
                    onSuccess = { data, headers ->

                        when (data.status) {
                            "accepted" -> showAcceptedState()
                            "rejected" -> showRejectedState(data.description ?: "")
                            "unknown" -> showInProgressState()
                        }

                        this.viewBinding.header.editText.setText(
                            data.code,
                            TextView.BufferType.EDITABLE
                        )

                        data.docs?.let { it.firstOrNull()?.let { loadDocumentImage(it) } }

                        EventBus.getDefault()
                            .post(Toggle())
                    },
                    onFailure = { code, error ->

                        when (code) {
                            "06e60" -> {
                                // This one code means no photo is on record yet, so the empty
                                // upload layout is shown instead of an error.
                                showEmptyImageState()
                            }
                            else -> {
                                // A non-empty code is mapped to a localized message; otherwise the
                                // raw error is shown.
                                if (code != "") showMessage(MessageLocalizer.findMessageByCode2(code))
                                else showMessage(error ?: "")

                                // Every other failure closes the screen once the message is shown.
                                close(true)
                            }
                        }

                        EventBus.getDefault()
                            .post(Toggle())

                    },
                    onComplete = {
                        EventBus.getDefault()
                            .post(Toggle())

                    })
            }

        }
    }
}
