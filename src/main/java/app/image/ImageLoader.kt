/*
 * Loads images into ImageViews with Glide using the application context, fading each loaded image
 * in from transparent. Both loaders do nothing when the URL or view is null. A URL ending in
 * default_pic.jpg, in any letter case, clears the view instead of loading. Otherwise the URL
 * passes through ServerAddress.page before loading.
 */
package app.image

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import co.garriren.city.presentation.app.App
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.ViewPropertyTransition
import java.util.Locale

object ImageLoader {

    /**
     * Built once and reused by both loaders as their Glide transition.
     */
    private val fadeIn: ViewPropertyTransition.Animator = ViewPropertyTransition.Animator { view -> fadeIn(view) }

    /**
     * Alpha is reset to 0 first, so every load animates from invisible to fully visible over 200
     * ms.
     */
    private fun fadeIn(view: View) {
        view.alpha = 0f
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        animator.duration = 200
        animator.start()
    }

    @SuppressLint("DefaultLocale")
    fun loadImage(imageUrl: String?, imageView: ImageView?) {

        if (imageUrl != null && imageView != null) {

            // For example, .../DEFAULT_PIC.JPG matches after lowercasing; Glide's pending request
            // is cancelled and the drawable removed.
            if (imageUrl.lowercase(Locale.getDefault()).endsWith("default_pic.jpg")) {
                Glide.with(App.appContext).clear(imageView)
                imageView.setImageDrawable(null) // Clear the ImageView
            } else {

                Glide.with(App.appContext).load(co.garriren.core.ServerAddress.page(imageUrl)).transition(GenericTransitionOptions.with(fadeIn))
                    .into(imageView)

            }
        }
    }

    @SuppressLint("DefaultLocale")
    fun loadAnimatedImage(imageUrl: String?, imageView: ImageView?) {
        if (imageUrl != null && imageView != null) {

            if (imageUrl.lowercase(Locale.getDefault()).endsWith("default_pic.jpg")) {
                Glide.with(App.appContext).clear(imageView)
                imageView.setImageDrawable(null) // Clear the ImageView
            } else {
                // Differs from loadImage only by dontTransform, which stops Glide from applying
                // transformations to the loaded resource.
                Glide.with(App.appContext).load(co.garriren.core.ServerAddress.page(imageUrl)).dontTransform()
                    .transition(GenericTransitionOptions.with(fadeIn)).into(imageView)

            }
        }
    }
}
