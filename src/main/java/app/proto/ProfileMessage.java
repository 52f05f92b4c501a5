package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class ProfileMessage extends RecordBuilder<ProfileField> {
    public ProfileMessage(DataRow dataRow) {
        // 13840 is distinct from every other message's constant.
        super((short) 13840, dataRow, null);
    }

    public ProfileMessage() {
        this(null);
    }
}
