/*
 * Renders a fixed About page: a back card, a header with an icon, and three rows that each have a
 * title, an icon and a subtitle. After inflation, initViews binds every child, scrolls to the
 * origin, fills texts from Strings, then applies the typeface and the theme. No text comes from
 * callers. The only interaction is the back card, whose taps go to a BackListener that the hosting
 * fragment sets afterwards.
 */
package co.garriren.city.presentation.about_us.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import co.garriren.city.R.id as ViewIds
import co.garriren.city.presentation.base.res.Strings
import co.garriren.core.theme.data.`object`.Theme
import app.locale.ThemeManager
import app.ui.style.UiUtils
import navigation.BackListener

class AboutUsLayout(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    private lateinit var cardViewBack: CardView
    private lateinit var imageViewBack: ImageView

    private lateinit var textViewAboutGarriren: TextView
    private lateinit var imageViewGarrirenIcon: ImageView

    private lateinit var textViewTitleOne: TextView
    private lateinit var imageViewTitleOne: ImageView
    private lateinit var textViewSubTitleOne: TextView

    private lateinit var textViewTitleTwo: TextView
    private lateinit var imageViewTitleTwo: ImageView
    private lateinit var textViewSubTitleTwo: TextView

    private lateinit var textViewTitleThree: TextView
    private lateinit var imageViewTitleThree: ImageView
    private lateinit var textViewSubTitleThree: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun bindViews() {
        cardViewBack = findViewById(ViewIds.cardViewBack)
        imageViewBack = findViewById(ViewIds.imageViewBack)

        textViewAboutGarriren = findViewById(ViewIds.textViewAboutGarriren)
        imageViewGarrirenIcon = findViewById(ViewIds.imageViewGarrirenIcon)

        textViewTitleOne = findViewById(ViewIds.textViewTitleOne)
        imageViewTitleOne = findViewById(ViewIds.imageViewTitleOne)
        textViewSubTitleOne = findViewById(ViewIds.textViewSubTitleOne)

        textViewTitleTwo = findViewById(ViewIds.textViewTitleTwo)
        imageViewTitleTwo = findViewById(ViewIds.imageViewTitleTwo)
        textViewSubTitleTwo = findViewById(ViewIds.textViewSubTitleTwo)

        textViewTitleThree = findViewById(ViewIds.textViewTitleThree)
        imageViewTitleThree = findViewById(ViewIds.imageViewTitleThree)
        textViewSubTitleThree = findViewById(ViewIds.textViewSubTitleThree)
    }

    /**
     * bindViews must come first, since every later step touches lateinit fields. The remaining
     * steps are independent of one another.
     */
    private fun initViews() {
        bindViews()
        resetScroll()
        setTexts()
        applyTypeface()
        applyTheme()
    }

    /**
     * The image views get no content here. applyTheme gives them only tints or rounded
     * backgrounds.
     */
    private fun setTexts() {
        textViewAboutGarriren.text = Strings.about_garriren

        textViewTitleOne.text = Strings.about_us_title_one
        textViewSubTitleOne.text = Strings.about_us_sub_title_one

        textViewTitleTwo.text = Strings.about_us_title_Two
        textViewSubTitleTwo.text = Strings.about_us_sub_title_Two

        textViewTitleThree.text = Strings.about_us_title_three
        textViewSubTitleThree.text = Strings.about_us_sub_title_three
    }

    /**
     * Passing null leaves the card clickable, but taps then do nothing. A later call replaces the
     * earlier listener.
     */
    fun setListener(listener: BackListener?) {
        cardViewBack.setOnClickListener { onCardClick(listener, it) }
    }

    /**
     * The clicked view is ignored; only the listener matters.
     */
    private fun onCardClick(listener: BackListener?, view: View) {
        listener?.onBack()
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()

        // Paints the whole page, and the card just below uses the same color, so the back card
        // blends into the page.
        setBackgroundColor(theme.color_background_primary_city)

        cardViewBack.setCardBackgroundColor(theme.color_background_primary_city)
        // On API 21 and up, the ripple wraps the card's current background, read after
        // setCardBackgroundColor, using a dp24 radius. Below 21, the card keeps its plain color.
        if (Build.VERSION.SDK_INT >= 21) {
            cardViewBack.background = UiUtils.createRippleBackground(
                theme.color_background_primary_city,
                cardViewBack.background,
                UiUtils.dp24
            )
        }
        // A color filter tints the back icon without changing its drawable.
        imageViewBack.setColorFilter(theme.color_icon_city)

        textViewAboutGarriren.setTextColor(theme.color_text_primary_city)
        // The header icon is tinted in the primary city color, unlike the back icon, which uses
        // the icon color.
        imageViewGarrirenIcon.setColorFilter(theme.color_primary_city)

        textViewTitleOne.setTextColor(theme.color_text_primary_city)
        // Each row icon gets its own rounded-rectangle background at a dp4 radius in the primary
        // color, built with a separate createCornerShape call per row.
        imageViewTitleOne.background = UiUtils.createCornerShape(UiUtils.dp4, theme.color_primary_city, UiUtils.sideAll)
        textViewSubTitleOne.setTextColor(theme.color_text_primary_city)

        textViewTitleTwo.setTextColor(theme.color_text_primary_city)
        imageViewTitleTwo.background =
            UiUtils.createCornerShape(UiUtils.dp4, theme.color_primary_city, UiUtils.sideAll)
        textViewSubTitleTwo.setTextColor(theme.color_text_primary_city)

        textViewTitleThree.setTextColor(theme.color_text_primary_city)
        imageViewTitleThree.background =
            UiUtils.createCornerShape(UiUtils.dp4, theme.color_primary_city, UiUtils.sideAll)
        textViewSubTitleThree.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTypeface() {
        // One typeface serves every text view: titles get the bold style and subtitles the regular
        // style.
        val typeface: Typeface = UiUtils.getTypeface(context)

        textViewAboutGarriren.setTypeface(typeface, Typeface.BOLD)

        textViewTitleOne.setTypeface(typeface, Typeface.BOLD)
        textViewSubTitleOne.setTypeface(typeface)

        textViewTitleTwo.setTypeface(typeface, Typeface.BOLD)
        textViewSubTitleTwo.setTypeface(typeface)

        textViewTitleThree.setTypeface(typeface, Typeface.BOLD)
        textViewSubTitleThree.setTypeface(typeface)

    }

    private fun resetScroll() {
        // Scrolls this layout itself back to the origin.
        scrollTo(0, 0)
        // Besides scrolling, this turns CardView compat padding on only below Lollipop and leaves
        // it off on API 21 and up.
        cardViewBack.setUseCompatPadding(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
    }
}
