package stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stub report server (a stand-in for the report server): the data it answers from.
 *
 * Each line that is neither blank nor starts with '#' is one record, "kind: key=value; key=value".
 * Kinds, keys and values are trimmed; a value holds no ';'. A list inside a value is
 * comma-separated. What each kind holds is up to the code that answers from it.
 *
 * Times are relative to the day the data is loaded, so that the data fits any day and any hour of
 * it: time("-20d4h30m") is that long before the last minute of today (UTC), day("-3") the midnight
 * three days before today's. Times are epoch seconds.
 */
public final class StubData {
    public static final String RESOURCE = "/stub-data.txt";
    private static final Pattern OFFSET = Pattern.compile("([-+]?)(?:(\\d+)d)?(?:(\\d+)h)?(?:(\\d+)m)?");

    public final long today = Math.floorDiv(System.currentTimeMillis() / 1000, 86400) * 86400;
    public final long now = today + 86340;

    public static final class Record {
        public final String kind;
        private final Map<String, String> fields = new LinkedHashMap<>();

        Record(String kind) {
            this.kind = kind;
        }

        // "" when the key is absent
        public String get(String key) {
            String value = fields.get(key);
            return value == null ? "" : value;
        }

        public long number(String key) {
            return Long.parseLong(get(key));
        }

        public Record put(String key, String value) {
            fields.put(key, value);
            return this;
        }

        // the comma-separated items of the value, none when it is empty
        public List<String> list(String key) {
            String value = get(key);
            if (value.isEmpty()) {
                return Collections.emptyList();
            }
            List<String> items = new ArrayList<>();
            for (String item : value.split(",")) {
                items.add(item.trim());
            }
            return items;
        }
    }

    private final List<Record> records = new ArrayList<>();

    public static StubData fromResource() throws IOException {
        try (InputStream in = StubData.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IOException(RESOURCE + " is not on the class path");
            }
            return load(in);
        }
    }

    public static StubData load(InputStream in) throws IOException {
        StubData data = new StubData();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        int number = 0;
        for (String line; (line = reader.readLine()) != null; ) {
            number++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                throw new IOException("line " + number + ": no kind");
            }
            Record record = new Record(line.substring(0, colon).trim());
            for (String field : line.substring(colon + 1).split(";")) {
                if (field.trim().isEmpty()) {
                    continue;
                }
                int equals = field.indexOf('=');
                if (equals < 0) {
                    throw new IOException("line " + number + ": no '=' in \"" + field.trim() + "\"");
                }
                record.fields.put(field.substring(0, equals).trim(), field.substring(equals + 1).trim());
            }
            data.records.add(record);
        }
        return data;
    }

    public List<Record> all(String kind) {
        List<Record> found = new ArrayList<>();
        for (Record record : records) {
            if (record.kind.equals(kind)) {
                found.add(record);
            }
        }
        return found;
    }

    // an offset from today's last minute (now) such as "-20d4h30m" (days, hours, minutes, each optional)
    public long time(String offset) {
        Matcher m = OFFSET.matcher(offset);
        if (!m.matches()) {
            throw new IllegalArgumentException("not a time offset: " + offset);
        }
        long seconds = 0;
        int[] units = {86400, 3600, 60};
        for (int i = 0; i < 3; i++) {
            seconds += m.group(i + 2) == null ? 0 : Long.parseLong(m.group(i + 2)) * units[i];
        }
        return m.group(1).equals("-") ? now - seconds : now + seconds;
    }

    // the midnight (UTC) that many days from today's, e.g. "-3" or "+20"
    public long day(String days) {
        return today + Long.parseLong(days.replace("+", "")) * 86400;
    }

    // the first record of the kind whose key holds the value, or null
    public Record find(String kind, String key, String value) {
        for (Record record : all(kind)) {
            if (record.get(key).equals(value)) {
                return record;
            }
        }
        return null;
    }
}
