package net.alvotec;

import f.v;

import java.util.Map;

public class FieldMap<E extends ByteCoded> {
    public final Map<v, E> values;

    public FieldMap(Map<v, ? extends E> valueMap) {
        // The given map is used directly without copying, so later changes to it show through.
        values = (Map<v, E>) (Map) valueMap;
    }

    /**
     * Returns null when no entry matches the key.
     */
    public final E get(byte key) {
        return values.get(v.b(key));
    }
}
