/*
 * Builds a dialog body that lists feature lines: after inflation it sets layout direction from the
 * locale, binds the title, feature container and OK button, makes the title bold, and paints a
 * rounded, themed background. Callers then fill it through setTitle, setFeatures, setUpdateTitle
 * and setListener. These methods reach lateinit views, so they must run after onFinishInflate.
 * Each string passed to setFeatures becomes its own inflated BulletText row in the container.
 */
package co.garriren.city.presentation.home.view.dialog

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.city.R.id as ViewIds
import co.garriren.city.presentation.base.view.component.BulletText
import co.garriren.city.presentation.base.view.component.TextButton
import newfeatures.NewFeaturesListener

class NewFeaturesDialogLayout : LinearLayout {

    private lateinit var parent: LinearLayout

    private lateinit var linearLayoutFeaturesContainer: LinearLayout

    private lateinit var textViewTitle: TextView

    private lateinit var textButtonOk: TextButton

    constructor(
        context: Context,
        attributeSet: AttributeSet,
    ) : super(context, attributeSet)

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        UiUtils.setLayoutDirectionByLocale(this)
        bindViews()
        applyTitleFont()
        applyTheme()
    }

    private fun bindViews() {
        // Inside this class, parent refers to this LinearLayout field, not to the view's ViewGroup
        // parent.
        parent = findViewById(ViewIds.parent)
        linearLayoutFeaturesContainer = findViewById(ViewIds.linearLayoutFeaturesContainer)
        textViewTitle = findViewById(ViewIds.textViewTitle)
        textButtonOk = findViewById(ViewIds.textButtonOk)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // The bottom_sheet_radius dimension is truncated to whole pixels before the shape is
        // built.
        parent.background = UiUtils.createCornerShape(
            resources.getDimension(R.dimen.bottom_sheet_radius).toInt(),
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        textViewTitle.setTextColor(theme.color_primary_dark_city)
    }

    private fun applyTitleFont() {
        val titleFont = UiUtils.getTypeface(context)
        textViewTitle.setTypeface(titleFont, Typeface.BOLD)
    }

    fun setTitle(title: String?) {
        textViewTitle.text = title
    }

    fun setFeatures(list: List<String>?) {
        // A null list leaves the container unchanged. Rows are appended, never cleared, so calling
        // this twice with two strings leaves four rows.
        if (list != null) {
            for (i in list.indices) {
                val convertView: View =
                    LayoutInflater.from(context)
                        .inflate(R.layout.bullet_text, this, false)
                // The cast throws unless the root of bullet_text is a BulletText.
                val bulletText: BulletText = convertView as BulletText
                // A generated id gives each row a unique id, so rows inflated from the same layout
                // don't share one.
                bulletText.setId(ViewCompat.generateViewId())
                bulletText.setTitle(list[i])
                val layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
                // Each row gets a 24dp margin on both the start and end sides.
                layoutParams.marginEnd = UiUtils.dp24
                layoutParams.marginStart = UiUtils.dp24
                bulletText.layoutParams = layoutParams
                linearLayoutFeaturesContainer.addView(bulletText)
            }
        }
    }

    fun setUpdateTitle(text: String?) {
        // A null text keeps whatever title the button already has.
        if (text != null) {
            textButtonOk.setTitle(text)
        }
    }

    fun setListener(listener: NewFeaturesListener?) {
        // Each call replaces the button's click listener. With a null listener, a click does
        // nothing.
        textButtonOk.setOnClickListener { listener?.onClick() }
    }
}
