/*
 * Keys the four profile fields to byte codes 1 through 4; getValue returns the code, not the
 * ordinal.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum ProfileField implements FieldKey {
    Id((byte) 1),
    NameField((byte) 2),
    Type((byte) 3),
    VcEnabled((byte) 4);

    public final byte value;

    ProfileField(byte v) {
        this.value = v;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
