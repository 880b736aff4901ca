/*
 * Binds a WalletModuleButton. bind requires a card, an image and a title under the given view, and
 * throws an exception naming the first missing ID. The binding keeps the root and the card, and
 * sets button to the root, so those two fields point at one object.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.component.walletmodulebutton.WalletModuleButton;

import com.google.android.material.card.MaterialCardView;

public final class WalletModuleButtonBinding {
    @NonNull
    public final WalletModuleButton root;

    @NonNull
    public final MaterialCardView card;

    /** The button itself (the same object as root): the screen listens to its clicks. */
    @NonNull
    public final WalletModuleButton button;

    /**
     * bind calls this only after all three lookups have succeeded, so card, content and title are
     * non-null when it is reached that way.
     */
    public WalletModuleButtonBinding(
            @NonNull WalletModuleButton root,
            @NonNull MaterialCardView card,
            @NonNull ImageView content,
            @NonNull TextView title) {
        this.root = root;
        this.card = card;
        this.button = root;
    }

    @NonNull
    public WalletModuleButton getRoot() {
        return root;
    }

    @NonNull
    public static WalletModuleButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.moduleCard;
            MaterialCardView card = (MaterialCardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = ViewIds.moduleIcon;
            // If the view under ViewIds.moduleIcon is not an ImageView, this cast throws
            // ClassCastException.
            ImageView content = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = ViewIds.moduleTitle;
            TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView is cast at this call, so a root of another type fails with
            // ClassCastException only after all three children were found.
            return new WalletModuleButtonBinding((WalletModuleButton) rootView, card, content, title);
        }
        // If moduleCard is missing, id still holds ViewIds.moduleCard, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
