/*
 * Builds GradientDrawable backgrounds through one shared static drawable. The Builder constructor
 * stores a new drawable and styles it. Setters change whatever drawable is currently stored, and
 * build() returns that same object. Because the state is shared, creating a second Builder
 * redirects the first builder's setters to the new drawable. A drawable already returned by
 * build() keeps receiving changes until another Builder is created.
 */
package theme;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import co.garriren.core.theme.constants.Colors;

public class GradientHelper {
    /**
     * The anonymous subclass only passes onBoundsChange up to super, so it behaves as a plain
     * GradientDrawable. Each new Builder replaces it.
     */
    public static GradientDrawable background = new GradientDrawable() {
        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
        }
    };

    public static final class Builder {

        public int color = Colors.colorPrimary;
        /**
         * Two-stop gradient from colorPrimary to colorPrimaryDark, drawn right to left by the
         * default orientation.
         */
        public int[] colors = new int[] {Colors.colorPrimary, Colors.colorPrimaryDark};
        public int strokeColor = Colors.dark;
        public int strokeWidth = 0;
        /**
         * Default uniform corner radius of 100 pixels. setCornerRadius later applies a per-corner
         * radii array instead.
         */
        public float cornerRadius = 100.0f;
        public GradientDrawable.Orientation orientation = GradientDrawable.Orientation.RIGHT_LEFT;

        public int shape = GradientDrawable.RECTANGLE;

        public Builder() {

            GradientHelper.setBackground(new GradientDrawable());

            GradientHelper.getBackground().setColor(color);

            // Stores a gradient built from orientation and colors. This drawable is the one the
            // stroke, radius and shape calls below style and the one build() returns.
            GradientHelper.setBackground(new GradientDrawable(orientation, colors));

            GradientHelper.getBackground().setStroke(strokeWidth, strokeColor);

            GradientHelper.getBackground().setCornerRadius(cornerRadius);

            GradientHelper.getBackground().setShape(shape);
        }

        /**
         * setColor(int) on a GradientDrawable switches it to a single solid color, so this
         * replaces the gradient colors.
         */
        public Builder setColor(int color) {
            this.color = color;
            GradientHelper.getBackground().setColor(color);
            return this;
        }

        /**
         * The array holds an x and y radius for each of the four corners, so all corners match.
         * For example, 12f produces eight 12s.
         */
        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            GradientHelper.getBackground().setCornerRadii(new float[]{
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius});
            return this;
        }

        /**
         * Returns the shared instance itself, not a copy, so later setter calls through any
         * Builder still change it.
         */
        public GradientDrawable build() {
            return GradientHelper.getBackground();
        }
    }

    public static GradientDrawable getBackground() {
        return background;
    }

    /**
     * Returns its argument so a caller can store and use the new drawable in one expression.
     */
    public static GradientDrawable setBackground(GradientDrawable background) {
        GradientHelper.background = background;
        return background;
    }
}
