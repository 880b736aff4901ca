/*
 * Binds one wallet menu row: an icon, a dash line, four text labels, a subtitle and a caption.
 * Only bind is offered, and it takes a view that was already inflated. It looks up the children in
 * a fixed order, casts the root to WalletViewOfMenu partway through, and throws a
 * NullPointerException naming the first ID not found.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.menu.parent.view.layout.WalletViewOfMenu;
import co.garriren.uicore.pallex.dash_line.DashLineView;

import androidx.viewbinding.ViewBindings;

public final class WalletMenuItemBinding {

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final DashLineView dashLine;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final AppCompatTextView subtitle;

    @NonNull
    public final AppCompatTextView caption;

    /**
     * Only the icon, dash line, labels, subtitle and caption are kept in fields, and the binding
     * offers no getRoot.
     */
    public WalletMenuItemBinding(@NonNull WalletViewOfMenu rootView,
                                  @NonNull AppCompatImageView icon,
                                  @NonNull DashLineView dashLine,
                                  @NonNull WalletViewOfMenu deviceFilterContainer,
                                  @NonNull TextView label1, @NonNull TextView label2,
                                  @NonNull TextView label3, @NonNull TextView label4,
                                  @NonNull AppCompatTextView subtitle,
                                  @NonNull AppCompatTextView caption) {
        this.icon = icon;
        this.dashLine = dashLine;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    @NonNull
    public static WalletMenuItemBinding bind(@NonNull View rootView) {
        int id;
        // Every step assigns id before its lookup, so the error after the block names exactly the
        // lookup that returned null.
        missingId: {
            id = ViewIds.menuIcon;
            AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.dashLine;
            DashLineView dashLine = (DashLineView) ViewBindings.findChildViewById(rootView, id);
            if (dashLine == null) {
                break missingId;
            }

            // The cast runs after the icon and dash line were found, so a root of another type is
            // reported as ClassCastException only when both exist.
            WalletViewOfMenu deviceFilterContainer = (WalletViewOfMenu) rootView;

            id = ViewIds.labelFirst;
            TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = ViewIds.labelSecond;
            TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = ViewIds.labelThird;
            TextView label3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            // The view under ViewIds.amountText is held as label4, after labelFirst, labelSecond
            // and labelThird fill label1 to label3.
            id = ViewIds.amountText;
            TextView label4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }

            id = ViewIds.subtitle;
            AppCompatTextView subtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.caption;
            AppCompatTextView caption = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            return new WalletMenuItemBinding((WalletViewOfMenu) rootView, icon, dashLine, deviceFilterContainer,
                    label1, label2, label3, label4, subtitle, caption);
        }
        // getResourceName turns the numeric ID into its resource name for the message; an ID the
        // resources do not know throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
