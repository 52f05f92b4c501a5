/*
 * Keys five client-info fields to byte codes 1 through 5, which getValue returns; each code is the
 * constant's ordinal plus one.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum ClientInfoField implements FieldKey {
    OS((byte) 1),
    Type((byte) 2),
    Version((byte) 3),
    Info((byte) 4),
    HardwareID((byte) 5);

    public final byte value;

    ClientInfoField(byte v) {
        this.value = v;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
