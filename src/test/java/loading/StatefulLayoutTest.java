/*
 * Checks the loading state of a layout that wraps a single content view: showing loading twice
 * adds just one extra child and hides the content, and switching to the content state removes that
 * child and makes the content visible again.
 */
package loading;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The loading overlay of the share and contacts pages (ShareToView, ContactsPageView). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class StatefulLayoutTest {

    @Test
    public void loadingTwiceShowsOneRingOverHiddenContentAndContentShowsWithoutIt() {
        StatefulLayout layout = new StatefulLayout(RuntimeEnvironment.getApplication());
        View content = new View(layout.getContext());
        content.setId(View.generateViewId());
        layout.addView(content);
        layout.showLoading();
        // The second call is what the child count of two below guards: a repeated loading call
        // must not stack another indicator.
        layout.showLoading();
        assertEquals("content and one ring while loading", 2, layout.getChildCount());
        assertEquals("content hidden while loading", View.GONE, content.getVisibility());
        layout.setState("type_content", 0, null, null, null, null, Collections.<Integer>emptyList());
        assertEquals("only the content once it shows", 1, layout.getChildCount());
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
