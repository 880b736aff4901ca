/*
 * Binds a view tree whose root is an EntryOTPChildViewsKak to a TextView and one further child
 * view. Each is looked up by id under the root, and the first one missing ends binding with a
 * NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import co.garriren.core.kak.presentation.components.otp.EntryOTPChildViewsKak;

import otp.ViewIds;

public final class EntryOTPChildViewsBinding {
    public final TextView textView;
    public final View childView;

    public EntryOTPChildViewsBinding(final EntryOTPChildViewsKak rootView, final EntryOTPChildViewsKak root, final TextView textView, final View childView) {
        this.textView = textView;
        this.childView = childView;
    }

    public static EntryOTPChildViewsBinding bind(final View rootView) {
        // The cast comes before any lookup, so a root of the wrong type fails with
        // ClassCastException before any missing child is reported.
        final EntryOTPChildViewsKak root = (EntryOTPChildViewsKak) rootView;
        final int id = ViewIds.textViewId;
        final TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        final int childViewId = ViewIds.childViewId;
        // The second child is fetched as a plain View, so any view class carrying that id is
        // accepted, with no cast that could fail.
        final View childViewId2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, childViewId);
        if (childViewId2 != null) {
            return new EntryOTPChildViewsBinding(root, root, textView, childViewId2);
        }
        final String missingId2 = rootView.getResources().getResourceName(childViewId);
        throw new NullPointerException("Missing required view with ID: " + missingId2);
    }
}
