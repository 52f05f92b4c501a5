/*
 * Constants tie filter fields to one-byte codes returned by getValue.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum FilterField implements FieldKey {
    FilterName((byte) 1),
    Ids((byte) 2),
    /**
     * -79 fits a signed byte. Read unsigned, it is 177.
     */
    Organizations((byte) -79);

    public final byte value;

    private FilterField(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
