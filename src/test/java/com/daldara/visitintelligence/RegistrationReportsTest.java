/*
 * Opens Garden Show's dashboard through AppDriver against the stub server and checks each
 * registration report page by the text it shows. The page's title and every list row are read
 * through texts and collect, one line per row, with a row's texts joined by bars. Expected week
 * data is computed by week from REGISTRATIONS_DAYS_AGO and TODAY, so those tests hold on any day.
 * Setup forces UTC as the default zone and stop puts the saved zone back; the filter and offline
 * tests send filter settings straight to the backend and then follow each page's refetch.
 */
package com.daldara.visitintelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import app.proto.FilterAppliedType;
import app.proto.InclusionType;
import com.daldara.android.visitcharts.RatioBarView;
import com.daldara.visitintelligence.report.ListReportPage;
import com.daldara.visitintelligence.report.registration.ProfileQuestionsReportPage;
import com.daldara.visitintelligence.report.registration.RegsByRegTypeReportPage;
import com.daldara.visitintelligence.report.registration.RegsPerWeekReportPage;
import com.daldara.visitintelligence.report.registration.TopRegCountriesReportPage;
import com.daldara.visitintelligence.report.registration.TopRegPartnersReportPage;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import reports.filters.FilterSettings;
import reports.filters.SaveFilterSettingsMessageStrategy;

// The registration category of Garden Show (expo 11, in its registration phase) against the stub
// server; the expected numbers are worked out by hand from stubs/data/stub-data.txt.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RegistrationReportsTest {
    // Garden Show's 46 registrations by the days before today they were made on (a "registered"
    // offset -NdXhYm falls N days before today): index 0 today, 1 yesterday, ...
    private static final int[] REGISTRATIONS_DAYS_AGO = {4, 2, 0, 0, 4, 2, 2, 1, 2, 0, 1, 1, 1, 0, 0, 0, 1, 2, 2, 1,
            2, 1, 0, 2, 0, 2, 1, 1, 1, 2, 0, 0, 1, 3, 0, 3, 0, 0, 1};
    /**
     * Taken once in UTC, the zone start makes the default, so the weeks computed here line up with
     * the pages'.
     */
    private static final LocalDate TODAY = LocalDate.now(ZoneOffset.UTC);
    /**
     * A fixed English locale keeps month names stable, giving labels such as 3 Mar whatever the
     * machine's locale.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d MMM", Locale.US);
    // 46 registrations, 4 of them today; by type 16 Trade visitor, 14 Hobby gardener, 13
    // Exhibitor guest, 3 Press
    private static final String BY_TYPE = "Registrations by registration type\n46|4|\n"
            + "Trade visitor|16|\nHobby gardener|14|\nExhibitor guest|13|\nPress|3|\n\n";
    // with no partner type included, the visitors' 33 (2 today)
    private static final String BY_TYPE_OF_VISITORS = "Registrations by registration type\n33|2|\n"
            + "Trade visitor|16|\nHobby gardener|14|\nPress|3|\n\n";

    private AppDriver app;

    /**
     * Kept so stop can restore the default zone this class overrides; it is read when the test
     * object is made, before start changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void start() throws Exception {
        // the week picker names its days in the device's zone, the weeks are UTC weeks
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = new AppDriver();
        app.openDashboard("Garden Show");
    }

    @After
    public void stop() {
        app.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void registrationsByTypeShowTotalsAndEachTypeWithItsShare() {
        assertShows(RegsByRegTypeReportPage.class, BY_TYPE);
        // Row 0 is the header holding the totals, so row 1 is Trade visitor, whose bar is 16 of
        // all 46.
        assertEquals(16 / 46f, ratio(RegsByRegTypeReportPage.class, 1), 1e-6);
        // a new label lays a bar out again: it keeps its share instead of sliding from an older one
        ListView list = app.page(RegsByRegTypeReportPage.class).getView().findViewById(android.R.id.list);
        // A row the list has laid out, unlike the fresh rows row() builds, so it has a real width.
        RatioBarView bar = list.getChildAt(1).findViewById(R.id.ratioBar);
        // Advances the main looper's clock by a second, so work posted up to then has run before
        // the label changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bar.getLeftTextView().setText("Trade visitors");
        // A new measure and layout at the bar's current exact size; afterwards its first child
        // must span the ratio's share, e.g. 160 px of a 460 px bar at 16/46.
        bar.measure(View.MeasureSpec.makeMeasureSpec(bar.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bar.getHeight(), View.MeasureSpec.EXACTLY));
        bar.layout(bar.getLeft(), bar.getTop(), bar.getRight(), bar.getBottom());
        assertEquals(Math.round(bar.getWidth() * bar.getRatio()), bar.getChildAt(0).getWidth());
    }

    @Test
    public void registrationsPerWeekShowThisWeekAndThePickedOne() {
        // the weeks run from the one of the first registration (38 days ago) to this one
        LocalDate thisMonday = TODAY.with(DayOfWeek.MONDAY);
        // 38 is the last index of REGISTRATIONS_DAYS_AGO, and its entry is nonzero, so that day
        // holds the first registration.
        LocalDate firstMonday = TODAY.minusDays(38).with(DayOfWeek.MONDAY);
        assertShows(RegsPerWeekReportPage.class, week(thisMonday));

        app.page(RegsPerWeekReportPage.class).getView().findViewById(R.id.week_button_layout).performClick();
        ListView weeks = ((AlertDialog) app.dialog()).getListView();
        // One row per week with both ends included: Mondays 35 days apart are 5 weeks apart and
        // give 6 rows.
        assertEquals(ChronoUnit.WEEKS.between(firstMonday, thisMonday) + 1, weeks.getCount());
        // Row 0 is the earliest week, labelled with its ISO week number, its Monday and Sunday,
        // and the Monday's year.
        assertEquals("Calendar week " + firstMonday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + "|"
                + firstMonday.format(DAY) + " to " + firstMonday.plusDays(6).format(DAY) + " " + firstMonday.getYear() + "|",
                collect(weeks.getAdapter().getView(0, null, weeks), new StringBuilder()).toString());
        weeks.performItemClick(null, 0, 0);
        assertShows(RegsPerWeekReportPage.class, week(firstMonday));
    }

    @Test
    public void topPartnersShowViaPartnerAndDirectAndTheTopTen() {
        // 23 registrations directly, 23 via 11 of the 12 partners; the top ten (Greenhouse
        // Builders, with 1, left out) hold 22 of them
        assertShows(TopRegPartnersReportPage.class, "Top 10 partners by registrations\n|23|23|\n"
                + "Seed Company|8|\nGreen Thumb|3|\nBloom Tools|2|\nRose Garden|2|\nGarden Furniture|2|\n"
                + "Pond Life|1|\nHerb Corner|1|\nTree Nursery|1|\nCompost Works|1|\nWater Features|1|\n\n");
        // This bar is measured against the top ten's 22, not the 23 via partners: Seed Company's 8
        // gives 8/22.
        assertEquals(8 / 22f, ratio(TopRegPartnersReportPage.class, 1), 1e-6);
    }

    @Test
    public void topCountriesShowTheCountryCountAndTheTopFiveWithFlags() {
        // 10 countries (the 2 registrations without one count as one); the top five
        assertShows(TopRegCountriesReportPage.class, "Top 5 registration countries\n10|\n"
                + "Germany|14|\nNetherlands|8|\nBelgium|6|\nFrance|5|\nSwitzerland|4|\n\n");
        // Rows 1 and 5 are the first and last of the top five, Germany and Switzerland, since row
        // 0 is the country count.
        assertFlag(TopRegCountriesReportPage.class, 1, R.drawable.flag_de);
        assertFlag(TopRegCountriesReportPage.class, 5, R.drawable.flag_ch);
    }

    @Test
    public void profileQuestionsShowTheAnswersOfThePickedQuestion() {
        // Role: 21 Gardener, 15 Buyer, 3 Journalist; Garden size: 16 Small garden, 11 Large
        // garden, 5 Balcony
        assertEquals("Role", pickQuestion(0));
        assertShows(ProfileQuestionsReportPage.class, "Profile questions\nGardener|21|\nBuyer|15|\nJournalist|3|\n");
        // Answer bars are measured against the largest answer, not the 39 answers in all:
        // Journalist, at row 2, gets 3/21.
        assertEquals(3 / 21f, ratio(ProfileQuestionsReportPage.class, 2), 1e-6);
        assertEquals("Garden size", pickQuestion(1));
        assertShows(ProfileQuestionsReportPage.class, "Profile questions\nSmall garden|16|\nLarge garden|11|\nBalcony|5|\n");
    }

    @Test
    public void filtersNarrowThePagesAndAFilterLeavingNothingShowsTheEmptyState() {
        // the pages tell the activity whether filters apply (all but the questions page, which
        // sends none)
        app.waitUntil(() -> app.filtersFetched.size() == 4);
        assertEquals(Collections.nCopies(4, FilterAppliedType.None), app.filtersFetched);
        app.filtersFetched.clear();
        // partner types: none included
        saveFilters(InclusionType.Include, InclusionType.All);
        app.activity.onActivityResult(1001, 1001, null);
        assertShows(RegsByRegTypeReportPage.class, BY_TYPE_OF_VISITORS);
        // their 10 countries: 7 Germany, 7 Netherlands, 5 Belgium, 4 Switzerland, 2 without one
        assertShows(TopRegCountriesReportPage.class, "Top 5 registration countries\n10|\n"
                + "Germany|7|\nNetherlands|7|\nBelgium|5|\nSwitzerland|4|\nUnknown country|2|\n\n");
        // The fifth row is now the registrations without a country, shown with the unknown flag.
        assertFlag(TopRegCountriesReportPage.class, 5, R.drawable.flag_unknown);
        app.waitUntil(() -> app.filtersFetched.size() == 4);
        // With filters saved, every page reports Custom instead of None.
        assertEquals(Collections.nCopies(4, FilterAppliedType.Custom), app.filtersFetched);

        // no visitor types either: nothing is left, and the dashboard's refresh shows it
        saveFilters(InclusionType.Include, InclusionType.Include);
        // No activity result this time: the dashboard's refresh button makes the pages fetch
        // again.
        app.activity.findViewById(R.id.btn_refresh).performClick();
        for (Class<? extends Fragment> type : Arrays.asList(RegsByRegTypeReportPage.class, RegsPerWeekReportPage.class,
                TopRegPartnersReportPage.class, TopRegCountriesReportPage.class)) {
            // Waits on each page for its empty-state view, whose texts must be the no-results
            // title and message.
            app.waitUntil(() -> app.page(type).getView().findViewById(R.id.offlineStateView).getVisibility() == View.VISIBLE);
            assertEquals("No results|No data matches the current filter settings.|",
                    collect(app.page(type).getView().findViewById(R.id.offlineStateView), new StringBuilder()).toString());
        }
    }

    @Test
    public void offlineAPageTellsTheAgeOfItsDataAndRefreshesWhenTheNetworkReturns() throws Exception {
        assertShows(RegsByRegTypeReportPage.class, BY_TYPE);
        RegsByRegTypeReportPage page = app.page(RegsByRegTypeReportPage.class);
        ConnectivityManager connectivity = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // There is no active network from here on; the old info is kept in network to restore it
        // below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // the last read was 400 s ago: pulling to refresh offline keeps the data and tells its age
        java.lang.reflect.Field lastRead = ListReportPage.class.getDeclaredField("lastRead");
        lastRead.setAccessible(true);
        lastRead.setLong(page, System.currentTimeMillis() - 400_000);
        page.onRefresh();
        View notice = page.getView().findViewById(R.id.offlineStateContent);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("Last refreshed 6 minutes ago|", collect(notice, new StringBuilder()).toString());

        // back online, the page fetches again: it shows what filters saved meanwhile leave
        saveFilters(InclusionType.Include, InclusionType.All);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Each registered callback is told by hand that the network is available; the fetch that
        // follows picks up the filters saved while offline.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        assertShows(RegsByRegTypeReportPage.class, BY_TYPE_OF_VISITORS);
        // The age notice is hidden again once fresh data is shown.
        assertEquals(View.GONE, notice.getVisibility());
    }

    /**
     * Saves filter settings through the user model's backend with no partner or visitor ids
     * listed. Include with an empty list thus leaves none of that kind, while All keeps them all.
     */
    private void saveFilters(InclusionType partners, InclusionType visitors) {
        new ViewModelProvider(app.activity).get(UserModel.class).getBackend().send(new SaveFilterSettingsMessageStrategy(
                new FilterSettings(Collections.emptyList(), partners, Collections.emptyList(), visitors)));
    }

    // the week page with the week from that Monday: the total, the week's total and number, then
    // the bar chart's days with their registrations
    private static String week(LocalDate monday) {
        StringBuilder days = new StringBuilder();
        int total = 0;
        // Walks the seven days from Monday to Sunday; days ahead of today or before the first
        // registration have no entry and count 0.
        for (LocalDate day = monday; day.isBefore(monday.plusDays(7)); day = day.plusDays(1)) {
            int ago = (int) ChronoUnit.DAYS.between(day, TODAY);
            // E.g. on a Wednesday, Monday and Tuesday are 2 and 1 days ago and today is 0, giving
            // 0, 2 and 4; the four later days give 0, for a week total of 6.
            int registrations = ago >= 0 && ago < REGISTRATIONS_DAYS_AGO.length ? REGISTRATIONS_DAYS_AGO[ago] : 0;
            total += registrations;
            days.append(registrations).append('|').append(day.format(DAY)).append('|');
        }
        // The header holds Garden Show's overall 46, then the week's total and its ISO week
        // number.
        return "Registrations per week\n46|" + total + "|Week " + monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + "|\n" + days + "\n";
    }

    // picks a question in the question picker and gives the question label shown
    private String pickQuestion(int index) {
        // Waits until the questions page exists and has its view, giving null before then.
        View pageView = app.waitFor(() -> app.page(ProfileQuestionsReportPage.class) == null ? null
                : app.page(ProfileQuestionsReportPage.class).getView());
        pageView.findViewById(R.id.selectQButton).performClick();
        Dialog picker = app.dialog();
        ListView questions = ((androidx.appcompat.app.AlertDialog) picker).getListView();
        // The click waits until the picker's list has rows.
        app.waitUntil(() -> questions.getChildCount() > 0);
        // the picker's title comes first, above the questions (whose rows hold a title too)
        assertEquals("Select a question", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        // The clicked row's position doubles as its id; no view is passed.
        questions.performItemClick(null, index, index);
        return ((TextView) pageView.findViewById(R.id.questionLabel)).getText().toString();
    }

    /**
     * Polls until the page shows the expected texts. If that times out, assertEquals fails again
     * with both strings, so the failure shows what the page did show.
     */
    private void assertShows(Class<? extends Fragment> type, String expected) {
        try {
            app.waitUntil(() -> app.page(type) != null && texts(app.page(type)).equals(expected));
        } catch (AssertionError timedOut) {
            assertEquals(expected, texts(app.page(type)));
        }
    }

    // the page's title, then the texts of each header, row and footer of its list, one a line
    private static String texts(Fragment page) {
        StringBuilder all = new StringBuilder();
        View root = page.getView();
        all.append(((TextView) root.findViewById(R.id.ReportTitle)).getText()).append('\n');
        ListView list = root.findViewById(android.R.id.list);
        // Rows come from the adapter, not the laid-out list, so rows scrolled out of view count
        // too; a list that isn't visible adds nothing past the title.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), all).append('\n');
        }
        return all.toString();
    }

    /**
     * Goes depth-first over visible views only, and a hidden group is skipped with all its
     * children. Each visible TextView adds its text and a bar, even an empty one, which is why the
     * partners header reads |23|23| with an empty first label.
     */
    private static StringBuilder collect(View view, StringBuilder all) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), all);
        }
        return all;
    }

    private View row(Class<? extends Fragment> type, int position) {
        ListView list = app.page(type).getView().findViewById(android.R.id.list);
        // A fresh row view from the adapter, made without reuse and not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    private float ratio(Class<? extends Fragment> type, int position) {
        return ((RatioBarView) row(type, position).findViewById(R.id.ratioBar)).getRatio();
    }

    private void assertFlag(Class<? extends Fragment> type, int position, int flag) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) row(type, position).findViewById(R.id.flag)).getDrawable();
        // The flag is checked pixel by pixel against the drawable's bitmap with sameAs.
        assertTrue(shown.getBitmap().sameAs(((BitmapDrawable) ContextCompat.getDrawable(app.activity, flag)).getBitmap()));
    }
}
