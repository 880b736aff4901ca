/*
 * Builds, entirely in code, a full-screen list of past trips: a back button and title at the top,
 * a thin indeterminate progress bar under the title, a scrolling list below that, a centred
 * empty-state image, and a date header shown while scrolling. The init block creates and adds each
 * child, then pins them with a ConstraintSet, applies theme colours and attaches an adapter over
 * the shared trips list. Callers push pages through setData, which appends and clears loadingMore.
 * Scrolling to the last row sets loadingMore and asks the FeedbackView for more through
 * showLoading. showEmptyState ends a load that brought no data.
 */
package injection.trips

import android.graphics.Typeface
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.trips.ui.TripsAdapter
import app.task.model.TasksModel
import ids.ViewIds
import app.ui.style.UiUtils
import ui.feedback.FeedbackView
import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.theme.constants.Colors
import co.garriren.core.theme.data.`object`.Theme

class PastTripsView(context: Context, listener: FeedbackView) : ConstraintLayout(context) {

    /**
     * Held as nullable, so every callback goes through a safe call and does nothing if this is
     * null.
     */
    private var listener: FeedbackView? = listener
    private var backButton: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    private var stickyHeader: AppCompatTextView? = null
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar ? = null
    private var emptyImage: ImageView? = null
    /**
     * Pages accumulate here because setData only appends. The same list is passed to TripsAdapter,
     * and its size decides when the scroll listener asks for the next page.
     */
    private val trips: ArrayList<TasksModel> = ArrayList()
    /**
     * Stops the scroll listener from requesting another page while one is pending; it is set on
     * request and cleared by setData or showEmptyState.
     */
    private var loadingMore = false
    private val typeface: Typeface?

    private var adapter : TripsAdapter? = null

    init {
        // Must be assigned before initTitle and initDateHeader, which copy it onto their text
        // views.
        typeface = UiUtils.getTypeface(context)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Every child must be added before applyConstraints, because ConstraintSet.clone(this)
        // only copies children already present.
        initTitle(context)
        initDateHeader(context)
        initBackButton(context)
        initProgressBar(context)
        initEmptyImage(context)
        initRecyclerView(context)
        applyConstraints()
        applyTheme()
        initAdapter()
    }

    /**
     * Bound as a method reference to the back button's click listener; the clicked view is not
     * used.
     */
    private fun onBackClicked(view: View) {
        listener?.dismiss()
    }

    private fun initDateHeader(context: Context) {
        stickyHeader = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            typeface = this@PastTripsView.typeface
            // Starts hidden; only the scroll listener shows it and fills in its text.
            visibility = View.GONE
        }
        addView(stickyHeader)
    }

    private fun initBackButton(context: Context) {
        val size = UiUtils.dpToPx(51f)
        val sameSize = UiUtils.dpToPx(31f)
        val padding = UiUtils.dpToPx(10f)
        backButton = AppCompatImageView(context).apply {
            id = ViewIds.generateViewId()
            // The view is 31dp wide and 51dp tall, so 10dp padding on every side leaves an 11dp by
            // 31dp area for the icon.
            layoutParams = LayoutParams(sameSize, size)
            setPadding(padding, padding, padding, padding)
            setImageResource(DrawableIds.backIcon)
            setOnClickListener ( ::onBackClicked  )
        }
        addView(backButton)
    }

    private fun initTitle(context: Context) {
        titleView = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            text = Strings.past_trips
            typeface = this@PastTripsView.typeface
        }
        addView(titleView)
    }

    fun initProgressBar(context: Context) {
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(12f))
            background = UiUtils.createRoundedShape(0, Colors.rawWhite, UiUtils.sideAll)
            isIndeterminate = true
        }
        addView(progressBar)
        // The bar is visible from construction until setData or showEmptyState hides it.
        showProgress()
    }

    private fun initRecyclerView(context : Context){
        recyclerView = RecyclerView(context).apply {
            id = ViewIds.generateViewId()
            // A height of 0 inside a ConstraintLayout means the height comes from the constraints,
            // here from below the progress bar down to the parent bottom.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val firstVisibleItemPos = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // Row 0 hides the header. Any other first row shows its date: with row 3 at
                    // the top, the header reads adapter.getDateAt(3).
                    if (firstVisibleItemPos != 0) {
                        stickyHeader?.text = this@PastTripsView.adapter?.getDateAt(firstVisibleItemPos)
                        stickyHeader?.visibility = View.VISIBLE
                    } else {
                        stickyHeader?.visibility = View.GONE
                    }
                    // Request the next page once the last loaded trip becomes visible
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    if (!loadingMore && layoutManager != null && layoutManager.findLastVisibleItemPosition() == trips.size - 1) {
                        // With 20 trips loaded, this fires once the last visible position is 19.
                        // loadingMore then blocks repeats until the next setData or
                        // showEmptyState.
                        requestNextPage()
                        loadingMore = true
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }
        addView(recyclerView)
    }

    fun initEmptyImage(context: Context) {
        emptyImage = ImageView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(UiUtils.dpToPx(100F), UiUtils.dpToPx(100F))
            setImageResource(DrawableIds.emptyTripsIcon)
            visibility = View.GONE
        }
        addView(emptyImage)
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Starts from the children's current layout params, so only the connections made below are
        // added on top of them.
        constraintSet.clone(this)
        backButton?.apply {
            val backButtonId: Int = id
            constraintSet.connect(backButtonId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(10f))
            constraintSet.connect(backButtonId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, UiUtils.dpToPx(6f))

        }
        titleView?.apply {
            val titleId = id
            backButton?.let {
                val backButtonId = it.id
                // Tying both the title's top and bottom to the back button's edges centres the
                // title vertically on the button.
                constraintSet.connect(titleId, ConstraintSet.TOP, backButtonId, ConstraintSet.TOP)
                constraintSet.connect(titleId, ConstraintSet.BOTTOM, backButtonId, ConstraintSet.BOTTOM)
            }
            // Connecting both sides named by these UiUtils flags to the parent spans the title
            // across the width; the progress bar, list and image use the same pair.
            constraintSet.connect(titleId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(titleId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }
        stickyHeader?.apply {
            val stickHeaderId = id
            // The header is placed by fixed offsets of 40dp from the top and 10dp from the side,
            // independent of the title and progress bar.
            constraintSet.connect(stickHeaderId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(40f))
            constraintSet.connect(stickHeaderId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
        }

        progressBar?.apply {
            val progressBarId = id
            constraintSet.connect(progressBarId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(progressBarId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            titleView?.let {
                // The bar sits 5dp below the title, and the list is then placed below the bar.
                constraintSet.connect(progressBarId, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(5F))
            }
        }

        val space = UiUtils.dpToPx(24F)
        recyclerView?.apply {
            val id = id
            constraintSet.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            progressBar?.let {
                // The list top hangs 24dp below the progress bar's bottom. Because hideProgress
                // uses INVISIBLE rather than GONE, the bar keeps its 12dp and the list does not
                // shift.
                constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, space)
            }
        }

        emptyImage?.apply {
            val emptyImageId = id
            constraintSet.connect(emptyImageId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            constraintSet.connect(emptyImageId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            constraintSet.connect(emptyImageId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // Pinning all four edges to the parent centres the 100dp image in the whole view.
            constraintSet.connect(emptyImageId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        constraintSet.applyTo(this)
    }

    private fun initAdapter(){
        adapter = object : TripsAdapter(trips) {
            override fun onItemSelected(position: Int) {
               // A tapped row's position is forwarded unchanged to the listener.
               listener?.showErrorCode(position)
            }
        }
        recyclerView?.adapter = adapter
    }

    /**
     * Appends rather than replaces. A null response adds nothing but still updates the empty
     * image, clears loadingMore and hides the progress bar.
     */
    fun setData(tripsResponse: List<TasksModel>?) {
        tripsResponse?.let {
            trips.addAll(it)
            // Refreshes the whole list instead of reporting only the inserted range.
            adapter?.notifyDataSetChanged()
        }

        // The check runs on the accumulated list, so an empty later page does not show the image
        // once earlier trips exist.
        if (trips.isEmpty()) {
            emptyImage?.visibility = View.VISIBLE
        } else {
            emptyImage?.visibility = View.GONE
        }
        loadingMore = false
        hideProgress()
    }

    private fun applyTheme() {
        // The theme is read once during construction, so later theme changes do not reach this
        // view.
        val theme: Theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary)
        titleView?.setTextColor(theme.color_dark_blue_gray_text)
        stickyHeader?.setTextColor(theme.color_text_primary)
    }


    fun showEmptyState() {
        hideProgress()
        // The image is shown only when no trips have ever loaded; an image already visible is left
        // as is.
        if (trips.isEmpty()) {
            emptyImage?.visibility = View.VISIBLE
        }
        loadingMore = false
    }

    private fun requestNextPage() {
        // Only notifies the listener. The progress bar is not shown here, so callers call
        // showProgress if they want it.
        listener?.showLoading()
    }

    fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, so the list constrained below it stays in
        // place.
        progressBar?.visibility = View.INVISIBLE
    }
}
