/*
 * A text view that starts with empty text, the regular font and a default size, and offers setters
 * that each return this same view so calls can be chained. The int style field does double duty:
 * init passes it to setTypeface as the font style, and withTextSize and withStyleAndSize pass it
 * to setTextSize as the size unit.
 */
package co.garriren.core.theme.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.style.UiUtils;
import theme.Fonts;
import co.garriren.core.theme.constants.Dimens;

public class TextViewk extends AppCompatTextView {

    public int style;
    /**
     * The typeface and text fields record only what init and the with methods set; a direct
     * setText or setTypeface call leaves them stale.
     */
    public Typeface typeface;
    public String text;

    public TextViewk(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }


    public TextViewk(Context context) {
        super(context);
        init(context);

    }

    public final void init(Context context) {
        int style = 0;
        int size = Dimens.textSize;
        this.style = style;
        String text = "";
        this.text = text;
        Typeface typeface = Fonts.regularTypeface;
        this.typeface = typeface;
        setText(text);
        setTypeface(typeface, style);
        // Dimens holds dp values, while style 0 takes the size in pixels.
        setTextSize(style, UiUtils.dpToPx(size));


    }

    public TextViewk withText(String text) {
        this.text = text;
        setText(text);
        return this;
    }

    public TextViewk withTypeface(Typeface typeface) {
        this.typeface = typeface;
        setTypeface(typeface);
        return this;
    }

    // the style value is also used as the text size unit
    public TextViewk withTextSize(int size) {
        int style = this.style;
        setTextSize(style, size);
        return this;
    }

    public TextViewk withTextSizeUnit(int unit, float size) {
        setTextSize(unit, size);
        return this;
    }

    public TextViewk withTextColor(int color) {
        setTextColor(color);
        return this;
    }

    /**
     * Storing style here changes how every later withTextSize value is read; for example, style 1
     * makes withTextSize(16) mean 16 dp.
     */
    public TextViewk withStyleAndSize(int style, float size) {
        this.style = style;
        setTextSize(style, size);
        return this;
    }
}
