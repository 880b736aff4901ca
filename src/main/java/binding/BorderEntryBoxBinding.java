/*
 * Holds typed references to the children of a BorderEntryBoxWallet2 view so callers can reach them
 * without repeated lookups. The static bind method builds an instance. It looks up each required
 * child under the given root in a fixed order, casts it to its widget type and passes it to the
 * constructor. The first child that is not found ends the lookups and raises an exception naming
 * that child's ID. The view passed to bind must itself be a BorderEntryBoxWallet2, because it is
 * cast to that type and stored as root.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.component.borderentrybox.BorderEntryBoxWallet2;

import com.google.android.material.card.MaterialCardView;

public final class BorderEntryBoxBinding {
    @NonNull
    public final BorderEntryBoxWallet2 root;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final AppCompatEditText input;

    @NonNull
    public final AppCompatImageView iconStart;

    @NonNull
    public final AppCompatImageView iconEnd;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    public BorderEntryBoxBinding(
            @NonNull BorderEntryBoxWallet2 root,
            @NonNull MaterialCardView card,
            @NonNull ConstraintLayout inputContainer,
            @NonNull AppCompatEditText input,
            @NonNull AppCompatImageView inputIconStart,
            @NonNull AppCompatImageView iconEnd,
            @NonNull LinearLayout container,
            @NonNull BorderEntryBoxWallet2 containerAlt,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText) {
        this.root = root;
        this.card = card;
        this.input = input;
        // iconStart is filled from the inputIconStart argument, which is the view bind found under
        // ViewIds.entryIconStart.
        this.iconStart = inputIconStart;
        this.iconEnd = iconEnd;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public BorderEntryBoxWallet2 getRoot() {
        return root;
    }

    @NonNull
    public static BorderEntryBoxBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress. When a lookup fails and control breaks
        // out of the block, it still names the view that was missing.
        int id;
        // Each break leaves this labelled block, skips the return and lands on the throw below.
        // The block cannot finish normally, because its last statement returns.
        missingId:
        {
            id = ViewIds.entryCard;
            // findChildViewById searches below rootView. If a view with this ID exists but is not
            // a MaterialCardView, the cast throws ClassCastException, which is a separate failure
            // from the null check.
            MaterialCardView card = (MaterialCardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = ViewIds.inputContainer;
            ConstraintLayout inputContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            id = ViewIds.entryInput;
            AppCompatEditText input = (AppCompatEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = ViewIds.entryIconStart;
            AppCompatImageView inputIconStart = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputIconStart == null) {
                break missingId;
            }

            id = ViewIds.entryIconEnd;
            AppCompatImageView iconEnd = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconEnd == null) {
                break missingId;
            }

            id = ViewIds.entryContainer;
            LinearLayout container = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so no missing-ID check applies to it. A root
            // of another type fails here with ClassCastException.
            BorderEntryBoxWallet2 containerAlt = (BorderEntryBoxWallet2) rootView;

            id = ViewIds.entryTitle;
            TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.entrySubtitle;
            TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new BorderEntryBoxBinding(
                    (BorderEntryBoxWallet2) rootView,
                    card,
                    inputContainer,
                    input,
                    inputIconStart,
                    iconEnd,
                    container,
                    containerAlt,
                    titleText,
                    subtitleText);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message. If
        // entryCard is missing, id still holds ViewIds.entryCard, and that is the name reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
