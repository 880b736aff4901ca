/*
 * Holds layout sizes, positions, biases and a resolved flag for a widget container, and measures
 * child widgets through a BasicMeasure.Measurer taken from the parent ConstraintWidgetContainer.
 * updateMeasures derives the measured width and height from verticalPosition and height.
 * measureWidget and measureChildrenDirectly both fill one shared Measure object, pass it to the
 * measurer, then copy the results back onto the child, so a result must be read before the next
 * measuring call reuses the object. invalidate and invalidateChildren mark every non-null child as
 * in layout.
 */
package layout;

import java.util.HashSet;
import measure.BasicMeasure;

public class ConstraintLayoutMeasurer extends WidgetContainer {
    /**
     * Writes one value into all four of width, horizontalPosition, verticalPosition and height;
     * after setDimensions(5), updateMeasures has verticalPosition 5 and height 5 to copy.
     */
    public void setDimensions(int w) {
        this.width = w;
        this.horizontalPosition = w;
        this.verticalPosition = w;
        this.height = w;
    }

    public int width = 0;
    public int horizontalPosition = 0;


    public int verticalPosition = 0;

    /**
     * Written by setLayoutHeight and setDimensions and read by updateMeasures, which copies it
     * into measuredHeight or measuredWidth.
     */
    public int height = 0;


    public int measuredWidth = 0;
    public int measuredHeight = 0;

    public boolean resolved = false;
    /**
     * The two bias values are only stored by setBias and returned by their getters; nothing in
     * this class uses them in a calculation.
     */
    public int horizontalBias = 0;
    public int verticalBias = 0;
    /**
     * One Measure object reused by every measuring call in this class; each call overwrites its
     * behaviours and dimensions before asking the measurer.
     */
    public BasicMeasure.Measure measure = new BasicMeasure.Measure();
    /**
     * Stays null until measureWidget first fetches the measurer from the parent container.
     */
    public BasicMeasure.Measurer solver = null;

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public void setBias(int horizontalBias, int verticalBias) {
        this.horizontalBias = horizontalBias;
        this.verticalBias = verticalBias;
    }

    public void setHorizontalPosition(int x) {
        this.horizontalPosition = x;
    }

    public void setLayoutHeight(int y) {
        this.height = y;
    }

    public void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    /**
     * Also overwrites both measured values; after setVerticalPosition(7), measuredWidth and
     * measuredHeight both read 7 until updateMeasures or the measured setters change them.
     */
    public void setVerticalPosition(int width) {
        this.verticalPosition = width;
        this.measuredWidth = width;
        this.measuredHeight = width;
    }

    public void setLayoutWidth(int width) {
        this.width = width;
    }

    @Override
    public void invalidate(ConstraintWidgetContainer container) {
        invalidateChildren();
    }

    /**
     * Copies verticalPosition and height into the measured values, swapped when useCurrent is set.
     */
    public void updateMeasures(boolean useCurrent) {
        // When both verticalPosition and height are zero or negative, the measured values are left
        // as they were; with verticalPosition 10 and height 0 the guard still passes, and
        // useCurrent true gives measuredWidth 0 and measuredHeight 10.
        if (verticalPosition > 0 || height > 0) {
            if (useCurrent) {
                measuredWidth = height;
                measuredHeight = verticalPosition;
            } else {
                measuredWidth = verticalPosition;
                measuredHeight = height;
            }
        }
    }

    public void invalidateChildren() {
        // Walks only the first childCount slots of children and skips null slots, so a short or
        // sparse array is tolerated.
        for (int i = 0; i < childCount; i++) {
            ConstraintWidget childWidget = children[i];
            if (childWidget != null) {
                childWidget.setInLayout(true);
            }
        }
    }

    /**
     * Returns true at the first child slot found in the set; with childCount 0 the set is never
     * consulted and the result is false.
     */
    public boolean containsAnyChild(HashSet<ConstraintWidget> widgets) {
        for (int i = 0; i < childCount; i++) {
            if (widgets.contains(children[i])) {
                return true;
            }
        }
        return false;
    }

    public int getVerticalBias() {
        return verticalBias;
    }

    public int getHorizontalBias() {
        return horizontalBias;
    }

    public int getHorizontalPosition() {
        return horizontalPosition;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getLayoutWidth() {
        return width;
    }

    public void setMeasuredDimension(int left, int top, int right, int bottom) {

    }

    /**
     * Needs either a solver already set or a parent that is a ConstraintWidgetContainer; with
     * neither, solver stays null when measure is called. The widget's width, height, baseline flag
     * and baseline distance are replaced by the measurer's results.
     */
    public void measureWidget(ConstraintWidget widget, ConstraintWidget.DimensionBehaviour horizontalBehavior, int horizontalDimension, ConstraintWidget.DimensionBehaviour verticalBehavior, int verticalDimension) {
        // The measurer is taken from the parent container on first use
        if (solver == null && getParent() != null) {
            solver = ((ConstraintWidgetContainer)getParent()).getMeasurer();
        }

        // The shared field is reused here, so the values from any earlier measurement are
        // overwritten.
        BasicMeasure.Measure measure = this.measure;
        measure.horizontalBehavior = horizontalBehavior;
        measure.verticalBehavior = verticalBehavior;
        measure.horizontalDimension = horizontalDimension;
        measure.verticalDimension = verticalDimension;
        // The measurer writes its results into the same Measure object, which are read back
        // immediately below.
        solver.measure(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.setHasBaseline(measure.measuredHasBaseline);
        widget.setBaselineDistance(measure.baselineDistance);
    }

    /**
     * Looks up the measurer from the parent on each call without storing it in solver; returns
     * false and measures nothing when there is no parent or the parent has no measurer, and true
     * otherwise, even if every child was skipped.
     */
    public boolean measureChildrenDirectly() {
        BasicMeasure.Measurer m = null;
        ConstraintWidget p = parent;
        if (p != null) {
            m = ((ConstraintWidgetContainer)parent).getMeasurer();
        }
        if (m == null) {
            return false;
        }
        for (int i = 0; i < childCount; i++) {
            ConstraintWidget child = children[i];
            // Null slots and Guideline children are never measured here.
            if (child == null || child instanceof Guideline) {
                continue;
            }

            ConstraintWidget.DimensionBehaviour horizontalBehavior = child.getDimensionBehaviour(0);
            ConstraintWidget.DimensionBehaviour verticalBehavior = child.getDimensionBehaviour(1);

            // Children matching constraints in both directions are not measured here
            boolean fullyResolved = horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && child.matchConstraintDefaultWidth != 1
                    && verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && child.matchConstraintDefaultHeight != 1;
            if (fullyResolved) {
                continue;
            }

            // A child that reaches this point with MATCH_CONSTRAINT on an axis is measured as
            // WRAP_CONTENT on that axis; for example, horizontal MATCH_CONSTRAINT with
            // matchConstraintDefaultWidth 1 and vertical MATCH_CONSTRAINT with default height 0 is
            // not skipped above and is measured as WRAP_CONTENT both ways.
            if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                horizontalBehavior = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            }
            if (verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                verticalBehavior = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            }
            BasicMeasure.Measure measure = this.measure;
            measure.horizontalBehavior = horizontalBehavior;
            measure.verticalBehavior = verticalBehavior;
            // The child's current width and height are passed as the starting dimensions.
            measure.horizontalDimension = child.getWidth();
            measure.verticalDimension = child.getHeight();
            m.measure(child, measure);
            // Width, height and baseline distance from the shared Measure are written back to the
            // child before the next child reuses the object.
            child.setWidth(measure.measuredWidth);
            child.setHeight(measure.measuredHeight);
            child.setBaselineDistance(measure.baselineDistance);
        }
        return true;
    }

    /**
     * Returns the flag stored by setResolved; no other method in this class changes it.
     */
    public boolean isResolved() {
        return resolved;
    }
}
