/*
 * Little-endian wire helpers over byte arrays and List<Byte>. The fixed-width writers all end in
 * writeBytes, which appends the low byte first, while setBytes writes the same layout over entries
 * already in the list. longArrayToBytes and bytesToLongArray are inverses for lengths divisible by
 * eight. optionsToShort and shortToOptions map the six header flags to bits 0 to 5 and back, and
 * writeOptions emits that mask in two bytes.
 */
package net.alvotec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class WireCodecKt {

    // Each long becomes eight bytes, lowest byte first.
    public static final byte[] longArrayToBytes(long[] values) {
        byte[] bytes = new byte[values.length * 8];
        int i = 0;
        for (long value : values) {
            for (int byteIndex = 1; byteIndex <= 8; byteIndex++) {
                bytes[i] = (byte) (value & 255);
                // Example: 0x0102 yields 02 01 followed by six zero bytes.
                value = value >>> 8;
                i++;
            }
        }
        return bytes;
    }

    // Reads the bytes from last to first and fills the result from its last element, so each
    // group of eight, read highest byte first, is element i from bytes 8i to 8i+7, lowest first.
    public static final long[] bytesToLongArray(byte[] bytes) {
        // Lengths not divisible by eight yield an empty array rather than a partial result; empty
        // input also yields an empty array.
        if (bytes.length % 8 != 0) {
            return new long[0];
        }
        long[] longs = new long[bytes.length / 8];
        int slot = longs.length;
        long word = 0;
        int i = 0;
        for (int index = bytes.length - 1; index >= 0; index--) {
            byte b = bytes[index];
            word = word << 8;
            // Masking with 0xff stops a negative byte from sign-extending; without it, byte 0x80
            // would set bits 8 to 63 of word.
            word |= b & 0xffL;
            i++;
            if (i == 8) {
                // Example: with 16 bytes, bytes 8-15 land in index 1 and bytes 0-7 in index 0.
                slot--;
                longs[slot] = word;
                word = 0L;
                i = 0;
            }
        }
        return longs;
    }

    public static final void writeLength(List<Byte> list, int i) {
        // Counts 0 to 254 take one byte; for example, 300 is written as FF 2C 01 00 00.
        if (i < 255) {
            list.add((byte) i);
        } else {
            // 255 marks a following 32-bit length
            list.add((byte) 255);
            writeUint32(list, i);
        }
    }

    /**
     * Splits the array at each zero byte and passes each segment, terminator included, to
     * ByteStrings.stringFromUtf8; null results are dropped and bytes after the last zero are never
     * decoded. Example: bytes a, 0, b, c, 0 give calls at offset 0 size 2 and offset 2 size 3.
     */
    public static final List<String> bytesToStrings(byte[] bytes) {
        ArrayList strings = new ArrayList();
        int size = 0;
        int offset = 0;
        int length = bytes.length;
        int index = 0;
        while (index < length) {
            byte b = bytes[index];
            if (b == (byte) 0) {
                size++;
                String str = ByteStrings.stringFromUtf8(bytes, offset, size);
                if (str != null) {
                    strings.add(str);
                }
                offset += size;
                size = 0;
            } else {
                size++;
            }
            index++;
        }
        return strings;
    }

    // Appends the lowest count bytes of value, lowest byte first.
    public static final void writeBytes(List<Byte> list, long value, byte count) {
        // Because count is a byte, a zero or negative count appends nothing; the byte cast keeps
        // only the low eight bits on each pass.
        for (byte n = (byte) 0; n < count; n = (byte) (n + 1)) {
            list.add((byte) value);
            value = value >>> 8;
        }
    }

    /**
     * The masks in the unsigned writers do not change the emitted bytes, so writeUint8 and
     * writeInt8 give identical output, as do the 16- and 32-bit pairs.
     */
    public static final void writeUint8(List<Byte> list, byte b) {
        writeBytes(list, (long) b & 255, (byte) 1);
    }

    public static final void writeUint16(List<Byte> list, short s) {
        writeBytes(list, (long) s & 65535, (byte) 2);
    }

    // Overwrites count entries starting at index, lowest byte first.
    public static final void setBytes(List<Byte> list, long value, byte count, int index) {
        // Entries index through index+count-1 must already exist; for example, value 0x1234 with
        // count 2 at index 5 sets entries 5 and 6 to 34 and 12.
        byte n = (byte) 0;
        while (n < count) {
            list.set(index, (byte) value);
            value = value >>> 8;
            n = (byte) (n + 1);
            index += 1;
        }
    }

    public static final void writeUint32(List<Byte> list, int i) {
        writeBytes(list, ((long) i) & 4294967295L, (byte) 4);
    }

    public static final void writeUint64(List<Byte> list, long value) {
        writeBytes(list, value, (byte) 8);
    }

    public static final void writeInt8(List<Byte> list, byte b) {
        writeBytes(list, (long) b, (byte) 1);
    }

    public static final void writeInt16(List<Byte> list, short s) {
        writeBytes(list, (long) s, (byte) 2);
    }

    public static final void writeInt32(List<Byte> list, int i) {
        writeBytes(list, (long) i, (byte) 4);
    }

    public static final void writeInt64(List<Byte> list, long value) {
        writeUint64(list, value);
    }

    // Options are written as a 16-bit flag word, low byte first.
    public static final void writeOptions(List<Byte> list, Set<? extends DataRow.HeaderFlag> options) {
        short bits = optionsToShort(options);
        list.add((byte) bits);
        // Masking to 16 bits before the unsigned shift yields the high byte; for example, END plus
        // COMPRESSED is 0x21 and is written as 21 00.
        list.add((byte) ((bits & 65535) >>> 8));
    }

    public static final short optionsToShort(Set<? extends DataRow.HeaderFlag> set) {
        // An empty set gives 0, and bits 6 to 15 are never set.
        short bits = (short) 0;
        if (set.contains(DataRow.HeaderFlag.END)) {
            bits = (short) (bits | (short) 1);
        }
        if (set.contains(DataRow.HeaderFlag.WRITE)) {
            bits = (short) (bits | (short) 2);
        }
        if (set.contains(DataRow.HeaderFlag.SYNC)) {
            bits = (short) (bits | (short) 4);
        }
        if (set.contains(DataRow.HeaderFlag.UNIQUE)) {
            bits = (short) (bits | (short) 8);
        }
        if (set.contains(DataRow.HeaderFlag.TRIGGER)) {
            bits = (short) (bits | (short) 16);
        }
        if (set.contains(DataRow.HeaderFlag.COMPRESSED)) {
            bits = (short) (bits | (short) 32);
        }
        return bits;
    }

    public static final Set<DataRow.HeaderFlag> shortToOptions(short s) {
        // LinkedHashSet keeps flags in bit order; bits above 5 are ignored, so 0x61 and 0x21 both
        // give END and COMPRESSED.
        Set options = new LinkedHashSet();
        if ((short) (s & (short) 1) == (short) 1) {
            options.add(DataRow.HeaderFlag.END);
        }
        if ((short) (s & 2) == (short) 2) {
            options.add(DataRow.HeaderFlag.WRITE);
        }
        if ((short) (s & 4) == (short) 4) {
            options.add(DataRow.HeaderFlag.SYNC);
        }
        if ((short) (s & 8) == (short) 8) {
            options.add(DataRow.HeaderFlag.UNIQUE);
        }
        if ((short) (s & 16) == (short) 16) {
            options.add(DataRow.HeaderFlag.TRIGGER);
        }
        if ((short) (s & 32) == (short) 32) {
            options.add(DataRow.HeaderFlag.COMPRESSED);
        }
        return options;
    }
}
