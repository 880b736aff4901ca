/*
 * Abstract base for a paging adapter: subclasses supply the item count, create and release items,
 * match views to item objects and report item positions. An update runs as startUpdate, then item
 * creation or removal, then finishUpdate, and each ViewGroup method forwards to a deprecated View
 * hook that does nothing by default. Changes reach two kinds of listener: one observer held under
 * a lock and any number registered on a DataSetObservable, and notifyDataSetChanged fires both.
 */
package app.ui.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapterBase {
    private final DataSetObservable observable = new DataSetObservable();
    private DataSetObserver observer;

    public abstract int getCount();

    /**
     * @deprecated Use startUpdate(ViewGroup) instead.
     */
    @Deprecated
    public void onStartUpdate(View container) {
    }

    /**
     * Forwarding keeps subclasses that only override the deprecated hook working.
     */
    public void startUpdate(ViewGroup container) {
        onStartUpdate(container);
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * @deprecated Use removeItem(ViewGroup, int, Object) instead.
     */
    @Deprecated
    public void onRemoveItem(View container, int position, Object object) {
    }

    public void removeItem(ViewGroup container, int position, Object object) {
        onRemoveItem(container, position, object);
    }

    public abstract void releaseItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * @deprecated Use finishUpdate(ViewGroup) instead.
     */
    @Deprecated
    public void onFinishUpdate(View container) {
    }

    public void finishUpdate(ViewGroup container) {
        onFinishUpdate(container);
    }

    public abstract int getItemPosition(Object object);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public float getPageWidth(int position) {
        return 1.f;
    }

    /**
     * Returning null means there is no state to save; restoreState ignores its input by default.
     */
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable in, ClassLoader loader) {
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void setDataSetObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }

    /**
     * The single observer is called inside the lock and before any registered observers; the lock
     * does not cover the registered ones.
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }

}
