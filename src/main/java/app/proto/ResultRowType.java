/*
 * Field keys for ResultRowMessage, coded 1 through 8 without gaps, so each code is its ordinal
 * plus one; getValue returns that code.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum ResultRowType implements FieldKey {
    Rows((byte) 1),
    TotalRowCount((byte) 2),
    SumRow((byte) 3),
    AvgRow((byte) 4),
    MinRow((byte) 5),
    MaxRow((byte) 6),
    SummaryRow((byte) 7),
    PastLimitRow((byte) 8);

    public final byte code;

    private ResultRowType(byte code) {
        this.code = code;
    }

    @Override
    public byte getValue() {
        return code;
    }
}
