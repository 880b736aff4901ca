/*
 * Draws a full-width rounded button with a horizontal gradient, a centered label, a separator line
 * and an arrow icon on the side set by the text direction, and reports taps through a
 * ClickListener. State lives in public fields: setHighlighted() and disable() switch colors and
 * icons, setLabel() changes text and typeface, and onTouchEvent() swaps the gradient pair while
 * pressed. Most setters call invalidate(), so onDraw() repaints from those fields. The measured
 * size is the display width by 54 density units, whatever the parent asks.
 */
package app.ui.arrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.callback2.ClickListener;

import resources.ArrowIcons;

import app.ui.style.UiUtils;

import co.garriren.core.kak.res.Strings;

//Next button: gradient button with arrows pointing right or left
public class ArrowButtonView extends View {

    public Context context;
    /**
     * touchDownX and touchDownY keep the ACTION_DOWN point so ACTION_UP can tell a tap from a
     * drag.
     */
    public float density, touchDownX, touchDownY;
    /**
     * Display width in pixels, not the laid-out width; the button rectangle, text centering and
     * arrow placement are all computed from it.
     */
    public int width;
    public int normalStartColor = Color.parseColor("#F07F18");
    public int normalEndColor = Color.parseColor("#FF7B4D");
    public int pressedStartColor = Color.parseColor("#F09646");
    public int pressedEndColor = Color.parseColor("#FE865E");
    /**
     * Current gradient pair; onTouchEvent switches it between the normal and pressed colors.
     */
    public int gradientStartColor = normalStartColor;
    public int gradientEndColor = normalEndColor;
    public int whiteColor= Color.parseColor("#ffffff");
    public int dimmedColor= Color.parseColor("#FABD97");
    public Bitmap rtlIcon, ltrIcon;
    public boolean disabled=false;
    /**
     * contentColor colors the label and also gates clicks: only when it equals whiteColor does a
     * release fire the listener.
     */
    public int contentColor, strokeColor;
    /**
     * An empty direction follows the system layout direction; "rtl" or "ltr" forces the side of
     * the arrow and separator.
     */
    public String label, direction = "";
    public Paint textPaint;
    public Typeface typeface;

    public ClickListener listener;

    public ArrowButtonView(Context context) {
        this(context, null);
    }

    public ArrowButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With a null context the resource setup below is skipped and every field keeps its
        // declared default.
        if (context == null)
            return;

        this.context = context;
        density = UiUtils.getDensity(context);
        width = UiUtils.getDisplayWidth(context);
        // Runs while direction is still empty, so the UiUtils default typeface is chosen.
        typeface = getTypeface();
        textPaint = new Paint();
        contentColor = whiteColor;
        strokeColor = dimmedColor;
        rtlIcon = BitmapFactory.decodeResource(context.getResources(), ArrowIcons.RTL_ACTIVE);
        ltrIcon = BitmapFactory.decodeResource(context.getResources(), ArrowIcons.LTR_ACTIVE);
        label = Strings.button_continue;
    }

    /**
     * An empty direction maps to "rtl" or "ltr" from UiUtils; any other string is returned
     * unchanged, and a value other than those two draws neither separator nor arrow.
     */
    private String getDirection() {

        String temp;

        if (direction.equals(""))
            temp = (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ? "rtl" : "ltr";
        else
            temp = direction;

        return temp;
    }

    /**
     * Empty direction uses the UiUtils typeface, "rtl" loads the first asset font, and every other
     * value, including "ltr", loads the second.
     */
    private Typeface getTypeface() {

        if (direction.equals(""))
            return UiUtils.getTypeface(context);
        else if (direction.equals("rtl"))
            return Typeface.createFromAsset(context.getAssets(), "fonts/iranyekan_regular_farsi.ttf");

        return Typeface.createFromAsset(context.getAssets(), "fonts/sfpro_display_regular.ttf");
    }

    //Dim when not highlighted
    public void setHighlighted(boolean highlighted) {

        // Highlighting always re-enables touches, even after disable().
        disabled = false;

        // Highlighted shows white text and active icons, so taps fire; otherwise text turns
        // dimmedColor, which also blocks clicks through the contentColor check.
        if (highlighted){

            strokeColor = dimmedColor;
            contentColor = whiteColor;
            rtlIcon = BitmapFactory.decodeResource(context.getResources(), ArrowIcons.RTL_ACTIVE);
            ltrIcon = BitmapFactory.decodeResource(context.getResources(), ArrowIcons.LTR_ACTIVE);
            invalidate();
        }
        else {

            strokeColor = dimmedColor;
            contentColor = dimmedColor;
            rtlIcon = BitmapFactory.decodeResource(context.getResources(), ArrowIcons.RTL);
            ltrIcon = BitmapFactory.decodeResource(context.getResources(), ArrowIcons.LTR);
            invalidate();
        }
    }

    //Non clickable button without arrows
    public void disable(){

        // Nulling both icons makes onDraw skip the arrow, and disabled makes onTouchEvent reject
        // every event.
        disabled = true;
        strokeColor = normalStartColor;
        contentColor = normalStartColor;
        rtlIcon = null;
        ltrIcon = null;
        invalidate();
    }

     public void setLabel(String text, String direction) {

        // Set before getTypeface() so the font matches the new direction.
        this.direction = direction;
        typeface = getTypeface();
        label = text;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The 54 dp height holds the button rectangle drawn from 2 to 52 dp plus a 2 dp margin.
        setMeasuredDimension(width, (int)(density * 54));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the gesture unconsumed, so no later events of it arrive.
        if (disabled)
            return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            touchDownX = event.getX();
            touchDownY = event.getY();

            gradientStartColor = pressedStartColor;
            gradientEndColor = pressedEndColor;
            invalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            float upX = event.getX();
            float upY = event.getY();
            float dx = Math.abs(upX - touchDownX);
            float dy = Math.abs(upY - touchDownY);
            // The 30 limit is raw pixels, not scaled by density; down at (100,20) and up at
            // (125,40) gives dx 25 and dy 20, so it counts as a tap.
            if (dx < 30 && dy < 30) {

                // Same rectangle as onDraw; with density 2 and width 1080: left 40, right 1040,
                // top 4, bottom 104.
                int bottom = (int)(52 * density);
                int top = (int)(2 * density);
                int left = (int)(20 * density);
                int right = (int)(width - (20 * density));

                //Make sure user release touch within the button rectangle
                if (upY > top && upY < bottom && upX > left && upX < right && contentColor == whiteColor) {

                    if (listener != null)
                        listener.onClick();
                }
            }

            // The normal gradient returns on every release, whether or not the listener ran.
            gradientStartColor = normalStartColor;
            gradientEndColor = normalEndColor;
            invalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {

            gradientStartColor = normalStartColor;
            gradientEndColor = normalEndColor;
            invalidate();
        }

        // Returning true claims the gesture so MOVE, UP and CANCEL keep arriving.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The gradient spans getWidth() while the rectangle uses the display width; the two line
        // up when the view is laid out at its measured width.
        Shader shader = new LinearGradient(0, 0, getWidth(), 0, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);

        int left = (int)(20 * density);
        int top = (int)(2 * density);
        int right = (int)((width - (20 * density)));
        int bottom =  (int)(52 * density);

        RectF roundRect = new RectF(left, top, right, bottom);
        int radius =  (int)(12 * density);

        //Draw a horizontal gradient round rectangle as button
        canvas.drawRoundRect(roundRect, radius, radius, paint);

        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setColor(contentColor);
        float textSize = 18 * density;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        Rect bounds = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();

        // Centered on the display width: width 1080 and text width 200 give x 440.
        int textX = (width / 2) - (textWidth / 2);
        // Baseline sits half the text height below 25 dp; density 2 and text height 30 give y 15 +
        // 50 = 65.
        int textYPos = (int)((textHeight / 2) + (25 * density));

        //Draw the text in the center of the next button
        canvas.drawText(label, textX, textYPos, textPaint);

        //Set the stroke color which fit the button's background
        textPaint.setColor(strokeColor);
        // Two-pixel stroke used by the separator line; the same paint draws the icon bitmap.
        textPaint.setStrokeWidth(2);

        //Slightly different y-pos for the line and arrow
        int lineStartY = (int)(14 * density);
        int lineEndY = (int)(40 * density);
        int arrowY = (int)(26 * density);

        // draw separator line on the button's side
        int x;
        // For "rtl" the separator sits 75 dp from the left edge; for "ltr" it is mirrored 75 dp in
        // from the display width.
        if (getDirection().equals("rtl")){

            x = (int)(75 * density);
            canvas.drawLine(x, lineStartY, x, lineEndY, textPaint);
        }
        else if (getDirection().equals("ltr")){

            x = width - (int)(75 * density);
            canvas.drawLine(x, lineStartY, x, lineEndY, textPaint);
        }

        // The arrow box is a 20 dp square centered on arrowY; density 2 gives arrowY 52, size 40,
        // top 32, bottom 72.
        int arrowSize = (int)(20 * density);
        int rectTop = arrowY - (arrowSize/2);
        int rectBottom = rectTop + arrowSize;

        int leftPadding = (int)(35 * density);
        Rect bitmapRect;

        if (getDirection().equals("rtl")){

            bitmapRect = new Rect(leftPadding, rectTop, leftPadding + arrowSize, rectBottom);

            if (rtlIcon != null)
                canvas.drawBitmap(rtlIcon, null, bitmapRect, textPaint);
        }
        else if (getDirection().equals("ltr")){

            // Mirrors the rtl box from the right edge; width 1080, padding 70 and size 40 give
            // left 970.
            int tempLeft = width - leftPadding - arrowSize;
            bitmapRect = new Rect(tempLeft, rectTop, tempLeft + arrowSize, rectBottom);

            if (ltrIcon != null)
                canvas.drawBitmap(ltrIcon, null, bitmapRect, textPaint);
        }
    }

    /**
     * Only stores the direction; the typeface stays as last computed, and the change shows on the
     * next redraw.
     */
    public void setLanguageDirection(String direction) {
        this.direction = direction;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }
}
