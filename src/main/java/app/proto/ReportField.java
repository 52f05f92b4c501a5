/*
 * Maps report request and result fields to contiguous byte codes 1 through 13, each the constant's
 * ordinal plus one, returned by getValue.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum ReportField implements FieldKey {
    Filter((byte) 1),
    Structure((byte) 2),
    Key((byte) 3),
    Sort((byte) 4),
    Offset((byte) 5),
    Limit((byte) 6),
    EmptyRowsCollapseThreshold((byte) 7),
    DataLayout((byte) 8),
    Data((byte) 9),
    Info((byte) 10),
    ExportOptions((byte) 11),
    FiltersApplied((byte) 12),
    IgnoreFilterSettings((byte) 13);

    public final byte value;

    ReportField(byte v) {
        this.value = v;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
