/*
 * Builds a card that shows a rated person's avatar, name, score, vehicle and plate above a
 * five-star rating bar and a level icon, all laid out in code with a ConstraintSet. The init block
 * creates and adds each child, then lays them out and applies theme colours, so layout and theming
 * find every view already present. setType chooses which children show, bind fills them from a
 * MemberUserModel and either locks the bar to a given rating or opens it for input, and getRate
 * reads the value back only while the bar is open. Rating changes on the bar go through its
 * listener into updateStatusIcon, which swaps the level icon.
 */
package app.trip.driver

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP

import ids.ViewIds as ViewIdCompat
import app.locale.ThemeManager
import app.plaque.PlaqueView
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.resource.StyleIds
import app.ui.style.UiUtils
import ids.ViewIds

import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.MemberUserModel

class RatingCardView(context: Context) : ConstraintLayout(context) {
    lateinit var avatarView      : ImageView
    lateinit var nameView        : TextView
    lateinit var scoreView       : TextView
    lateinit var singleStarBar   : RatingBar
    lateinit var vehicleView     : TextView
    lateinit var plateView       : PlaqueView
    lateinit var statusIcon      : AppCompatImageView
    lateinit var ratingBar       : RatingBar
    lateinit var rateTitleView   : TextView
    /**
     * Read by the text-view builders, so it must be set before they run, as the first step of init
     * does; views built earlier would keep a null typeface.
     */
    var typeface: Typeface? = null
    /**
     * Gates getRate: true only after bind receives a null rating, and reset to false by a given
     * rating, by setRate and by the servant type.
     */
    var editable = false
    @JvmField
    var type: String? = null

    /**
     * The order matters: typeface before the text views, every child before layoutChildren (it
     * looks children up by id), the rating bar before applyTheme tints it, and statusIcon before
     * the first updateStatusIcon call.
     */
    init {
        typeface = UiUtils.getTypeface(context)
        layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        initAvatarView(context)
        initNameView(context)
        initSingleStarBar(context)
        initScoreView(context)
        initPlateView(context)
        initVehicleView(context)
        initRatingBar(context)
        initRateTitleView(context)
        initStatusIcon(context)
        layoutChildren()
        applyTheme()
        updateStatusIcon(0f)
    }


    fun initAvatarView(context: Context) {
        avatarView = ImageView(context).apply {
            // Each child needs its own id because the ConstraintSet stores and applies constraints
            // per view id.
            id = ViewIds.generateId()
            layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(97f), UiUtils.dpToPx(97f))
            setBackgroundResource(DrawableIds.avatarPlaceholder)
        }
        addView(avatarView)
    }

    fun initStatusIcon(context: Context) {
        statusIcon = AppCompatImageView(context).apply {
            id = ViewIdCompat.generateViewId()
            layoutParams = LayoutParams(UiUtils.dp18, UiUtils.dp18)
        }
        addView(statusIcon)
    }

    fun initPlateView(context: Context) {
        plateView = PlaqueView(context).apply {
            id = ViewIdCompat.generateViewId()
            layoutParams = ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        }
        addView(plateView)
    }

    fun initVehicleView(context: Context) {
        vehicleView = TextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@RatingCardView.typeface)
        }
        addView(vehicleView)
    }

    fun initRatingBar(context: Context) {
        ratingBar = RatingBar(context, null, StyleIds.ratingBarStyle).apply {
            id = ViewIds.generateId()
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

            // Five stars with step 1 give only whole ratings from 0 to 5, which are exactly the
            // values updateStatusIcon maps to icons.
            numStars             = 5
            stepSize             = 1f
            rating               = 0f
            setIsIndicator(false)
        }
        addView(ratingBar)

        // Fires for user touches and programmatic changes alike, keeping the level icon in step
        // with the bar; it is attached after the initial rating of 0 is set, and init draws that
        // first icon itself.
        ratingBar.setOnRatingBarChangeListener { rb, rating, fromUser ->
            updateStatusIcon(rating)
        }
    }

    fun initRateTitleView(context: Context) {
        rateTitleView = TextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTypeface(this@RatingCardView.typeface)
            text = Strings.rate_title
        }
        addView(rateTitleView)
    }
    fun initScoreView(context: Context) {
        scoreView = TextView(context).apply {
            id = ViewIdCompat.generateViewId()
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            typeface = this@RatingCardView.typeface
        }
        addView(scoreView)
    }

    fun initSingleStarBar(context: Context) {
        singleStarBar = RatingBar(context, null, StyleIds.ratingBarStyle).apply {
            id = ViewIds.generateId()
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

            // A single filled star used as decoration beside the score, not as input.
            numStars       = 1
            stepSize       = 1f
            rating         = 1f
        }
        addView(singleStarBar)
    }

    fun initNameView(context: Context) {
        nameView = TextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTypeface(this@RatingCardView.typeface, Typeface.BOLD)
            // Follows the layout direction from UiUtils, so a name is laid out right-to-left when
            // the app's layout is RTL.
            textDirection = if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                View.TEXT_DIRECTION_RTL
            else
                View.TEXT_DIRECTION_LTR
        }
        addView(nameView)
    }

    fun setType(newType: String?) {
        // A null type is ignored and leaves the stored type and visibilities unchanged; a non-null
        // string matching neither constant is stored but changes nothing else.
        if (newType == null) return
        type = newType
        when (newType) {
            TYPE_SERVANT_RATING -> {
                avatarView.visibility = View.GONE
                scoreView.visibility = View.GONE
                nameView.visibility = View.GONE
                vehicleView.visibility = View.GONE
                singleStarBar.visibility = View.GONE
                plateView.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the title's space, so the rating bar chained
                // below it keeps its position.
                rateTitleView.visibility = View.INVISIBLE
                ratingBar.visibility = View.VISIBLE
                editable = false
                ratingBar.setIsIndicator(true)
            }
            // This branch only shows views; it leaves editable and the bar's indicator state as
            // they were, and bind sets those afterwards.
            TYPE_CLIENT_RATING -> {
                avatarView.visibility = View.VISIBLE
                scoreView.visibility = View.VISIBLE
                nameView.visibility = View.VISIBLE
                vehicleView.visibility = View.VISIBLE
                rateTitleView.visibility = View.VISIBLE
                singleStarBar.visibility = View.VISIBLE
                plateView.visibility = View.VISIBLE
                ratingBar.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(user: MemberUserModel?, rating: Int?) {
        // With a null user the profile views keep their previous content and only the rating part
        // below runs.
        if (user != null) {
            // Formed from the MapStyles base URL, the fixed path and the user's avatar value, then
            // passed to loadRoundedImage with the placeholder shown meanwhile.
            val password = MapStyles.holder.baseUrl + "/file/free/" + user.avatar
            UiUtils.loadRoundedImage(
                context,
                avatarView,
                DrawableIds.avatarPlaceholder,
                password,
                20
            )

            nameView.text = "${user.firstName} ${user.lastName}"
            rateTitleView.text = Strings.rate_title
            scoreView.text = user.score.toString()

            user.vehicle?.let { vehicle ->
                vehicle.info?.plaque?.let { numberPlate ->
                    if (numberPlate.country == "iran") {
                        plateView.setData(numberPlate)
                    } else {
                        plateView.visibility = View.INVISIBLE
                    }
                    // Set only when the vehicle has plate info; with no vehicle or no plaque the
                    // previous text remains.
                    vehicleView.text = "${vehicle.title} ${numberPlate.color}"
                }
            }
        }

        // A known rating locks the bar and shows it, e.g. 4 sets the bar to 4.0 and, through the
        // listener, the level-4 icon; with no rating the card becomes editable.
        rating?.let {
            editable = false
            ratingBar.setIsIndicator(true)
            ratingBar.rating = it.toFloat()
        } ?: run {
            editable = true
            // Both checks compare the stored type, so setType should be called before bind; with
            // no matching type the indicator state is left unchanged.
            if (type == TYPE_SERVANT_RATING) ratingBar.setIsIndicator(true)
            if (type == TYPE_CLIENT_RATING) ratingBar.setIsIndicator(false)
        }
    }

    fun setRate(rateValue: Int) {
        // Locks the bar, so getRate returns null afterwards; the explicit icon update repeats what
        // the bar's listener does, which also covers a rating equal to the current one.
        editable = false
        ratingBar.setIsIndicator(true)
        ratingBar.setRating(rateValue.toFloat())
        updateStatusIcon(rateValue.toFloat())
    }

    fun getRate(): Int? {
        return when {
            // The float is truncated, e.g. a bar at 3.0 returns 3; since the step is 1 the bar
            // only holds whole values.
            editable -> ratingBar.rating.toInt()
            else -> null
        }
    }

    fun layoutChildren() {
        ConstraintSet().apply {
            // Cloning first copies the children's current layout params, so each child must
            // already be added when this runs.
            clone(this@RatingCardView)

            // The avatar is constrained to the parent on both side flags with equal 15dp margins
            // and sits 10dp below the top.
            connect(avatarView.id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
            connect(avatarView.id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f))
            connect(avatarView.id, TOP, PARENT_ID, TOP, UiUtils.dpToPx(10f))

            connect(nameView.id, TOP, avatarView.id, BOTTOM, UiUtils.dpToPx(15f))
            // Both horizontal sides of the name are tied to the same avatar edge, so the name is
            // centred on that edge 15dp below the avatar.
            connect(nameView.id, UiUtils.getOppositeDirectionFlag(), avatarView.id, UiUtils.getOppositeDirectionFlag())
            connect(nameView.id, UiUtils.getTextDirectionFlag(), avatarView.id, UiUtils.getOppositeDirectionFlag())


            // Top and bottom tied to the name's top and bottom centre the star vertically on the
            // name row, with both sides tied to one avatar edge.
            connect(singleStarBar.id, TOP, nameView.id, TOP)
            connect(singleStarBar.id, BOTTOM, nameView.id, BOTTOM)
            connect(singleStarBar.id, UiUtils.getOppositeDirectionFlag(), avatarView.id, UiUtils.getTextDirectionFlag())
            connect(singleStarBar.id, UiUtils.getTextDirectionFlag(), avatarView.id, UiUtils.getTextDirectionFlag())


            // The score sits 3dp beyond the star's side and is centred vertically on it.
            connect(scoreView.id, UiUtils.getOppositeDirectionFlag(), singleStarBar.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(3f))
            connect(scoreView.id, TOP, singleStarBar.id, TOP)
            connect(scoreView.id, BOTTOM, singleStarBar.id, BOTTOM)

            // From here the views form a vertical chain: plate 20dp under the name, vehicle 10dp
            // under the plate, title 30dp under the vehicle, rating bar 3dp under the title and
            // status icon 12dp under the bar.
            connect(plateView.id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(5f))
            connect(plateView.id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(5f))
            connect(plateView.id, TOP, nameView.id, BOTTOM, UiUtils.dpToPx(20f))

            connect(vehicleView.id, TOP, plateView.id, BOTTOM, UiUtils.dpToPx(10f))
            connect(vehicleView.id, UiUtils.getOppositeDirectionFlag(), plateView.id, UiUtils.getOppositeDirectionFlag())
            connect(vehicleView.id, UiUtils.getTextDirectionFlag(), plateView.id, UiUtils.getTextDirectionFlag())

            connect(rateTitleView.id, TOP, vehicleView.id, BOTTOM, UiUtils.dpToPx(30f))
            connect(rateTitleView.id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(5f))
            connect(rateTitleView.id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(5f))

            connect(ratingBar.id, TOP, rateTitleView.id, BOTTOM, UiUtils.dpToPx(3f))
            connect(ratingBar.id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag())
            connect(ratingBar.id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag())

            connect(statusIcon.id, TOP, ratingBar.id, BOTTOM, UiUtils.dpToPx(12f))
            connect(statusIcon.id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag())
            connect(statusIcon.id, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag())

            applyTo(this@RatingCardView)
        }
    }

    // Shows the level icon that matches the whole-star part of the rating.
    fun updateStatusIcon(rateValue: Float) {
        // toInt truncates toward zero, e.g. 3.7 gives level3 and -0.5 gives level0; values of 6 or
        // more, or of -1 or less, match no branch and leave the icon as it was.
        val rateInt = rateValue.toInt()
        when (rateInt) {
            in 0..0 -> {
                statusIcon.setBackgroundResource(DrawableIds.level0)
                statusIcon.visibility = View.VISIBLE
            }
            in 1..1 -> {
                statusIcon.setBackgroundResource(DrawableIds.level1)
                statusIcon.visibility = View.VISIBLE
            }
            in 2..2 -> {
                statusIcon.setBackgroundResource(DrawableIds.level2)
                statusIcon.visibility = View.VISIBLE
            }
            in 3..3 -> {
                statusIcon.setBackgroundResource(DrawableIds.level3)
                statusIcon.visibility = View.VISIBLE
            }
            in 4..4 -> {
                statusIcon.setBackgroundResource(DrawableIds.level4)
                statusIcon.visibility = View.VISIBLE
            }
            in 5..5 -> {
                statusIcon.setBackgroundResource(DrawableIds.level5)
                statusIcon.visibility = View.VISIBLE
            }
        }
    }
    fun tintRatingStars(colorFilled: Int, colorEmpty: Int) {
        // Requires the bar's progress drawable to be a LayerDrawable with at least three layers;
        // otherwise the cast or getDrawable throws.
        val stars = ratingBar.progressDrawable as LayerDrawable
        // Layers 1 and 2 take the empty colour and layer 0 the filled colour; SRC_IN keeps each
        // layer's star shape and replaces its colour.
        stars.getDrawable(2).setColorFilter(colorEmpty, PorterDuff.Mode.SRC_IN)
        stars.getDrawable(0).setColorFilter(colorFilled, PorterDuff.Mode.SRC_IN)
        stars.getDrawable(1).setColorFilter(colorEmpty, PorterDuff.Mode.SRC_IN)
    }

    fun applyTheme() {
        val palette = ThemeManager.getTheme()
        // The card background is a rounded shape from UiUtils, built with 12, the palette's
        // primary background colour and the sideTop flag.
        background = UiUtils.createRoundedShape(12, palette.color_background_primary, UiUtils.sideTop)
        scoreView.setTextColor(palette.color_text_primary)
        nameView.setTextColor(palette.color_text_primary)
        // This colour is fixed, not taken from the palette, so it is the same in every theme.
        vehicleView.setTextColor(Color.parseColor("#65748B"))
        rateTitleView.setTextColor(palette.color_text_primary)
        // The palette's medium blue-gray colour becomes the filled tint and its general colour the
        // empty tint.
        tintRatingStars(palette.color_medium_blue_gray_text, palette.color_general)
    }

    companion object {
        /**
         * setType and bind compare the given type against these exact strings.
         */
        private const val TYPE_SERVANT_RATING = "servant_menu"
        private const val TYPE_CLIENT_RATING = "client_menu"
    }
}
