package app.proto;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class ClientInfoMessage extends RecordBuilder<ClientInfoField> {
    public ClientInfoMessage(DataRow dataRow) {
        // Each message class passes a different short constant, here 286.
        super((short) 286, dataRow, null);
    }

    public ClientInfoMessage() {
        // The no-argument form passes a null DataRow to the main constructor.
        this(null);
    }
}
