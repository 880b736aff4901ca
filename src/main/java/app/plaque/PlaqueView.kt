/*
 * Draws a vehicle plaque as a small bordered box whose children depend on a variant chosen from
 * the model's country. setData clears the old children, picks a variant string, and calls that
 * variant's build method. Each build method runs the same four steps in order: add its views,
 * constrain them with a cloned ConstraintSet, apply the common colours, then fill in text, sizes
 * and any variant-specific colours. The view fields hold the current variant's children and are
 * shared by all these steps. Any field that a variant leaves null is skipped through ?. calls.
 */
package app.plaque

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.garriren.city.transportation.presentation.base.model.PlaqueModel
import ids.ViewIds
import app.locale.ThemeManager
import app.ui.style.UiUtils

class PlaqueView(context: Context) : ConstraintLayout(context) {

    /**
     * Each field points at a child of the current variant only. A variant that does not create a
     * given view leaves its field null, and every later step reaches the fields through ?. or
     * ?.let.
     */
    var countryText: AppCompatTextView? = null
    var cityText: AppCompatTextView? = null
    var verticalDivider: View? = null
    var horizontalDivider: View? = null
    var codeText: AppCompatTextView? = null
    /**
     * Loaded once at construction and shared by every text child. Assigning a new value affects
     * only the text views created by later setData calls.
     */
    var typeface: Typeface = UiUtils.getTypeface(context)

    init {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The padding is set only here. The removeAllViews call in setData does not touch it, so
        // it stays the same when the variant changes.
        val verticalPadding = UiUtils.dpToPx(4f)
        val horizontalPadding = UiUtils.dpToPx(6f)
        setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
    }

    /**
     * Each call creates the child views for the variant that resolveVariant picks, in place of
     * those of an earlier call. The views are built inside that variant's build method.
     */
    fun setData(plaque: PlaqueModel) {
        // Only the three views that some variants skip are reset here; every build method
        // recreates cityText and codeText. Without this reset, a view from an earlier variant,
        // already detached by removeAllViews, would stay non-null, and the constrain and colour
        // steps would still act on it.
        removeAllViews()
        countryText = null
        verticalDivider = null
        horizontalDivider = null

        // There is no else branch, so a variant string not listed here leaves the plaque empty
        // after removeAllViews.
        when (resolveVariant(plaque)) {
            "CAR_IQ" -> buildCarIQ(plaque)
            "CAR_IR" -> buildCarIR(plaque)
            "MOTORCYCLE_IQ" -> buildMotorcycleIQ(plaque)
            "MOTORCYCLE_IR" -> buildMotorcycleIR(plaque)

        }
    }

    /**
     * Matching is exact and case-sensitive against four spellings. For example, "IQ" or "iraq"
     * gives CAR_IQ, while "Iq" or "Iraq" falls through to CAR_IR, as does any other country.
     */
    fun resolveVariant(plaque: PlaqueModel): String {

        val country = plaque.country

        return when (country) {

            "IQ",
            "iq",
            "iraq",
            "عراق"
                -> "CAR_IQ"

            else
                -> "CAR_IR"

        }

    }

    /**
     * The views must be added first, so that the clone inside constrainCarIQ sees them with their
     * ids. Colours come next, then the data step, which also sets the text sizes. The other build
     * methods follow the same order.
     */
    fun buildCarIQ(plaque: PlaqueModel) {

        addCountryText(context)
        addCityText(context)

        addVerticalDivider(context)
        addHorizontalDivider(context)

        addCodeText(context)

        constrainCarIQ()

        applyThemeColors()

        setDataToCarIQ(plaque)
    }

    /**
     * Because setDataToCarIR runs after applyThemeColors, its divider and border colours replace
     * the common ones for this variant.
     */
    fun buildCarIR(plaque: PlaqueModel) {

        addCityText(context)

        addVerticalDivider(context)

        addCodeText(context)

        constrainCarIR()

        applyThemeColors()

        setDataToCarIR(plaque)
    }

    fun buildMotorcycleIQ(plaque: PlaqueModel) {

        addCityText(context)

        addHorizontalDivider(context)

        addCodeText(context)

        constrainMotorcycleIQ()

        applyThemeColors()

        setDataToMotorcycleIQ(plaque)
    }

    /**
     * Creates and constrains the same views in the same way as buildMotorcycleIQ; the two differ
     * only in which same-bodied constrain and data methods they call.
     */
    fun buildMotorcycleIR(plaque: PlaqueModel) {

        addCityText(context)

        addHorizontalDivider(context)

        addCodeText(context)

        constrainMotorcycleIR()

        applyThemeColors()

        setDataToMotorcycleIR(plaque)
    }

    fun addCountryText(context: Context) {
        countryText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Qualified with this@PlaqueView because, inside apply, the bare name would resolve to
            // the TextView's own typeface property.
            setTypeface(this@PlaqueView.typeface)
        }
        this.addView(countryText)
    }

    fun addCityText(context: Context) {
        cityText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTypeface(this@PlaqueView.typeface)
        }
        this.addView(cityText)
    }

    fun addVerticalDivider(context: Context) {
        // The divider is 1 dp wide. A height of 0 means match-constraints, so its height comes
        // entirely from the top and bottom connections made by the constrain method.
        verticalDivider = View(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                UiUtils.dpToPx(1f),
                0
            )
        }
        this.addView(verticalDivider)
    }

    fun addHorizontalDivider(context: Context) {
        // A width of 0 means match-constraints, so the divider stretches between its left and
        // right connections to the parent.
        horizontalDivider = View(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                0,
                UiUtils.dpToPx(1f)
            )
        }
        this.addView(horizontalDivider)
    }

    fun addCodeText(context: Context) {
        codeText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTypeface(this@PlaqueView.typeface)
            // 14 dp is the starting size of the code text; setDataToCarIR is the only step that
            // changes it, to 20 dp.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
        this.addView(codeText)
    }

    /**
     * Builds the layout from the bottom up. The country text sits in the bottom-right corner, and
     * a vertical divider 8 dp to its left spans the country text's height. The city text is
     * centred between the parent's left edge and 4 dp before the divider, on the same row. A
     * full-width horizontal divider sits 4 dp above the country row, and the code text sits 4 dp
     * above that, centred horizontally. Nothing ties the code text to the parent's top.
     */
    fun constrainCarIQ() {

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        countryText?.let { c ->

            constraintSet.connect(
                c.id,
                LayoutParams.BOTTOM,
                LayoutParams.PARENT_ID,
                LayoutParams.BOTTOM
            )

            constraintSet.connect(
                c.id,
                LayoutParams.RIGHT,
                LayoutParams.PARENT_ID,
                LayoutParams.RIGHT
            )
        }

        verticalDivider?.let { v ->
            countryText?.let { country ->
                constraintSet.connect(
                    v.id,
                    LayoutParams.TOP,
                    country.id,
                    LayoutParams.TOP
                )

                constraintSet.connect(
                    v.id,
                    LayoutParams.BOTTOM,
                    country.id,
                    LayoutParams.BOTTOM
                )

                // These connections use absolute LEFT and RIGHT rather than start and end, so this
                // layout does not mirror under a right-to-left layout direction.
                constraintSet.connect(
                    v.id,
                    LayoutParams.RIGHT,
                    country.id,
                    LayoutParams.LEFT,
                    UiUtils.dpToPx(8f)
                )
            }
        }

        cityText?.let { c ->

            countryText?.let { country ->
                constraintSet.connect(
                    c.id,
                    LayoutParams.TOP,
                    country.id,
                    LayoutParams.TOP
                )

                constraintSet.connect(
                    c.id,
                    LayoutParams.BOTTOM,
                    country.id,
                    LayoutParams.BOTTOM
                )
            }

            constraintSet.connect(
                c.id,
                LayoutParams.LEFT,
                LayoutParams.PARENT_ID,
                LayoutParams.LEFT
            )

            verticalDivider?.let { v ->
                constraintSet.connect(
                    c.id,
                    LayoutParams.RIGHT,
                    v.id,
                    LayoutParams.LEFT,
                    UiUtils.dpToPx(4f)
                )
            }
        }

        horizontalDivider?.let { h ->

            countryText?.let { country ->
                constraintSet.connect(
                    h.id,
                    LayoutParams.BOTTOM,
                    country.id,
                    LayoutParams.TOP,
                    UiUtils.dpToPx(4f)
                )
            }

            constraintSet.connect(
                h.id,
                LayoutParams.RIGHT,
                LayoutParams.PARENT_ID,
                LayoutParams.RIGHT
            )

            constraintSet.connect(
                h.id,
                LayoutParams.LEFT,
                LayoutParams.PARENT_ID,
                LayoutParams.LEFT
            )
        }

        codeText?.let { b ->
            horizontalDivider?.let { h ->
                constraintSet.connect(
                    b.id,
                    LayoutParams.BOTTOM,
                    h.id,
                    LayoutParams.TOP,
                    UiUtils.dpToPx(4f)
                )
            }
            constraintSet.connect(
                b.id,
                LayoutParams.RIGHT,
                LayoutParams.PARENT_ID,
                LayoutParams.RIGHT
            )
            constraintSet.connect(
                b.id,
                LayoutParams.LEFT,
                LayoutParams.PARENT_ID,
                LayoutParams.LEFT
            )
        }

        constraintSet.applyTo(this)
    }

    /**
     * Lays out one row with all three views centred vertically. The city text is at the right
     * edge, and a full-height divider sits 6 dp to its left. The code text is centred in the gap
     * between the parent's left edge and 6 dp before the divider.
     */
    fun constrainCarIR() {

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        cityText?.let { c ->
            constraintSet.connect(
                c.id,
                LayoutParams.TOP,
                LayoutParams.PARENT_ID,
                LayoutParams.TOP
            )

            constraintSet.connect(
                c.id,
                LayoutParams.BOTTOM,
                LayoutParams.PARENT_ID,
                LayoutParams.BOTTOM
            )

            constraintSet.connect(
                c.id,
                LayoutParams.RIGHT,
                LayoutParams.PARENT_ID,
                LayoutParams.RIGHT
            )

        }

        verticalDivider?.let { v ->

            constraintSet.connect(
                v.id,
                LayoutParams.TOP,
                LayoutParams.PARENT_ID,
                LayoutParams.TOP
            )

            constraintSet.connect(
                v.id,
                LayoutParams.BOTTOM,
                LayoutParams.PARENT_ID,
                LayoutParams.BOTTOM
            )

            cityText?.let { city ->
                constraintSet.connect(
                    v.id,
                    LayoutParams.RIGHT,
                    city.id,
                    LayoutParams.LEFT,
                    UiUtils.dpToPx(6f)
                )
            }

        }
        codeText?.let { c ->

            constraintSet.connect(
                c.id,
                LayoutParams.TOP,
                LayoutParams.PARENT_ID,
                LayoutParams.TOP
            )

            constraintSet.connect(
                c.id,
                LayoutParams.BOTTOM,
                LayoutParams.PARENT_ID,
                LayoutParams.BOTTOM
            )

            constraintSet.connect(
                c.id,
                LayoutParams.LEFT,
                LayoutParams.PARENT_ID,
                LayoutParams.LEFT
            )

            verticalDivider?.let { v ->
                constraintSet.connect(
                    c.id,
                    LayoutParams.RIGHT,
                    v.id,
                    LayoutParams.LEFT,
                    UiUtils.dpToPx(6f)
                )
            }
        }

        constraintSet.applyTo(this)
    }

    /**
     * Lays out two rows. The code text sits at the bottom, centred horizontally, with a full-width
     * divider 4 dp above it. The city text is centred horizontally, and vertically between the
     * parent's top and 4 dp above the divider.
     */
    fun constrainMotorcycleIQ() {

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        codeText?.let { c ->

            constraintSet.connect(
                c.id,
                LayoutParams.BOTTOM,
                LayoutParams.PARENT_ID,
                LayoutParams.BOTTOM
            )

            constraintSet.connect(
                c.id,
                LayoutParams.RIGHT,
                LayoutParams.PARENT_ID,
                LayoutParams.RIGHT
            )

            constraintSet.connect(
                c.id,
                LayoutParams.LEFT,
                LayoutParams.PARENT_ID,
                LayoutParams.LEFT
            )

        }

        horizontalDivider?.let { h ->

            codeText?.let { code ->
                constraintSet.connect(
                    h.id,
                    LayoutParams.BOTTOM,
                    code.id,
                    LayoutParams.TOP,
                    UiUtils.dpToPx(4f)
                )
            }

            constraintSet.connect(
                h.id,
                LayoutParams.RIGHT,
                LayoutParams.PARENT_ID,
                LayoutParams.RIGHT
            )

            constraintSet.connect(
                h.id,
                LayoutParams.LEFT,
                LayoutParams.PARENT_ID,
                LayoutParams.LEFT
            )

        }

        cityText?.let { m ->

            horizontalDivider?.let { h ->
                constraintSet.connect(
                    m.id,
                    LayoutParams.BOTTOM,
                    h.id,
                    LayoutParams.TOP,
                    UiUtils.dpToPx(4f)
                )
            }

            constraintSet.connect(
                m.id,
                LayoutParams.TOP,
                LayoutParams.PARENT_ID,
                LayoutParams.TOP
            )

            constraintSet.connect(
                m.id,
                LayoutParams.LEFT,
                LayoutParams.PARENT_ID,
                LayoutParams.LEFT
            )

            constraintSet.connect(
                m.id,
                LayoutParams.RIGHT,
                LayoutParams.PARENT_ID,
                LayoutParams.RIGHT
            )
        }

        constraintSet.applyTo(this)
    }

    /**
     * Every connection here matches constrainMotorcycleIQ one for one.
     */
    fun constrainMotorcycleIR() {

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        codeText?.let { c ->

            constraintSet.connect(
                c.id,
                LayoutParams.BOTTOM,
                LayoutParams.PARENT_ID,
                LayoutParams.BOTTOM
            )

            constraintSet.connect(
                c.id,
                LayoutParams.RIGHT,
                LayoutParams.PARENT_ID,
                LayoutParams.RIGHT
            )

            constraintSet.connect(
                c.id,
                LayoutParams.LEFT,
                LayoutParams.PARENT_ID,
                LayoutParams.LEFT
            )

        }

        horizontalDivider?.let { h ->

            codeText?.let { code ->
                constraintSet.connect(
                    h.id,
                    LayoutParams.BOTTOM,
                    code.id,
                    LayoutParams.TOP,
                    UiUtils.dpToPx(4f)
                )
            }

            constraintSet.connect(
                h.id,
                LayoutParams.RIGHT,
                LayoutParams.PARENT_ID,
                LayoutParams.RIGHT
            )

            constraintSet.connect(
                h.id,
                LayoutParams.LEFT,
                LayoutParams.PARENT_ID,
                LayoutParams.LEFT
            )

        }

        cityText?.let { m ->

            horizontalDivider?.let { h ->
                constraintSet.connect(
                    m.id,
                    LayoutParams.BOTTOM,
                    h.id,
                    LayoutParams.TOP,
                    UiUtils.dpToPx(4f)
                )
            }

            constraintSet.connect(
                m.id,
                LayoutParams.TOP,
                LayoutParams.PARENT_ID,
                LayoutParams.TOP
            )

            constraintSet.connect(
                m.id,
                LayoutParams.LEFT,
                LayoutParams.PARENT_ID,
                LayoutParams.LEFT
            )

            constraintSet.connect(
                m.id,
                LayoutParams.RIGHT,
                LayoutParams.PARENT_ID,
                LayoutParams.RIGHT
            )
        }

        constraintSet.applyTo(this)
    }

    /**
     * The country text is a fixed literal rather than plaque.country, so all four accepted
     * spellings display the same label. Country and city text use 10 dp, while the code text keeps
     * its 14 dp from addCodeText.
     */
    private fun setDataToCarIQ(plaque: PlaqueModel) {
        countryText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        cityText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        countryText?.text = "العراق"
        cityText?.text = plaque.city
        codeText?.text = plaque.code
    }

    /**
     * City and code text both use 20 dp. The theme is read again here so that the dividers and the
     * border use the theme's light blue-gray text colour instead of the fixed colour set by
     * applyThemeColors.
     */
    private fun setDataToCarIR(plaque: PlaqueModel) {
        cityText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        codeText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        cityText?.text = plaque.city
        codeText?.text = plaque.code

        val theme = ThemeManager.getTheme()

        verticalDivider?.setBackgroundColor(theme.color_light_blue_gray_text)

        horizontalDivider?.setBackgroundColor(theme.color_light_blue_gray_text)

        // Replaces the background drawable that applyThemeColors has just set, keeping the same
        // fill, stroke width and corner value but changing the stroke colour.
        background = UiUtils.createStrokedRoundDrawable(
            theme.color_background_primary,
            theme.color_light_blue_gray_text,
            1f,
            6
        )
    }

    /**
     * Only the city size is set here; the code text keeps the 14 dp it got in addCodeText.
     */
    private fun setDataToMotorcycleIQ(plaque: PlaqueModel) {
        cityText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        cityText?.text = plaque.city
        codeText?.text = plaque.code
    }

    private fun setDataToMotorcycleIR(plaque: PlaqueModel) {
        cityText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        cityText?.text = plaque.city
        codeText?.text = plaque.code
    }

    /**
     * The country text follows the theme's primary text colour. The city and code text are always
     * black, whatever the theme. Both dividers and the border share one fixed parsed colour, and
     * the fill comes from the theme's primary background. Every build method calls this before its
     * own data step.
     */
    fun applyThemeColors() {
        val theme = ThemeManager.getTheme()

        countryText?.setTextColor(theme.color_text_primary)

        cityText?.setTextColor(Color.BLACK)

        codeText?.setTextColor(Color.BLACK)

        verticalDivider?.setBackgroundColor(
            Color.parseColor("#C7C7C7")

        )

        horizontalDivider?.setBackgroundColor(
            Color.parseColor("#C7C7C7")
        )

        background = UiUtils.createStrokedRoundDrawable(
            theme.color_background_primary,
            Color.parseColor("#C7C7C7"),
            1f,
            6
        )
    }
}
