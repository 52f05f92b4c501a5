/*
 * Constants tie registration attribute fields to the one-byte codes 1 to 6 in declaration order,
 * returned by getValue.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum RegistrationAttribute implements FieldKey {
    RegistrationTypeID((byte) 1),
    NameField((byte) 2),
    Description((byte) 3),
    Color((byte) 4),
    DefaultField((byte) 5),
    Type((byte) 6);

    public final byte value;

    private RegistrationAttribute(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
