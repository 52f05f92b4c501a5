/*
 * Field keys for RequestMessage, each holding a fixed byte code that getValue returns; the codes
 * jump from 3 to 10.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum RequestKey implements FieldKey {
    Key((byte) 1),
    VisitorType((byte) 2),
    PartnerType((byte) 3),
    Questions((byte) 10),
    FiltersApplied((byte) 11);

    public final byte code;

    private RequestKey(byte code) {
        this.code = code;
    }

    @Override
    public byte getValue() {
        return code;
    }
}
