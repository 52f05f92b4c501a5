/*
 * Constants tie user and login fields to one-byte codes returned by getValue. The codes are not in
 * declaration order, and 7, 9, 10, 15 and 20 are unused.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum UserField implements FieldKey {
    Type((byte) 1),
    UserName((byte) 2),
    Password((byte) 3),
    ClientInfo((byte) 17),
    State((byte) 4),
    Token((byte) 5),
    OrganizationID((byte) 6),
    FullName((byte) 22),
    Email((byte) 8),
    ProfileURL((byte) 23),
    CompressionEnabled((byte) 11),
    Version((byte) 12),
    UserExpoIDs((byte) 13),
    SelectedExpoID((byte) 14),
    SelectedExpoName((byte) 19),
    SelectedExpoLogoURL((byte) 25),
    /**
     * The cast wraps 161 to -95, so getValue returns -95, which reads as 161 when taken unsigned.
     */
    AccountType((byte) 161),
    Permission((byte) 16),
    Error((byte) 18),
    AccountURL((byte) 21),
    Modules((byte) 24);

    public final byte value;

    private UserField(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }

}
