/*
 * Decides from the children of a LinearLayoutManager whether a fallback is needed. isContiguous
 * measures each child's span along one axis, margins included, sorts the spans and checks that
 * they touch end to start, starting at or before zero and ending no earlier than the first span's
 * length. isChangingLayout walks a view subtree looking for a LayoutTransition in progress, and
 * hasChildChangingLayout applies it to each attached child. shouldFallback combines both answers,
 * reading the layoutManager field afresh on every call.
 */
package app.layout.inspect;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

public final class ChildLayoutInspector {
    /**
     * Shared zero-margin params stand in for children whose layout params carry no margins, so the
     * edge arithmetic in isContiguous adds and subtracts 0 for them.
     */
    public static final ViewGroup.MarginLayoutParams emptyMargins =
            new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    static {
        emptyMargins.setMargins(0, 0, 0, 0);
    }

    public LinearLayoutManager layoutManager;

    public ChildLayoutInspector(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Depth-first search that returns true as soon as any ViewGroup in the subtree, child itself
     * included, has a LayoutTransition whose isChangingLayout is true; plain Views and subtrees
     * without such a transition give false.
     */
    public static boolean isChangingLayout(View child) {
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            if (layoutTransition != null && layoutTransition.isChangingLayout()) {
                return true;
            }
            for (int i = 0, n = viewGroup.getChildCount(); i < n; i++) {
                if (isChangingLayout(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // True when the children, sorted by start edge, follow each other without gaps or overlaps.
    public final boolean isContiguous() {
        int childCount = layoutManager.getChildCount();
        // With no children there is nothing to compare; shouldFallback still returns false then,
        // since hasChildChangingLayout finds no child mid transition.
        if (childCount == 0) {
            return true;
        }
        // When C() equals HORIZONTAL the left and right edges are compared, otherwise top and
        // bottom.
        final boolean isHorizontal = layoutManager.C() == LinearLayoutManager.HORIZONTAL;
        int[][] boundaries = new int[childCount][2];

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            // A null child at an index below getChildCount is treated as a broken hierarchy rather
            // than skipped.
            if (child == null) {
                throw new IllegalStateException("null view contained in the view hierarchy");
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                marginLayoutParams = emptyMargins;
            }
            // Margins widen each span, so a gap filled exactly by margins still counts as
            // contiguous: top 10 with topMargin 10 starts at 0.
            boundaries[i][0] =
                    isHorizontal
                            ? child.getLeft() - marginLayoutParams.leftMargin
                            : child.getTop() - marginLayoutParams.topMargin;
            boundaries[i][1] =
                    isHorizontal
                            ? child.getRight() + marginLayoutParams.rightMargin
                            : child.getBottom() + marginLayoutParams.bottomMargin;
        }
        // Sorting by start edge alone is enough, because getChildAt order need not follow
        // on-screen position.
        Arrays.sort(boundaries, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                return lhs[0] - rhs[0];
            }
        });

        // Each span must end exactly where the next begins: [0,100],[100,250] passes, while
        // [0,100],[110,250] (gap) and [0,100],[90,250] (overlap) fail.
        for (int i = 1; i < childCount; i++) {
            if (boundaries[i - 1][1] != boundaries[i][0]) {
                return false;
            }
        }
        // Length of the first sorted span. For spans [-30,70] and [70,250] it is 100; the first
        // start -30 is not above 0 and the last end 250 is at least 100, so the children count as
        // contiguous.
        int deltaFromZero = boundaries[0][1] - boundaries[0][0];
        if (boundaries[0][0] > 0) {
            return false;
        }
        if (boundaries[childCount - 1][1] < deltaFromZero) {
            return false;
        }

        return true;
    }

    /**
     * Only attached children of the layout manager are checked, but the whole subtree of each one
     * is searched.
     */
    public final boolean hasChildChangingLayout() {
        for (int i = 0, n = layoutManager.getChildCount(); i < n; i++) {
            if (isChangingLayout(layoutManager.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back only while some child subtree is mid layout transition and the children are
     * either not contiguous or at most one; with no transition running it returns false whatever
     * the spans.
     */
    public boolean shouldFallback() {
        return (!isContiguous() || (layoutManager.getChildCount() <= 1))
                && hasChildChangingLayout();
    }
}
