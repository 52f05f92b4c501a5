package stub;

import app.proto.ChartField;
import app.proto.Column;
import app.proto.ExpoFilterField;
import app.proto.ExpoFilterMessage;
import app.proto.FilterAppliedType;
import app.proto.GroupingType;
import app.proto.GroupingTypeMessage;
import app.proto.LevelTypeMessage;
import app.proto.NodeField;
import app.proto.NodeMessage;
import app.proto.OrganizerReportGroupbyType;
import app.proto.ReportField;
import app.proto.ReportMessage;
import app.proto.ResultRowMessage;
import app.proto.ResultRowType;
import app.proto.SessionField;
import app.proto.SessionMessage;
import app.proto.SortDirection;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.alvotec.DataRow;

/**
 * Part of the stub report server (a stand-in for the report server): answers one ReportMessage,
 * made for one request, from the selected expo's registrants that the session's filters let
 * through (Filters).
 *
 * The Structure holds one grouping per level, each with its Columns and its Groupby, whose last
 * entry is the level's own: Expo, Partner, RegistrationType, Country, Answer (of the Filter's
 * QuestionIDs, of all questions when there are none), Week, Day or Hour. A row of a level groups
 * its parent row's registrants by that key; registrants without one (no partner, no answer) are
 * left out. Time keys are epoch seconds in UTC: the hour, the day's midnight, the ISO week's
 * Monday midnight. They take the registration time, but the visit times when a level counts
 * visits (VisitCount, VisitorCount): then a registrant's visits split over the rows. On a time
 * level EmptyRowsCollapseThreshold n fills each run of fewer than n missing keys (-1: all runs)
 * with empty rows, from the first key to the last, or over the parent's span (a week's days).
 *
 * Rows come in key order, sorted by the Sort column (computed whether asked for or not) at every
 * level; Limit cuts the top level. The reply's Data holds the Rows, TotalRowCount (top-level rows
 * before the limit), a SumRow over all rows' registrants and, when the request's Data flags it, a
 * PastLimitRow over those of the rows past the limit, key columns empty in both. FiltersApplied
 * is Custom when the filters apply, otherwise None. Countries are named in US English from their
 * ISO codes, an unknown one (no code) "<NULL>".
 */
final class Reports {
    // a registrant with the visits that count in a row
    private static final class Item {
        final StubData.Record registrant;
        final List<Long> visits;

        Item(StubData.Record registrant, List<Long> visits) {
            this.registrant = registrant;
            this.visits = visits;
        }
    }

    // a row with its keys from the top level down
    private static final class Row {
        final Map<OrganizerReportGroupbyType, String> keys;
        final List<Item> items;
        List<Row> children = new ArrayList<>();

        Row(Map<OrganizerReportGroupbyType, String> keys, List<Item> items) {
            this.keys = keys;
            this.items = items;
        }
    }

    private final StubData data;
    private final String expo;
    private final boolean filtered;
    private final List<Item> registrants = new ArrayList<>();
    private final List<GroupingTypeMessage> levels = new ArrayList<>();
    private boolean visitTimes;
    private final Set<String> answers = new HashSet<>();
    private Column sortColumn;
    private SortDirection direction;
    private long threshold;

    Reports(StubData data, Filters filters, Logins.Session session) {
        this.data = data;
        expo = Lists.selectedExpo(data, session).get("id");
        filtered = filters.applied(session);
        for (StubData.Record registrant : filters.registrants(session)) {
            List<Long> visits = new ArrayList<>();
            for (String visit : registrant.list("visits")) {
                visits.add(data.time(visit));
            }
            registrants.add(new Item(registrant, visits));
        }
    }

    void answer(DataRow request, SessionMessage reply) {
        ReportMessage query = new ReportMessage(request);
        for (DataRow level : query.getNestedRecords(ReportField.Structure)) {
            GroupingTypeMessage grouping = new GroupingTypeMessage(level);
            levels.add(grouping);
            visitTimes |= columns(grouping).contains(Column.VisitCount) || columns(grouping).contains(Column.VisitorCount);
        }
        List<String> questions = new ArrayList<>();
        for (long id : new ExpoFilterMessage(query.getNestedRecord(ReportField.Filter)).readUInt64Array(ExpoFilterField.QuestionIDs)) {
            questions.add(Long.toString(id));
        }
        for (StubData.Record question : data.all("question")) {
            if (question.get("expo").equals(expo) && (questions.isEmpty() || questions.contains(question.get("id")))) {
                for (String answer : question.list("answers")) {
                    answers.add(answer.substring(0, answer.indexOf(':')));
                }
            }
        }
        LevelTypeMessage sort = new LevelTypeMessage(query.getNestedRecord(ReportField.Sort));
        sortColumn = sort.readOrDefault(ChartField.Column, Column.lookup, null);
        direction = sort.readOrDefault(ChartField.Direction, SortDirection.lookup, SortDirection.Ascending);
        threshold = query.hasField(ReportField.EmptyRowsCollapseThreshold) ? Integer.toUnsignedLong(query.readUInt32(ReportField.EmptyRowsCollapseThreshold)) : 0;

        List<Row> rows = rows(registrants, new LinkedHashMap<>(), 0);
        int[] limits = request.getUInt32Array(ReportField.Limit.getValue(), new int[0]);
        int limit = limits.length > 0 ? Math.min(limits[0], rows.size()) : rows.size();
        ResultRowMessage result = new ResultRowMessage();
        for (Row row : rows.subList(0, limit)) {
            result.setRecord(node(row, 0), ResultRowType.Rows);
        }
        result.setUInt32(rows.size(), ResultRowType.TotalRowCount);
        result.setRecord(node(total(rows), 0), ResultRowType.SumRow);
        if (new ResultRowMessage(query.getNestedRecord(ReportField.Data)).hasField(ResultRowType.PastLimitRow)) {
            result.setRecord(node(total(rows.subList(limit, rows.size())), 0), ResultRowType.PastLimitRow);
        }
        ReportMessage answer = new ReportMessage(null);
        answer.setRecord(result.getRecord(), ReportField.Data);
        answer.setEnum(filtered ? FilterAppliedType.Custom : FilterAppliedType.None, ReportField.FiltersApplied);
        reply.setRecord(answer.getRecord(), SessionField.Data);
    }

    private List<Row> rows(List<Item> items, Map<OrganizerReportGroupbyType, String> parent, int level) {
        List<OrganizerReportGroupbyType> groupBy = levels.get(level).readList(GroupingType.Groupby, OrganizerReportGroupbyType.lookup);
        OrganizerReportGroupbyType by = groupBy.get(groupBy.size() - 1);
        TreeMap<String, List<Item>> groups = new TreeMap<>(Reports::compare);
        for (Item item : items) {
            StubData.Record registrant = item.registrant;
            switch (by) {
                case Hour:
                case Day:
                case Week:
                    if (!visitTimes) {
                        add(groups, Long.toString(start(by, data.time(registrant.get("registered")))), item);
                        break;
                    }
                    Map<String, List<Long>> parts = new TreeMap<>();
                    for (long visit : item.visits) {
                        parts.computeIfAbsent(Long.toString(start(by, visit)), key -> new ArrayList<>()).add(visit);
                    }
                    for (Map.Entry<String, List<Long>> part : parts.entrySet()) {
                        add(groups, part.getKey(), new Item(registrant, part.getValue()));
                    }
                    break;
                case Expo:
                    add(groups, expo, item);
                    break;
                case Partner:
                    if (!registrant.get("partner").isEmpty()) {
                        add(groups, registrant.get("partner"), item);
                    }
                    break;
                case RegistrationType:
                    add(groups, registrant.get("type"), item);
                    break;
                case Country:
                    add(groups, registrant.get("country"), item);
                    break;
                case Answer:
                    for (String answer : registrant.list("answers")) {
                        if (answers.contains(answer)) {
                            add(groups, answer, item);
                        }
                    }
                    break;
                default:
                    throw new ReportServer.Rejected("No group-by " + by);
            }
        }
        if (step(by) > 0 && threshold > 0) {
            fill(groups, by, parent);
        }
        List<Row> rows = new ArrayList<>();
        for (Map.Entry<String, List<Item>> group : groups.entrySet()) {
            Map<OrganizerReportGroupbyType, String> keys = new LinkedHashMap<>(parent);
            keys.put(by, group.getKey());
            Row row = new Row(keys, group.getValue());
            if (level + 1 < levels.size()) {
                row.children = rows(row.items, keys, level + 1);
            }
            rows.add(row);
        }
        if (sortColumn != null) {
            Comparator<Row> order = (a, b) -> compare(value(sortColumn, a), value(sortColumn, b));
            rows.sort(direction == SortDirection.Descending ? order.reversed() : order);
        }
        return rows;
    }

    private static void add(Map<String, List<Item>> groups, String key, Item item) {
        groups.computeIfAbsent(key, k -> new ArrayList<>()).add(item);
    }

    // adds empty rows for the runs of missing keys shorter than the threshold
    private void fill(TreeMap<String, List<Item>> groups, OrganizerReportGroupbyType by, Map<OrganizerReportGroupbyType, String> parent) {
        long step = step(by);
        long first = groups.isEmpty() ? 0 : Long.parseLong(groups.firstKey());
        long last = groups.isEmpty() ? -1 : Long.parseLong(groups.lastKey());
        for (Map.Entry<OrganizerReportGroupbyType, String> key : parent.entrySet()) {
            if (step(key.getKey()) > step) {
                first = Long.parseLong(key.getValue());
                last = first + step(key.getKey()) - step;
            }
        }
        List<String> missing = new ArrayList<>();
        for (long time = first; time <= last + step; time += step) {
            if (time <= last && !groups.containsKey(Long.toString(time))) {
                missing.add(Long.toString(time));
                continue;
            }
            if (missing.size() < threshold) {
                for (String key : missing) {
                    groups.put(key, new ArrayList<>());
                }
            }
            missing.clear();
        }
    }

    private static long step(OrganizerReportGroupbyType by) {
        return by == OrganizerReportGroupbyType.Hour ? 3600 : by == OrganizerReportGroupbyType.Day ? 86400 : by == OrganizerReportGroupbyType.Week ? 7 * 86400 : 0;
    }

    // the start of the hour, day or week (from Monday) holding the time
    private static long start(OrganizerReportGroupbyType by, long time) {
        long day = Math.floorDiv(time, 86400);
        if (by == OrganizerReportGroupbyType.Hour) {
            return Math.floorDiv(time, 3600) * 3600;
        }
        return (by == OrganizerReportGroupbyType.Day ? day : day - Math.floorMod(day + 3, 7)) * 86400;
    }

    // one row of registrants merged from the rows, their visits joined
    private static Row total(List<Row> rows) {
        Map<String, Item> merged = new LinkedHashMap<>();
        for (Row row : rows) {
            for (Item item : row.items) {
                Item known = merged.computeIfAbsent(item.registrant.get("id"), id -> new Item(item.registrant, new ArrayList<>()));
                for (long visit : item.visits) {
                    if (!known.visits.contains(visit)) {
                        known.visits.add(visit);
                    }
                }
            }
        }
        return new Row(new LinkedHashMap<>(), new ArrayList<>(merged.values()));
    }

    private DataRow node(Row row, int level) {
        NodeMessage node = new NodeMessage();
        List<String> values = new ArrayList<>();
        for (Column column : columns(levels.get(level))) {
            values.add(value(column, row));
        }
        node.getRecord().putStringArray(values, NodeField.Value.getValue());
        for (Row child : row.children) {
            node.setRecord(node(child, level + 1), NodeField.Children);
        }
        return node.getRecord();
    }

    private static List<Column> columns(GroupingTypeMessage grouping) {
        return grouping.readList(GroupingType.Columns, Column.lookup);
    }

    private String value(Column column, Row row) {
        List<Item> items = row.items;
        String time = "";
        for (Map.Entry<OrganizerReportGroupbyType, String> key : row.keys.entrySet()) {
            time = step(key.getKey()) > 0 ? key.getValue() : time;
        }
        switch (column) {
            case AnswerName:
                String answer = row.keys.get(OrganizerReportGroupbyType.Answer);
                if (answer == null) {
                    return "";
                }
                for (StubData.Record question : data.all("question")) {
                    for (String option : question.list("answers")) {
                        if (option.startsWith(answer + ":")) {
                            return option.substring(option.indexOf(':') + 1);
                        }
                    }
                }
                return "";
            case CountryName:
                String code = row.keys.get(OrganizerReportGroupbyType.Country);
                return code == null ? "" : code.isEmpty() ? "<NULL>" : new Locale("", code).getDisplayCountry(Locale.US);
            case RegistrationTypeName:
                return name("regtype", row.keys.get(OrganizerReportGroupbyType.RegistrationType));
            case PartnerName:
                return name("partner", row.keys.get(OrganizerReportGroupbyType.Partner));
            case Time:
                return time;
            case YearWeek:
                if (time.isEmpty()) {
                    return "";
                }
                LocalDate day = LocalDate.ofEpochDay(Long.parseLong(time) / 86400);
                return String.format(Locale.ROOT, "%d%02d", day.get(IsoFields.WEEK_BASED_YEAR), day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
            case RegistrantCount:
                return Integer.toString(items.size());
            case VisitorCount:
                return count(items, item -> !item.visits.isEmpty());
            case RegistrantCountOnlineNoShow:
                return count(items, item -> item.visits.isEmpty());
            case VisitCount:
                int visits = 0;
                for (Item item : items) {
                    visits += item.visits.size();
                }
                return Integer.toString(visits);
            case RegistrantCountToday:
                return count(items, item -> data.time(item.registrant.get("registered")) >= data.today);
            case RegistrantCountViaPartner:
                return count(items, item -> !item.registrant.get("partner").isEmpty());
            case RegistrantCountDirect:
                return count(items, item -> item.registrant.get("partner").isEmpty());
            case PartnerCountWithRegistrations:
            case PartnerCountWithoutRegistrations:
                Set<String> active = new HashSet<>();
                for (Item item : items) {
                    active.add(item.registrant.get("partner"));
                }
                active.remove("");
                int partners = 0;
                for (StubData.Record partner : data.all("partner")) {
                    partners += partner.get("expo").equals(expo) ? 1 : 0;
                }
                return Integer.toString(column == Column.PartnerCountWithRegistrations ? active.size() : partners - active.size());
            default:
                return "";
        }
    }

    private static String count(List<Item> items, Predicate<Item> test) {
        int count = 0;
        for (Item item : items) {
            count += test.test(item) ? 1 : 0;
        }
        return Integer.toString(count);
    }

    private String name(String kind, String id) {
        return id == null ? "" : data.find(kind, "id", id).get("name");
    }

    // numbers by value, anything else as text
    private static int compare(String a, String b) {
        return a.matches("\\d+") && b.matches("\\d+") ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b);
    }
}
