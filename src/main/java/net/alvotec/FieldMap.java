/*
 * Looks up byte-coded values by byte id; get returns null for unknown ids.
 */
package net.alvotec;

import java.util.Map;

public class FieldMap<E extends ByteCoded> {
    public final Map<Byte, E> values;

    public FieldMap(Map<Byte, ? extends E> valueMap) {
        values = (Map<Byte, E>) (Map) valueMap;
    }

    public final E get(byte key) {
        return values.get(key);
    }
}
