/*
 * Field keys for SessionMessage; declaration order differs from code order, so use getValue, not
 * ordinal (Data is 1).
 */
package app.proto;

import net.alvotec.FieldKey;

public enum SessionField implements FieldKey {
    IdentityToken((byte) 2),
    SessionID((byte) 4),
    Data((byte) 1);

    public final byte code;

    private SessionField(byte code) {
        this.code = code;
    }

    @Override
    public byte getValue() {
        return code;
    }
}
