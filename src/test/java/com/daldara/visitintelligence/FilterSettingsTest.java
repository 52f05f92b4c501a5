/*
 * Robolectric tests of the filter settings screen, opened from the dashboard of one expo whose
 * first report page shows a registration total. filtersIntent fires the toolbar's filter action
 * and takes the intent MainActivity started. The screen is built through AppDriver.build and
 * counts as ready once its partner mode control has a selection. close checks the result code and
 * hands it to MainActivity, which fetches again; total() and the driver's filtersFetched list show
 * the effect. The partner mode segments are 0 All, 1 Include and 2 Exclude.
 */
package com.daldara.visitintelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import app.proto.FilterAppliedType;
import app.reports.Prefs;
import com.daldara.android.visitcontrols.SegmentedControl;
import com.daldara.visitintelligence.filters.FilterSettingsActivity;
import com.daldara.visitintelligence.report.registration.RegsByRegTypeReportPage;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

// native graphics: the icons are drawn from font glyphs, which legacy graphics measures as empty
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FilterSettingsTest {
    // Garden Show (expo 11) has 46 registrants, 13 of them of partner type 211 "Exhibitor guest"
    private static final String ALL_REGISTRANTS = "46";
    /**
     * 46 − 13 = 33 once the exhibitor guests are left out.
     */
    private static final String WITHOUT_EXHIBITOR_GUESTS = "33";

    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
        app.openDashboard("Garden Show");
        // Every test starts from the loaded, unfiltered total, so a later change of total comes
        // from the filter.
        app.waitUntil(() -> total().equals(ALL_REGISTRANTS));
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void applyingAPartnerFilterChangesTheReportsAndRevertingRestoresThem() {
        FilterSettingsActivity filters = openFilters();
        excludeFirstPartnerType(filters);
        assertEquals("Exhibitor guest", ((TextView) filters.findViewById(R.id.partnerFilterTokens)).getText().toString());
        filters.findViewById(R.id.apply).performClick();
        // Handing the result to the dashboard is what makes it fetch its reports again.
        close(filters, FilterSettingsActivity.RESULT_FILTERS_APPLIED);
        // Both must hold: the new total and a broadcast carrying the Custom filter.
        app.waitUntil(() -> total().equals(WITHOUT_EXHIBITOR_GUESTS) && app.filtersFetched.contains(FilterAppliedType.Custom));

        // the saved filters come back on the next visit
        filters = openFilters();
        assertEquals("Exhibitor guest", ((TextView) filters.findViewById(R.id.partnerFilterTokens)).getText().toString());
        // Index 2 is the Exclude segment chosen in excludeFirstPartnerType.
        assertEquals(2, ((SegmentedControl) filters.findViewById(R.id.partnerFilterMode)).getSelectedIndex());
        filters.findViewById(R.id.revertToDefault).performClick();
        close(filters, FilterSettingsActivity.RESULT_FILTERS_RESET);
        app.waitUntil(() -> total().equals(ALL_REGISTRANTS) && app.filtersFetched.contains(FilterAppliedType.None));
    }

    @Test
    public void cancellingSavesNothing() {
        FilterSettingsActivity filters = openFilters();
        excludeFirstPartnerType(filters);
        filters.findViewById(R.id.cancel).performClick();
        close(filters, FilterSettingsActivity.RESULT_FILTERS_CANCELLED);
        // A None broadcast comes even after cancelling, so waiting for it, and then checking that
        // no Custom one came, shows that nothing was saved.
        app.waitUntil(() -> app.filtersFetched.contains(FilterAppliedType.None));
        assertFalse(app.filtersFetched.contains(FilterAppliedType.Custom));
        assertEquals(ALL_REGISTRANTS, total());

        filters = openFilters();
        assertEquals("", ((TextView) filters.findViewById(R.id.partnerFilterTokens)).getText().toString());
        assertEquals(0, ((SegmentedControl) filters.findViewById(R.id.partnerFilterMode)).getSelectedIndex());
    }

    @Test
    public void aFailedSaveShowsItsAlertAndKeepsTheScreen() {
        FilterSettingsActivity filters = openFilters();
        excludeFirstPartnerType(filters);
        // With the server gone the save request fails, which should leave the screen open.
        app.server.stop();
        filters.findViewById(R.id.apply).performClick();
        app.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(filters.getString(R.string.error_title_applyingFiltersFailed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(filters.isFinishing());
        assertEquals("Exhibitor guest", ((TextView) filters.findViewById(R.id.partnerFilterTokens)).getText().toString());
    }

    @Test
    public void theModeControlSelectsTheTouchedSegmentAndDrawsTheLastSelection() {
        FilterSettingsActivity filters = openFilters();
        SegmentedControl mode = filters.findViewById(R.id.partnerFilterMode);
        // just left of where Include ends and Exclude begins
        touch(mode, mode.getWidth() * 2 / 3f - 5);
        assertEquals(1, mode.getSelectedIndex());
        // All, set while the slide to Include still runs, is where the highlight ends
        mode.setSelectedIndex(0);
        // A second of looper time lets the slide animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap drawn = Bitmap.createBitmap(mode.getWidth(), mode.getHeight(), Bitmap.Config.ARGB_8888);
        mode.draw(new Canvas(drawn));
        // Samples the middle of the first segment near its top edge, where the drawn selection has
        // to be.
        assertEquals(Color.WHITE, drawn.getPixel(mode.getWidth() / 6, mode.getHeight() / 8));
    }

    @Test
    public void theScreenTakesTouchesOnlyOnceAllThreeFetchesAreIn() {
        // the partner control's segment whenever the window takes touches again, before anything else runs
        List<Integer> segmentWhenTouchable = new ArrayList<>();
        // Only created, not started, so the proxy is in place before any window attribute change.
        ActivityController<FilterSettingsActivity> controller = app.build(FilterSettingsActivity.class, filtersIntent()).create();
        Window window = controller.get().getWindow();
        SegmentedControl mode = controller.get().findViewById(R.id.partnerFilterMode);
        Window.Callback callback = window.getCallback();
        // The proxy forwards every call to the original callback and only watches for
        // onWindowAttributesChanged with FLAG_NOT_TOUCHABLE cleared. It then records the selection
        // at the front of the queue, before any other posted work, and a recorded -1 would mean
        // the window took touches before the control had a selection.
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(), new Class<?>[] {Window.Callback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onWindowAttributesChanged")
                            && (((WindowManager.LayoutParams) args[0]).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
                        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> segmentWhenTouchable.add(mode.getSelectedIndex()));
                    }
                    return method.invoke(callback, args);
                }));
        controller.start().postCreate(null).resume().visible();
        app.waitUntil(() -> mode.getSelectedIndex() >= 0 && !segmentWhenTouchable.isEmpty());
        assertFalse(segmentWhenTouchable.contains(-1));
    }

    @Test
    public void applyingAfterTheFetchesFailedKeepsTheSavedFilters() {
        FilterSettingsActivity filters = openFilters();
        excludeFirstPartnerType(filters);
        filters.findViewById(R.id.apply).performClick();
        close(filters, FilterSettingsActivity.RESULT_FILTERS_APPLIED);
        app.waitUntil(() -> total().equals(WITHOUT_EXHIBITOR_GUESTS));

        // with no server to ask, the screen opens on defaults; the server is back when apply is tapped
        String host = PreferenceManager.getDefaultSharedPreferences(app.activity).getString(Prefs.Companion.getDebugHost(), "");
        PreferenceManager.getDefaultSharedPreferences(app.activity).edit().putString(Prefs.Companion.getDebugHost(), "").commit();
        FilterSettingsActivity failed = app.build(FilterSettingsActivity.class, filtersIntent()).setup().get();
        View progress = failed.findViewById(R.id.progressbar);
        // The progress bar is hidden once the failed fetches are done.
        app.waitUntil(() -> progress.getVisibility() != View.VISIBLE);
        PreferenceManager.getDefaultSharedPreferences(app.activity).edit().putString(Prefs.Companion.getDebugHost(), host).commit();
        failed.findViewById(R.id.apply).performClick();
        app.waitUntil(() -> progress.getVisibility() != View.VISIBLE);
        // After apply the screen has to stay open.
        assertFalse(failed.isFinishing());
        failed.findViewById(R.id.cancel).performClick();
        close(failed, FilterSettingsActivity.RESULT_FILTERS_CANCELLED);
        // The filter saved by the first apply is still in place.
        assertEquals("Exhibitor guest", ((TextView) openFilters().findViewById(R.id.partnerFilterTokens)).getText().toString());
    }

    // the dashboard's filter button opens the filter settings, which show once all three fetches are in
    private FilterSettingsActivity openFilters() {
        FilterSettingsActivity filters = app.build(FilterSettingsActivity.class, filtersIntent()).setup().get();
        // A selection of 0 or more means all three fetches have filled the screen.
        app.waitUntil(() -> ((SegmentedControl) filters.findViewById(R.id.partnerFilterMode)).getSelectedIndex() >= 0);
        return filters;
    }

    // what the dashboard's filter button starts
    private Intent filtersIntent() {
        // Cleared before each launch, so later waits see only this screen's alerts and broadcasts.
        ShadowAlertDialog.reset();
        app.filtersFetched.clear();
        ((Toolbar) app.activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        // The intent has to be taken here, because close hands the result back against this
        // intent.
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        return started.intent;
    }

    // ticks the first partner type in its dialog, applies it, and touches the control's Exclude segment
    private void excludeFirstPartnerType(FilterSettingsActivity filters) {
        filters.findViewById(R.id.partnerModifyFilterTokens).performClick();
        AlertDialog dialog = (AlertDialog) app.dialog();
        // Position 0 ticks the first partner type; no row view is needed for the click.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.findViewById(R.id.apply).performClick();
        // Waits for the dialog to close, so its choice is on the screen before the mode is
        // touched.
        app.waitUntil(() -> !dialog.isShowing());
        SegmentedControl mode = filters.findViewById(R.id.partnerFilterMode);
        // Five sixths of the width is the middle of the third segment, index 2.
        touch(mode, mode.getWidth() * 5 / 6f);
        assertEquals(2, mode.getSelectedIndex());
    }

    private static void touch(SegmentedControl mode, float x) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and that is enough to change the selection.
        mode.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, mode.getHeight() / 2f, 0));
    }

    // the filter screen finishes with the result code, which goes back to the dashboard
    private void close(FilterSettingsActivity filters, int resultCode) {
        // Finishing marks that the screen has set its result.
        app.waitUntil(filters::isFinishing);
        assertEquals(resultCode, shadowOf(filters).getResultCode());
        // receiveResult finds the request code by the intent the dashboard started and calls the
        // dashboard's result handling with the screen's result.
        shadowOf(app.activity).receiveResult(filters.getIntent(), resultCode, shadowOf(filters).getResultIntent());
    }

    // the registration total of the dashboard's first page
    private String total() {
        Fragment page = app.page(RegsByRegTypeReportPage.class);
        // An empty string while the page or its view is not made yet lets the waits keep polling.
        return page == null || page.getView() == null ? "" : ((TextView) page.getView().findViewById(R.id.total)).getText().toString();
    }
}
