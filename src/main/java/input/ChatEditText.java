package input;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Text field of the chat input and the code input: an EditText whose cursor and selection take the
 * theme's accent colour.
 */
public class ChatEditText extends AppCompatEditText {

    public ChatEditText(Context context) {
        this(context, null);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours the cursor, the selection handles and highlight with the colour resource colorRes;
     * with tintBackground the field's background (its underline) takes it too.
     */
    public void applyColor(int colorRes, boolean tintBackground) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        setHighlightColor((color & 0x00FFFFFF) | 0x66000000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable cursor = tint(getTextCursorDrawable(), color);
            if (cursor != null) setTextCursorDrawable(cursor);
            Drawable handle = tint(getTextSelectHandle(), color);
            if (handle != null) setTextSelectHandle(handle);
            Drawable left = tint(getTextSelectHandleLeft(), color);
            if (left != null) setTextSelectHandleLeft(left);
            Drawable right = tint(getTextSelectHandleRight(), color);
            if (right != null) setTextSelectHandleRight(right);
        }
        if (tintBackground && getBackground() != null) {
            setSupportBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    private static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) return null;
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }
}
