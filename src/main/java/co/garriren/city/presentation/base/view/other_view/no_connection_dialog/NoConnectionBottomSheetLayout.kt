/*
 * Builds the no-connection panel. On inflation it binds its title, two subtitles and retry button,
 * then styles them with the app typeface, the texts from Strings and the current theme colors. The
 * hosting dialog calls setListener to route retry taps to a single RetryCallback. Texts and theme
 * are read once in onFinishInflate, so a later theme change shows only after the view is inflated
 * again.
 */
package co.garriren.city.presentation.base.view.other_view.no_connection_dialog

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import callback.RetryCallback
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.component.TextButton
import co.garriren.core.theme.data.`object`.Theme
import app.ui.style.UiUtils
import app.locale.ThemeManager

/**
 * The AttributeSet parameter is non-null, which fits creation by XML inflation rather than
 * construction in code.
 */
class NoConnectionBottomSheetLayout constructor(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    // region views
    private lateinit var textViewTitle: TextView
    private lateinit var textViewSubTitle1: TextView
    private lateinit var textViewSubTitle2: TextView
    private lateinit var textButtonRetry: TextButton
    // endregion views

    // region lifecycle callbacks
    override fun onFinishInflate() {

        super.onFinishInflate()
        // onFinishInflate runs after the children are inflated, so findViewById can find them at
        // this point.
        initViews()
    }
    // endregion lifecycle callbacks

    // region functions

    private fun bindViews() {

        textViewTitle = findViewById(R.id.textViewTitle)
        textViewSubTitle1 = findViewById(R.id.textViewSubTitle1)
        textViewSubTitle2 = findViewById(R.id.textViewSubTitle2)
        textButtonRetry = findViewById(R.id.textButtonRetry)
    }

    private fun initViews() {
        // bindViews must run first. The other steps read the lateinit fields and would throw
        // UninitializedPropertyAccessException otherwise.
        bindViews()
        applyTypeface()
        bindTexts()
        applyTheme()
    }

    private fun bindTexts() {

        textViewTitle.setText(Strings.error_handling_no_connection_title)
        textViewSubTitle1.setText(Strings.error_handling_no_connection_sub_title1)
        textViewSubTitle2.setText(Strings.error_handling_no_connection_sub_title2)
        textButtonRetry.setTitle(Strings.retry)
    }


    fun setListener(retryCallback: RetryCallback?) {
        // Each call replaces the previous click listener. Passing null leaves the button
        // clickable, but a tap then does nothing.
        textButtonRetry.setOnClickListener { retryCallback?.onRetry() }
    }



    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)
        textViewTitle.setTextColor(theme.color_text_primary_city)
        textViewSubTitle1.setTextColor(theme.color_text_primary_city)
        textViewSubTitle2.setTextColor(theme.color_text_primary_city)

        // Builds a round drawable from the primary background and entry-box border colors with
        // UiUtils.dp1 and UiUtils.dp10. It then passes this drawable, with the same dp10, to
        // createRippleBackground to make the button background.
        val layoutDrawable: Drawable = UiUtils.createRoundDrawable(
            theme.color_background_primary_city,
            theme.color_entry_box_border_city,
            UiUtils.dp1,
            UiUtils.dp10
        )
        textButtonRetry.background =
            UiUtils.createRippleBackground(theme.color_background_primary_city, layoutDrawable, UiUtils.dp10)
        textButtonRetry.setTextColor(theme.color_primary_city)
    }

    private fun applyTypeface() {

        val typefaceRegular: Typeface? = UiUtils.getTypeface(context)

        // Only the title adds Typeface.BOLD. getTypeface may return null, and the views then fall
        // back to the platform default typeface.
        textViewTitle.setTypeface(typefaceRegular, Typeface.BOLD)
        textViewSubTitle1.typeface = typefaceRegular
        textViewSubTitle2.typeface = typefaceRegular
    }
    // endregion functions

    private var viewCache: MutableMap<Int, View> = LinkedHashMap<Int, View>()
}
