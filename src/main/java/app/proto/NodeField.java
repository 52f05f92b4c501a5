/*
 * Keys the value, children and leaf fields to byte codes 1 to 3, read through getValue.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum NodeField implements FieldKey {
    Value((byte) 1),
    Children((byte) 2),
    Leaf((byte) 3);

    public final byte value;

    NodeField(byte v) {
        this.value = v;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
