package net.alvotec;

import app.proto.DataType;

// Case indices for switches over DataType.
public final class ValueKindSwitchMap {
    /**
     * Both tables are sized by values().length, so every ordinal is a valid index. A kind that is
     * not listed stays 0, meaning it has no case in that switch.
     */
    public static final int[] $SwitchMap$app$proto$ValueKind = new int[DataType.values().length];
    public static final int[] $SwitchMap$app$proto$ValueKind$;

    static {
        // These numbers are case positions, not kind codes, and they must stay in step with the
        // switch that reads them. The first table has None but no scalar numbers. The second has
        // the scalars but not None.
        $SwitchMap$app$proto$ValueKind[DataType.Null.ordinal()] = 1;
        $SwitchMap$app$proto$ValueKind[DataType.None.ordinal()] = 2;
        $SwitchMap$app$proto$ValueKind[DataType.String.ordinal()] = 3;
        $SwitchMap$app$proto$ValueKind[DataType.Data.ordinal()] = 4;
        $SwitchMap$app$proto$ValueKind[DataType.Uint8Array.ordinal()] = 5;
        $SwitchMap$app$proto$ValueKind[DataType.EnumArray.ordinal()] = 6;
        $SwitchMap$app$proto$ValueKind[DataType.Uint32Array.ordinal()] = 7;
        $SwitchMap$app$proto$ValueKind[DataType.Uint64Array.ordinal()] = 8;
        $SwitchMap$app$proto$ValueKind[DataType.StringArray.ordinal()] = 9;
        $SwitchMap$app$proto$ValueKind[DataType.Nested.ordinal()] = 10;
        $SwitchMap$app$proto$ValueKind$ = new int[DataType.values().length];
        $SwitchMap$app$proto$ValueKind$[DataType.Null.ordinal()] = 1;
        $SwitchMap$app$proto$ValueKind$[DataType.BoolValue.ordinal()] = 2;
        $SwitchMap$app$proto$ValueKind$[DataType.EnumValue.ordinal()] = 3;
        $SwitchMap$app$proto$ValueKind$[DataType.Uint8.ordinal()] = 4;
        $SwitchMap$app$proto$ValueKind$[DataType.Uint16.ordinal()] = 5;
        $SwitchMap$app$proto$ValueKind$[DataType.Uint32.ordinal()] = 6;
        $SwitchMap$app$proto$ValueKind$[DataType.Uint64.ordinal()] = 7;
        $SwitchMap$app$proto$ValueKind$[DataType.Int8.ordinal()] = 8;
        $SwitchMap$app$proto$ValueKind$[DataType.Int16.ordinal()] = 9;
        $SwitchMap$app$proto$ValueKind$[DataType.Int32.ordinal()] = 10;
        $SwitchMap$app$proto$ValueKind$[DataType.Int64.ordinal()] = 11;
        $SwitchMap$app$proto$ValueKind$[DataType.String.ordinal()] = 12;
        $SwitchMap$app$proto$ValueKind$[DataType.Data.ordinal()] = 13;
        $SwitchMap$app$proto$ValueKind$[DataType.Uint8Array.ordinal()] = 14;
        $SwitchMap$app$proto$ValueKind$[DataType.EnumArray.ordinal()] = 15;
        $SwitchMap$app$proto$ValueKind$[DataType.Uint32Array.ordinal()] = 16;
        $SwitchMap$app$proto$ValueKind$[DataType.Uint64Array.ordinal()] = 17;
        $SwitchMap$app$proto$ValueKind$[DataType.StringArray.ordinal()] = 18;
        $SwitchMap$app$proto$ValueKind$[DataType.Nested.ordinal()] = 19;
    }
}
