/*
 * Checks how report replies are parsed and how durations are formatted, without any Android code.
 * The reply helper nests one result row inside a report, and the report inside a session message.
 * Each parser under test receives that same shape. The tests cover the filter a report carries,
 * the show/no-show totals, the millisecond bounds of a parsed week and the Full style of the
 * duration formatter.
 */
package app.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.proto.FilterAppliedType;
import app.proto.NodeField;
import app.proto.NodeMessage;
import app.proto.ReportField;
import app.proto.ReportMessage;
import app.proto.ResultRowMessage;
import app.proto.ResultRowType;
import app.proto.SessionField;
import app.proto.SessionMessage;
import com.daldara.time.duration.DurationFormatter;
import java.util.Arrays;
import org.junit.Test;

public class ReportRulesTest {
    /**
     * Given in seconds; the week checks multiply it by 1000 because Week.contains takes
     * milliseconds.
     */
    private static final long WEEK_START = 1700006400L;

    // A reply holding one report with a single row of the given values.
    private static SessionMessage reply(FilterAppliedType filter, String... values) {
        NodeMessage row = new NodeMessage();
        // The row's values go in as one string array under NodeField.Value, in the order the
        // parsers read them.
        row.getRecord().putStringArray(Arrays.asList(values), NodeField.Value.getValue());
        ResultRowMessage rows = new ResultRowMessage();
        rows.setRecord(row.getRecord(), ResultRowType.Rows);
        ReportMessage report = new ReportMessage(null);
        report.setRecord(rows.getRecord(), ReportField.Data);
        // A null filter leaves FiltersApplied unset, which the bare weekly reply below relies on.
        if (filter != null) {
            report.setEnum(filter, ReportField.FiltersApplied);
        }
        SessionMessage root = new SessionMessage();
        root.setRecord(report.getRecord(), SessionField.Data);
        return root;
    }

    @Test
    public void readFiltersTakesTheAppliedFilterOrNone() {
        // readFilters looks at the report nested under SessionField.Data, and a report with no
        // record gives None instead of failing.
        assertEquals(FilterAppliedType.Custom, ReportQueriesKt.readFilters(new ReportMessage(reply(FilterAppliedType.Custom).getNestedRecord(SessionField.Data))));
        assertEquals(FilterAppliedType.None, ReportQueriesKt.readFilters(new ReportMessage(null)));

        // The show/no-show report keeps its totals and carries the filter.
        ShowNoShowReport report = ((MessageResult.Ok<ShowNoShowReport>) new ShowNoShowReportProtocol()
                .parseResponse(reply(FilterAppliedType.DefaultValue, "10", "7", "3"))).getValue();
        assertEquals(FilterAppliedType.DefaultValue, report.getFilter());
        // The three row values are taken in order as the totals, so "10", "7", "3" give
        // ShowNoShowReport(10, 7, 3).
        assertEquals(new ShowNoShowReport(10, 7, 3), report);
    }

    @Test
    public void weekContainsInstantsGivenInMilliseconds() {
        RegsPerWeekReport report = ((MessageResult.Ok<RegsPerWeekReport>) new RegsPerWeekQuery()
                .parseResponse(reply(FilterAppliedType.Custom, Long.toString(WEEK_START), "5", "202346"))).getValue();
        assertEquals(FilterAppliedType.Custom, report.getFilter());
        Week week = report.getWeeks().get(0);
        // One week is 7 × 86400 = 604800 seconds, so the checks below pin a half-open range: the
        // start is inside, the millisecond before the end is inside, the end itself and the
        // millisecond before the start are outside.
        long end = WEEK_START + 7 * 86400;
        assertTrue(week.contains(WEEK_START * 1000));
        assertTrue(week.contains(end * 1000 - 1));
        assertFalse(week.contains(end * 1000));
        assertFalse(week.contains(WEEK_START * 1000 - 1));

        // A weekly row without its year-week still parses, as week 0.
        RegsPerWeekReport bare = ((MessageResult.Ok<RegsPerWeekReport>) new RegsPerWeekQuery()
                .parseResponse(reply(null, Long.toString(WEEK_START), "5"))).getValue();
        // startDate stays in seconds, unscaled, and the missing third value becomes weekNumber 0.
        assertEquals("Week(startDate=" + WEEK_START + ", weekNumber=0)", bare.getWeeks().get(0).toString());
    }

    @Test
    public void fullStyleNamesTheNonZeroParts() {
        DurationFormatter formatter = new DurationFormatter();
        formatter.setStyle(DurationFormatter.Style.Full);
        // 90061000 ms is 90061 s = 86400 + 3600 + 60 + 1, so the single leftover second is not
        // shown.
        assertEquals("1 day 1 hour 1 minute", formatter.format(90061000L));
        // The zero hours are left out and the 59 seconds are dropped, not rounded up to a sixth
        // minute.
        assertEquals("2 days 5 minutes", formatter.format((2 * 86400 + 5 * 60 + 59) * 1000L));
        assertEquals("3 hours", formatter.format(3 * 3600 * 1000L));
        // 59999 ms is just under a minute, which still gives "0 minutes" and not an empty string.
        assertEquals("0 minutes", formatter.format(59999L));
    }
}
