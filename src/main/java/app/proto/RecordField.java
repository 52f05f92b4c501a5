/*
 * Maps shared fields such as id, revision, paging and error details to byte codes returned by
 * getValue.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum RecordField implements FieldKey {
    /**
     * Every code here is above 127, so the signed byte is negative: 193 is stored as -63 and 228
     * as -28.
     */
    Id((byte) 193),
    OrganizationID((byte) 194),
    Rev((byte) 195),
    ModifiedBy((byte) 196),
    Version((byte) 197),
    Code((byte) 198),
    Deleted((byte) 199),
    CreateTime((byte) 200),
    ChangeTime((byte) 201),
    ExpoID((byte) 202),
    /**
     * Codes 203 to 208 are unused.
     */
    Tag((byte) 209),
    Count((byte) 210),
    Limit((byte) 212),
    Offset((byte) 213),
    SearchOperator((byte) 214),
    Join((byte) 215),
    Sort((byte) 216),
    Crud((byte) 217),
    ErrorCode((byte) 225),
    ErrorDesc((byte) 226),
    ErrorSeverity((byte) 227),
    Errors((byte) 228);

    public final byte value;

    RecordField(byte v) {
        this.value = v;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
