/*
 * Builds a ride request panel entirely in code: a ConstraintLayout holding origin and destination
 * address rows, a where-to-go row, a cost message, three option tiles, a horizontal service list
 * and a progress-style request button. The constructor creates every child, wires their
 * constraints with ConstraintSet, applies theme colours and click handlers, and then sets the
 * starting state: destination row hidden, where-to-go row shown and requests disabled. A MapScreen
 * passed to setListener receives the clicks and service selections, and until it is set those
 * events go nowhere because every call on it is null-safe. Public setters such as setOrigin,
 * setDestination, setServices and updateServices change shared fields (selected service, id,
 * price, points and flags), and the two inner classes read those fields back when the user taps
 * the request button or picks a service.
 */
package ride.request

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Constraints
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.map.ProgressButton
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.core.kumap.geometry.GeoPoint
import app.map4.MapScreen
import app.resource.DrawableIds
import client.home.service.ServiceMode
import client.home.service.ServiceTypeAdapter
import app.locale.ThemeManager
import app.ui.style.UiUtils
import ids.ViewIds

/**
 * Client ride request panel.
 * Creates and manages all UI children programmatically.
 */
class RequestPanel(context: Context) : ConstraintLayout(context) {

  // ── Listener ──────────────────────────────────────────────────────────────
  private var listener: MapScreen? = null

  // ── Location state ────────────────────────────────────────────────────────
  private var originPoint: GeoPoint? = null
  /**
   * Filled by setOrigin and sent with 1 to onMarkerClicked when the origin text is tapped;
   * originPoint is filled by setDestination and sent with 2 when the destination text is tapped.
   */
  private var destinationPoint: GeoPoint? = null
  /**
   * Natural height in pixels of the origin text. It sizes the origin clear icon and is used as end
   * padding in setOrigin so the address stops before that icon. It is zero until init measures it.
   */
  private var originHeight = 0
  /**
   * Same role as originHeight, for the destination text, its clear icon and the padding in
   * setDestination.
   */
  private var destinationHeight = 0

  // ── Service state ─────────────────────────────────────────────────────────
  private var serviceModels: ArrayList<ServiceTypeModel> = ArrayList()
  /**
   * Service the request button sends. setServices sets it to the first entry, the adapter replaces
   * it on selection, and updateServices replaces it when a fresh entry with the same id arrives.
   */
  private var selectedService: ServiceTypeModel? = null
  /**
   * Stays -1 until a service with a non-null id is chosen. updateServices matches fresh entries
   * against this id, not against selectedService.
   */
  private var selectedServiceId: Int = -1
  /**
   * Price text sent with selectedService to showServiceDetails. It stays "0" until the adapter
   * reports a selection or updateServices finds the selected id, which sets it to that entry's
   * changePrice as text.
   */
  private var selectedPrice: String = "0"

  // ── View references ───────────────────────────────────────────────────────
  private var originIcon: ImageView? = null
  private var originText: TextView? = null
  private var originClearIcon: ImageView? = null

  /**
   * Besides being tappable, its visibility decides inside layoutChildren which view the options
   * list is anchored below.
   */
  private var whereToGoRow: ConstraintLayout? = null
  private var whereToGoIcon: ImageView? = null
  private var whereToGoText: TextView? = null

  private var destinationIcon: ImageView? = null
  private var destinationText: TextView? = null
  private var clearIcon: ImageView? = null
  private var divider: ImageView? = null

  private var costText: TextView? = null

  /**
   * The tiles start INVISIBLE, so they keep their size in layout. setOptionsShown makes them
   * visible and gives them their width.
   */
  private var discountButton: OptionTileView? = null
  private var paymentButton: OptionTileView? = null
  private var optionsButton: OptionTileView? = null

  /**
   * Gets the same ServiceAdapter instance that setServices creates.
   */
  private var optionsList: RecyclerView? = null
  private var servicePicker: ServiceMode? = null
  private var adapter: ServiceTypeAdapter? = null

  /**
   * Created as AcceptButton2, which reads requestEnabled, selectedService and selectedPrice from
   * this panel when tapped.
   */
  private var requestButton: ProgressButton? = null

  // ── Theme / styling ───────────────────────────────────────────────────────
  private var typeface: Typeface? = null
  /**
   * These colours are copied from the theme in applyTheme and stay 0 until then. init calls
   * applyTheme before resetCost and setRequestEnabled, which both use them.
   */
  private var onPrimaryTextColor: Int = 0
  private var primaryBrightColor: Int = 0
  private var textPrimaryColor: Int = 0
  private var textHintColor: Int = 0

  // ── Flags ─────────────────────────────────────────────────────────────────
  private var requestEnabled: Boolean = true
  /**
   * layoutChildren reads this to choose between the three-tile and two-tile layout, and
   * onOptionsClick reads it too. Only setOptionsShown changes it.
   */
  private var optionsVisible: Boolean = true

  // ─────────────────────────────────────────────────────────────────────────
  // init()
  // ─────────────────────────────────────────────────────────────────────────
  init {
    this.init(context)
  }

  /**
   * Builds the panel in a fixed order: create children, constrain them, colour them, bind clicks,
   * then set the starting state. Each later step relies on the views and colours made by the
   * earlier ones.
   */
  private fun init(context: Context) {
    typeface = UiUtils.getTypeface(context)
    layoutParams = Constraints.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // Animates children as later visibility changes add or remove the destination row, cost text
    // and tiles.
    layoutTransition = LayoutTransition()
    UiUtils.dpToPx(6.0f)
    serviceModels = ArrayList()

    // Order matters: views added first get lower IDs but constraints are set explicitly
    addOriginIcon(context)
    addOriginText(context)
    // addOriginClearIcon measures originText, so it has to follow addOriginText; otherwise the
    // icon would be sized from the fallback height of 1.
    addOriginClearIcon(context)

    // The row's inner constraints are built right away because layoutWhereToGo clones the row
    // itself, not the panel.
    addWhereToGoRow(context)

    addDivider(context)
    addDestinationIcon(context)
    addDestinationText(context)
    // Like the origin pair, addClearIcon measures destinationText, so that view must exist first.
    addClearIcon(context)

    addCostText(context)

    addDiscountButton(context)
    addPaymentButton(context)
    addOptionsButton(context)

    addRequestButton(context)

    addOptionsList(context)

    // Layout and theme
    layoutChildren()
    applyTheme()
    bindClicks()

    // With false this hides the cost text, sets requestEnabled and gives the button
    // onPrimaryTextColor, which applyTheme has just loaded.
    resetCost(false)

    // Measure height for icon sizing (must be after text is set)
    destinationText?.measure(
      android.view.View.MeasureSpec.UNSPECIFIED,
      android.view.View.MeasureSpec.UNSPECIFIED
    )
    // Heights are measured again after theme and state are set. They feed the end padding in
    // setDestination and setOrigin, and the fallback of 1 only applies when the view is null.
    destinationHeight = destinationText?.measuredHeight ?: 1
    originText?.measure(
      android.view.View.MeasureSpec.UNSPECIFIED,
      android.view.View.MeasureSpec.UNSPECIFIED
    )
    originHeight = originText?.measuredHeight ?: 1

    // Initial visibility state
    setRequestMode(false)
    // setRequestMode(false) just before this hid the destination row and anchored the options list
    // below the where-to-go row, which is made visible here.
    setWhereToGoVisible(true)

    // Consume all touches on the panel
    setOnTouchListener { view, event -> consumeTouch(view, event) }

    // Final state: the button shows its disabled colours and AcceptButton2 ignores taps until
    // setServices calls setRequestEnabled(true). This also overrides the true that resetCost set
    // above.
    setRequestEnabled(false)
  }

  // ─────────────────────────────────────────────────────────────────────────
  // UI CREATION
  // ─────────────────────────────────────────────────────────────────────────

  private fun addOriginIcon(context: Context) {
    // LinearLayout params are given to a ConstraintLayout child. addView converts them to
    // ConstraintLayout params, keeping the 18dp width and height, and layoutChildren only adds
    // constraints on top.
    originIcon = ImageView(context).apply {
      id = ViewIds.generateViewId()
      layoutParams = LinearLayout.LayoutParams(
        UiUtils.dpToPx(18.0f),
        UiUtils.dpToPx(18.0f)
      )
      setBackgroundResource(DrawableIds.originIconBackground)
    }
    addView(originIcon)
  }

  private fun addOriginText(context: android.content.Context) {
    originText = TextView(context).apply {
      id = ViewIds.generateViewId()
      // Width 0 becomes match-constraint once converted, so the text stretches between the side
      // anchors set in layoutChildren.
      layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
      setPadding(
        UiUtils.dpToPx(12.0f),
        UiUtils.dpToPx(7.0f),
        UiUtils.dpToPx(12.0f),
        UiUtils.dpToPx(10.0f)
      )
      setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 12.0f)
      setTypeface(this@RequestPanel.typeface)
      setSingleLine(true)
      ellipsize = android.text.TextUtils.TruncateAt.END
      text = Strings.unknown_address
      // Layout direction 0 forces LTR text and 1 forces RTL; any other value leaves the TextView
      // default.
      if (UiUtils.getLayoutDirection() == 0) {
        textDirection = android.view.View.TEXT_DIRECTION_LTR
      }
      if (UiUtils.getLayoutDirection() == 1) {
        textDirection = android.view.View.TEXT_DIRECTION_RTL
      }
    }
    addView(originText)
  }

  private fun addOriginClearIcon(context: Context) {
    originClearIcon = ImageView(context).apply {
      id = ViewIds.generateViewId()
    }
    // Measuring with UNSPECIFIED specs gives the single-line height including padding. The icon is
    // a square of that height with a third of it as padding on every side; for example, a 33px
    // text gives a 33px icon with 11px padding and an 11px image area.
    originText?.measure(
      android.view.View.MeasureSpec.UNSPECIFIED,
      android.view.View.MeasureSpec.UNSPECIFIED
    )
    originHeight = originText?.measuredHeight ?: 1
    val pad = originHeight / 3
    originClearIcon?.apply {
      layoutParams = LinearLayout.LayoutParams(originHeight, originHeight)
      setPadding(pad, pad, pad, pad)
      setImageResource(DrawableIds.clearIconResource)
      // Starts GONE; setOriginClearVisible shows it.
      visibility = android.view.View.GONE
    }
    addView(originClearIcon)
  }

  private fun addWhereToGoRow(context: Context) {
    // A nested ConstraintLayout 35dp tall. Its children are placed against the row's own edges,
    // not the panel's.
    whereToGoRow = ConstraintLayout(context).apply {
      id = ViewIds.generateViewId()
      layoutParams = ConstraintLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        UiUtils.dpToPx(35.0f)
      )
      setBackgroundResource(DrawableIds.whereToGoRowBackground)
    }
    addView(whereToGoRow)
    // The icon and text go into the row, not the panel, so layoutWhereToGo can constrain them
    // against the row.
    addWhereToGoIcon(context)
    addWhereToGoText(context)
    layoutWhereToGo()
  }

  private fun addWhereToGoIcon(context: Context) {
    whereToGoIcon = ImageView(context).apply {
      id = ViewIds.generateViewId()
      layoutParams = LinearLayout.LayoutParams(
        UiUtils.dpToPx(35.0f),
        UiUtils.dpToPx(35.0f)
      )
      setBackgroundResource(DrawableIds.whereToGoIconBackground)
    }
    whereToGoRow?.addView(whereToGoIcon)
  }

  private fun addWhereToGoText(context: Context) {
    whereToGoText = TextView(context).apply {
      id = ViewIds.generateViewId()
      layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
      setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 14.0f)
      setTypeface(this@RequestPanel.typeface)
      setSingleLine(true)
      text = Strings.where_to_go
      setGravity(android.view.Gravity.CENTER)
    }
    whereToGoRow?.addView(whereToGoText)
  }

  private fun addDestinationIcon(context: Context) {
    destinationIcon = ImageView(context).apply {
      id = ViewIds.generateViewId()
      layoutParams = LinearLayout.LayoutParams(
        UiUtils.dpToPx(18.0f),
        UiUtils.dpToPx(18.0f)
      )
      setBackgroundResource(DrawableIds.destinationIconBackground)
    }
    addView(destinationIcon)
  }

  private fun addDestinationText(context: android.content.Context) {
    destinationText = TextView(context).apply {
      id = ViewIds.generateViewId()
      layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
      setPadding(
        UiUtils.dpToPx(12.0f),
        UiUtils.dpToPx(7.0f),
        UiUtils.dpToPx(12.0f),
        UiUtils.dpToPx(7.0f)
      )
      setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 12.0f)
      setTypeface(this@RequestPanel.typeface)
      setSingleLine(true)
      ellipsize = android.text.TextUtils.TruncateAt.END
      text = Strings.undefined_address
      // Same direction mapping as the origin text: 0 is LTR, 1 is RTL.
      if (UiUtils.getLayoutDirection() == 0) {
        textDirection = android.view.View.TEXT_DIRECTION_LTR
      }
      if (UiUtils.getLayoutDirection() == 1) {
        textDirection = android.view.View.TEXT_DIRECTION_RTL
      }
    }
    addView(destinationText)
  }

  private fun addClearIcon(context: Context) {
    clearIcon = ImageView(context).apply {
      id = ViewIds.generateViewId()
    }
    destinationText?.measure(
      android.view.View.MeasureSpec.UNSPECIFIED,
      android.view.View.MeasureSpec.UNSPECIFIED
    )
    // Same sizing rule as the origin clear icon: a square of the text height with a third of it as
    // padding.
    destinationHeight = destinationText?.measuredHeight ?: 1
    val pad = destinationHeight / 3
    clearIcon?.apply {
      layoutParams = LinearLayout.LayoutParams(destinationHeight, destinationHeight)
      setPadding(pad, pad, pad, pad)
      setImageResource(DrawableIds.clearIconResource)
      // Starts GONE, but setRequestMode toggles it together with the rest of the destination row,
      // and setClearVisible can override that.
      visibility = android.view.View.GONE
    }
    addView(clearIcon)
  }

  private fun addDivider(context: Context) {
    divider = ImageView(context).apply {
      id = ViewIds.generateViewId()
      // Width 1dp and height 0. The height becomes match-constraint, so the line stretches from
      // the origin icon's bottom to the destination icon's top.
      layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(1.0f), 0)
      setBackgroundResource(DrawableIds.dividerBackground)
    }
    addView(divider)
  }

  private fun addCostText(context: android.content.Context) {
    costText = TextView(context).apply {
      id = ViewIds.generateViewId()
      layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
      setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 14.0f)
      setTypeface(this@RequestPanel.typeface)
      text = Strings.cost_not_calculatedly
      setGravity(android.view.Gravity.CENTER)
      // Hidden until showCostNotCalculated shows it; resetCost and setTripCost hide it again.
      visibility = android.view.View.GONE
    }
    addView(costText)
  }

  private fun addDiscountButton(context: android.content.Context) {
    discountButton = OptionTileView(context, "discount").apply {
      id = ViewIds.generateViewId()
      // INVISIBLE keeps the tile's size in layout, so the payment and options tiles chained after
      // it keep their positions.
      visibility = android.view.View.INVISIBLE
    }
    addView(discountButton)
  }

  private fun addPaymentButton(context: android.content.Context) {
    paymentButton = OptionTileView(context, "payment").apply {
      id = ViewIds.generateViewId()
      visibility = android.view.View.INVISIBLE
    }
    addView(paymentButton)
  }

  private fun addOptionsButton(context: android.content.Context) {
    optionsButton = OptionTileView(context, "options").apply {
      id = ViewIds.generateViewId()
      visibility = android.view.View.INVISIBLE
    }
    addView(optionsButton)
  }

  private fun addOptionsList(context: android.content.Context) {
    optionsList = RecyclerView(context).apply {
      id = ViewIds.generateViewId()
      layoutParams = ConstraintLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
      // Horizontal and not reversed. It shows nothing until setServices gives it an adapter.
      layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    addView(optionsList)
  }

  private fun addRequestButton(context: Context) {
    // Starts with the exclusive_button title; setRequestMode switches between that and
    // send_request.
    requestButton = AcceptButton2(context, this, Strings.exclusive_button)
    // Params are set before addView, so the button is full width and 40dp tall when the panel
    // adopts it.
    requestButton?.layoutParams = ConstraintLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      UiUtils.dpToPx(40.0f)
    )
    requestButton?.id = ViewIds.generateViewId()
    addView(requestButton)
  }

  // ─────────────────────────────────────────────────────────────────────────
  // LAYOUT
  // ─────────────────────────────────────────────────────────────────────────

  /** Layout the where-to-go row's own children and apply the constraints to the row. */
  private fun layoutWhereToGo() {
    // Cloning the row captures both of its children. The icon is pinned to the opposite-direction
    // edge and tied to top and bottom with 8dp margins. The text is tied on all four sides with
    // 16dp margins, so it centres between them.
    val c = ConstraintSet()
    c.clone(whereToGoRow)

    whereToGoIcon?.let {
      val id = it.id
      c.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(8.0f))
      c.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(8.0f))
      c.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
    }
    whereToGoText?.let {
      val id = it.id
      c.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(16.0f))
      c.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(16.0f))
      c.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16.0f))
      c.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16.0f))
    }
    // applyTo writes only into the row; the row's own position in the panel is set later by
    // layoutChildren.
    c.applyTo(whereToGoRow)
  }

  /** Layout children within the root panel. */
  private fun layoutChildren() {
    // clone(this) copies the current constraints of every child, so each run only adds or replaces
    // connections on top of the previous layout, including the run from setOptionsShown.
    val c = ConstraintSet()
    c.clone(this)

    // Request button at the bottom
    requestButton?.let {
      val id = it.id
      c.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16.0f))
      c.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16.0f))
      c.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(12.0f))
    }
    // Origin text (top fixed)
    originText?.let {
      val id = it.id
      // Origin text anchors the top block. Margins of 38dp on the opposite-direction side and 56dp
      // on the text-direction side bound its width, and its icon, clear icon, the where-to-go row
      // and the destination text all hang off it.
      c.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(7.0f))
      c.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(38.0f))
      c.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(56.0f))
    }
    // Origin icon at start of text
    originIcon?.let {
      val id = it.id
      originText?.let { other ->
        c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.TOP)
      }
      originText?.let { other ->
        c.connect(id, ConstraintSet.BOTTOM, other.id, ConstraintSet.BOTTOM)
      }
      // Placed 22dp from the edge, inside the text's 38dp margin. Tying its top and bottom to the
      // text keeps it vertically centred on the text.
      c.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(22.0f))
    }
    // Origin clear icon at end of text
    originClearIcon?.let {
      val id = it.id
      originText?.let { other ->
        c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.TOP)
        c.connect(id, ConstraintSet.BOTTOM, other.id, ConstraintSet.BOTTOM)
      }
      // Sits 8dp from the text-direction edge, inside the 56dp margin the text leaves free.
      c.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8.0f))
    }
    // Where-to-go row below origin text
    whereToGoRow?.let {
      val id = it.id
      originText?.let { other ->
        c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(10.0f))
      }
      c.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16.0f))
      c.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16.0f))
    }
    // Divider between origin icon and destination icon
    divider?.let {
      val id = it.id
      originIcon?.let { other ->
        c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(4.0f))
      }
      destinationIcon?.let { other ->
        c.connect(id, ConstraintSet.BOTTOM, other.id, ConstraintSet.TOP, UiUtils.dpToPx(4.0f))
      }
      originIcon?.let { other ->
        c.connect(id, UiUtils.getOppositeDirectionFlag(), other.id, UiUtils.getOppositeDirectionFlag())
      }
      originIcon?.let { other ->
        c.connect(id, UiUtils.getTextDirectionFlag(), other.id, UiUtils.getTextDirectionFlag())
      }
    }
    // Destination text (below origin text)
    destinationText?.let {
      val id = it.id
      originText?.let { other ->
        c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.BOTTOM)
      }
      c.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(38.0f))
      c.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(56.0f))
    }
    // Destination icon
    destinationIcon?.let {
      val id = it.id
      destinationText?.let { other ->
        c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.TOP)
        c.connect(id, ConstraintSet.BOTTOM, other.id, ConstraintSet.BOTTOM)
      }
      // Same 22dp offset as the origin icon, so the two icons line up on one vertical axis with
      // the divider between them.
      c.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(22.0f))
    }
    // Clear icon
    clearIcon?.let {
      val id = it.id
      destinationText?.let { other ->
        c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.TOP)
        c.connect(id, ConstraintSet.BOTTOM, other.id, ConstraintSet.BOTTOM)
      }
      c.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8.0f))
    }
    // Discount button
    discountButton?.let {
      val id = it.id
      // The tiles sit in one row 10dp above the request button: discount is 10dp from the
      // opposite-direction edge and payment 5dp after it. Options follows payment, or payment
      // takes the far edge when options is hidden.
      c.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10.0f))
      requestButton?.let { rb ->
        c.connect(id, ConstraintSet.BOTTOM, rb.id, ConstraintSet.TOP, UiUtils.dpToPx(10.0f))
      }
    }
    // Payment button
    paymentButton?.let {
      val id = it.id
      discountButton?.let { other ->
        c.connect(id, UiUtils.getOppositeDirectionFlag(), other.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(5.0f))
      }
      requestButton?.let { rb ->
        c.connect(id, ConstraintSet.BOTTOM, rb.id, ConstraintSet.TOP, UiUtils.dpToPx(10.0f))
      }
    }
    // Options button
    if (optionsVisible) {
      optionsButton?.let {
        val id = it.id
        // In the three-tile case, options is held 10dp from the text-direction edge and 5dp after
        // payment, so payment sits between discount and options.
        c.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10.0f))
        paymentButton?.let { pb ->
          c.clear(pb.id, UiUtils.getTextDirectionFlag())   // the two-tile layout's end edge, kept by clone()
          c.connect(id, UiUtils.getOppositeDirectionFlag(), pb.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(5.0f))
        }
        requestButton?.let { rb ->
          c.connect(id, ConstraintSet.BOTTOM, rb.id, ConstraintSet.TOP, UiUtils.dpToPx(10.0f))
        }
      }
    } else {
      // Options button hidden: payment button takes the end edge
      paymentButton?.let {
        val id = it.id
        // Payment is tied to the parent edge with the same 10dp margin options would have used.
        c.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10.0f))
        requestButton?.let { rb ->
          c.connect(id, ConstraintSet.BOTTOM, rb.id, ConstraintSet.TOP, UiUtils.dpToPx(10.0f))
        }
      }
    }
    // Cost text centered top
    costText?.let {
      // The cost text spans from 12dp below the panel top to 12dp above the discount tile, with
      // 16dp side margins. Its centre gravity places the message in the middle of that area, and
      // setCostVisible hides the service picker while it shows.
      c.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(12.0f))
    }
    costText?.let {
      discountButton?.let { db ->
        c.connect(it.id, ConstraintSet.BOTTOM, db.id, ConstraintSet.TOP, UiUtils.dpToPx(12.0f))
      }
    }
    costText?.let {
      c.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16.0f))
    }
    costText?.let {
      c.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16.0f))
    }
    // Service picker below where-to-go row or destination text
    servicePicker?.let {
      val id = it.id
      if (whereToGoRow?.visibility == android.view.View.VISIBLE) {
        whereToGoRow?.let { other ->
          c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(5.0f))
        }
      } else {
        destinationText?.let { other ->
          c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(5.0f))
        }
      }
      discountButton?.let { db ->
        c.connect(id, ConstraintSet.BOTTOM, db.id, ConstraintSet.TOP, UiUtils.dpToPx(7.0f))
      }
      c.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
      c.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
    }
    // Options list (horizontal mini-picker) below where-to-go row or destination text
    optionsList?.let {
      val id = it.id
      // This top anchor depends on the where-to-go row's visibility when layoutChildren runs.
      // setRequestMode later replaces it with an 8dp link to the destination text or the
      // where-to-go row.
      if (whereToGoRow?.visibility == android.view.View.VISIBLE) {
        whereToGoRow?.let { other ->
          c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(5.0f))
        }
      } else {
        destinationText?.let { other ->
          c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(5.0f))
        }
      }
      discountButton?.let { db ->
        c.connect(id, ConstraintSet.BOTTOM, db.id, ConstraintSet.TOP, UiUtils.dpToPx(7.0f))
      }
      c.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
      c.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
    }
    c.applyTo(this)
  }

  // ─────────────────────────────────────────────────────────────────────────
  // THEME
  // ─────────────────────────────────────────────────────────────────────────

  private fun applyTheme() {
    // Caches the four colours that later setters use for the request button and the highlight
    // spans, then colours the fixed texts.
    val theme = ThemeManager.getTheme()
    textPrimaryColor = theme.color_text_primary
    textHintColor = theme.color_text_hint
    onPrimaryTextColor = theme.color_text_on_primary
    primaryBrightColor = theme.color_primary_bright

    setBackgroundResource(DrawableIds.panelBackground)
    originText?.setTextColor(theme.color_blue_gray_text)
    whereToGoText?.setTextColor(theme.color_medium_blue_gray_text)
    destinationText?.setTextColor(theme.color_blue_gray_text)
    costText?.setTextColor(theme.color_text_primary)
  }

  // ─────────────────────────────────────────────────────────────────────────
  // CLICK BINDING
  // ─────────────────────────────────────────────────────────────────────────

  private fun bindClicks() {
    // Each handler forwards to the listener through a null-safe call, so taps before setListener
    // have no effect.
    paymentButton?.setOnClickListener { v -> onPaymentClick(v) }
    discountButton?.setOnClickListener { v -> onDiscountClick(v) }
    optionsButton?.setOnClickListener { v -> onOptionsClick(v) }
    whereToGoRow?.setOnClickListener { v -> onWhereToGoClick(v) }
    originClearIcon?.setOnClickListener { v -> onOriginClearClick(v) }
    clearIcon?.setOnClickListener { v -> onClearClick(v) }
    originText?.setOnClickListener { v -> onOriginTextClick(v) }
    destinationText?.setOnClickListener { v -> onDestinationTextClick(v) }
  }

  private fun onPaymentClick(view: android.view.View) {
    listener?.hideMarkers2()
  }

  private fun onDiscountClick(view: android.view.View) {
    listener?.hideLoading2()
  }

  private fun onOptionsClick(view: android.view.View) {
    // Only forwards while the options tile is shown; setOptionsShown(false) also makes the tile
    // GONE.
    if (optionsVisible) {
      listener?.refreshMap()
    }
  }

  private fun onWhereToGoClick(view: android.view.View) {
    // Sends 2 with no point.
    listener?.onMarkerClicked(2, null)
  }

  private fun onOriginClearClick(view: android.view.View) {
    listener?.clearRoute()
  }

  private fun onClearClick(view: android.view.View) {
    listener?.onMapReady()
  }

  private fun onOriginTextClick(view: android.view.View) {
    // Sends destinationPoint, the point stored by setOrigin.
    listener?.onMarkerClicked(1, destinationPoint)
  }

  private fun onDestinationTextClick(view: android.view.View) {
    // Sends originPoint, the point stored by setDestination.
    listener?.onMarkerClicked(2, originPoint)
  }

  // ─────────────────────────────────────────────────────────────────────────
  // PUBLIC API
  // ─────────────────────────────────────────────────────────────────────────

  fun setListener(listener: MapScreen?) {
    this.listener = listener
  }

  fun getTitleRequestButton(): String {
    // If requestButton is null, the safe call yields null and toString turns it into the text
    // "null".
    return requestButton?.getTitle().toString()
  }

  /**
   * For any non-empty list, marks the first entry selected and makes it selectedService, even when
   * the list is unchanged. The stored copy, adapter, selectedServiceId and listener notification
   * are refreshed only when servicesChanged reports a difference.
   */
  fun setServices(list: List<ServiceTypeModel>?) {
    // Null or empty input returns early and leaves all state as it was, including a disabled
    // request button.
    if (list == null || list.isEmpty()) return

    // Set before servicesChanged runs, so the comparison sees the first incoming entry as
    // selected.
    list[0].selected = true
    selectedService = list[0]

    if (servicesChanged(list)) {
      // A new ArrayList holds the same element objects as the caller's list, so later changes to a
      // model's fields show in both lists.
      serviceModels = ArrayList()
      serviceModels.addAll(list)

      // Configure service picker
      servicePicker?.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER)
      servicePicker?.setExpanded(true)
      servicePicker?.setClipChildren(false)

      // Column width: a quarter of the display width when there are services
      val halfWidth = UiUtils.getDisplayWidth(context) / 2
      // For example, on a 1080px display halfWidth is 540 and each column 270px. The list is known
      // to be non-empty here, so the quarter width is the one used.
      val columnWidth = if (list.isNotEmpty()) halfWidth / 2 else halfWidth

      servicePicker?.setMode(ServiceMode.simpleMode)

      // The adapter backs optionsList, so selections made there reach
      // ServiceAdapter.onServiceSelected, which updates this panel's fields.
      adapter = ServiceAdapter(list, columnWidth, this)
      servicePicker?.setAdapter(adapter)
      optionsList?.adapter = adapter

      // A null id on the first entry leaves selectedServiceId at its previous value.
      serviceModels[0].id?.let { selectedServiceId = it.toInt() }
      listener?.onServiceTypeChanged(serviceModels[0])
    }

    setServicesVisible(false)
    // Runs whether or not the services changed, so any non-empty list enables the request button.
    setRequestEnabled(true)
  }

  /**
   * Marks requests enabled and calls setCostVisible(false), which hides the cost text and restores
   * the on-primary button colour.
   */
  fun setTripCost(cost: String?) {
    requestEnabled = true
    setCostVisible(false)
    onCostChanged(false)
  }

  /**
   * Shows the formatted address and reserves destinationHeight pixels of end padding for the clear
   * icon: right padding for direction 0, left padding for direction 1. It then switches the panel
   * into request mode.
   */
  fun setDestination(point: String?, geoPoint: GeoPoint?) {
    originPoint = geoPoint
    destinationText?.text = UiUtils.formatCommas(point)
    if (UiUtils.getLayoutDirection() == 0) {
      destinationText?.setPadding(
        UiUtils.dpToPx(12.0f),
        UiUtils.dpToPx(8.0f),
        destinationHeight,
        UiUtils.dpToPx(8.0f)
      )
    }
    if (UiUtils.getLayoutDirection() == 1) {
      destinationText?.setPadding(
        destinationHeight,
        UiUtils.dpToPx(8.0f),
        UiUtils.dpToPx(12.0f),
        UiUtils.dpToPx(8.0f)
      )
    }
    // Shows the destination icon, text, clear icon and divider, retitles the button to
    // send_request and re-anchors the options list below the destination text.
    setRequestMode(true)
  }

  fun setOrigin(point: String?, geoPoint: GeoPoint?) {
    destinationPoint = geoPoint
    // Same padding rule as setDestination, using originHeight, so the origin address stops before
    // the origin clear icon.
    originText?.text = UiUtils.formatCommas(point)
    if (UiUtils.getLayoutDirection() == 0) {
      originText?.setPadding(
        UiUtils.dpToPx(12.0f),
        UiUtils.dpToPx(8.0f),
        originHeight,
        UiUtils.dpToPx(8.0f)
      )
    }
    if (UiUtils.getLayoutDirection() == 1) {
      originText?.setPadding(
        originHeight,
        UiUtils.dpToPx(8.0f),
        UiUtils.dpToPx(12.0f),
        UiUtils.dpToPx(8.0f)
      )
    }
    // Undoes hideOriginRow, which made the origin icon and text INVISIBLE.
    setOriginVisible(true)
  }

  /**
   * Builds a SpannableString by putting replacePart in place of "@". The text before the first "@"
   * and the rest are coloured with the hint colour, and the inserted part with color, or
   * textPrimaryColor when color is 0. For "Pay @ now" and "5$": parts[0] is "Pay ", so start is 4
   * and end 6, and "Pay 5$ now" has length 10. That gives hint 0–4, primary 4–6 and hint 6–10.
   */
  fun applyHighlight(
    text: String?,
    replacePart: String,
    color: Int
  ) {
    val hintColor = textHintColor
    val primaryColor = if (color == 0) textPrimaryColor else color

    // Null or empty text returns before any span is built.
    if (text == null || text.isEmpty()) return

    val parts = Regex("@").split(text, 0).toTypedArray()
    val replaced = text.replace("@", replacePart)
    val start = parts[0].length
    val end = start + replacePart.length
    val textLength = replaced.length
    val spannable = SpannableString(replaced)
    spannable.setSpan(ForegroundColorSpan(hintColor), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(ForegroundColorSpan(primaryColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(ForegroundColorSpan(hintColor), end, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
  }

  fun setRequestTitle(title: String) {
    requestButton?.setTitle(title)
  }

  /**
   * Blocks taps on the request button, which AcceptButton2 checks through requestEnabled. It also
   * shows the cost text and gives the button the primary-bright text colour.
   */
  fun showCostNotCalculated() {
    requestEnabled = false
    setCostVisible(true)
  }

  /**
   * Hides the destination row, restores the exclusive_button title and returns the services to
   * simple mode with price changes and tips cleared.
   */
  fun resetDestination() {
    setRequestMode(false)
    showServicesMode()
  }

  fun hideOriginRow() {
    setOriginVisible(false)
  }

  fun showWhereToGo() {
    setWhereToGoVisible(true)
  }

  // Touch consumption
  private fun consumeTouch(view: android.view.View, event: android.view.MotionEvent): Boolean {
    // Returning true marks each touch on the panel's own area as handled, so it is not passed on
    // to views behind the panel. Children still receive their touches first through normal
    // dispatch.
    return true
  }

  // ─────────────────────────────────────────────────────────────────────────
  // HELPERS
  // ─────────────────────────────────────────────────────────────────────────

  private fun setWhereToGoVisible(visible: Boolean) {
    whereToGoRow?.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
  }

  fun setClearVisible(visible: Boolean) {
    clearIcon?.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
  }

  fun setOriginClearVisible(visible: Boolean) {
    originClearIcon?.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
  }

  fun resetServiceMap() {
    servicePicker?.reset()
  }

  private fun setServicesVisible(visible: Boolean) {
    if (visible) {
      servicePicker?.visibility = android.view.View.GONE
    } else {
      servicePicker?.visibility = android.view.View.VISIBLE
    }
  }

  fun setPaymentType(type: String?) {
    if (type == null || type.isEmpty()) {
      // Null or empty input falls back to the generic payment-type label.
      paymentButton?.setLabel(Strings.payment_type)
    } else {
      paymentButton?.setLabel(type)
    }
  }

  fun setOptionsVisible(visible: Boolean) {
    // Toggles only the options tile's badge; the tile's own visibility is set by setOptionsShown.
    optionsButton?.setBadgeVisible(visible)
  }

  /**
   * Zeroes changePrice and tipAmount on the model objects in place; only the list container is
   * new. Those objects are the same ones passed to the adapter by setServices or updateServices.
   */
  private fun resetServiceTips() {
    val result = ArrayList<ServiceTypeModel>()
    serviceModels.forEach { s ->
      s.changePrice = 0.0
      s.tipAmount = 0.0
      result.add(s)
    }
    serviceModels = result
  }

  /**
   * With error true nothing changes. With false it hides the cost text, re-enables requests and
   * restores the on-primary button text colour.
   */
  fun resetCost(error: Boolean) {
    if (!error) {
      costText?.visibility = android.view.View.GONE
      requestEnabled = true
      requestButton?.setTextColor(onPrimaryTextColor)
    }
  }

  /**
   * The cost text and service picker are never shown together here. While the cost text shows, the
   * button uses primaryBrightColor, the same colour setRequestEnabled(false) uses.
   */
  private fun setCostVisible(visible: Boolean) {
    costText?.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    val textColor = if (visible) primaryBrightColor else onPrimaryTextColor
    requestButton?.setTextColor(textColor)
    servicePicker?.visibility = if (visible) android.view.View.GONE else android.view.View.VISIBLE
  }

  /**
   * Sets the flag AcceptButton2 checks and restyles the button. When disabling, the progress flag
   * is cleared before the in-process state is hidden; when enabling, the state is hidden first and
   * the flag set afterwards.
   */
  fun setRequestEnabled(enabled: Boolean) {
    requestEnabled = enabled
    if (!enabled) {
      requestButton?.updateProgressFlag(false)
      requestButton?.hideInProcessMode()
      requestButton?.setTextColor(primaryBrightColor)
    } else {
      requestButton?.setTextColor(onPrimaryTextColor)
      requestButton?.hideInProcessMode()
      requestButton?.updateProgressFlag(true)
    }
  }

  private fun setOriginVisible(visible: Boolean) {
    // INVISIBLE rather than GONE keeps originText's size. The where-to-go row, destination text
    // and icons anchored to it therefore keep their positions.
    val v = if (visible) android.view.View.VISIBLE else android.view.View.INVISIBLE
    originIcon?.visibility = v
    originText?.visibility = v
  }

  fun setRequestButtonTitle(title: String?) {
    // A null title becomes the text "null" through toString.
    requestButton?.setTitle(title.toString())
  }

  /**
   * Changes three things together: the button title, the options list's top anchor and the
   * destination row's visibility.
   */
  private fun setRequestMode(canRequest: Boolean) {
    if (canRequest) {
      requestButton?.setTitle(Strings.send_request)
    } else {
      requestButton?.setTitle(Strings.exclusive_button)
    }

    // Adjust options list constraint depending on request mode
    val c = ConstraintSet()
    // Cloning keeps every constraint from layoutChildren; only the options list's top link is
    // replaced. It becomes 8dp below the destination text in request mode, or 8dp below the
    // where-to-go row otherwise.
    c.clone(this)
    optionsList?.let {
      val id = it.id
      if (canRequest) {
        destinationText?.let { other ->
          c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(8.0f))
        }
      } else {
        whereToGoRow?.let { other ->
          c.connect(id, ConstraintSet.TOP, other.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(8.0f))
        }
      }
    }
    c.applyTo(this)

    // The destination icon, text, clear icon and divider are shown and hidden as one group.
    val vis = if (canRequest) android.view.View.VISIBLE else android.view.View.GONE
    destinationIcon?.visibility = vis
    destinationText?.visibility = vis
    clearIcon?.visibility = vis
    divider?.visibility = vis
  }

  /**
   * Sizes all three tiles from the display width minus 30dp: thirds when options is shown, halves
   * when it is not. With a 1080px display where 30dp is 90px, baseWidth is 990, giving 330px tiles
   * or 495px tiles. It then re-runs layoutChildren so the tile chain matches the new
   * optionsVisible.
   */
  fun setOptionsShown(shown: Boolean) {
    optionsVisible = shown
    val baseWidth = (UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(30.0f))
    var optionWidth = baseWidth / 3

    if (shown) {
      optionsButton?.visibility = android.view.View.VISIBLE
    } else {
      optionsButton?.visibility = android.view.View.GONE
      optionWidth = baseWidth / 2
    }

    optionsButton?.setButtonWidth(optionWidth)
    paymentButton?.setButtonWidth(optionWidth)
    discountButton?.setButtonWidth(optionWidth)
    // Discount and payment leave their starting INVISIBLE state here and nowhere else.
    paymentButton?.visibility = android.view.View.VISIBLE
    discountButton?.visibility = android.view.View.VISIBLE

    layoutChildren()
  }

  /**
   * Puts the picker and adapter back into simple mode and clears price changes and tips on the
   * stored models.
   */
  private fun showServicesMode() {
    servicePicker?.setMode(ServiceMode.simpleMode)
    adapter?.setSimpleMode()
    resetServiceTips()
  }

  fun hideWhereToGo() {
    setWhereToGoVisible(false)
  }

  private fun onCostChanged(error: Boolean) {
    // No-op.
  }

  /**
   * Merges a fresh service list into serviceModels. For each stored entry it scans the fresh list,
   * keeps the first fresh entry with an equal id, copies the stored tipAmount onto it and fills a
   * missing region from the stored entry. Stored entries with no fresh match drop out, while the
   * adapter gets the full fresh list. For example, stored ids 1 and 2 with fresh ids 2 and 3 leave
   * serviceModels holding only fresh 2.
   */
  fun updateServices(newServices: List<ServiceTypeModel>?) {
    // Only null returns early. An empty list leaves serviceModels empty and gives the adapter an
    // empty list.
    if (newServices == null) return

    val updated = ArrayList<ServiceTypeModel>()
    for (existing in serviceModels) {
      for (fresh in newServices) {
        val selectedId = fresh.id?.toInt()
        val existingId = selectedServiceId

        // Checked for every stored and fresh pair, not only matching ones. As long as
        // serviceModels is not empty, a fresh entry whose id equals selectedServiceId replaces
        // selectedService and sets selectedPrice from its changePrice, inheriting the previous
        // region when it has none.
        if (selectedId != null && selectedId == existingId) {
          selectedPrice = fresh.changePrice.toString()
          val currentRegion = selectedService?.region
          selectedService = fresh
          if (fresh.region == null) {
            selectedService?.region = currentRegion
          }
        }

        // Kotlin == on nullable ids means two null ids also count as a match.
        if (fresh.id == existing.id) {
          val tip = existing.tipAmount
          val price = fresh.changePrice
          val region = existing.region
          if (fresh.region == null) {
            fresh.region = region
          }
          fresh.changePrice = price
          fresh.tipAmount = tip
          updated.add(fresh)
          // Stops at the first fresh match, so each stored entry adds at most one entry to
          // updated.
          break
        }
      }
    }

    serviceModels.clear()
    serviceModels = updated
    servicePicker?.setMode(ServiceMode.detailsMode)
    // The adapter receives newServices as given, not the merged list.
    adapter?.setItems(newServices)
    servicePicker?.visibility = android.view.View.VISIBLE
  }

  fun onReset() {
    // No-op.
  }

  /**
   * Compares the stored list with the incoming one element by element in order. A size difference,
   * or any difference in id, icon, title, type, canRequest, inCity or priority, counts as a
   * change. The selected flag is compared only when exactly two services are stored. Stored [A, B]
   * against incoming [B, A] returns true on the first id check.
   */
  private fun servicesChanged(list: List<ServiceTypeModel>): Boolean {
    if (serviceModels.size != list.size) return true

    for (i in serviceModels.indices) {
      if (serviceModels[i].id != list[i].id) return true
      if (serviceModels[i].icon != list[i].icon) return true
      if (serviceModels[i].title != list[i].title) return true
      if (serviceModels[i].type != list[i].type) return true
      if (serviceModels[i].canRequest != list[i].canRequest) return true
      if (serviceModels[i].inCity != list[i].inCity) return true
      if (serviceModels[i].priority != list[i].priority) return true
      val mine = serviceModels.size
      if (mine == 2 && serviceModels[i].selected != list[i].selected) return true
    }
    return false
  }

  // ─────────────────────────────────────────────────────────────────────────
  // INNER CLASSES
  // ─────────────────────────────────────────────────────────────────────────

  /**
   * Accept button for exclusive/request actions.
   */
  private class AcceptButton2(
    context: Context,
    private val panel: RequestPanel,
    text: String
  ) : ProgressButton(context, -1, "accept", true, text) {

    /**
     * A tap does nothing while requestEnabled is false or no listener is set. Otherwise the
     * listener receives the panel's current selectedService and selectedPrice.
     */
    override fun onProcessClick() {
      if (!panel.requestEnabled) {
        return // Button does not respond if request not enabled
      }

      val listener = panel.listener ?: return
      listener.showServiceDetails(panel.selectedService, panel.selectedPrice)
    }
  }

  /**
   * Service type adapter for horizontal service picker inside the request panel.
   */
  private class ServiceAdapter(
    services: List<ServiceTypeModel>,
    iconSize: Int,
    private val panel: RequestPanel
  ) : ServiceTypeAdapter(services as MutableList<ServiceTypeModel>, iconSize) {

    /**
     * selectedServiceId and selectedService are updated before showService is called, but
     * selectedPrice only afterwards, so code reacting to showService still sees the previous
     * price. onServiceTypeChanged runs last, once all three fields hold the new selection.
     */
    override fun onServiceSelected(service: ServiceTypeModel, price: String) {
      service?.id?.let { panel.selectedServiceId = it.toInt() }

      panel.selectedService = service
      panel.listener?.showService(panel.selectedService)
      panel.selectedPrice = price

      if (service != null) {
        panel.listener?.onServiceTypeChanged(service)
      }
    }

    /**
     * Forwards the tapped service as given, which may be null, without changing any panel state.
     */
    override fun onServiceTapped(service: ServiceTypeModel?) {
      panel.listener?.onServiceTypeSelected(service)
    }
  }
}
