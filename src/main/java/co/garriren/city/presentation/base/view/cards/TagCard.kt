/*
 * Shows a row of tag chips between two dividers. After inflation it binds the dividers and chip
 * group, then applies locale direction and the theme's secondary background to both dividers.
 * addButtons then inflates one TagButton per non-null model into the chip group, in list order.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.home.feed.TagModel
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.city.presentation.base.view.component.TagButton
import com.google.android.material.chip.ChipGroup

class TagCard(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    private lateinit var dividerTopView: View
    private lateinit var chipGroup: ChipGroup
    private lateinit var dividerBottomView: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun bindViews() {
        dividerTopView = findViewById(R.id.viewDividerTop)
        chipGroup = findViewById(R.id.chipGroup)
        dividerBottomView = findViewById(R.id.viewDividerBottom)
    }

    private fun setupViews() {
        bindViews()
        applyLayoutDirection()
        applyThemeColors()
    }

    private fun applyLayoutDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
    }

    private fun applyThemeColors() {
        val theme = ThemeManager.getTheme()
        dividerTopView.setBackgroundColor(theme.color_background_secondary_city)
        dividerBottomView.setBackgroundColor(theme.color_background_secondary_city)
    }

    private fun createButton(): TagButton {
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false and then added to the chip group; the cast requires the
        // layout's root to be a TagButton.
        val button = inflater.inflate(R.layout.tag_button, this, false) as TagButton
        chipGroup.addView(button)
        return button
    }

    private fun bindButtonTitle(button: TagButton, item: TagModel) {
        // A null title leaves the button with whatever text its layout gives it.
        item.title?.let { title ->
            button.setTitle(title)
        }
    }

    /**
     * Appends rather than replaces, so a second call adds its tags after the first; a null list
     * adds nothing.
     */
    fun addButtons(items: List<TagModel?>?) {
        items?.forEach { item ->
            if (item != null) {
                val button = createButton()
                bindButtonTitle(button, item)
            }
        }
    }

}
