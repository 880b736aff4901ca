package flags;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a country's flag, given as its emoji text (Country.getFlag2()), in the phone input and the
 * country list.
 */
public class FlagView extends AppCompatTextView {

    public FlagView(Context context) {
        this(context, null);
    }

    public FlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
        setMaxLines(1);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }
}
