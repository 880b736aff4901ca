/*
 * Base swipe callback for the chat list. As a row is swiped, it paints a background, a delete icon
 * and an optional label behind the row, then lets ItemTouchHelper translate the row's foreground
 * view. Drag reordering is refused, and subclasses supply the swipe handling itself. Drawing
 * resources are created lazily on the first onChildDraw. Only ChatListAdapter.ChatViewHolder rows
 * are supported; their regularItem is the part that moves.
 */
package ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import messenger.core.DrawableIds;

import chatlist.ui.SyncChatItemView;

import app.contacts.ChatListAdapter;

import app.ui.style.UiUtils;

import androidx.core.content.ContextCompat;

public abstract class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {
    public final Context context;
    public Drawable background;
    public int iconMargin;
    public Drawable deleteIcon;
    /**
     * Set by initResources so the icon and margin are loaded once, on the first draw.
     */
    public boolean initialized;
    /**
     * Label drawn beside the icon; while it is null, no label is drawn.
     */
    public String text;

    public SwipeActionCallback(int dragDirs, int swipeDirs, Context context) {
        super(dragDirs, swipeDirs);
        this.context = context;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every drag move, so only swipes have any effect.
        return false;
    }

    public String getText() {
        return text;
    }

    public final void initResources() {
        this.background = new ColorDrawable();

        this.iconMargin = UiUtils.dpToPx(56);
        this.deleteIcon = ContextCompat.getDrawable(context, DrawableIds.swipeDeleteIcon);
        this.initialized = true;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                             float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;

        if (!this.initialized) {
            initResources();
        }

        int itemHeight = itemView.getBottom() - itemView.getTop();

        // The background is reloaded from resources on each frame. It spans from the right edge
        // back by the swipe distance, so it fills exactly the gap a leftward swipe opens: a dX of
        // -120 covers the rightmost 120 px.
        background = ResourcesCompat.getDrawable(context.getResources(), DrawableIds.swipeBackground, null);
        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(),
                itemView.getRight(), itemView.getBottom());
        background.draw(canvas);

        // Calculate position of delete icon
        int intrinsicWidth = deleteIcon.getIntrinsicWidth();
        int intrinsicHeight = deleteIcon.getIntrinsicHeight();
        int deleteIconLeft = itemView.getRight() - this.iconMargin - intrinsicWidth;
        int deleteIconRight = itemView.getRight() - this.iconMargin;

        // Centers the icon vertically: for a 200 px row and a 48 px icon, the top sits 76 px below
        // the row top.
        int deleteIconTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
        int deleteIconBottom = deleteIconTop + intrinsicHeight;

        // The icon sits 25 to 45 dp right of the row edge, shifted by dX, so it slides in with the
        // swipe and shows once the row has moved more than 25 dp. It is stretched 3 dp above and
        // below its intrinsic height.
        deleteIcon.setBounds(itemView.getRight() + UiUtils.dpToPx(25) + (int) dX, deleteIconTop - UiUtils.dpToPx(3),
                itemView.getRight() + UiUtils.dpToPx(45) + (int) dX, deleteIconBottom + UiUtils.dpToPx(3));
        deleteIcon.draw(canvas);

        if (getText() != null) {
            Paint p = new Paint();
            p.setColor(Color.WHITE);
            p.setTextSize(48);
            p.setTextAlign(Paint.Align.CENTER);
            // deleteIconLeft comes from the fixed margin and ignores dX, so the label stays in
            // place while the icon moves.
            canvas.drawText(this.getText(), deleteIconLeft + 40, deleteIconTop + 10, p);
        }

        // The cast fails for any other ViewHolder type. Only regularItem is translated, so other
        // parts of the row stay in place.
        SyncChatItemView foregroundView = ((ChatListAdapter.ChatViewHolder) viewHolder).regularItem;
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(canvas, recyclerView,
               foregroundView,
                dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void onSwipeSelected(int position) {

    }
}
