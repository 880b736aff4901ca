/*
 * Holds three PointF values that are updated in place through the setters.
 */
package text;

import android.graphics.PointF;

public class PointTriple {
    public final PointF first;
    public final PointF second;
    public final PointF third;

    /**
     * Allocates three new points at the origin.
     */
    public PointTriple() {
        first = new PointF();
        second = new PointF();
        third = new PointF();
    }

    public PointF getFirst() {
        return first;
    }

    public PointF getSecond() {
        return second;
    }

    public PointF getThird() {
        return third;
    }

    public void setFirst(float firstX, float firstY) {
        first.set(firstX, firstY);
    }

    public void setSecond(float secondX, float secondY) {
        second.set(secondX, secondY);
    }

    public void setThird(float thirdX, float thirdY) {
        this.third.set(thirdX, thirdY);
    }
    /**
     * Keeps the caller's PointF objects rather than copies, so the setters also change those
     * objects.
     */
    public PointTriple(PointF first, PointF second, PointF third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
