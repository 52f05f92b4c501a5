/*
 * Names three chart fields, each carrying a fixed byte code that getValue returns instead of its
 * ordinal.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum ChartField implements FieldKey {
    Column((byte) 1),
    Direction((byte) 2),
    Series((byte) 3);

    public final byte value;

    ChartField(byte v) {
        this.value = v;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
