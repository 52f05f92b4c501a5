/*
 * Holds a typed record as a sorted map from unsigned one-byte key to a list of fields, and turns
 * it into and out of a framed byte array. The put, append and add helpers all write into that map,
 * and the typed getters read back through payload, which takes the first field of an accepted
 * kind. encode wraps the frame around writeBody, which recurses into nested rows; decode checks
 * the frame and hands the body to readBody, which recurses the same way and sizes each field with
 * payloadSize and the DataTypeSwitchMap tables.
 */
package net.alvotec;

import app.proto.DataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.CRC32;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A record of a 16-bit type holding typed fields under one-byte keys, and its wire form. All
 * integers are little-endian.
 *
 * Frame (encode, decode): SOR 02 | version 01 | u32 body length | body | u32 CRC32 of the version,
 * length and body bytes | EOR 03.
 * Body, also the payload of a Nested field (which has no frame of its own): u16 type | u16 options
 * word (WireCodecKt.writeOptions) | fields.
 * Field: u8 key | u8 kind (a DataType code) | payload. Null and None have no payload. String,
 * Data, Uint8Array, EnumArray, Uint32Array, Uint64Array, StringArray and Nested payloads follow a
 * WireCodecKt.writeLength prefix. The other kinds are fixed: BoolValue (0 or 1), EnumValue, Uint8
 * and Int8 take 1 byte, 16-bit kinds 2, 32-bit 4, 64-bit 8. Uint32Array is 4 bytes per element,
 * StringArray its NUL-terminated strings one after another. UnixTime, Date, NestedArray, Code,
 * Func and DoubleValue are not supported.
 *
 * Fields go out in ascending unsigned key order, fields under one key in the order they were
 * added. Several rows under one key are repeated Nested fields: putRecord appends, every other put
 * replaces what the key held. appendUInt32 and appendByte extend a Uint32Array or Uint8Array and
 * make one when the key holds none. putFlag writes a None field, which asks the server for that
 * field. A read takes only the kind its put writes (getData also takes Uint8Array and EnumArray)
 * and returns the default when there is none.
 *
 * The constructor's flag marks a write, HeaderFlag.WRITE in the options word; it defaults to
 * false. No compression is supported, and the other flags are ignored on read.
 * decode throws DecodeException with the FrameStatus of the first check that fails: SOR (no start
 * marker), EOR (no end marker, e.g. a frame cut short), Header (too short for a header, or a
 * length that does not match), Version, CRC, Compression (COMPRESSED set in a row's options),
 * FieldSize (a field running past its row, or of an unsupported kind).
 * Two rows are equal when their types and fields are.
 */
public final class DataRow {

    /**
     * The options word is built and parsed by WireCodecKt.writeOptions and shortToOptions; this
     * class sets only WRITE and tests only WRITE and COMPRESSED.
     */
    public enum HeaderFlag {
        END, WRITE, SYNC, UNIQUE, TRIGGER, COMPRESSED
    }

    public static final class DecodeException extends Exception {
        public final FrameStatus status;

        public DecodeException(FrameStatus status) {
            // The status name becomes the message, so a log shows, for example, CRC.
            super(status.name());
            this.status = status;
        }
    }

    private static final byte SOR = 2;
    private static final byte EOR = 3;
    private static final byte VERSION = 1;
    // SOR, version and length come before the body, CRC and EOR after it.
    private static final int HEAD = 6;
    /**
     * FRAME is the 11 bytes around a body: HEAD's 6, then 4 of CRC and 1 of EOR, so a frame is
     * always its body length plus 11.
     */
    private static final int FRAME = HEAD + 5;

    public final short type;
    /**
     * Carried to and from the options word, but left out of equals and hashCode.
     */
    public final boolean write;
    // unsigned key to its fields; a value is a DataRow for Nested and the payload bytes otherwise
    private final TreeMap<Integer, List<Field>> fields = new TreeMap<>();

    public DataRow(short type, boolean write) {
        this.type = type;
        this.write = write;
    }

    /**
     * A set bit of value 2 in mask means write was not supplied, so it reads as false whatever was
     * passed; marker is never read and only tells this overload apart.
     */
    public DataRow(short type, boolean write, int mask, DefaultConstructorMarker marker) {
        this(type, (mask & 2) == 0 && write);
    }

    public void putFlag(byte key) {
        put(key, DataType.None, new byte[0]);
    }

    public boolean containsField(byte key) {
        // Masking maps negative bytes to keys 128 to 255, as every put does; true also when the
        // key holds only a flag or records.
        return fields.containsKey(key & 0xff);
    }

    public void putByte(byte value, byte key) {
        put(key, DataType.Uint8, new byte[] {value});
    }

    public void putUInt32(int value, byte key) {
        // The value goes out low byte first, so 258 becomes 02 01 00 00.
        put(key, DataType.Uint32, little(value, 4));
    }

    public void appendUInt32(int value, byte key) {
        append(key, DataType.Uint32Array, little(value, 4));
    }

    public void putBool(boolean value, byte key) {
        put(key, DataType.BoolValue, new byte[] {(byte) (value ? 1 : 0)});
    }

    public void appendByte(byte value, byte key) {
        append(key, DataType.Uint8Array, new byte[] {value});
    }

    public void putEnum(ByteCoded value, byte key) {
        put(key, DataType.EnumValue, new byte[] {value.getValue()});
    }

    public void putUInt64(long value, byte key) {
        put(key, DataType.Uint64, little(value, 8));
    }

    public void putRecord(DataRow row, byte key) {
        // The row is kept by reference, not copied, so later changes to it show up when this row
        // is encoded.
        add(key, DataType.Nested, row);
    }

    public void putString(String value, byte key) {
        put(key, DataType.String, ByteStrings.toZeroTerminated(value));
    }

    public void putData(byte[] value, byte key) {
        // The array is kept as given, not copied, so changing it afterwards changes this row.
        put(key, DataType.Data, value);
    }

    public void putUInt64Array(List<Long> values, byte key) {
        // Unboxing throws NullPointerException for a null element; getUInt64Array undoes
        // longArrayToBytes with bytesToLongArray.
        long[] array = new long[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        put(key, DataType.Uint64Array, WireCodecKt.longArrayToBytes(array));
    }

    public void putStringArray(List<String> values, byte key) {
        // An empty list gives an empty payload, still written with a length prefix of zero.
        List<Byte> list = new ArrayList<>();
        for (String value : values) {
            for (byte b : ByteStrings.toZeroTerminated(value)) {
                list.add(b);
            }
        }
        put(key, DataType.StringArray, toArray(list));
    }

    public DataRow findRecord(byte key) {
        List<DataRow> rows = findRecords(key);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<DataRow> findRecords(byte key) {
        List<DataRow> rows = new ArrayList<>();
        for (Field field : fieldsAt(key)) {
            // Other kinds under the same key are skipped, so a key holding only data gives an
            // empty list.
            if (field.kind == DataType.Nested) {
                rows.add((DataRow) field.value);
            }
        }
        return rows;
    }

    public boolean getBool(byte key, boolean def) {
        byte[] p = payload(key, DataType.BoolValue);
        // Any nonzero byte reads as true, not only 1.
        return p == null ? def : p[0] != 0;
    }

    public int getUInt32(byte key, int def) {
        byte[] p = payload(key, DataType.Uint32);
        return p == null ? def : new ByteReader(p).readInt();
    }

    public long getUInt64(byte key, long def) {
        byte[] p = payload(key, DataType.Uint64);
        return p == null ? def : new ByteReader(p).readLong();
    }

    public String getString(byte key, String def) {
        byte[] p = payload(key, DataType.String);
        return p == null ? def : ByteStrings.stringFromUtf8(p, 0, p.length);
    }

    public byte[] getData(byte key, byte[] def) {
        // Returns the stored array itself, so a caller's changes alter the row; whichever of the
        // three kinds comes first under the key wins.
        byte[] p = payload(key, DataType.Data, DataType.Uint8Array, DataType.EnumArray);
        return p == null ? def : p;
    }

    public int[] getUInt32Array(byte key, int[] def) {
        byte[] p = payload(key, DataType.Uint32Array);
        if (p == null) {
            return def;
        }
        ByteReader reader = new ByteReader(p);
        // Only whole elements are read: a 10-byte payload gives 2 ints and its last 2 bytes are
        // ignored.
        int[] values = new int[p.length / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = reader.readInt();
        }
        return values;
    }

    public long[] getUInt64Array(byte key, long[] def) {
        byte[] p = payload(key, DataType.Uint64Array);
        return p == null ? def : WireCodecKt.bytesToLongArray(p);
    }

    public List<String> getStringArray(byte key, List<String> def) {
        byte[] p = payload(key, DataType.StringArray);
        return p == null ? def : WireCodecKt.bytesToStrings(p);
    }

    // def when the field is absent or its code is not in the map
    public <E extends ByteCoded> E getEnum(byte key, FieldMap<E> map, E def) {
        byte[] p = payload(key, DataType.EnumValue);
        E value = p == null ? null : map.get(p[0]);
        return value == null ? def : value;
    }

    public byte[] encode() {
        List<Byte> out = new ArrayList<>();
        out.add(SOR);
        WireCodecKt.writeUint8(out, VERSION);
        // the body length is filled in once the body is written
        WireCodecKt.writeUint32(out, 0);
        writeBody(out);
        // Here out holds HEAD bytes plus the body, so out.size() - HEAD is the body length, e.g.
        // 22 bytes in all give 16; this fills the zero placeholder after SOR and version.
        WireCodecKt.setBytes(out, out.size() - HEAD, (byte) 4, 2);
        CRC32 crc = new CRC32();
        // The span starts at index 1, skipping SOR, and ends with the body; decode recomputes it
        // over the same bytes.
        crc.update(toArray(out), 1, out.size() - 1);
        WireCodecKt.writeUint32(out, (int) crc.getValue());
        out.add(EOR);
        return toArray(out);
    }

    public static DataRow decode(byte[] bytes) throws DecodeException {
        // Empty input is reported as SOR, before any other byte is read.
        if (bytes.length == 0 || bytes[0] != SOR) {
            throw new DecodeException(FrameStatus.SOR);
        }
        ByteReader end = BytePointerKt.endPointer(bytes);
        if (end.currentByte() != EOR) {
            throw new DecodeException(FrameStatus.EOR);
        }
        // room for the frame and a body's type and options
        if (bytes.length < FRAME + 4) {
            throw new DecodeException(FrameStatus.Header);
        }
        ByteReader reader = BytePointerKt.beginPointer(bytes).copyFront();
        if (reader.readByte() != VERSION) {
            throw new DecodeException(FrameStatus.Version);
        }
        int length = reader.readInt();
        // The length must account for every byte, so both extra and missing bytes are Header
        // errors; a 15-byte frame, for example, needs length 4.
        if (length != bytes.length - FRAME) {
            throw new DecodeException(FrameStatus.Header);
        }
        CRC32 crc = new CRC32();
        // HEAD - 1 + length covers the version byte, the 4 length bytes and the body, the same
        // span encode hashes.
        crc.update(bytes, 1, HEAD - 1 + length);
        // The stored CRC and the computed one are both compared as signed ints.
        if (end.copyBack(4).readInt() != (int) crc.getValue()) {
            throw new DecodeException(FrameStatus.CRC);
        }
        // The body runs from index 6 up to, not including, 6 + length, which is where the CRC
        // begins.
        return readBody(bytes, HEAD, HEAD + length);
    }

    private void writeBody(List<Byte> out) {
        WireCodecKt.writeUint16(out, type);
        WireCodecKt.writeOptions(out,
                write ? EnumSet.of(HeaderFlag.WRITE) : EnumSet.noneOf(HeaderFlag.class));
        for (Map.Entry<Integer, List<Field>> entry : fields.entrySet()) {
            for (Field field : entry.getValue()) {
                WireCodecKt.writeUint8(out, entry.getKey().byteValue());
                WireCodecKt.writeUint8(out, field.kind.getValue());
                // The payload is built apart because its length prefix must come first, and a
                // nested row's size is known only once it has been written.
                List<Byte> payload = new ArrayList<>();
                if (field.value instanceof DataRow) {
                    ((DataRow) field.value).writeBody(payload);
                } else {
                    for (byte b : (byte[]) field.value) {
                        payload.add(b);
                    }
                }
                // cases 3 to 10 are the kinds with a length prefix
                if (DataTypeSwitchMap.PREFIX_CASES[field.kind.ordinal()] > 2) {
                    WireCodecKt.writeLength(out, payload.size());
                }
                out.addAll(payload);
            }
        }
    }

    private static DataRow readBody(byte[] bytes, int start, int end) throws DecodeException {
        // Four bytes are needed for type and options, so a nested field shorter than that is also
        // a FieldSize error.
        if (end - start < 4) {
            throw new DecodeException(FrameStatus.FieldSize);
        }
        ByteReader reader = new ByteReader(bytes);
        reader.position = start;
        short type = reader.readShort();
        Set<HeaderFlag> options = WireCodecKt.shortToOptions(reader.readShort());
        // A compressed row fails before any of its fields is read.
        if (options.contains(HeaderFlag.COMPRESSED)) {
            throw new DecodeException(FrameStatus.Compression);
        }
        DataRow row = new DataRow(type, options.contains(HeaderFlag.WRITE));
        while (reader.position < end) {
            if (end - reader.position < 2) {
                throw new DecodeException(FrameStatus.FieldSize);
            }
            byte key = reader.readByte();
            DataType kind = DataType.Companion.get(reader.readByte());
            int size = kind == null ? -1 : payloadSize(kind, reader, end);
            // This catches an unknown kind, a cut prefix, a negative length and a payload running
            // past the row, so the copy below never reads outside the row.
            if (size < 0 || size > end - reader.position) {
                throw new DecodeException(FrameStatus.FieldSize);
            }
            int at = reader.position;
            reader.position += size;
            // Payloads are copied out of the input, so a decoded row shares no array with it; add
            // keeps repeated keys in wire order.
            row.add(key, kind, kind == DataType.Nested
                    ? readBody(bytes, at, at + size) : Arrays.copyOfRange(bytes, at, at + size));
        }
        return row;
    }

    // Reads the length prefix if the kind has one; -1 for an unsupported kind or a cut prefix.
    private static int payloadSize(DataType kind, ByteReader reader, int end) {
        // Prefix case 1 or 2 means no payload, 3 to 10 a length prefix, and 0 falls through to the
        // fixed sizes below.
        int prefixCase = DataTypeSwitchMap.PREFIX_CASES[kind.ordinal()];
        if (prefixCase == 1 || prefixCase == 2) { // Null, None
            return 0;
        }
        if (prefixCase > 2) {
            int room = end - reader.position;
            // A prefix whose first byte is 0xFF needs 5 bytes left in the row, any other needs 1;
            // with less room the prefix is cut.
            if (room < 1 || room < (reader.currentByte() == (byte) 0xFF ? 5 : 1)) {
                return -1;
            }
            return reader.readVarInt();
        }
        // Only kinds with prefix case 0 get here, so kinds listed in neither table end at the
        // default and return -1.
        switch (DataTypeSwitchMap.SCALAR_CASES[kind.ordinal()]) {
            case 2: // BoolValue
            case 3: // EnumValue
            case 4: // Uint8
            case 8: // Int8
                return 1;
            case 5: // Uint16
            case 9: // Int16
                return 2;
            case 6: // Uint32
            case 10: // Int32
                return 4;
            case 7: // Uint64
            case 11: // Int64
                return 8;
            default:
                return -1;
        }
    }

    private List<Field> fieldsAt(byte key) {
        List<Field> list = fields.get(key & 0xff);
        return list == null ? Collections.<Field>emptyList() : list;
    }

    // the first payload under the key of one of the given kinds, or null
    private byte[] payload(byte key, DataType... kinds) {
        for (Field field : fieldsAt(key)) {
            // Fields are scanned in the order they were added, so the first accepted kind wins; a
            // decoded key holding Data then Uint8Array gives the Data bytes.
            if (Arrays.asList(kinds).contains(field.kind)) {
                return (byte[]) field.value;
            }
        }
        return null;
    }

    private void add(byte key, DataType kind, Object value) {
        List<Field> list = fields.get(key & 0xff);
        if (list == null) {
            list = new ArrayList<>();
            fields.put(key & 0xff, list);
        }
        list.add(new Field(kind, value));
    }

    private void put(byte key, DataType kind, Object value) {
        fields.remove(key & 0xff);
        add(key, kind, value);
    }

    private void append(byte key, DataType kind, byte[] more) {
        // Only a payload of the same kind is extended; if the key holds another kind, old is empty
        // and put drops that field, so a String under the key becomes a 4-byte Uint32Array after
        // appendUInt32.
        byte[] old = payload(key, kind);
        if (old == null) {
            old = new byte[0];
        }
        byte[] joined = Arrays.copyOf(old, old.length + more.length);
        System.arraycopy(more, 0, joined, old.length, more.length);
        put(key, kind, joined);
    }

    private static byte[] little(long value, int count) {
        List<Byte> list = new ArrayList<>();
        WireCodecKt.writeBytes(list, value, (byte) count);
        return toArray(list);
    }

    private static byte[] toArray(List<Byte> list) {
        byte[] array = new byte[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    @Override
    public boolean equals(Object other) {
        // TreeMap compares entry by entry and Field uses deepEquals, so byte payloads compare by
        // content and nested rows by this method.
        return other instanceof DataRow && type == ((DataRow) other).type
                && fields.equals(((DataRow) other).fields);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the write flag is left out of both, and Field hashes arrays by
        // content.
        return 31 * type + fields.hashCode();
    }

    private static final class Field {
        final DataType kind;
        final Object value;

        Field(DataType kind, Object value) {
            this.kind = kind;
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Field && kind == ((Field) other).kind
                    && Objects.deepEquals(value, ((Field) other).value);
        }

        @Override
        public int hashCode() {
            return Arrays.deepHashCode(new Object[] {kind, value});
        }
    }
}
