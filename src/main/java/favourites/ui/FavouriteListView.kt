/*
 * Shows a full-screen favourites view: a title, a back button, an indeterminate progress bar, a
 * vertical RecyclerView, an AddFavouriteButton pinned to the bottom and a centred empty-state
 * image, all positioned by one ConstraintSet. User actions go to the listener: the back button
 * calls dismiss3, the add button calls onEmpty, and the adapter's delete and action callbacks call
 * onFavoriteChanged and onFavoriteRemoved. Rows arrive through setData, addItem, updateItem and
 * removeSelectedItem. setData, addItem and removeSelectedItem also show or hide the empty image to
 * match the list. The progress bar is visible from construction until setData runs.
 */
package favourites.ui

import app.ui.items.ItemAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.theme.constants.Colors
import app.resource.DrawableIds
import ids.ViewIds
import favorite.list.FavoriteListView
import app.favourite.model.FavouriteModel
import app.ui.style.UiUtils
import app.locale.ThemeManager

/**
 * Lint warns when a touch listener returns true without calling performClick; this suppresses that
 * warning for the listener set in init.
 */
@SuppressLint("ClickableViewAccessibility")
class FavouriteListView(context: Context,listener: FavoriteListView) : ConstraintLayout(context) {


    var backButton: AppCompatImageView? = null
    var recyclerView: RecyclerView? = null
    var titleView: AppCompatTextView? = null
    var addButton: AddFavouriteButton? = null
    var adapter: ItemAdapter? = null
    var progressBar: ProgressBar? = null
    /**
     * Set by onDeleteItem and read later by removeSelectedItem. It starts at 0, so calling
     * removeSelectedItem before any delete callback targets the first row.
     */
    var selectedPosition=0
    var emptyView: ImageView? = null
    /**
     * Set by the scroll listener when the last row is fully visible, and cleared in setData. While
     * it is true, the scroll check is skipped.
     */
    var loadingMore=false

    var typeface: Typeface? = null

    /**
     * Starts empty and is handed to the adapter. After addItem or removeSelectedItem it is
     * replaced by adapter.data.
     */
    var items:ArrayList<FavouriteModel>?= ArrayList()

    var listener: FavoriteListView? = null

    /**
     * Views are created before layoutViews because the ConstraintSet clones and connects only
     * children already added. setupAdapter follows createRecyclerView because it assigns to
     * recyclerView.
     */
    init {
        this.listener=listener
        typeface= UiUtils.getTypeface(context)
        layoutParams= LayoutParams(-1, -1)
        // Consumes every touch event
        setOnTouchListener { _, _ -> true }

        createTitle(context)
        createBackButton(context)
        createProgressBar(context)
        createRecyclerView(context)
        createAddButton(context)
        createEmptyView(context)

        layoutViews()
        applyTheme()
        setupAdapter()
    }

    fun createBackButton(context: Context) {
        backButton = AppCompatImageView(context).also {
            it.id = ViewIds.newId()
        }

        val padding= UiUtils.dpToPx(11f)

        // At 31dp by 51dp with 11dp padding on every side, the icon gets a 9dp by 29dp drawing
        // area.
        backButton?.layoutParams = LayoutParams(UiUtils.dpToPx(31f), UiUtils.dpToPx(51f))
        backButton?.setPadding(padding, padding, padding, padding)
        backButton?.setImageResource(DrawableIds.backIcon)

        backButton?.setOnClickListener {
            listener?.dismiss3()
        }

        addView(backButton)
    }

    fun createEmptyView(context: Context) {
        emptyView=ImageView(context).also {
            it.id=ViewIds.newId()
        }
        val layoutParams = LayoutParams(
            UiUtils.dpToPx(100f),
            UiUtils.dpToPx(100f)
        )

        emptyView?.layoutParams=layoutParams
        emptyView?.setImageResource(DrawableIds.emptyIcon)
        // Stays hidden until setData, addItem or removeSelectedItem find the list empty.
        emptyView?.visibility= View.GONE
        addView(emptyView)
    }

    fun createProgressBar(context: Context) {

        progressBar = ProgressBar(
            context,
            null,
            android.R.attr.progressBarStyleHorizontal
        ).also {
            it.id = ViewIds.newId()
        }


        progressBar?.layoutParams = LayoutParams(-1, UiUtils.dpToPx(12f))
        progressBar?.background = UiUtils.createRoundedShape(0, Colors.rawWhite, UiUtils.sideAll)
        // Indeterminate mode animates continuously, without needing a progress value.
        progressBar?.isIndeterminate = true




        addView(progressBar)

        // Shown at creation, so it stays visible until setData calls hideProgress.
        showProgress()


    }

    fun createRecyclerView(context: Context) {
        recyclerView =
            RecyclerView(context).also { it.id = ViewIds.newId() }

        // A height of 0 with both top and bottom constraints (set in layoutViews) makes the list
        // fill the space between the progress bar and the parent's bottom.
        recyclerView?.layoutParams = LayoutParams(-1, 0)
        recyclerView?.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        recyclerView?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER


        addView(recyclerView)








        recyclerView?.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                val lm= recyclerView.layoutManager as LinearLayoutManager?


                if(!loadingMore) {
                    items?.let {
                        // Matches when the last fully visible position is the last index, for
                        // example row 9 of 10 items. With an empty list both sides are -1
                        // (RecyclerView.NO_POSITION), so the flag is set then as well.
                        if (lm?.findLastCompletelyVisibleItemPosition() == (it.size - 1)) {
                            loadingMore=true
                        }
                    }
                }

                super.onScrolled(recyclerView, dx, dy)
            }
        })

    }

    fun setupAdapter() {
       adapter= object :ItemAdapter(items){
           // Only records the position and reports the item. The row itself stays until
           // removeSelectedItem is called.
           override fun onDeleteItem(position: Int) {
               selectedPosition=position
               val item=adapter?.data?.get(position)
               item?.let {
                   listener?.onFavoriteChanged(it)
               }
           }

           override fun onItemClicked(position: Int) {

           }

           override fun onItemAction(favourite: FavouriteModel?) {
               favourite?.let {
                   listener?.onFavoriteRemoved(it)
               }
           }

       }

        recyclerView?.adapter = adapter
    }


    fun createAddButton(context: Context) {
        addButton = AddFavouriteButton(context).also {
            it.id = ViewIds.newId()
        }

        addButton?.setOnClickListener {
            listener?.onEmpty()
        }


        addView(addButton)
    }

    fun createTitle(context: Context) {
        titleView = AppCompatTextView(context).also {
            it.id = ViewIds.newId()
        }

        titleView?.layoutParams = LayoutParams(-2, -2)
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        titleView?.setText(Strings.favourite_list_title)
        titleView?.typeface=typeface


        addView(titleView)
    }

    fun layoutViews() {

        val set = ConstraintSet()
        set.clone(this)

        // The title is centred horizontally by tying it to both sides, and placed 40dp below the
        // top.
        titleView?.let {
            set.connect(
                titleView!!.id,
                ConstraintSet.TOP,
                0,
                ConstraintSet.TOP,
                UiUtils.dpToPx(40f)
            )
            set.connect(
                titleView!!.id,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag()
            )
            set.connect(
                titleView!!.id,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag()
            )
        }

        progressBar?.let {
            set.connect(
                progressBar!!.id,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag()
            )
            set.connect(
                progressBar!!.id,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag()
            )
            // The bar is placed 5dp under the title, and only when the title exists.
            titleView?.let { title ->
                set.connect(
                    progressBar!!.id, ConstraintSet.TOP,
                    title.id, ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(5f)
                )
            }
        }

        backButton?.let {
            set.connect(
                backButton!!.id,
                ConstraintSet.TOP,
                0,
                ConstraintSet.TOP,
                UiUtils.dpToPx(10F)
            )
            // This uses absolute LEFT, so the back button stays on the left whichever side
            // UiUtils.getTextDirectionFlag() returns.
            set.connect(
                backButton!!.id,
                ConstraintSet.LEFT,
                0,
                ConstraintSet.LEFT,
                UiUtils.dpToPx(6f)
            )
        }

        recyclerView?.let {
            set.connect(
                recyclerView!!.id,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag()
            )
            set.connect(
                recyclerView!!.id,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag()

            )
            set.connect(
                recyclerView!!.id,
                ConstraintSet.BOTTOM,
                0,
                ConstraintSet.BOTTOM
            )
            // The list starts 24dp below the progress bar. Because hideProgress uses INVISIBLE,
            // the bar keeps its 12dp height and the list does not move when loading ends.
            progressBar?.let { bar ->
                set.connect(
                    recyclerView!!.id, ConstraintSet.TOP,
                    bar.id, ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(24f)
                )
            }

        }

        // Placed 16dp from both sides and 20dp above the bottom. It is added after the
        // RecyclerView, so it draws over the list's last rows.
        addButton?.let {
            set.connect(
                addButton!!.id,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)

            )
            set.connect(
                addButton!!.id,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
            set.connect(
                addButton!!.id,
                ConstraintSet.BOTTOM,
                0,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(20f)
            )
        }

        // Tying all four sides to the parent centres the 100dp image in the view.
        emptyView?.let {
            set.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag()
            )
            set.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag()
            )
            set.connect(
                it.id,
                ConstraintSet.BOTTOM,
                0,
                ConstraintSet.BOTTOM
            )
            set.connect(
                it.id,
                ConstraintSet.TOP,
                0,
                ConstraintSet.TOP
            )
        }





        // Applies the built constraints to the children already in this layout.
        set.applyTo(this)

    }

    fun applyTheme(){
        val theme= ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary)
        titleView?.setTextColor(theme.color_text_primary)
    }

    fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Appends rather than replaces: 3 existing items plus a 2-item list gives 5. A null list
     * leaves items unchanged but still updates the empty image, clears loadingMore and hides the
     * progress bar.
     */
    fun setData(data: List<FavouriteModel>?){
        data?.let {
            items?.addAll(it)
            adapter?.notifyDataSetChanged()
        }

        if (items==null || items!!.isEmpty()){
            emptyView?.visibility= View.VISIBLE
        }else{
            emptyView?.visibility= View.GONE
        }


        // Clearing the flag lets the scroll listener flag the end of the list again.
        loadingMore=false

        hideProgress()
    }

    fun hideProgress() {
        // INVISIBLE rather than GONE keeps the bar's space, so the list anchored under it stays in
        // place.
        progressBar?.visibility=View.INVISIBLE
    }

    fun addItem(newItem: FavouriteModel) {
        adapter?.addItem( newItem)
        // items is re-read from the adapter, so the emptiness check below sees the list after the
        // add.
        items= adapter?.data

        if (items==null || items!!.isEmpty()){
            emptyView?.visibility= View.VISIBLE
        }else{
            emptyView?.visibility= View.GONE
        }
    }

    fun updateItem(editItem: FavouriteModel) {
        // The returned value is converted with toInt() and that row is redrawn. A null result
        // skips the redraw.
        adapter?.updateItem(editItem)?.let {
            adapter?.notifyItemChanged(it.toInt())
        }
    }

    fun removeSelectedItem() {
        // Removes the row at the position stored by the last onDeleteItem call, or row 0 if none
        // has happened.
        adapter?.removeItem(selectedPosition)
        items= adapter?.data

        if (items==null || items!!.isEmpty()){
            emptyView?.visibility= View.VISIBLE
        }else{
            emptyView?.visibility= View.GONE
        }
    }

    fun reset() {

    }
}
