/*
 * Checks DataRow's binary frames. One test builds a session record with nested report and user
 * records, encodes and decodes it, and compares the whole record and single fields. The other
 * damages a small frame one byte at a time and expects decode to throw a DecodeException with a
 * matching status. damage rebuilds the checksum when a case needs the altered byte to be found by
 * something other than the CRC.
 */
package net.alvotec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.proto.Column;
import app.proto.GroupingType;
import app.proto.GroupingTypeMessage;
import app.proto.NodeField;
import app.proto.NodeMessage;
import app.proto.ReportField;
import app.proto.ReportMessage;
import app.proto.ResultRowMessage;
import app.proto.ResultRowType;
import app.proto.SessionField;
import app.proto.SessionMessage;
import app.proto.SortDirection;
import app.proto.UserField;
import app.proto.UserFieldMessage;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.zip.CRC32;
import org.junit.Test;

public class DataRowTest {

    @Test
    public void sessionWithNestedReportsComesBackEqual() throws Exception {
        SessionMessage session = new SessionMessage();
        // A token with non-ASCII characters, read back below to check that the text survives.
        session.setString("tök€n", SessionField.IdentityToken);
        // Two report records with the same shape, with limits below and above 255.
        for (int limit : new int[] {5, 300}) {
            GroupingTypeMessage grouping = new GroupingTypeMessage();
            grouping.setEnums(EnumSet.of(Column.CountryName, Column.VisitCount), GroupingType.Columns);
            ResultRowMessage rows = new ResultRowMessage();
            for (String country : Arrays.asList("DE", "FR")) {
                NodeMessage node = new NodeMessage();
                node.getRecord().putStringArray(Arrays.asList(country, "", "12"), NodeField.Value.value);
                // setRecord is called twice under Rows; the asserts below expect both records kept
                // in order, with FR second.
                rows.setRecord(node.getRecord(), ResultRowType.Rows);
            }
            ReportMessage report = new ReportMessage(null);
            report.setRecord(grouping.getRecord(), ReportField.Structure);
            report.setRecord(rows.getRecord(), ReportField.Data);
            report.setEnum(SortDirection.Descending, ReportField.Sort);
            report.addUInt32(limit, ReportField.Limit);
            report.setUInt32(-1, ReportField.EmptyRowsCollapseThreshold);
            report.read();
            // Both reports go under SessionField.Data and the user record follows them, so data
            // holds three records, with the limit-300 report at index 1.
            session.setRecord(report.getRecord(), SessionField.Data);
        }
        UserFieldMessage user = new UserFieldMessage();
        // Includes a negative and a full eight-byte value, which must be read back unchanged.
        user.setUInt64Array(Arrays.asList(1L, -2L, 0x0102030405060708L), UserField.UserExpoIDs);
        user.setFlag(UserField.AccountType);
        user.setString(String.join("", Collections.nCopies(300, "x")), UserField.FullName);
        session.setRecord(user.getRecord(), SessionField.Data);

        // Round trip: encode to bytes, decode, and wrap the row in a new message.
        SessionMessage back = new SessionMessage(DataRow.decode(session.getRecord().encode()));

        // Whole-record equality first; the field reads below then check the accessors.
        assertEquals(session.getRecord(), back.getRecord());
        List<DataRow> data = back.getNestedRecords(SessionField.Data);
        assertEquals(3, data.size());
        assertEquals("tök€n", back.readString(SessionField.IdentityToken));
        ReportMessage second = new ReportMessage(data.get(1));
        assertArrayEquals(new int[] {300}, data.get(1).getUInt32Array(ReportField.Limit.value, null));
        assertEquals(SortDirection.Descending,
                second.readOrDefault(ReportField.Sort, SortDirection.lookup, SortDirection.Null));
        ResultRowMessage rows = new ResultRowMessage(second.getNestedRecord(ReportField.Data));
        NodeMessage node = new NodeMessage(rows.getNestedRecords(ResultRowType.Rows).get(1));
        assertEquals(Arrays.asList("FR", "", "12"), node.readStringArray(NodeField.Value));
        assertArrayEquals(new long[] {1L, -2L, 0x0102030405060708L},
                new UserFieldMessage(data.get(2)).readUInt64Array(UserField.UserExpoIDs));
    }

    @Test
    public void damagedFramesReportTheirStatus() {
        DataRow row = new DataRow((short) 7, false);
        row.putString("ab", (byte) 1);
        byte[] frame = row.encode();
        // SOR, version, length (2-5), type (6-7), options (8-9), key 10, kind 11, length 12
        assertStatus(FrameStatus.SOR, damage(frame, 0, 0x7F, false));
        assertStatus(FrameStatus.EOR, Arrays.copyOf(frame, frame.length - 1));
        assertStatus(FrameStatus.Header, damage(frame, 2, 1, false));
        assertStatus(FrameStatus.Version, damage(frame, 1, 2, false));
        // The type byte is changed while the CRC is left stale, which gives CRC.
        assertStatus(FrameStatus.CRC, damage(frame, 6, 8, false));
        // Resealed, so the altered field length is not caught by the CRC and decode must report
        // FieldSize.
        assertStatus(FrameStatus.FieldSize, damage(frame, 12, 9, true));
        // Bit 0x20 set in the options, resealed, gives Compression.
        assertStatus(FrameStatus.Compression, damage(frame, 8, 0x20, true));
    }

    // XORs one byte; with reseal the CRC is made to match again
    private static byte[] damage(byte[] frame, int index, int bits, boolean reseal) {
        // Works on a copy, so every case starts from the same valid frame.
        byte[] copy = frame.clone();
        copy[index] ^= bits;
        if (reseal) {
            CRC32 crc = new CRC32();
            // The CRC covers bytes 1 to length-6 and is written little-endian into the four bytes
            // after them, leaving the last byte as it is; for a 20-byte frame it covers 1 to 14
            // and fills 15 to 18.
            crc.update(copy, 1, copy.length - 6);
            for (int i = 0; i < 4; i++) {
                copy[copy.length - 5 + i] = (byte) (crc.getValue() >>> 8 * i);
            }
        }
        return copy;
    }

    private static void assertStatus(FrameStatus expected, byte[] frame) {
        try {
            // Any frame that decodes without throwing fails the test; the thrown status must match
            // the expected one.
            DataRow.decode(frame);
            fail("decoded a frame that should give " + expected);
        } catch (DataRow.DecodeException e) {
            assertEquals(expected, e.status);
        }
    }
}
