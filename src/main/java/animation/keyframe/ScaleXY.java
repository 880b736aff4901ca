/*
 * Mutable pair of x and y scale factors that defaults to 1 on both axes; isEqualTo uses exact
 * float equality, and toString prints values such as "1.0x2.0".
 */
package animation.keyframe;

public class ScaleXY {
    
    public float x;
    public float y;

    public ScaleXY() {
        this(1f, 1f);
    }

    public ScaleXY(float x, float y) {
        
        this.x = x;
        this.y = y;
    }

    public boolean isEqualTo(float x, float y) {
        return this.x == x && this.y == y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void set(float scaleX, float scaleY) {
        this.x = scaleX;
        this.y = scaleY;
    }

    @Override public String toString() {
        return getX() + "x" + getY();
    }
}
