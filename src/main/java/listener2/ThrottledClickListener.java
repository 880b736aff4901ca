package listener2;

import android.os.SystemClock;
import android.view.View;

/**
 * Click callback carrying a view and an item position. The nested base class filters out rapid
 * repeat clicks.
 */
public interface ThrottledClickListener {
    void onItemClick(View view, int position);

    abstract class ThrottledClickListenerBase implements ThrottledClickListener {
        /**
         * Clicks that arrive within this many milliseconds of the previous click are dropped, and
         * exactly 600 ms also counts as too soon.
         */
        private static final long CLICK_THRESHOLD = 600;
        /**
         * Starts at 0, and uptimeMillis counts from boot, so the first click passes unless it
         * comes within 600 ms of boot.
         */
        public long lastClickTime;

        // Drops clicks that follow the previous one within the threshold
        @Override
        public void onItemClick(View view, int position) {
            final long currentTime = SystemClock.uptimeMillis();
            long elapsedTime = currentTime - lastClickTime;

            // This is updated even for dropped clicks, so the window slides. For clicks at 1000,
            // 1500, 2000 and 2700 ms, only 1000 and 2700 reach onThrottledClick.
            lastClickTime = currentTime;
            if (elapsedTime <= CLICK_THRESHOLD)
                return;

            onThrottledClick(view, position);
        }

        public abstract void onThrottledClick(View view, int position);
    }
}
