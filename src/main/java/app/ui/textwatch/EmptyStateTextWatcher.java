/*
 * TextWatcher that reports edits of a text field to a Callback. On each change it first signals
 * that the text changed, then reports whether the field now holds any text. The before and after
 * hooks add nothing to this.
 */
package app.ui.textwatch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EmptyStateTextWatcher implements TextWatcher {

    public final Callback listener;

    public EmptyStateTextWatcher(Context context, EditText editText, Callback listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        s.toString();
    }

    @Override
    public void onTextChanged(CharSequence inputString, int start, int before, int count) {
        // onChanged fires on every edit, before the empty or non-empty report. Each callback call
        // is skipped when listener is null.
        if (listener != null)
            listener.onChanged();

        // The hasText report is sent on every change, not only when the field switches between
        // empty and non-empty, so the receiver may get the same value many times in a row.
        if (inputString.toString().length() == 0) {
            if (listener != null)
                listener.onHasTextChanged(false);
        } else {
            if (listener != null)
                listener.onHasTextChanged(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface Callback {
        void onChanged();

        void onHasTextChanged(boolean hasText);
    }
}
