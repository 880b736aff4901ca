/*
 * Gives typed access to the children of a WalletViewOfInfo: an icon, a DashLineView divider and
 * seven text views. bind looks them up under the passed view in a fixed order and casts each to
 * its type. It then passes them to the constructor. The first lookup that comes back empty ends
 * binding with an exception naming that ID.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.accountinfo.view.layout.WalletViewOfInfo;
import co.garriren.uicore.pallex.dash_line.DashLineView;

/**
 * Binds the children of a WalletViewOfInfo. root and layout are the same object, both taken from
 * the view passed to bind.
 */
public final class WalletInfoBinding {
    @NonNull
    public final WalletViewOfInfo root;

    @NonNull
    public final AppCompatImageView icon;

    /**
     * bind fails with ClassCastException if the view under ViewIds.infoDivider is not a
     * DashLineView.
     */
    @NonNull
    public final DashLineView divider;

    @NonNull
    public final WalletViewOfInfo layout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView amountText;

    @NonNull
    public final AppCompatTextView dateText;

    /**
     * Filled from the view under ViewIds.infoSecondItem, not from an ID named for status.
     */
    @NonNull
    public final AppCompatTextView statusText;

    @NonNull
    public final AppCompatTextView noteText;

    @NonNull
    public final AppCompatTextView footerText;

    /**
     * bind calls this only after every lookup has succeeded, so all eleven arguments are non-null
     * along that route.
     */
    public WalletInfoBinding(
            @NonNull WalletViewOfInfo root,
            @NonNull AppCompatImageView icon,
            @NonNull DashLineView divider,
            @NonNull WalletViewOfInfo layout,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView amountText,
            @NonNull AppCompatTextView dateText,
            @NonNull AppCompatTextView statusText,
            @NonNull AppCompatTextView noteText,
            @NonNull AppCompatTextView footerText) {
        this.root = root;
        this.icon = icon;
        this.divider = divider;
        this.layout = layout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.noteText = noteText;
        this.footerText = footerText;
    }

    @NonNull
    public WalletViewOfInfo getRoot() {
        return root;
    }

    @NonNull
    public static WalletInfoBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a failed one it still names the view that was not
        // found.
        int id;
        missingId:
        {
            id = ViewIds.infoIcon;
            AppCompatImageView icon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.infoDivider;
            // A non-null view of the wrong type passes no null check and fails with
            // ClassCastException here instead.
            DashLineView divider = (DashLineView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root cast sits between the divider and title lookups, so a wrong root type
            // surfaces before any text view is checked.
            WalletViewOfInfo layout = (WalletViewOfInfo) rootView;

            id = ViewIds.infoTitle;
            AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.infoSubtitle;
            AppCompatTextView subtitleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.infoAmount;
            AppCompatTextView amountText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            id = ViewIds.infoDate;
            AppCompatTextView dateText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            // If this lookup fails, the message names infoSecondItem, and that is the ID to look
            // for in the layout.
            id = ViewIds.infoSecondItem;
            AppCompatTextView statusText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ViewIds.infoNote;
            AppCompatTextView noteText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            id = ViewIds.infoFooter;
            // footerText is the last lookup, so it is reported only when all eight earlier
            // children exist.
            AppCompatTextView footerText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            return new WalletInfoBinding(
                    (WalletViewOfInfo) rootView,
                    icon,
                    divider,
                    layout,
                    titleText,
                    subtitleText,
                    amountText,
                    dateText,
                    statusText,
                    noteText,
                    footerText);
        }
        // Builds the message from the resource name of the ID that failed. If infoDate is missing,
        // for example, that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
