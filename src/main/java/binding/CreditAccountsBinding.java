package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ids.LayoutIds2;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.creditaccounts.view.layout.AccountsLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

/**
 * Binds the credit accounts screen. bind requires 21 child views, including the seven module
 * buttons, but the binding keeps only 17 of them as fields besides rootView. The views with ids
 * cardFirst, layoutFirst, layoutSecond and iconMiddle must still be present in the layout, or bind
 * throws.
 */
public final class CreditAccountsBinding {
    @NonNull
    public final AccountsLayout rootView;

    @NonNull
    public final MaterialCardView cardA;

    @NonNull
    public final LinearLayout detailsRow;

    @NonNull
    public final LinearLayout summaryRow;

    @NonNull
    public final AppCompatImageView iconFirst;

    @NonNull
    public final AppCompatImageView iconSecond;

    @NonNull
    public final LinearLayout footer;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final AppCompatTextView amountText;

    @NonNull
    public final TextView label;

    @NonNull
    public final WalletModuleButtonBinding itemOne;

    @NonNull
    public final WalletModuleButtonBinding itemTwo;

    @NonNull
    public final WalletModuleButtonBinding itemThree;

    @NonNull
    public final WalletModuleButtonBinding itemFour;

    @NonNull
    public final WalletModuleButtonBinding itemFive;

    @NonNull
    public final WalletModuleButtonBinding itemSix;

    @NonNull
    public final WalletModuleButtonBinding itemSeven;

    /**
     * Arguments are positional and several share a type. Swapping cardFour and cardA, or
     * iconFirst, cardFive and iconSecond, still compiles but stores the wrong view.
     */
    public CreditAccountsBinding(@NonNull AccountsLayout rootView,
                                  @NonNull MaterialCardView cardFour, @NonNull MaterialCardView cardA,
                                  @NonNull ConstraintLayout firstLayout,
                                  @NonNull ConstraintLayout secondLayout,
                                  @NonNull LinearLayout detailsRow, @NonNull LinearLayout summaryRow,
                                  @NonNull AppCompatImageView iconFirst,
                                  @NonNull AppCompatImageView cardFive,
                                  @NonNull AppCompatImageView iconSecond,
                                  @NonNull LinearLayout footer, @NonNull NestedScrollView scrollView,
                                  @NonNull RecyclerView list, @NonNull AppCompatTextView amountText,
                                  @NonNull TextView label, @NonNull WalletModuleButtonBinding itemOne,
                                  @NonNull WalletModuleButtonBinding itemTwo,
                                  @NonNull WalletModuleButtonBinding itemThree,
                                  @NonNull WalletModuleButtonBinding itemFour,
                                  @NonNull WalletModuleButtonBinding itemFive,
                                  @NonNull WalletModuleButtonBinding itemSix,
                                  @NonNull WalletModuleButtonBinding itemSeven) {
        this.rootView = rootView;
        this.cardA = cardA;
        this.detailsRow = detailsRow;
        this.summaryRow = summaryRow;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.footer = footer;
        this.scrollView = scrollView;
        this.list = list;
        this.amountText = amountText;
        this.label = label;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
    }

    @NonNull
    public AccountsLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreditAccountsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attach set to false and added by hand, so parent still gives
        // layout params. Passing attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(LayoutIds2.creditAccounts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreditAccountsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup so the error names the view that was absent. Views are
        // checked in this order, and the first missing one stops bind.
        missingId: {
            id = ViewIds.cardFirst;
            MaterialCardView cardFour = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardFour == null) {
                break missingId;
            }

            id = ViewIds.cardSecond;
            MaterialCardView cardA = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardA == null) {
                break missingId;
            }

            id = ViewIds.layoutFirst;
            ConstraintLayout firstLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = ViewIds.layoutSecond;
            ConstraintLayout secondLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = ViewIds.detailsRow;
            LinearLayout detailsRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (detailsRow == null) {
                break missingId;
            }

            id = ViewIds.summaryRow;
            LinearLayout summaryRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (summaryRow == null) {
                break missingId;
            }

            id = ViewIds.iconFirst;
            AppCompatImageView iconFirst = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = ViewIds.iconMiddle;
            AppCompatImageView cardFive = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (cardFive == null) {
                break missingId;
            }

            id = ViewIds.iconSecond;
            AppCompatImageView iconSecond = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = ViewIds.footer;
            LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = ViewIds.scrollView;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ViewIds.accountsList;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ViewIds.amountText;
            AppCompatTextView amountText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            id = ViewIds.label;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // Each module button is an included layout. Its root is found here and handed to
            // WalletModuleButtonBinding.bind, which runs before the next button is looked up.
            id = ViewIds.moduleButtonOne;
            View itemOne = ViewBindings.findChildViewById(rootView, id);
            if (itemOne == null) {
                break missingId;
            }
            WalletModuleButtonBinding binditemOne = WalletModuleButtonBinding.bind(itemOne);

            id = ViewIds.moduleButtonTwo;
            View itemTwo = ViewBindings.findChildViewById(rootView, id);
            if (itemTwo == null) {
                break missingId;
            }
            WalletModuleButtonBinding binditemTwo = WalletModuleButtonBinding.bind(itemTwo);

            id = ViewIds.moduleButtonThree;
            View itemThree = ViewBindings.findChildViewById(rootView, id);
            if (itemThree == null) {
                break missingId;
            }
            WalletModuleButtonBinding binditemThree = WalletModuleButtonBinding.bind(itemThree);

            id = ViewIds.moduleButtonFour;
            View itemFour = ViewBindings.findChildViewById(rootView, id);
            if (itemFour == null) {
                break missingId;
            }
            WalletModuleButtonBinding binditemFour = WalletModuleButtonBinding.bind(itemFour);

            id = ViewIds.moduleButtonFive;
            View itemFive = ViewBindings.findChildViewById(rootView, id);
            if (itemFive == null) {
                break missingId;
            }
            WalletModuleButtonBinding binditemFive = WalletModuleButtonBinding.bind(itemFive);

            id = ViewIds.moduleButtonSix;
            View itemSix = ViewBindings.findChildViewById(rootView, id);
            if (itemSix == null) {
                break missingId;
            }
            WalletModuleButtonBinding binditemSix = WalletModuleButtonBinding.bind(itemSix);

            id = ViewIds.moduleButtonSeven;
            View itemSeven = ViewBindings.findChildViewById(rootView, id);
            if (itemSeven == null) {
                break missingId;
            }
            WalletModuleButtonBinding binditemSeven = WalletModuleButtonBinding.bind(itemSeven);

            // The root is cast only after every lookup has passed. A root that is not an
            // AccountsLayout throws ClassCastException here.
            return new CreditAccountsBinding((AccountsLayout) rootView, cardFour, cardA, firstLayout,
                    secondLayout, detailsRow, summaryRow, iconFirst, cardFive, iconSecond, footer,
                    scrollView, list, amountText, label, binditemOne, binditemTwo, binditemThree,
                    binditemFour, binditemFive, binditemSix, binditemSeven);
        }
        // getResourceName gives the package:type/entry form of the id. An id unknown to the
        // resources raises Resources.NotFoundException instead of this NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
