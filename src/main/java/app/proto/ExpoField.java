/*
 * Maps each expo field to a byte code returned by getValue.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum ExpoField implements FieldKey {
    ExpoID((byte) 1),
    OrganizationID((byte) 2),
    LogoFileID((byte) 3),
    NameField((byte) 4),
    Description((byte) 5),
    Start((byte) 6),
    End((byte) 7),
    Reference((byte) 8),
    TimeZoneOffset((byte) 9),
    /**
     * Code 10 is unused, so from Rev on a constant's code is its ordinal plus two: Rev has ordinal
     * 9 and code 11.
     */
    Rev((byte) 11),
    LogoFileURL((byte) 12),
    TimeZoneID((byte) 13),
    ExpoCode((byte) 14),
    CrossScanningGroup((byte) 15),
    CountryID((byte) 16),
    DaysAfterStart((byte) 17);

    public final byte value;

    ExpoField(byte v) {
        this.value = v;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
