/*
 * Builds typed access to the created-charge result sheet from an inflated view tree. inflate loads
 * the layout and passes the root to bind. bind resolves fifteen child IDs in array order and stops
 * with a NullPointerException at the first missing one. Only after all are found does it wrap the
 * three summary rows and the QR card in their own bindings. The constructor is private, so bind is
 * the only way to build the binding, and content is assigned from rootView, making both fields the
 * same object.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.transaction.view.layout.BottomSheetCreateChargeResultLayout;

/**
 * Binding of the created-charge result sheet: three summary rows (date, remaining amount, source
 * account), the charge's QR card, share and copy sections with their icons and texts, title, code
 * and amount texts, and the dividers.
 */
public final class BottomSheetChargeResultBinding {
    public final BottomSheetCreateChargeResultLayout rootView;
    public final TransactionSummaryBinding dateItem;
    public final TransactionSummaryBinding remainingAmountItem;
    public final TransactionSummaryBinding fromAccountItem;
    public final AppCompatImageView resultIcon;
    public final LinearLayout shareButton;
    /**
     * Built from the view found under ViewIds.amount, slot 5 of the lookup array, and wrapped by
     * ChargeCardViewBinding.bind.
     */
    public final ChargeCardViewBinding qrItem;
    public final AppCompatImageView copyIcon;
    public final LinearLayout copyButton;
    public final AppCompatTextView shareText;
    public final View divider;
    /**
     * Not passed in: the constructor sets it to rootView, so it is the same instance.
     */
    public final BottomSheetCreateChargeResultLayout content;
    public final NestedScrollView scrollView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView chargeCodeText;
    public final AppCompatTextView amountText;
    public final View footerDivider;

    private BottomSheetChargeResultBinding(BottomSheetCreateChargeResultLayout rootView, TransactionSummaryBinding dateItem,
            TransactionSummaryBinding remainingAmountItem, TransactionSummaryBinding fromAccountItem, AppCompatImageView resultIcon,
            LinearLayout shareButton, ChargeCardViewBinding qrItem, AppCompatImageView copyIcon, LinearLayout copyButton,
            AppCompatTextView shareText, View divider, NestedScrollView scrollView, AppCompatTextView titleText,
            AppCompatTextView chargeCodeText, AppCompatTextView amountText, View footerDivider) {
        this.rootView = rootView;
        this.dateItem = dateItem;
        this.remainingAmountItem = remainingAmountItem;
        this.fromAccountItem = fromAccountItem;
        this.resultIcon = resultIcon;
        this.shareButton = shareButton;
        this.qrItem = qrItem;
        this.copyIcon = copyIcon;
        this.copyButton = copyButton;
        this.shareText = shareText;
        this.divider = divider;
        this.content = rootView;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.chargeCodeText = chargeCodeText;
        this.amountText = amountText;
        this.footerDivider = footerDivider;
    }

    @NonNull
    public BottomSheetCreateChargeResultLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetChargeResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent shape the layout params; a true
        // attachToParent requires a non-null parent, since addView is called on it.
        View root = inflater.inflate(WalletLayoutIds.bottomSheetChargeResult, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Views are looked up in this order; the first missing one is named in the error. */
    @NonNull
    public static BottomSheetChargeResultBinding bind(@NonNull View rootView) {
        // Each position here must match the index read below: ids[i] is found into views[i], and
        // views[i] feeds one constructor argument. For example ids[10], ViewIds.resultScroll,
        // lands in views[10] and is cast to NestedScrollView as scrollView. Inserting or removing
        // an ID shifts every later index and misroutes or miscasts the views after it.
        int[] ids = {ViewIds.summaryFirst, ViewIds.summarySecond, ViewIds.summaryThird, ViewIds.resultIconFirst,
                ViewIds.resultSectionFirst, ViewIds.amount, ViewIds.resultIconSecond, ViewIds.resultSectionSecond,
                ViewIds.resultText, ViewIds.divider, ViewIds.resultScroll, ViewIds.resultTextFirst, ViewIds.resultTextSecond,
                ViewIds.resultTextThird, ViewIds.footerDivider};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches the root's children and their descendants but not the
            // root itself. It returns null when the root is not a ViewGroup, and the first ID is
            // then reported as missing.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // The nested bindings and casts run only after all fifteen lookups succeeded, so a view of
        // the wrong type surfaces here as ClassCastException, not as a missing-ID error.
        return new BottomSheetChargeResultBinding((BottomSheetCreateChargeResultLayout) rootView,
                TransactionSummaryBinding.bind(views[0]), TransactionSummaryBinding.bind(views[1]), TransactionSummaryBinding.bind(views[2]),
                (AppCompatImageView) views[3], (LinearLayout) views[4], ChargeCardViewBinding.bind(views[5]),
                (AppCompatImageView) views[6], (LinearLayout) views[7], (AppCompatTextView) views[8], views[9],
                (NestedScrollView) views[10], (AppCompatTextView) views[11], (AppCompatTextView) views[12],
                (AppCompatTextView) views[13], views[14]);
    }
}
