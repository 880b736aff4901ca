/*
 * Builds the panel shown in the inactive-GPS bottom sheet entirely in code: a hero image, a title
 * with an icon tied to it, a one-line description and two borderless buttons. The init block
 * creates and adds each child, then links them with one ConstraintSet, colors them from the
 * current ThemeManager theme and wires the buttons. The enable button calls setLoading(true) on
 * the listener and the ignore button calls setLoading(false). With no listener set, both clicks do
 * nothing.
 */
package app.gps.inactive

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.garriren.city.transportation.core.res.Strings
import app.resource.DrawableIds
import app.trip.listener.ServiceTypeView
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds

class InactiveGpsView(context: Context) : ConstraintLayout(context) {

    private var listener: ServiceTypeView? = null

    // --- View Declarations ---
    private var heroImage: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    private var iconView: AppCompatImageView? = null
    private var descriptionView: AppCompatTextView? = null
    private var enableButton: AppCompatButton? = null
    private var ignoreButton: AppCompatButton? = null

    /**
     * Read once at construction and shared by the title and description. The buttons never receive
     * it.
     */
    private var typeface = UiUtils.getTypeface(context)

    fun setListener(listener: ServiceTypeView?) {
        this.listener = listener
    }

    /**
     * Order matters here. applyConstraints clones only the children already added and links them
     * by id, so every add method has to run first. applyTheme and setupClickListeners likewise act
     * only on views that exist.
     */
    init {
        setLayoutParams(ConstraintLayout.LayoutParams(-1, -2))

        addHeroImage(context)
        addTitle(context)
        addIcon(context)
        addDescription(context)
        addEnableButton(context)
        addIgnoreButton(context)

        applyConstraints()
        applyTheme()
        setupClickListeners()
    }

    private fun onEnableClick(view: View) {
        listener?.setLoading(true)
    }

    private fun onIgnoreClick(view: View) {
        listener?.setLoading(false)
    }

    /**
     * Reads ThemeManager.getTheme() on every call, so calling it again after a theme change
     * recolors the panel. The hero image and icon keep their drawables, and only the enable button
     * gets a new background.
     */
    fun applyTheme() {
        val currentTheme = ThemeManager.getTheme()

        // --- Background ---
        background = UiUtils.createRoundedShape(12, currentTheme.color_background_primary, UiUtils.sideTop)

        // --- Text Colors ---
        titleView?.setTextColor(currentTheme.color_text_primary)
        descriptionView?.setTextColor(currentTheme.color_text_primary)

        // --- Buttons ---
        enableButton?.background = UiUtils.createStrokedRoundDrawable(
            currentTheme.color_background_primary,
            currentTheme.color_divider,
            1.0f,
            10
        )

        enableButton?.setTextColor(currentTheme.color_primary)

        ignoreButton?.setTextColor(currentTheme.color_primary)
    }

    /**
     * Kept to one line with an end ellipsis, so a long description is cut off instead of adding
     * height to the sheet.
     */
    fun addDescription(context: Context) {
        descriptionView = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            setLayoutParams(ConstraintLayout.LayoutParams(-2, -2))
            setTextSize(1, 14f)
            setTypeface(this@InactiveGpsView.typeface)
            setSingleLine(true)
            setEllipsize(TextUtils.TruncateAt.END)
            setText(Strings.inactive_gps_description)
        }
        addView(descriptionView)
    }

    fun addEnableButton(context: Context) {
        enableButton = AppCompatButton(
            context,
            null,
            android.R.style.Widget_Holo_Button_Borderless
        ).apply {
            id = ViewIds.generateId()
            // Height is fixed by dpToPx(48f). applyConstraints gives both buttons 16 dp margins on
            // both side flags.
            setLayoutParams(ConstraintLayout.LayoutParams(0, UiUtils.dpToPx(48f)))
            setTextSize(1, 16f)
            setText(Strings.enable_gps_button)
            setGravity(17)
            isAllCaps = false
        }
        addView(enableButton)
    }

    fun addIcon(context: Context) {
        iconView = AppCompatImageView(context).apply {
            id = ViewIds.generateId()
            setLayoutParams(ConstraintLayout.LayoutParams(UiUtils.dpToPx(20f), UiUtils.dpToPx(20f)))
            setBackgroundResource(DrawableIds.icon)
        }
        addView(iconView)
    }

    fun addIgnoreButton(context: Context) {
        ignoreButton = AppCompatButton(
            context,
            null,
            android.R.style.Widget_Holo_Button_Borderless
        ).apply {
            id = ViewIds.generateId()
            setLayoutParams(ConstraintLayout.LayoutParams(0, UiUtils.dpToPx(48f)))
            setTextSize(1, 16f)
            setText(Strings.ignore_button)
            setGravity(17)
            isAllCaps = false
        }
        addView(ignoreButton)
    }

    fun addHeroImage(context: Context) {
        heroImage = AppCompatImageView(context).apply {
            id = ViewIds.generateId()
            setLayoutParams(ConstraintLayout.LayoutParams(UiUtils.dpToPx(140f), UiUtils.dpToPx(112f)))
            setBackgroundResource(DrawableIds.heroImage)
        }
        addView(heroImage)
    }

    fun addTitle(context: Context) {
        titleView = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            setLayoutParams(ConstraintLayout.LayoutParams(-2, -2))
            setTextSize(1, 18f)
            setTypeface(this@InactiveGpsView.typeface, 1)
            setText(Strings.inactive_gps_title)
        }
        addView(titleView)
    }

    fun setupClickListeners() {
        // Each handler reads listener at click time, so a listener set after construction still
        // takes effect.
        enableButton?.setOnClickListener { onEnableClick(it) }
        ignoreButton?.setOnClickListener { onIgnoreClick(it) }
    }

    /**
     * Each view's side 3 is tied to side 4 of the view before it: the title to the hero with 28
     * dp, the description to the title with 16 dp, the enable button to the description with 24
     * dp, and the ignore button to the enable button with 8 dp. A link is made only when that
     * earlier view exists. The hero and the ignore button also get 24 dp margins to id 0, at the
     * two ends of the chain.
     */
    fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        val currentHeroImage = heroImage
        val currentTitle = titleView
        val currentDescription = descriptionView
        val currentIcon = iconView
        val currentEnableButton = enableButton
        val currentIgnoreButton = ignoreButton

        currentHeroImage?.let {
            val id = it.id
            constraintSet.connect(id, 3, 0, 3, UiUtils.dpToPx(24f))
            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
        }

        currentTitle?.let {
            val id = it.id
            currentHeroImage?.let { hero ->
                constraintSet.connect(id, 3, hero.id, 4, UiUtils.dpToPx(28f))
            }
            // Only the title's getOppositeDirectionFlag side has a margin. The icon sits in that
            // space: its 8 dp gap plus its 20 dp width add up to exactly these 28 dp.
            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(28f))
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
        }

        currentDescription?.let {
            val id = it.id
            currentTitle?.let { title ->
                constraintSet.connect(id, 3, title.id, 4, UiUtils.dpToPx(16f))
            }
            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
        }

        currentIcon?.let {
            val id = it.id
            currentTitle?.let { title ->
                constraintSet.connect(id, 3, title.id, 3)
                constraintSet.connect(id, 4, title.id, 4)
                constraintSet.connect(id, UiUtils.getTextDirectionFlag(), title.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8f))
            }
        }

        currentEnableButton?.let {
            val id = it.id
            currentDescription?.let { description ->
                constraintSet.connect(id, 3, description.id, 4, UiUtils.dpToPx(24f))
            }
            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
        }

        currentIgnoreButton?.let {
            val id = it.id
            currentEnableButton?.let { enableBtn ->
                constraintSet.connect(id, 3, enableBtn.id, 4, UiUtils.dpToPx(8f))
            }
            constraintSet.connect(id, 4, 0, 4, UiUtils.dpToPx(24f))
            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
        }

        constraintSet.applyTo(this)
    }

}
