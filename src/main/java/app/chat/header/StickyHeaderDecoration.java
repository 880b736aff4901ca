/*
 * Draws a floating section header over a RecyclerView's content on every draw pass. For the item
 * at currentPosition, the callback supplies the header's adapter position and layout; the header
 * view is then inflated, bound, measured against the parent and laid out at the top, and its
 * height is stored in headerHeight. The decoration then looks for the visible child that overlaps
 * the header's bottom edge. If the callback marks that child sticky, the header is drawn shifted
 * up so it looks pushed by it; otherwise it is drawn at the top. Nothing is drawn until
 * setDrawEnabled(true), and the caller keeps currentPosition current through setCurrentPosition.
 */
package app.chat.header;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public final Callback callback;
    /**
     * Null until measureHeader first runs; findStickyView unboxes it, so measuring must come
     * first, as onDrawOver does.
     */
    public Integer headerHeight;
    /**
     * Off by default; while false, the header is still inflated, measured and searched against,
     * but never drawn.
     */
    public boolean drawEnabled = false;
    /**
     * Adapter position used to pick the header; starts at 0 and only changes through
     * setCurrentPosition.
     */
    public int currentPosition = 0;

    public StickyHeaderDecoration(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int headerPosition = callback.getHeaderPosition(currentPosition);
        View header = createHeaderView(headerPosition, parent);
        // Must come before findStickyView: it sets headerHeight and lays the header out at the
        // origin, so getBottom() equals its measured height.
        measureHeader(parent, header);
        View stickyView = findStickyView(parent, header.getBottom(), headerPosition);

        if (stickyView != null && callback.isSticky(parent.getChildAdapterPosition(stickyView))) {
            drawPushedHeader(c, header, stickyView);
        }
        else {
            drawHeader(c, header);
        }
    }

    public final void drawHeader(Canvas c, View header) {
        if (drawEnabled == false)
            return;
        c.save();
        // No offset, so the header sits at the parent's top-left corner.
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    public final void measureHeader(ViewGroup parent, View header) {
        // Width is forced to the parent's width, while height is left unconstrained so the header
        // takes its natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        // getChildMeasureSpec removes the parent's padding and applies the header's own layout
        // params, which exist because it was inflated against the parent.
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                header.getLayoutParams().height);
        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), headerHeight = header.getMeasuredHeight());
    }

    public final View findStickyView(RecyclerView parent, int headerBottom, int headerPos) {
        View stickyView = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View nextView = parent.getChildAt(i);
            // Offset is 0 for the header's own row or a non-sticky child; otherwise it is
            // headerHeight minus the child's height.
            int offset = (
                    headerPos == parent.getChildAdapterPosition(nextView) ||
                            callback.isSticky(parent.getChildAdapterPosition(nextView)) == false) ?
                    0 : headerHeight - nextView.getHeight();
            // Example: headerHeight 60, sticky child top 30, bottom 70, height 40 gives offset 20
            // and childTop 90, which exceeds headerBottom 60 while top 30 is at most 60, so this
            // child is returned.
            int childTop = nextView.getTop() > 0 ? nextView.getBottom() + offset : nextView.getBottom();
            if (childTop  > headerBottom && nextView.getTop() <= headerBottom) {
                stickyView = nextView;
                break;
            }
        }
        // Null when no visible child spans the header's bottom edge.
        return stickyView;
    }

    public final View createHeaderView(int headerPos, RecyclerView parent) {
        int layout = callback.getHeaderLayout(headerPos);
        View header = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        callback.bindHeader(header, headerPos);
        return header;
    }

    public final void drawPushedHeader(Canvas c, View header, View nextheader) {
        if (drawEnabled == false)
            return;
        c.save();
        // Example: incoming view top 30 and header height 60 give a shift of -30, so the header's
        // bottom meets the incoming view's top.
        c.translate(0, nextheader.getTop() - header.getHeight());
        header.draw(c);
        c.restore();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDrawEnabled(boolean enabled) {
        drawEnabled = enabled;
    }

    /**
     * Boxed return values are unboxed where they are used, so a null return from any of these
     * methods throws.
     */
    public interface Callback {
        Integer getHeaderPosition(int itemPosition);
        Integer getHeaderLayout(int headerAdapterPosition);
        void bindHeader(View header, int headerAdapterPosition);
        Boolean isSticky(int itemAdapterPosition);
    }
}
