/*
 * Constants tie organization fields to the one-byte codes 1 to 5 in declaration order, returned by
 * getValue.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum OrganizationField implements FieldKey {
    Id((byte) 1),
    NameField((byte) 2),
    Description((byte) 3),
    LogoFileID((byte) 4),
    LogoFileURL((byte) 5);

    public final byte value;

    private OrganizationField(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
