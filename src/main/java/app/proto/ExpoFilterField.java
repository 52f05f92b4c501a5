/*
 * Maps expo-filter fields to byte codes returned by getValue; codes 9 and 10 are unused.
 */
package app.proto;

import net.alvotec.FieldKey;

public enum ExpoFilterField implements FieldKey {
    Key((byte) 1),
    ExpoIDs((byte) 2),
    PartnerIDs((byte) 3),
    AdvancedFilterID((byte) 4),
    QuestionIDs((byte) 5),
    AnswerIDs((byte) 6),
    VisitorType((byte) 7),
    PartnerType((byte) 8),
    Time((byte) 11),
    RegistrationTime((byte) 12),
    VisitTime((byte) 13),
    /**
     * Declared before CountryIDs though its code is higher, so ordinal order differs from code
     * order: OrderTime has ordinal 11 and code 15.
     */
    OrderTime((byte) 15),
    CountryIDs((byte) 14),
    SplitPersonnel((byte) 16);

    public final byte value;

    ExpoFilterField(byte v) {
        this.value = v;
    }

    @Override
    public byte getValue() {
        return this.value;
    }
}
