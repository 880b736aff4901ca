/*
 * Finds the two children of one box by id and keeps them with its root, failing at bind time when
 * either is absent.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import co.garriren.city.R;

/**
 * View binding of layout entry_otp_child (one box of EntryOTPView): the bullet and the digit.
 */
public final class EntryBoxBinding {
    public final View root;
    public final View bulletView;
    public final TextView numberTextView;

    private EntryBoxBinding(View root, View bulletView, TextView numberTextView) {
        this.root = root;
        this.bulletView = bulletView;
        this.numberTextView = numberTextView;
    }

    public static EntryBoxBinding bind(View root) {
        View bullet = root.findViewById(R.id.viewBullet);
        TextView number = root.findViewById(R.id.textViewNumber);
        // Both lookups run before this check, and the message does not say which of the two views
        // was missing.
        if (bullet == null || number == null) {
            throw new NullPointerException("Missing required view in entry_otp_child");
        }
        return new EntryBoxBinding(root, bullet, number);
    }
}
