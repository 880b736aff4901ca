/*
 * Binds a view tree whose root is an EntryOTPKak to its EditText and LinearLayout children. bind
 * looks each child up by id under the given root and stops with a NullPointerException that names
 * the missing resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import co.garriren.core.kak.presentation.components.otp.EntryOTPKak;

import otp.ViewIds;

public final class EntryOTPBinding {
    public final EditText editText;
    public final LinearLayout layout;

    public EntryOTPBinding(final EntryOTPKak rootView, final EditText editText, final LinearLayout layout, final EntryOTPKak root) {
        this.editText = editText;
        this.layout = layout;
    }

    /**
     * The EditText is checked first, so when both children are absent the exception names the
     * EditText id; the LinearLayout is only searched once the EditText is found.
     */
    public static EntryOTPBinding bind(final View rootView) {
        final int id = ViewIds.editTextId;
        final EditText editText = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (editText == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        final int layoutId = ViewIds.layoutId;
        final LinearLayout layout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, layoutId);
        if (layout != null) {
            // The root is cast only after both lookups succeed, so a root of another type throws
            // ClassCastException here rather than before the child checks.
            final EntryOTPKak root = (EntryOTPKak) rootView;
            return new EntryOTPBinding(root, editText, layout, root);
        }
        final String missingId2 = rootView.getResources().getResourceName(layoutId);
        throw new NullPointerException("Missing required view with ID: " + missingId2);
    }
}
