/*
 * Binds the validation form layout. Its ValidationFormLayout root holds a header entry box, a
 * footer, a toolbar, four exposed icons, three rows, seven labels and a ConstraintLayout Flow
 * helper. inflate builds it from WalletLayoutIds.validationForm. bind then performs twenty-one
 * lookups in a fixed order, turning the header, footer and toolbar views into nested bindings and
 * casting the rest to their widget types. The first lookup that finds nothing stops binding and
 * throws with that ID's resource name, so no binding is returned with a child missing. root and
 * layout are the same view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.menu.children.verification.view.layout.ValidationFormLayout;

public final class ValidationFormBinding {
    @NonNull
    public final ValidationFormLayout root;

    /**
     * Nested binding built from the view under ViewIds.entryBoxHeader.
     */
    @NonNull
    public final EntryBoxBinding header;

    /**
     * Holds the view found under ViewIds.inputIcon, not under an ID called iconOne.
     */
    @NonNull
    public final AppCompatImageView iconOne;

    @NonNull
    public final AppCompatImageView iconTwo;

    @NonNull
    public final AppCompatImageView iconThree;

    @NonNull
    public final AppCompatImageView iconFour;

    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final LinearLayout rowThree;

    /**
     * The same object as root: bind casts the root view once for each field.
     */
    @NonNull
    public final ValidationFormLayout layout;

    /**
     * Nested binding built from the view under ViewIds.validationFooter.
     */
    @NonNull
    public final TextButtonWalletBinding footer;

    @NonNull
    public final AppCompatTextView labelOne;

    @NonNull
    public final AppCompatTextView labelTwo;

    @NonNull
    public final AppCompatTextView labelThree;

    @NonNull
    public final AppCompatTextView labelFour;

    @NonNull
    public final AppCompatTextView labelFive;

    @NonNull
    public final AppCompatTextView labelSix;

    @NonNull
    public final AppCompatTextView labelSeven;

    /**
     * Nested binding built from the view under ViewIds.validationToolbar, which is the last lookup
     * bind performs.
     */
    @NonNull
    public final ToolbarBinding includedBar;

    /**
     * bind passes views in the order it found them, with root first. iconOne is filled from the
     * inputIcon argument.
     */
    public ValidationFormBinding(
            @NonNull ValidationFormLayout root,
            @NonNull EntryBoxBinding header,
            @NonNull Flow flow,
            @NonNull AppCompatImageView inputIcon,
            @NonNull AppCompatImageView inputIcon1Alt,
            @NonNull AppCompatImageView inputIcon2Alt,
            @NonNull AppCompatImageView inputIcon3Alt,
            @NonNull AppCompatImageView iconTwo,
            @NonNull AppCompatImageView iconThree,
            @NonNull AppCompatImageView iconFour,
            @NonNull LinearLayout rowOne,
            @NonNull LinearLayout rowTwo,
            @NonNull LinearLayout rowThree,
            @NonNull ValidationFormLayout layout,
            @NonNull TextButtonWalletBinding footer,
            @NonNull AppCompatTextView labelOne,
            @NonNull AppCompatTextView labelTwo,
            @NonNull AppCompatTextView labelThree,
            @NonNull AppCompatTextView labelFour,
            @NonNull AppCompatTextView labelFive,
            @NonNull AppCompatTextView labelSix,
            @NonNull AppCompatTextView labelSeven,
            @NonNull ToolbarBinding includedBar) {
        this.root = root;
        this.header = header;
        this.iconOne = inputIcon;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.layout = layout;
        this.footer = footer;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.includedBar = includedBar;
    }

    @NonNull
    public ValidationFormLayout getRoot() {
        return root;
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it after
     * inflating.
     */
    @NonNull
    public static ValidationFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(WalletLayoutIds.validationForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ValidationFormBinding bind(@NonNull View rootView) {
        int id;
        // All twenty-one failure paths share one throw. Each break skips the return, and id tells
        // which lookup failed.
        missingId:
        {
            id = ViewIds.entryBoxHeader;
            View viewheader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewheader == null) {
                break missingId;
            }
            // The nested header binding is built before any further lookup, so whatever
            // EntryBoxBinding.bind checks happens first.
            EntryBoxBinding header = EntryBoxBinding.bind(viewheader);

            id = ViewIds.flow;
            // Flow is a ConstraintLayout helper, but it is still looked up by ID like any view. A
            // layout without it cannot be bound.
            Flow flow = (Flow) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = ViewIds.inputIcon;
            AppCompatImageView inputIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputIcon == null) {
                break missingId;
            }

            // The three icons under inputIcon1Alt, inputIcon2Alt and inputIcon3Alt are required
            // like the rest. If inputIcon2Alt is missing, id holds ViewIds.inputIcon2Alt when the
            // throw runs, and that name is reported.
            id = ViewIds.inputIcon1Alt;
            AppCompatImageView inputIcon1Alt = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputIcon1Alt == null) {
                break missingId;
            }

            id = ViewIds.inputIcon2Alt;
            AppCompatImageView inputIcon2Alt = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputIcon2Alt == null) {
                break missingId;
            }

            id = ViewIds.inputIcon3Alt;
            AppCompatImageView inputIcon3Alt = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputIcon3Alt == null) {
                break missingId;
            }

            id = ViewIds.iconTwo;
            AppCompatImageView iconTwo = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = ViewIds.iconThree;
            AppCompatImageView iconThree = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }

            id = ViewIds.iconFour;
            AppCompatImageView iconFour = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconFour == null) {
                break missingId;
            }

            id = ViewIds.rowOne;
            LinearLayout rowOne = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowOne == null) {
                break missingId;
            }

            id = ViewIds.rowTwo;
            LinearLayout rowTwo = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }

            id = ViewIds.rowThree;
            LinearLayout rowThree = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rowThree == null) {
                break missingId;
            }

            // The root is cast after the rows and before the footer. A root of the wrong type
            // fails here, even when a later view is also missing.
            ValidationFormLayout layout = (ValidationFormLayout) rootView;

            id = ViewIds.validationFooter;
            View viewfooter = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewfooter == null) {
                break missingId;
            }
            // The footer binding is built only after the header and all the plain widgets above
            // were found.
            TextButtonWalletBinding footer = TextButtonWalletBinding.bind(viewfooter);

            // The seven labels are looked up one after another. A layout missing both labelThree
            // and labelSix therefore reports only labelThree.
            id = ViewIds.labelOne;
            AppCompatTextView labelOne = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = ViewIds.labelTwo;
            AppCompatTextView labelTwo = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = ViewIds.labelThree;
            AppCompatTextView labelThree = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = ViewIds.labelFour;
            AppCompatTextView labelFour = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = ViewIds.labelFive;
            AppCompatTextView labelFive = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = ViewIds.labelSix;
            AppCompatTextView labelSix = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = ViewIds.labelSeven;
            AppCompatTextView labelSeven = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelSeven == null) {
                break missingId;
            }

            id = ViewIds.validationToolbar;
            View viewincludedBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewincludedBar == null) {
                break missingId;
            }
            ToolbarBinding includedBar = ToolbarBinding.bind(viewincludedBar);

            return new ValidationFormBinding(
                    (ValidationFormLayout) rootView,
                    header,
                    flow,
                    inputIcon,
                    inputIcon1Alt,
                    inputIcon2Alt,
                    inputIcon3Alt,
                    iconTwo,
                    iconThree,
                    iconFour,
                    rowOne,
                    rowTwo,
                    rowThree,
                    layout,
                    footer,
                    labelOne,
                    labelTwo,
                    labelThree,
                    labelFour,
                    labelFive,
                    labelSix,
                    labelSeven,
                    includedBar);
        }
        // The message uses the resource name of the last ID assigned before the break, which is
        // always the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
