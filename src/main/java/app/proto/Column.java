/*
 * Assigns each report column a fixed byte code, from 1 to 15, and indexes the constants by that
 * code. Requests write a column as its code through value or getValue, and a code read from a
 * reply maps back to its column through lookup.
 */
package app.proto;

import java.util.LinkedHashMap;
import java.util.Map;
import net.alvotec.ByteCoded;
import net.alvotec.FieldMap;

/**
 * A report column, requested under GroupingType.Columns and sorted on under ReportField.Sort.
 */
public enum Column implements ByteCoded {
    AnswerName((byte) 1),
    RegistrantCount((byte) 2),
    VisitorCount((byte) 3),
    RegistrantCountOnlineNoShow((byte) 4),
    CountryName((byte) 5),
    Time((byte) 6),
    YearWeek((byte) 7),
    RegistrantCountToday((byte) 8),
    RegistrationTypeName((byte) 9),
    VisitCount((byte) 10),
    PartnerName((byte) 11),
    RegistrantCountViaPartner((byte) 12),
    RegistrantCountDirect((byte) 13),
    PartnerCountWithRegistrations((byte) 14),
    PartnerCountWithoutRegistrations((byte) 15);

    /**
     * Built once in the static block from values(), so every constant is present and iteration
     * follows declaration order.
     */
    public static final FieldMap<Column> lookup;
    public final byte value;

    static {
        Map<Byte, Column> map = new LinkedHashMap<>();
        for (Column column : values()) {
            map.put(column.value, column);
        }
        lookup = new FieldMap<>(map);
    }

    private Column(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
