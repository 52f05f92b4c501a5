/*
 * Maps expo-search fields to byte codes returned by getValue.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum ExpoSearchField implements FieldKey {
    Search((byte) 1),
    ShowAll((byte) 2),
    UseRecent((byte) 8),
    ExpoID((byte) 3),
    ExpludeExpoID((byte) 4),
    Sort((byte) 5),
    Offset((byte) 6),
    Limit((byte) 7),
    /**
     * Java bytes are signed, so (byte) 177 stores 177 - 256 = -79 in value.
     */
    Expos((byte) 177);

    public final byte value;

    ExpoSearchField(byte v) {
        this.value = v;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
