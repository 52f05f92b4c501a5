/*
 * Constants tie the grouping kinds Columns and Groupby to the one-byte codes 1 and 2, returned by
 * getValue.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum GroupingType implements FieldKey {
    Columns((byte) 1),
    Groupby((byte) 2);

    public final byte value;

    private GroupingType(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
