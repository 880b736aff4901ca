/*
 * RecyclerView that shows a separate empty view while its adapter has no items and hides it
 * otherwise. setAdapter moves one shared data observer from the old adapter to the new one. That
 * observer re-runs checkIfEmpty after full changes, insertions and removals, and setEmptyView also
 * runs the check at once.
 */
package co.garriren.uicore.imageselector.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Generic RecyclerView that allows support for showing empty view.
 *
 */

public class EmptyRecyclerView extends RecyclerView {

    public View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing until both an empty view and an adapter are set. A count of 0 shows the view;
     * any positive count hides it with GONE, so it takes no layout space.
     */
    public void checkIfEmpty() {
        Adapter<?> adapter = getAdapter();
        if (emptyView != null && adapter != null) {
            boolean emptyViewVisible = adapter.getItemCount() <= 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter<?> oldAdapter = getAdapter();
        // Unregistering first stops a replaced adapter from still triggering checks on this view.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        checkIfEmpty();
    }

    /**
     * A single final instance lets the same object be unregistered later. Range-changed and moved
     * callbacks are not overridden because they leave the item count unchanged.
     */
    public final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {

        // Full data-set changes and item insertions and removals update the empty
        // view.
        @Override
        public void onChanged() {
            super.onChanged();
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            checkIfEmpty();
        }
    };
}
