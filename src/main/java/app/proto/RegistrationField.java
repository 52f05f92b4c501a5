/*
 * Constants tie the type-ID list and operator fields to the one-byte codes 1 and 2, returned by
 * getValue.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum RegistrationField implements FieldKey {
    RegistrationTypeIDs((byte) 1),
    Operator((byte) 2);

    public final byte value;

    private RegistrationField(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
