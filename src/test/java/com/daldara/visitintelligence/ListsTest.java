/*
 * Drives the app through AppDriver as the privileged user sysop. Setup logs in, waits for the
 * organization list, picks Hanse Fairs and waits for its expo list, and each test goes on from
 * there. One test follows Book Fair to its dashboard and counts the attendance tabs; the other
 * narrows the expo list with the toolbar's search.
 */
package com.daldara.visitintelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.tabs.TabLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

// native graphics: the icons are drawn from font glyphs, which legacy graphics measures as empty
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
        app.logIn("sysop", "orbit");
        app.waitFor(R.id.orgaList_dest);
        app.pick("Hanse Fairs");
        app.waitFor(R.id.expoList_dest);
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aPrivilegedUserReachesTheDashboardOfThePickedExpo() {
        // the activity was made logged out: Up still follows the privileged user's rule
        assertTrue((app.activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        app.pick("Book Fair");
        // from here no frames: the report pages' loaders would animate without end on Robolectric's
        // clock, and the tabs need none
        ShadowChoreographer.setPaused(true);
        app.waitFor(R.id.dashboard_dest);
        // Book Fair is under way: the attendance phase shows its two tabs, once the dashboard's
        // view is made
        TabLayout tabs = app.waitFor(() -> app.activity.findViewById(R.id.tab_strip));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void searchNarrowsTheExpoList() {
        // Waiting for the full list first means the narrowed list below can only come from the
        // query, not from a load still under way.
        app.waitUntil(() -> app.titles().equals("Book Fair\nGarden Show\n"));
        MenuItem search = ((Toolbar) app.activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The search view is the item's action view; expanding it first puts it in the toolbar
        // before a query is set.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("gar", false);
        // With submit false, the list narrows as the text changes. Lower-case gar matching Garden
        // Show shows that the match ignores case.
        app.waitUntil(() -> app.titles().equals("Garden Show\n"));
    }
}
