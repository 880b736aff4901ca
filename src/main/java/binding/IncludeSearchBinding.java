/*
 * Binds a header bar whose root view is the Toolbar itself; only the icon is looked up by id.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.component.newtoolbar.Toolbar;

/** Binding of the filter screen's included header bar: the bar itself and its icon. */
public final class IncludeSearchBinding {
    public final Toolbar root;
    public final AppCompatImageView icon;

    private IncludeSearchBinding(Toolbar root, AppCompatImageView icon) {
        this.root = root;
        this.icon = icon;
    }

    @NonNull
    public static IncludeSearchBinding bind(@NonNull View rootView) {
        // The lookup uses ViewIds.viewIdM, and a view of another type under that id fails the cast
        // with a ClassCastException.
        AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, ViewIds.viewIdM);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.viewIdM));
        }
        // Root is cast rather than looked up, so bind needs the Toolbar view itself.
        return new IncludeSearchBinding((Toolbar) rootView, icon);
    }
}
