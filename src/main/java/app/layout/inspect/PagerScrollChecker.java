/*
 * Holds the c_2 given to its constructor in a final field and answers isScrollable with that
 * object's g() result, with no other state or logic.
 */
package app.layout.inspect;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.c_2;

public final class PagerScrollChecker {
    public final c_2 scrollChecker;

    public PagerScrollChecker(
            ViewPager2 viewPager,
            c_2 rvScrollChecker,
            RecyclerView recyclerView) {
        scrollChecker = rvScrollChecker;
    }

    public boolean isScrollable() {
        return scrollChecker.g();
    }
}
