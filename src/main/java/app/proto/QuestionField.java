/*
 * Keys the expo ID and questions fields to byte codes 1 and 2, returned by getValue.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum QuestionField implements FieldKey {
    ExpoID((byte) 1),
    Questions((byte) 2);

    public final byte value;

    QuestionField(byte v) {
        this.value = v;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
