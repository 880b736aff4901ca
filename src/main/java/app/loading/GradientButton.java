/*
 * Draws a fixed-size rounded button by hand in onDraw: a filled rectangle in gradientColor, a text
 * label and an optional tinted icon bitmap, all placed in density-scaled pixels. onTouchEvent
 * changes gradientColor and scale on press and release and calls invalidate, so onDraw redraws the
 * pressed and released looks. A click reaches the PromptListener only for a short tap inside the
 * button's vertical band while the text color equals white. This lets setActive and setDisabled
 * turn clicks off through the same fields that change the look.
 */
package app.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import app.ui.style.UiUtils;

import co.garriren.city.messenger.common.res.Strings;

import androidx.core.content.res.ResourcesCompat;

import app.listener2.PromptListener;

import resources.ArrowIcons;

public class GradientButton extends View {

    /**
     * Fill at rest; every touch up and cancel restores it.
     */
    public static final int DEFAULT_GRADIENT_COLOR = Color.parseColor("#F07F18");
    /**
     * Fill set on touch down for the pressed look.
     */
    public static final int PRESSED_GRADIENT_COLOR = Color.parseColor("#F09646");
    /**
     * Text and icon tint from setActive(false); because it differs from whiteColor it also blocks
     * clicks.
     */
    public static final int LIGHT_COLOR = Color.parseColor("#FABD97");

    public int gradientColor = DEFAULT_GRADIENT_COLOR;
    public Typeface typeface;
    /**
     * An empty value means follow the system layout direction; getDirection and getTypeface both
     * read it.
     */
    public String direction;
    public final int whiteColor = Color.parseColor("#ffffff");

    public int textColor;
    public String text;

    public Bitmap iconBitmap;
    public PromptListener listener;


    public float density;
    public int screenWidth;

    /**
     * Canvas scale factor about the view's centre, 0.95 while pressed and 1 otherwise, used only
     * when scaleEnabled is true.
     */
    public float scale = 1f;
    public Paint paint;


    /**
     * When true, onTouchEvent returns false at once, so there is no press effect and no click.
     */
    public boolean disabled = false;
    public boolean scaleEnabled = true;

    public GradientButton(Context context) {
        this(context, null);
    }

    public GradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before getTypeface below, which calls equals on it.
        direction = "";
        if (context == null) {
            return;
        }
        density = UiUtils.getDensity(context);
        screenWidth = UiUtils.getDisplayWidth(context);
        typeface = getTypeface();

        paint = new Paint();

        textColor = whiteColor;
        loadTintedBitmap(ArrowIcons.ARROW_BACKGROUND, Color.parseColor("#FFFFFF"));
        // The icon is tinted white to match the white text of the active state.
        iconBitmap = loadTintedBitmap(ArrowIcons.ARROW_ICON, Color.parseColor("#FFFFFF"));

        text = Strings.login;
    }

    /**
     * Returns the stored direction if one was set, otherwise "rtl" or "ltr" from
     * UiUtils.getLayoutDirection.
     */
    private String getDirection() {
        if (direction.equals("")) {

            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                return "rtl";
            }

            return "ltr";
        }

        return direction;
    }

    /**
     * With an empty direction, as in the constructor, the font comes from UiUtils; "rtl" and any
     * other value each load a font file from the app assets.
     */
    private Typeface getTypeface() {
        if (direction.equals("")) {
            return UiUtils.getTypeface(getContext());
        } else if (direction.equals("rtl")) {
            return Typeface.createFromAsset(getContext().getAssets(), "fonts/iranyekan_regular_farsi.ttf");
        } else {
            return Typeface.createFromAsset(getContext().getAssets(), "fonts/sfpro_display_regular.ttf");
        }
    }

    /**
     * Wrapping lets DrawableCompat.setTint apply the color before the drawable is rasterised by
     * drawableToBitmap.
     */
    public final Bitmap loadTintedBitmap(int id, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(getContext().getResources(), id, null));
        DrawableCompat.setTint(wrappedDrawable, color);

        return drawableToBitmap(wrappedDrawable);
    }

    /**
     * Bitmap.createBitmap throws for a non-positive size, so the drawable must report a positive
     * intrinsic width and height.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Both branches clear disabled and rebuild the icon in the new color. With false, text and
     * icon take LIGHT_COLOR and clicks stop, because onTouchEvent requires textColor to equal
     * whiteColor.
     */
    public void setActive(boolean state) {
        disabled = false;
        if (!state) {
            textColor = LIGHT_COLOR;
            loadTintedBitmap(ArrowIcons.ARROW_BACKGROUND, textColor);
            iconBitmap = loadTintedBitmap(ArrowIcons.ARROW_ICON, textColor);
            invalidate();
        } else {
            textColor = whiteColor;
            loadTintedBitmap(ArrowIcons.ARROW_BACKGROUND, Color.parseColor("#FFFFFF"));
            iconBitmap = loadTintedBitmap(ArrowIcons.ARROW_ICON, Color.parseColor("#FFFFFF"));
            invalidate();
        }
    }

    /**
     * A text color of 0 is fully transparent, so the label vanishes, and a null iconBitmap makes
     * onDraw skip the icon.
     */
    public void setDisabled() {
        disabled = true;
        textColor = 0;
        iconBitmap = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At density 2, for example, the corner radius is 16 px, the fill spans y 4 to 104 and the
        // text is 32 px. The icon is 40 px square with its top at 40, and with the 316 px measured
        // width its left is 316 - 90 - 40 = 186.
        int radius = (int) (8 * density);

        // Scaling about the centre shrinks the whole button for the press effect; save and restore
        // use the same flag, so they stay paired.
        if (scaleEnabled) {
            canvas.save();
            canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
        }

        Paint gradientPaint = new Paint();
        // Start and end colors are the same, so the shader paints a solid fill.
        gradientPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, gradientColor, gradientColor, Shader.TileMode.CLAMP));

        int startPosition = (int) (2 * density);
        int endPosition = (int) (52 * density);


        RectF rectf = new RectF(2, startPosition, getMeasuredWidth(), endPosition);
        canvas.drawRoundRect(rectf, radius, radius, gradientPaint);

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setColor(textColor);
        paint.setTextSize(16 * density);
        paint.setTypeface(typeface);

        Rect bounds = new Rect();
        // The measured bounds centre the label on the fill before it is moved 10 dp toward the
        // start. Adding half the text height to 25 dp places the baseline so the glyphs sit around
        // 25 dp from the top.
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        int height = bounds.height();

        int xPos = ((int) rectf.centerX() - width / 2);
        int yPos = ((int) (25 * density) + height / 2);

        canvas.drawText(text, xPos - (int) (10 * density), yPos, paint);

        int sz = (int) (20 * density);
        int top = (int) (30 * density) - sz / 2;
        // The icon's right edge sits 45 dp in from the view's right edge.
        int left = getMeasuredWidth() - (int) (45 * density) - sz;


        Rect iconRect = new Rect(left, top, left + sz, top + sz);
        if (iconBitmap != null) {
            canvas.drawBitmap(iconBitmap, null, iconRect, paint);
        }

        if (scaleEnabled) {
            canvas.restore();

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always reports 158 by 54 dp, so the parent cannot resize
        // the button.
        setMeasuredDimension((int) (158 * density), (int) (54 * density));
    }

    public float touchDownX;
    public float touchDownY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disabled) {
            return false;
        }

        // The down position is kept so the release can tell a tap from a drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            gradientColor = PRESSED_GRADIENT_COLOR;
            scale = .95f;
            invalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            float touchDx = Math.abs(x - touchDownX);
            float touchDy = Math.abs(y - touchDownY);

            // Counts as a click only when the finger barely moved
            if (touchDx < 30 && touchDy < 30) {
                // x must lie between 20 dp and 20 dp short of the display width, and y between 2
                // and 52 dp, the same band as the drawn fill. The 30 threshold above compares raw
                // event coordinates, so it is in pixels.
                int textStartPosition = (int) (20 * density);
                int textEndPosition = (int) (screenWidth - density * 20);
                int verticalStartPosition = (int) (2 * density);
                int verticalEndPosition = (int) (52 * density);

                if (y > verticalStartPosition && y < verticalEndPosition) {
                    // A textColor equal to whiteColor marks the active state, so after
                    // setActive(false) or setDisabled the listener is not called.
                    if (x > textStartPosition && x < textEndPosition && textColor == whiteColor) {
                        if (listener != null) listener.onClick();
                    }
                }
            }
            // The look is restored on every release, tap or not, so a color given through
            // setBackgroundColor is replaced here by DEFAULT_GRADIENT_COLOR.
            gradientColor = DEFAULT_GRADIENT_COLOR;
            scale = 1f;
            invalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            gradientColor = DEFAULT_GRADIENT_COLOR;
            scale = 1f;
            invalidate();
        }

        // Consuming every event while enabled keeps the later UP and CANCEL events coming to this
        // view.
        return true;
    }

    public void setListener(PromptListener prompt) {
        listener = prompt;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Routes the color into the hand-drawn fill instead of the View background.
        gradientColor = color;
        invalidate();
    }

    public void setText(String txt) {
        text = txt;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }
}
