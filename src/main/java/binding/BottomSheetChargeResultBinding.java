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

import app.resources.ids.LayoutIds2;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.transaction.view.layout.BottomSheetCreateChargeResultLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Binds the charge result sheet. The content field holds the root itself, not a child view.
 */
public final class BottomSheetChargeResultBinding {
    @NonNull
    public final BottomSheetCreateChargeResultLayout rootView;

    @NonNull
    public final TransactionSummaryBinding itemA;

    @NonNull
    public final TransactionSummaryBinding itemB;

    @NonNull
    public final TransactionSummaryBinding itemC;

    @NonNull
    public final AppCompatImageView iconFirst;

    @NonNull
    public final LinearLayout sectionA;

    @NonNull
    public final ItemAmountBinding itemD;

    @NonNull
    public final AppCompatImageView iconSecond;

    @NonNull
    public final LinearLayout sectionB;

    @NonNull
    public final AppCompatTextView text;

    @NonNull
    public final View divider;

    @NonNull
    public final BottomSheetCreateChargeResultLayout content;

    @NonNull
    public final AppCompatTextView text1;

    @NonNull
    public final AppCompatTextView text2;

    @NonNull
    public final AppCompatTextView text3;

    @NonNull
    public final View footerDivider;

    /**
     * Parameter names do not match the fields. title goes to text1, text1 to text2 and text2 to
     * text3. The parameter content is the footerDivider view, while the content field receives
     * contentScroll, which is the root.
     */
    public BottomSheetChargeResultBinding(@NonNull BottomSheetCreateChargeResultLayout rootView,
            @NonNull TransactionSummaryBinding itemA, @NonNull TransactionSummaryBinding itemB,
            @NonNull TransactionSummaryBinding itemC, @NonNull AppCompatImageView itemAIcon,
            @NonNull LinearLayout itemA1, @NonNull ItemAmountBinding itemD,
            @NonNull AppCompatImageView itemAIcon1, @NonNull LinearLayout itemA2,
            @NonNull AppCompatTextView text, @NonNull View divider,
            @NonNull BottomSheetCreateChargeResultLayout contentScroll,
            @NonNull NestedScrollView navScrollView, @NonNull AppCompatTextView title,
            @NonNull AppCompatTextView text1, @NonNull AppCompatTextView text2,
            @NonNull View content) {
        this.rootView = rootView;
        this.itemA = itemA;
        this.itemB = itemB;
        this.itemC = itemC;
        this.iconFirst = itemAIcon;
        this.sectionA = itemA1;
        this.itemD = itemD;
        this.iconSecond = itemAIcon1;
        this.sectionB = itemA2;
        this.text = text;
        this.divider = divider;
        this.content = contentScroll;
        this.text1 = title;
        this.text2 = text1;
        this.text3 = text2;
        this.footerDivider = content;
    }

    @NonNull
    public BottomSheetCreateChargeResultLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetChargeResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds2.bottomSheetChargeResult, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetChargeResultBinding bind(@NonNull View rootView) {
        // id is set before every lookup so the error names the absent view. Views are checked in
        // this order, and the first missing one stops bind.
        int id;
        missingId: {
            // The three summaries and the amount row are included layouts. The child found by id
            // is handed to its own binding's bind, which runs before the next lookup.
            id = ViewIds.summaryFirst;
            View itemA = ViewBindings.findChildViewById(rootView, id);
            if (itemA == null) {
                break missingId;
            }
            TransactionSummaryBinding binditemA = TransactionSummaryBinding.bind(itemA);

            id = ViewIds.summarySecond;
            View itemB = ViewBindings.findChildViewById(rootView, id);
            if (itemB == null) {
                break missingId;
            }
            TransactionSummaryBinding binditemB = TransactionSummaryBinding.bind(itemB);

            id = ViewIds.summaryThird;
            View itemC = ViewBindings.findChildViewById(rootView, id);
            if (itemC == null) {
                break missingId;
            }
            TransactionSummaryBinding binditemC = TransactionSummaryBinding.bind(itemC);

            id = ViewIds.resultIconFirst;
            AppCompatImageView itemAIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (itemAIcon == null) {
                break missingId;
            }

            id = ViewIds.resultSectionFirst;
            LinearLayout itemA1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemA1 == null) {
                break missingId;
            }

            id = ViewIds.amount;
            View itemD = ViewBindings.findChildViewById(rootView, id);
            if (itemD == null) {
                break missingId;
            }
            ItemAmountBinding binditemD = ItemAmountBinding.bind(itemD);

            id = ViewIds.resultIconSecond;
            AppCompatImageView itemAIcon1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (itemAIcon1 == null) {
                break missingId;
            }

            id = ViewIds.resultSectionSecond;
            LinearLayout itemA2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemA2 == null) {
                break missingId;
            }

            id = ViewIds.resultText;
            AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // This cast comes before the resultScroll lookup. A root of the wrong type throws
            // ClassCastException even if later views are missing.
            BottomSheetCreateChargeResultLayout contentScroll =
                    (BottomSheetCreateChargeResultLayout) rootView;

            // The scroll view must exist or bind throws, although no field of this binding holds
            // it.
            id = ViewIds.resultScroll;
            NestedScrollView navScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (navScrollView == null) {
                break missingId;
            }

            id = ViewIds.resultTextFirst;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.resultTextSecond;
            AppCompatTextView text1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = ViewIds.resultTextThird;
            AppCompatTextView text2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = ViewIds.footerDivider;
            View content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            return new BottomSheetChargeResultBinding((BottomSheetCreateChargeResultLayout) rootView, binditemA,
                    binditemB, binditemC, itemAIcon, itemA1, binditemD, itemAIcon1, itemA2, text,
                    divider, contentScroll, navScrollView, title, text1, text2, content);
        }
        // getResourceName gives the package:type/entry form of the id. An id unknown to the
        // resources raises Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
