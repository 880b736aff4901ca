/*
 * Resolves the accounts screen's views into one typed binding. bind first collects ten plain views
 * into an array whose slot 0 is the root. It then finds seven module-button roots and wraps each
 * with WalletModuleButtonBinding.bind. The private constructor reads both arrays by index into
 * named fields. Any missing ID stops binding with a NullPointerException naming it, built by
 * missing, and inflate loads the layout and hands its root to bind.
 */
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

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.creditaccounts.view.layout.AccountsLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

/**
 * Binds the credit accounts (wallet home) screen: the header icons (menu, close), the accounts
 * card with its carousel, the two rows of module buttons, the blocked and debtor messages. The
 * screen (as FragmentCreditAccountsBinding) and AccountsLayout both read it.
 */
public final class CreditAccountsBinding {
    @NonNull public final AccountsLayout rootView;
    @NonNull public final AppCompatImageView iconFirst;
    @NonNull public final AppCompatImageView iconSecond;
    @NonNull public final LinearLayout contentLayout;
    @NonNull public final MaterialCardView card;
    @NonNull public final RecyclerView list;
    @NonNull public final LinearLayout actionsTop;
    @NonNull public final LinearLayout actionsBottom;
    @NonNull public final WalletModuleButtonBinding sendBalance;
    @NonNull public final WalletModuleButtonBinding cashOut;
    @NonNull public final WalletModuleButtonBinding increaseBalance;
    @NonNull public final WalletModuleButtonBinding lastTransaction;
    @NonNull public final WalletModuleButtonBinding scanner;
    @NonNull public final WalletModuleButtonBinding chargeCardCreate;
    @NonNull public final WalletModuleButtonBinding taxiFare;
    @NonNull public final LinearLayout blockedLayout;
    @NonNull public final TextView blockedMessage;
    @NonNull public final TextView debtorMessage;

    /**
     * v must have 11 entries with the root at v[0], and buttons must have 7; each index maps to
     * one field, so the order must match the arrays built in bind.
     */
    private CreditAccountsBinding(View[] v, WalletModuleButtonBinding[] buttons) {
        this.rootView = (AccountsLayout) v[0];
        this.iconFirst = (AppCompatImageView) v[1];
        this.iconSecond = (AppCompatImageView) v[2];
        this.contentLayout = (LinearLayout) v[3];
        this.card = (MaterialCardView) v[4];
        this.list = (RecyclerView) v[5];
        this.actionsTop = (LinearLayout) v[6];
        this.actionsBottom = (LinearLayout) v[7];
        this.blockedLayout = (LinearLayout) v[8];
        this.blockedMessage = (TextView) v[9];
        this.debtorMessage = (TextView) v[10];
        this.sendBalance = buttons[0];
        this.cashOut = buttons[1];
        this.increaseBalance = buttons[2];
        this.lastTransaction = buttons[3];
        this.scanner = buttons[4];
        this.chargeCardCreate = buttons[5];
        this.taxiFare = buttons[6];
    }

    @NonNull
    public AccountsLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreditAccountsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(WalletLayoutIds.creditAccounts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreditAccountsBinding bind(@NonNull View rootView) {
        // ids[i] is stored at views[i + 1], because slot 0 holds the root. For example ids[4],
        // ViewIds.accountsList, goes to views[5] and becomes list, and ids[9],
        // ViewIds.debtorMessage, goes to views[10], the last slot.
        int[] ids = {ViewIds.iconFirst, ViewIds.iconSecond, ViewIds.contentLayout, ViewIds.cardFirst,
                ViewIds.accountsList, ViewIds.firstButtonsRow, ViewIds.secondButtonsRow,
                ViewIds.blockedLayout, ViewIds.blockedMessage, ViewIds.debtorMessage};
        // Position decides the field: moduleButtonOne becomes sendBalance, moduleButtonFour
        // becomes lastTransaction and moduleButtonSeven becomes taxiFare.
        int[] buttonIds = {ViewIds.moduleButtonOne, ViewIds.moduleButtonTwo, ViewIds.moduleButtonThree,
                ViewIds.moduleButtonFour, ViewIds.moduleButtonFive, ViewIds.moduleButtonSix,
                ViewIds.moduleButtonSeven};
        View[] views = new View[ids.length + 1];
        views[0] = rootView;
        for (int i = 0; i < ids.length; i++) {
            views[i + 1] = ViewBindings.findChildViewById(rootView, ids[i]);
            // All ten plain views are checked before any button, so a missing plain view is
            // reported even when a button is also missing.
            if (views[i + 1] == null) throw missing(rootView, ids[i]);
        }
        WalletModuleButtonBinding[] buttons = new WalletModuleButtonBinding[buttonIds.length];
        for (int i = 0; i < buttonIds.length; i++) {
            View button = ViewBindings.findChildViewById(rootView, buttonIds[i]);
            if (button == null) throw missing(rootView, buttonIds[i]);
            // Each button is wrapped as soon as it is found, so the buttons before a missing one
            // have already been bound when the exception is thrown.
            buttons[i] = WalletModuleButtonBinding.bind(button);
        }
        return new CreditAccountsBinding(views, buttons);
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw missing(...) and the
     * compiler sees that branch end.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
