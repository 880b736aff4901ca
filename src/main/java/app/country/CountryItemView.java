/*
 * Draws one row of the country list (flag bitmap, name and right-aligned dial code) and reports a
 * tap through the abstract onItemClick. setCounty must run before the first draw, because onDraw
 * reads the flag, name and dialCode fields that setCounty fills. The row width comes from the
 * static CountryPickerDialog.screenWidth, which the dialog's constructor sets. Touch handling
 * stores the down position and counts an up event within 10 pixels on both axes as a click.
 */
package app.country;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.style.UiUtils;

public abstract class CountryItemView extends View {

    public Context context;
    public Typeface typeface;

    public float density;
    public Paint paint;
    public CountryInfo country;
    public int textColor = Color.parseColor("#5A5D60");
    public Bitmap flag;
    public String name;
    public String dialCode;

    // CONSTRUCTORS
    public CountryItemView(Context context) {
        this(context, null);
    }

    public CountryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With a null context the method returns before any field is set, because density and
        // typeface both need the context.
        if (context == null) return;

        this.context = context;
        // Density converts dp to pixels, and every size in onDraw and onMeasure is multiplied by
        // it.
        this.density = UiUtils.getDensity(context);
        this.typeface = UiUtils.getTypeface(context);
        this.paint = new Paint();
    }

    // ON DRAW
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The flag is scaled into a 32×22 dp box at (4 dp, 12 dp). With density 2 the box is
        // Rect(8, 24, 72, 68), and the null source rect draws the whole bitmap.
        int y =  (int) (12 * density);
        int x =  (int) (4 * density);
        Rect src = new Rect(x,y,x + (int) (32 * density),y + (int) (22 * density));
        canvas.drawBitmap(flag,null,src,paint);

        // The one Paint is reused across draws, so the text settings are applied again on every
        // draw.
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);
        paint.setTextSize(14 * density);

        Rect bounds = new Rect();
        String label = name;
        paint.getTextBounds(label, 0, label.length(), bounds);
        // Trims one character at a time until the name fits in 165 dp, then appends " ...". Only a
        // local copy is trimmed, so every draw starts from the full name.
        if (bounds.width() > (int) (165 * density)) {
            boolean chg = false;
            // The first pass takes substring(0, length), which is the whole label, so characters
            // come off only from the second pass on, each pass measuring the label again.
            for (int i = label.length(); i > 0 && bounds.width() > (int) (165 * density); i--) {
                label = label.substring(0, i);
                paint.getTextBounds(label, 0, label.length(), bounds);
                chg = true;
            }
            if (chg) label = label + " ...";
        }
        // The name's baseline is at x = 46 dp, clear of the flag, which ends at 36 dp.
        canvas.drawText(label, (int) (46 * density), (int) (28 * density), paint);

        paint.setColor(textColor);

        // The row width matches onMeasure. With screenWidth 1080 and density 3 it is 1080 − 180 =
        // 900, and a 60 px dial code is drawn at x = 900 − 60 − 12 = 828, which ends 4 dp short of
        // the edge.
        int width = CountryPickerDialog.screenWidth - (int) (30 * density) * 2;
        Rect reserve = new Rect();
        paint.getTextBounds(dialCode, 0, dialCode.length(), reserve);
        width = width - reserve.width() - (int) (4 * density);
        // An empty dial code (as on the "Not Found !" row) draws nothing.
        if (!dialCode.equals(""))
            canvas.drawText(dialCode, width, (int) (28 * density), paint);
    }

    // ON MEASURE
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the width always follows screenWidth and the height is
        // always 46 dp.
        setMeasuredDimension(
                CountryPickerDialog.screenWidth - (int) (30 * density) * 2,
                (int) (46 * density)
        );
    }

    // TOUCH EVENT
    public float startTouchX;
    public float startTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startTouchX = event.getX();
            startTouchY = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            float endTouchX = event.getX();
            float endTouchY = event.getY();
            float differenceX = Math.abs(startTouchX - endTouchX);
            float differenceY = Math.abs(startTouchY - endTouchY);

            // The 10 threshold is raw pixels and is not scaled by density, so it covers less
            // physical distance on denser screens.
            if (differenceX < 10 && differenceY < 10)
                onItemClick(country);
        }

        // Returning true for every event keeps the gesture's later events, including ACTION_UP,
        // coming to this view.
        return true;
    }

    // ON ITEM CLICK
    public abstract void onItemClick(CountryInfo info);

    // SET COUNTRY
    public void setCounty(CountryInfo countyInfo) {
        // A null argument leaves the previous country and bitmap in place.
        if (countyInfo == null)
            return;

        country = countyInfo;
        flag = BitmapFactory.decodeResource(context.getResources(), countyInfo.getFlagRes());
        name = countyInfo.getName();
        // The "+" is added only to a non-empty dial code, so an empty code stays empty and onDraw
        // skips it.
        if (countyInfo.getDialCode().equals(""))
            dialCode = countyInfo.getDialCode();
        else
            dialCode = "+" + countyInfo.getDialCode();

        // invalidate schedules a redraw with the new fields.
        invalidate();
    }

    // SET TYPE FACE
    public void setTypeface(Typeface typeface) {
        // This only stores the typeface, with no invalidate, so it takes effect on the next draw.
        this.typeface = typeface;
    }

}
