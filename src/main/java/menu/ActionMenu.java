/*
 * Each show builds a new row list from the current items, in insertion order, with the current
 * colours and typeface, and adds one-pixel dividers between rows when enabled. So items or styles
 * changed after a show apply from the next show.
 */
package menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A popup list of MenuItems shown under an anchor view; a tapped row goes to the listener and closes the menu. */
public class ActionMenu {

    public interface OnItemClickListener {
        void onItemClick(MenuItem item);
    }

    private final Context context;
    private final Typeface typeface;
    /**
     * getItems returns this same list, so a caller's edits show up on the next show.
     */
    private final List<MenuItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    private boolean showDivider;
    private int dividerColor = Color.LTGRAY;
    private int textColor = Color.BLACK;
    private int color = Color.WHITE;
    /**
     * This is null until the first show; each show replaces it, so getPopup gives the latest
     * popup.
     */
    private PopupWindow popup;

    public ActionMenu(Context context, int orientation, Typeface typeface) {
        this.context = context;
        this.typeface = typeface;
    }

    public void addItem(MenuItem item) { items.add(item); }

    public void addItems(MenuItem... more) { items.addAll(Arrays.asList(more)); }

    public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    public void setShowDivider(boolean show) { showDivider = show; }

    /**
     * This sets the same flag as setShowDivider; either name works.
     */
    public void setDividerEnabled(boolean enabled) { showDivider = enabled; }

    public void setDividerColor(int color) { dividerColor = color; }

    public void setTextColor(int color) { textColor = color; }

    public void setColor(int color) { this.color = color; }

    public List<MenuItem> getItems() { return items; }

    public PopupWindow getPopup() { return popup; }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(color);
        // 12dp converted to pixels, used for the row padding and the icon gap; at density 2 that
        // is 24px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        popup = new PopupWindow(list, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.size(); i++) {
            final MenuItem item = items.get(i);
            // Dividers go before every row except the first, so three items get two dividers.
            if (showDivider && i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(dividerColor);
                list.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextColor(textColor);
            row.setTypeface(typeface);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setCompoundDrawablePadding(pad);
            // An iconRes of 0 leaves the row without an icon.
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
            row.setOnClickListener(v -> {
                // The popup is dismissed before the listener runs, so a listener that opens
                // another menu starts with this one already closed.
                popup.dismiss();
                if (listener != null) listener.onItemClick(item);
            });
            list.addView(row);
        }
        popup.setBackgroundDrawable(new ColorDrawable(color));
        popup.showAsDropDown(anchor);
    }
}
