/*
 * Binds the fingerprint prompt bottom sheet: a title, a reason text, a positive button text and a
 * divider, with the root reused as content. bind casts the root first, then resolves the four
 * children in order, and throws a NullPointerException naming the first ID not found. inflate
 * loads the layout and hands the root to bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout.BottomSheetFingerLayout;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetFingerBinding {
    @NonNull
    public final BottomSheetFingerLayout rootView;

    @NonNull
    public final BottomSheetFingerLayout content;

    /**
     * text1, text2 and text3 hold the views found under bottomSheetTitle, biometricReason and
     * buttonPositive respectively, as the constructor assigns them.
     */
    @NonNull
    public final AppCompatTextView text1;

    @NonNull
    public final AppCompatTextView text2;

    @NonNull
    public final AppCompatTextView text3;

    @NonNull
    public final View divider;

    public BottomSheetFingerBinding(@NonNull BottomSheetFingerLayout rootView,
            @NonNull BottomSheetFingerLayout contentScroll,
            @NonNull AppCompatTextView bottomSheetTitle, @NonNull AppCompatTextView biometricReason,
            @NonNull AppCompatTextView bottomSheetButtonPositive, @NonNull View divider) {
        this.rootView = rootView;
        this.content = contentScroll;
        this.text1 = bottomSheetTitle;
        this.text2 = biometricReason;
        this.text3 = bottomSheetButtonPositive;
        this.divider = divider;
    }

    @NonNull
    public BottomSheetFingerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetFingerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(WalletLayoutIds.bottomSheetFinger, parent, false);
        // When attachToParent is true, parent must not be null, since the view is added to it here
        // after inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetFingerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type fails with
            // ClassCastException before any missing-ID check.
            BottomSheetFingerLayout contentScroll = (BottomSheetFingerLayout) rootView;

            id = ViewIds.bottomSheetTitle;
            AppCompatTextView bottomSheetTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetTitle == null) {
                break missingId;
            }

            id = ViewIds.biometricReason;
            AppCompatTextView biometricReason = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (biometricReason == null) {
                break missingId;
            }

            id = ViewIds.buttonPositive;
            AppCompatTextView bottomSheetButtonPositive = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetButtonPositive == null) {
                break missingId;
            }

            // Looked up by ViewIds.fingerDivider as the last check, so it is reported missing only
            // when the three texts were all found.
            id = ViewIds.fingerDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new BottomSheetFingerBinding((BottomSheetFingerLayout) rootView, contentScroll,
                    bottomSheetTitle, biometricReason, bottomSheetButtonPositive, divider);
        }
        // id still holds the ID of the lookup that broke out of the block, and getResourceName
        // turns it into the resource name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
