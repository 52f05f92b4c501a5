/*
 * Holds two tables from a DataType ordinal to a small case number, read by DataRow: writeBody and
 * payloadSize use PREFIX_CASES to tell payload-free kinds from length-prefixed ones, and
 * payloadSize uses SCALAR_CASES to pick a fixed size. Indexing by ordinal ties both tables to the
 * DataType declaration order at the time this class loads.
 */
package net.alvotec;

import app.proto.DataType;

// Case indices for switches over DataType.
public final class DataTypeSwitchMap {
    /**
     * Both tables are sized by values().length, so every ordinal is a valid index. A kind that is
     * not listed stays 0, meaning it has no case in that switch.
     */
    public static final int[] PREFIX_CASES = new int[DataType.values().length];
    public static final int[] SCALAR_CASES;

    static {
        // These numbers are case positions, not kind codes, and they must stay in step with the
        // switch that reads them. The first table has None but no scalar numbers. The second has
        // the scalars but not None.
        PREFIX_CASES[DataType.Null.ordinal()] = 1;
        PREFIX_CASES[DataType.None.ordinal()] = 2;
        // From String to Nested the numbers run 3 to 10, the range DataRow gives a length prefix;
        // renumbering any of them changes what goes on the wire.
        PREFIX_CASES[DataType.String.ordinal()] = 3;
        PREFIX_CASES[DataType.Data.ordinal()] = 4;
        PREFIX_CASES[DataType.Uint8Array.ordinal()] = 5;
        PREFIX_CASES[DataType.EnumArray.ordinal()] = 6;
        PREFIX_CASES[DataType.Uint32Array.ordinal()] = 7;
        PREFIX_CASES[DataType.Uint64Array.ordinal()] = 8;
        PREFIX_CASES[DataType.StringArray.ordinal()] = 9;
        PREFIX_CASES[DataType.Nested.ordinal()] = 10;
        SCALAR_CASES = new int[DataType.values().length];
        SCALAR_CASES[DataType.Null.ordinal()] = 1;
        // Numbers 2 to 11 are the fixed-size kinds that DataRow.payloadSize sizes, e.g. 6 (Uint32)
        // gives 4 bytes.
        SCALAR_CASES[DataType.BoolValue.ordinal()] = 2;
        SCALAR_CASES[DataType.EnumValue.ordinal()] = 3;
        SCALAR_CASES[DataType.Uint8.ordinal()] = 4;
        SCALAR_CASES[DataType.Uint16.ordinal()] = 5;
        SCALAR_CASES[DataType.Uint32.ordinal()] = 6;
        SCALAR_CASES[DataType.Uint64.ordinal()] = 7;
        SCALAR_CASES[DataType.Int8.ordinal()] = 8;
        SCALAR_CASES[DataType.Int16.ordinal()] = 9;
        SCALAR_CASES[DataType.Int32.ordinal()] = 10;
        SCALAR_CASES[DataType.Int64.ordinal()] = 11;
        SCALAR_CASES[DataType.String.ordinal()] = 12;
        SCALAR_CASES[DataType.Data.ordinal()] = 13;
        SCALAR_CASES[DataType.Uint8Array.ordinal()] = 14;
        SCALAR_CASES[DataType.EnumArray.ordinal()] = 15;
        SCALAR_CASES[DataType.Uint32Array.ordinal()] = 16;
        SCALAR_CASES[DataType.Uint64Array.ordinal()] = 17;
        SCALAR_CASES[DataType.StringArray.ordinal()] = 18;
        SCALAR_CASES[DataType.Nested.ordinal()] = 19;
    }
}
