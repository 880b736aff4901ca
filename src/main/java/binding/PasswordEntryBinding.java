/*
 * Binds the children of a BorderEditTextPassword field: its container, its text input and an image
 * used as a toggle. bind looks each one up under the given view and throws an exception naming the
 * ID when one is missing. The view itself must be a BorderEditTextPassword. CreatePasswordBinding
 * uses this class once for each of its two password entries.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.component.borderedittextpassword.BorderEditTextPassword;

public final class PasswordEntryBinding {
    @NonNull
    public final BorderEditTextPassword root;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatEditText passwordInput;

    @NonNull
    public final AppCompatImageView toggleIcon;

    /**
     * passwordInput and toggleIcon are filled from the input and iconAlt arguments.
     */
    public PasswordEntryBinding(
            @NonNull BorderEditTextPassword root,
            @NonNull ConstraintLayout container,
            @NonNull AppCompatEditText input,
            @NonNull AppCompatImageView iconAlt,
            @NonNull BorderEditTextPassword rootAlt) {
        this.root = root;
        this.container = container;
        this.passwordInput = input;
        this.toggleIcon = iconAlt;
    }

    @NonNull
    public BorderEditTextPassword getRoot() {
        return root;
    }

    @NonNull
    public static PasswordEntryBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The lookup is scoped to rootView, so ViewIds.inputContainer can also appear inside
            // other components without being confused with this one.
            id = ViewIds.inputContainer;
            ConstraintLayout container = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.passwordInput;
            AppCompatEditText input = (AppCompatEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = ViewIds.passwordToggle;
            AppCompatImageView iconAlt = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (iconAlt == null) {
                break missingId;
            }

            // A root of another type fails this cast with ClassCastException, but only after all
            // three children were found.
            BorderEditTextPassword rootAlt = (BorderEditTextPassword) rootView;

            return new PasswordEntryBinding(
                    (BorderEditTextPassword) rootView, container, input, iconAlt, rootAlt);
        }
        // If passwordToggle is the only missing child, id still holds ViewIds.passwordToggle, and
        // that is the name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
