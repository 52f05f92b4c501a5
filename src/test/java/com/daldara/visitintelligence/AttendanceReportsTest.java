/*
 * Robolectric tests of the attendance category pages on one expo's dashboard, with the device set
 * to a zone other than UTC. The @Before method logs in through AppDriver and navigates to the
 * dashboard; @After stops the driver and restores the zone. Each test calls show to find its page
 * and swipe the category's pager to it, then settle to wait for the data and let the count
 * animations finish. The helpers text, bars and rowTexts turn views into strings that are compared
 * with the hand-worked figures in the constants.
 */
package com.daldara.visitintelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.chart.BarEntry;
import com.daldara.android.visitcharts.LiquidLoaderView;
import com.daldara.android.visitcharts.RatioBarView;
import com.daldara.android.visitcharts.VerticalBarChart;
import com.daldara.visitintelligence.report.ReportCategoryFragment;
import com.daldara.visitintelligence.report.ReportPhase;
import com.daldara.visitintelligence.report.registration.ProfileQuestionsReportPage;
import com.daldara.visitintelligence.report.visitors.AttendanceDashboardPage;
import com.daldara.visitintelligence.report.visitors.TopVisitorCountriesPage;
import com.daldara.visitintelligence.report.visitors.TopVisitorPerPartnerReportPage;
import com.daldara.visitintelligence.report.visitors.VisitorsPerRegTypeReportPage;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

// The attendance pages of Book Fair (expo 10). Expected numbers worked out by hand from
// stubs/data/stub-data.txt: 36 registrants, 28 of them with visits (8 no-shows), 43 visits, on the
// UTC days -2 (19 visits), -1 (13) and 0 (11).
// native graphics: the icons are drawn from font glyphs, which legacy graphics measures as empty
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AttendanceReportsTest {
    // a user east of UTC: the report's days and hours are UTC ones whatever the device's zone
    private static final TimeZone DEVICE_ZONE = TimeZone.getTimeZone("America/New_York");
    // day -2 per hour (UTC), single missing hours filled in as empty (EmptyRowsCollapseThreshold 2)
    private static final String HOURS_OF_DAY_MINUS_2 = "03:00 2, 04:00 1, 05:00 2, 06:00 1, 07:00 0, 08:00 1, "
            + "09:00 1, 10:00 2, 11:00 2, 12:00 1, 19:00 2, 20:00 2, 21:00 1, 22:00 0, 23:00 1";
    // visitors / no-shows per registration type, by visitors
    private static final String REG_TYPES = "Trade visitor 10/4, Private visitor 7/2, Exhibitor guest 7/0, Press 2/1, Exhibitor staff 2/1";
    /**
     * Visitors / no-shows per partner, in the same shape as REG_TYPES.
     */
    private static final String PARTNERS = "Paper and Ink 6/1, Print Weekly 2/1, Novel House 2/0";
    // 8 countries (one of them unknown); the top 5, DK before PL (2 each) in key order
    private static final String TOP_COUNTRIES = "Germany 10/1, Netherlands 5/1, France 4/1, Austria 3/0, Denmark 2/0";
    // visitors who gave each answer to question 7 "Role"
    private static final String ROLE_ANSWERS = "Buyer 14, Journalist 7, Student 5";

    /**
     * Saved so stop can restore the zone for later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Today in UTC, since the report's days are UTC ones; day() counts its offsets from here.
     */
    private final LocalDate today = LocalDate.now(ZoneOffset.UTC);
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // Set before the driver starts, so the app sees this zone from its first screen.
        TimeZone.setDefault(DEVICE_ZONE);
        app = new AppDriver();
        app.logIn("sysop", "orbit");
        app.waitFor(R.id.orgaList_dest);
        app.pick("Hanse Fairs");
        app.waitFor(R.id.expoList_dest);
        app.pick("Book Fair");
        // the liquid loader would schedule frames without end
        ShadowChoreographer.setPaused(true);
        app.waitFor(R.id.dashboard_dest);
    }

    @After
    public void stop() {
        app.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void dashboardShowsShowsNoShowsAndVisitsPerDay() {
        // Index 0 of the attendance pager is the dashboard page.
        View page = show(AttendanceDashboardPage.class, 0).requireView();
        VerticalBarChart chart = page.findViewById(R.id.barChart);
        settle(() -> !text(page, R.id.totalShow).isEmpty() && chart.getEntries().getItems().length > 0);
        // 28 shows out of 36 registrants is 77.8%, which the label shows as 77%.
        assertEquals("77%", ((LiquidLoaderView) page.findViewById(R.id.liquidLoader)).progressLabel.getText().toString());
        assertEquals("28", text(page, R.id.totalShow));
        assertEquals("8", text(page, R.id.noShow));
        // The day titles are built from today's offset in the device locale, so the test holds
        // whatever day it runs on.
        assertEquals(day(-2, "d MMM") + " 19, " + day(-1, "d MMM") + " 13, " + day(0, "d MMM") + " 11", bars(chart));
        // 19 + 13 + 11 = 43, the visits over the entire event.
        assertEquals("43", text(footer(page), R.id.visits));
        assertEquals("Entire event", text(footer(page), R.id.day_button));
        // a taller chart has taller bars: each grows by its share of the added height
        int first = chart.findViewById(1000).getHeight();
        chart.getLayoutParams().height = chart.getHeight() + 100;
        chart.requestLayout();
        // An always-true condition just runs the looper for settle's fixed two seconds, enough for
        // the layout and the bars to follow.
        settle(() -> true);
        // The tolerance of 1 pixel allows for rounding when the added 100 pixels are shared out.
        assertEquals(first + 100 * chart.getEntries().getItems()[0].getHeight(), chart.findViewById(1000).getHeight(), 1);
    }

    @Test
    public void attendanceLoaderRisesToEachNewProgressAndRestsOffScreen() {
        View page = show(AttendanceDashboardPage.class, 0).requireView();
        LiquidLoaderView loader = page.findViewById(R.id.liquidLoader);
        settle(() -> !text(page, R.id.totalShow).isEmpty());
        // the same progress again, as a refresh with unchanged numbers gives: the wave goes on
        loader.setProgress(loader.getProgress());
        settle(() -> true);
        // Comparing the offset across two settles shows whether the wave moved in between.
        float offset = loader.offset;
        settle(() -> true);
        assertNotEquals(offset, loader.offset, 0f);
        // a new progress: the liquid rises all the way to it
        loader.setProgress(1f);
        // Polls until currentWaveHeight reaches 0 after the jump to full progress.
        app.waitUntil(() -> loader.currentWaveHeight == 0f);
        // scrolled off screen the wave rests, and it moves again once back
        ViewGroup parent = (ViewGroup) loader.getParent();
        // Removing the view detaches it from the window, which the unchanged offset after another
        // settle checks.
        parent.removeView(loader);
        offset = loader.offset;
        settle(() -> true);
        assertEquals(offset, loader.offset, 0f);
        parent.addView(loader);
        settle(() -> true);
        assertNotEquals(offset, loader.offset, 0f);
    }

    @Test
    public void dayPickerSwitchesTheChartToThatDaysHours() {
        View page = show(AttendanceDashboardPage.class, 0).requireView();
        VerticalBarChart chart = page.findViewById(R.id.barChart);
        settle(() -> chart.getEntries().getItems().length > 0);
        ListView days = openDays(page);
        List<String> items = new ArrayList<>();
        // getView with a null view builds each day row fresh, reading the adapter and not the
        // screen.
        for (int i = 0; i < days.getCount(); i++) {
            items.add(((TextView) days.getAdapter().getView(i, null, days).findViewById(R.id.day)).getText().toString());
        }
        String format = "EEE d MMMM yyyy";
        assertEquals("Entire event, " + day(-2, format) + ", " + day(-1, format) + ", " + day(0, format), String.join(", ", items));
        // Position 0 is "Entire event", so position 1 is day -2.
        days.performItemClick(days, 1, 1);
        settle(() -> true);
        assertEquals(HOURS_OF_DAY_MINUS_2, bars(chart));
        // Day -2 alone has 19 of the 43 visits.
        assertEquals("19", text(footer(page), R.id.visits));
        assertEquals(day(-2, "d MMM"), text(footer(page), R.id.day_button));
    }

    @Test
    public void visitsLabelEndsOnTheLastPickedDay() {
        View page = show(AttendanceDashboardPage.class, 0).requireView();
        settle(() -> ((VerticalBarChart) page.findViewById(R.id.barChart)).getEntries().getItems().length > 0);
        // two picks in quick succession: day -1 (13 visits), then day 0 (11) before the label settled
        ListView days = openDays(page);
        // Positions 2 and 3 are days -1 and 0; with no settle in between, the second pick lands
        // while the label still counts toward 13.
        days.performItemClick(days, 2, 2);
        days = openDays(page);
        days.performItemClick(days, 3, 3);
        settle(() -> true);
        assertEquals("11", text(footer(page), R.id.visits));
    }

    @Test
    public void visitorsPerRegistrationType() {
        View page = show(VisitorsPerRegTypeReportPage.class, 1).requireView();
        // Waits for data rows, so the totals above them are loaded too.
        settle(() -> rows(page).getCount() > 0);
        assertEquals("28", text(page, R.id.show));
        assertEquals("43", text(page, R.id.visits));
        assertEquals("8", text(page, R.id.noShow));
        // The visitors add up to 10 + 7 + 7 + 2 + 2 = 28 and the no-shows to 4 + 2 + 0 + 1 + 1 =
        // 8, matching the totals.
        assertEquals(REG_TYPES, rowTexts(page));
    }

    @Test
    public void topPartnersByVisitors() {
        View page = show(TopVisitorPerPartnerReportPage.class, 2).requireView();
        settle(() -> rows(page).getCount() > 0);
        assertEquals("Top 10 partners by visitors", text(page, R.id.ReportTitle));
        assertEquals(PARTNERS, rowTexts(page));
    }

    @Test
    public void topVisitorCountries() {
        View page = show(TopVisitorCountriesPage.class, 3).requireView();
        settle(() -> rows(page).getCount() > 0);
        // The count covers all eight countries, including the unknown one, although only five rows
        // are listed.
        assertEquals("8", text(page, R.id.countries));
        assertEquals(TOP_COUNTRIES, rowTexts(page));
    }

    @Test
    public void profileQuestionsCountVisitorsPerAnswer() {
        View page = show(ProfileQuestionsReportPage.class, 4).requireView();
        // The button opens the question picker dialog; its two questions come from the stub.
        page.findViewById(R.id.selectQButton).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) app.dialog();
        ListView questions = dialog.getListView();
        app.waitUntil(() -> questions.getCount() == 2);
        // the dialog's title sits above its choices
        int[] title = new int[2];
        int[] list = new int[2];
        dialog.findViewById(R.id.title).getLocationOnScreen(title);
        questions.getLocationOnScreen(list);
        assertTrue(title[1] < list[1]);
        // Position 0 is the "Role" question.
        questions.performItemClick(questions, 0, 0);
        settle(() -> rows(page).getCount() > 0);
        assertEquals("Role", text(page, R.id.questionLabel));
        assertEquals(ROLE_ANSWERS, rowTexts(page));

        // the same page with its view made anew, as on coming back from the back stack, still counts visitors
        Fragment questionsPage = show(ProfileQuestionsReportPage.class, 4);
        // Detaching and then attaching with commitNow destroys and recreates the page's view at
        // once while keeping the same fragment instance.
        questionsPage.getParentFragmentManager().beginTransaction().detach(questionsPage).commitNow();
        questionsPage.getParentFragmentManager().beginTransaction().attach(questionsPage).commitNow();
        View again = questionsPage.requireView();
        again.findViewById(R.id.selectQButton).performClick();
        ListView questionsAgain = ((androidx.appcompat.app.AlertDialog) app.dialog()).getListView();
        app.waitUntil(() -> questionsAgain.getCount() == 2);
        questionsAgain.performItemClick(questionsAgain, 0, 0);
        settle(() -> rows(again).getCount() > 0);
        assertEquals(ROLE_ANSWERS, rowTexts(again));
    }

    // the attendance category's page of that type, swiped to once the pagers have made it
    private <T extends Fragment> T show(Class<T> type, int index) {
        // show keeps polling shown until the page exists with a view.
        return app.waitFor(() -> shown(type, index));
    }

    private <T extends Fragment> T shown(Class<T> type, int index) {
        // Walks nav host, then dashboard, then categories. Only a category that has a view and the
        // ATTENDANCE phase argument is used. Its pager is set to the index on every poll, so the
        // page gets made, but the page is returned only once its view exists.
        Fragment host = app.activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        for (Fragment dashboard : host.getChildFragmentManager().getFragments()) {
            for (Fragment category : dashboard.getChildFragmentManager().getFragments()) {
                if (category.getView() != null
                        && category.requireArguments().getSerializable(ReportCategoryFragment.ARG_EXPO_PHASE) == ReportPhase.ATTENDANCE) {
                    ((ViewPager) category.requireView().findViewById(R.id.pager)).setCurrentItem(index);
                    for (Fragment page : category.getChildFragmentManager().getFragments()) {
                        if (type.isInstance(page) && page.getView() != null) {
                            return type.cast(page);
                        }
                    }
                }
            }
        }
        return null;
    }

    // waits for the answers, then lets the labels' count animations finish
    private void settle(BooleanSupplier loaded) {
        // 40 idles of 50 ms give two seconds of looper time after the condition holds.
        app.waitUntil(loaded);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private ListView openDays(View page) {
        footer(page).findViewById(R.id.day_button_layout).performClick();
        // The day picker is a platform AlertDialog, unlike the appcompat one used for the question
        // picker.
        return ((AlertDialog) app.dialog()).getListView();
    }

    // the dashboard's list footer: the visits label and the day picker
    private static View footer(View page) {
        ListView list = page.findViewById(android.R.id.list);
        // Once a list has a footer its adapter is a HeaderViewListAdapter, and its last position
        // returns the footer view that is on screen.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private String day(int offset, String pattern) {
        // Month and day names follow the default locale, which is what the app's labels use as
        // well.
        return today.plusDays(offset).format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String bars(VerticalBarChart chart) {
        List<String> bars = new ArrayList<>();
        for (BarEntry bar : chart.getEntries().getItems()) {
            bars.add(bar.getTitle() + " " + bar.getTextValue());
        }
        return String.join(", ", bars);
    }

    private static ListAdapter rows(View page) {
        ListAdapter adapter = ((ListView) page.findViewById(android.R.id.list)).getAdapter();
        // Unwrapping leaves out header and footer, so the count and the positions cover data rows
        // only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    // each row as its title (if any) and its ratio bar's two texts
    private static String rowTexts(View page) {
        ListView list = page.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rows(page).getCount(); i++) {
            View row = rows(page).getView(i, null, list);
            RatioBarView bar = row.findViewById(R.id.ratioBar);
            TextView title = row.findViewById(R.id.title);
            // Rows without a title, such as the answer rows, read "left right"; titled rows read
            // "title left/right".
            rows.add((title == null ? "" : title.getText() + " ") + bar.getLeftTextView().getText()
                    + (title == null ? " " : "/") + bar.getRightTextView().getText());
        }
        return String.join(", ", rows);
    }
}
