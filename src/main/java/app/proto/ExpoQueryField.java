/*
 * Constants tie expo query fields to one-byte codes returned by getValue. They are declared out of
 * code order, so ordinal() differs from value.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum ExpoQueryField implements FieldKey {
    UiLevel((byte) 5),
    ExpoID((byte) 1),
    UsedInExpo((byte) 4),
    Items((byte) 2),
    Type((byte) 3);

    public final byte value;

    private ExpoQueryField(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
