package net.alvotec;

import app.proto.ValueKind;

// Case indices for switches over ValueKind.
public final class ValueKindSwitchMap {
    /**
     * Both tables are sized by values().length, so every ordinal is a valid index. A kind that is
     * not listed stays 0, meaning it has no case in that switch.
     */
    public static final int[] $SwitchMap$app$proto$ValueKind = new int[ValueKind.values().length];
    public static final int[] $SwitchMap$app$proto$ValueKind$;

    static {
        // These numbers are case positions, not kind codes, and they must stay in step with the
        // switch that reads them. The first table has None but no scalar numbers. The second has
        // the scalars but not None.
        $SwitchMap$app$proto$ValueKind[ValueKind.Null.ordinal()] = 1;
        $SwitchMap$app$proto$ValueKind[ValueKind.None.ordinal()] = 2;
        $SwitchMap$app$proto$ValueKind[ValueKind.String.ordinal()] = 3;
        $SwitchMap$app$proto$ValueKind[ValueKind.Data.ordinal()] = 4;
        $SwitchMap$app$proto$ValueKind[ValueKind.Uint8Array.ordinal()] = 5;
        $SwitchMap$app$proto$ValueKind[ValueKind.EnumArray.ordinal()] = 6;
        $SwitchMap$app$proto$ValueKind[ValueKind.Uint32Array.ordinal()] = 7;
        $SwitchMap$app$proto$ValueKind[ValueKind.Uint64Array.ordinal()] = 8;
        $SwitchMap$app$proto$ValueKind[ValueKind.StringArray.ordinal()] = 9;
        $SwitchMap$app$proto$ValueKind[ValueKind.Nested.ordinal()] = 10;
        $SwitchMap$app$proto$ValueKind$ = new int[ValueKind.values().length];
        $SwitchMap$app$proto$ValueKind$[ValueKind.Null.ordinal()] = 1;
        $SwitchMap$app$proto$ValueKind$[ValueKind.BoolValue.ordinal()] = 2;
        $SwitchMap$app$proto$ValueKind$[ValueKind.EnumValue.ordinal()] = 3;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Uint8.ordinal()] = 4;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Uint16.ordinal()] = 5;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Uint32.ordinal()] = 6;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Uint64.ordinal()] = 7;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Int8.ordinal()] = 8;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Int16.ordinal()] = 9;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Int32.ordinal()] = 10;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Int64.ordinal()] = 11;
        $SwitchMap$app$proto$ValueKind$[ValueKind.String.ordinal()] = 12;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Data.ordinal()] = 13;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Uint8Array.ordinal()] = 14;
        $SwitchMap$app$proto$ValueKind$[ValueKind.EnumArray.ordinal()] = 15;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Uint32Array.ordinal()] = 16;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Uint64Array.ordinal()] = 17;
        $SwitchMap$app$proto$ValueKind$[ValueKind.StringArray.ordinal()] = 18;
        $SwitchMap$app$proto$ValueKind$[ValueKind.Nested.ordinal()] = 19;
    }
}
