package net.alvotec;

import f.b0;
import f.h0.t;
import f.m0.d.k;
import f.v;
import f.w;
import f.x;
import f.y;
import f.z;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Byte encoders and decoders; every list writer here appends the lowest byte first.
 */
public final class WireCodecKt {

    // Each long becomes eight bytes, lowest byte first.
    public static final byte[] longArrayToBytes(long[] values) {
        k.b(values, "$this$toUInt8Array");
        byte[] bs = w.b(z.c(values) * 8);
        int i = 0;
        for (long value : values) {
            int size = 8;
            int size_0xff = 255;
            for (int byteIndex = 1; byteIndex <= size; byteIndex++) {
                // Example: 0x0102 gives 0x02, 0x01, then six zero bytes.
                w.a(bs, i, (byte) y.c(value & size_0xff));
                value = y.c(value >>> 8);
                i++;
            }
        }
        return bs;
    }

    // Fills the result from its last element; each group of eight bytes is read highest byte first.
    public static final long[] bytesToLongArray(byte[] bytes) {
        k.b(bytes, "$this$toUInt64Array");
        // A length that is not a multiple of eight gives an empty result, so no partial word is
        // ever decoded.
        if (w.c(bytes) % 8 != 0) {
            return z.b(0);
        }
        long[] ls = z.b(w.c(bytes) / 8);
        int slot = z.c(ls);
        Iterable unsignedBytes = f.h0.o0.b.a(bytes);
        long word = 0;
        int i = 0;
        Iterator it = unsignedBytes.iterator();
        while (it.hasNext()) {
            byte b = ((v) it.next()).a();
            word = y.c(word << 8);
            // The 0xff mask stops a negative byte's sign bits from overwriting the higher bits
            // already in the word.
            word |= y.c(b & 0xffL);
            i++;
            i = (byte) i;
            if (i == 8) {
                // Example: with 16 bytes, bytes 0-7 land in index 1 and bytes 8-15 in index 0.
                slot--;
                z.a(ls, slot, word);
                word = 0L;
                i = 0;
            }
        }
        return ls;
    }

    public static final void writeLength(List<v> list, int i) {
        k.b(list, "$this$writeLength");
        // Only 0 to 254 fit in one byte, because 255 is the marker. Example: 300 is written as
        // 255, 44, 1, 0, 0.
        if (i < 255) {
            list.add(v.b((byte) i));
        } else {
            // 255 marks a following 32-bit length
            list.add(v.b((byte) 255));
            x.c(i);
            writeUint32(list, i);
        }
    }

    /**
     * Splits at zero bytes, and each piece passed on includes its terminator. Bytes after the last
     * zero are dropped, as are pieces that come back null. Example: a,0,b,c,0 reads offset 0 size
     * 2, then offset 2 size 3.
     */
    public static final List<String> bytesToStrings(byte[] bytes) {
        k.b(bytes, "$this$toStringArray");
        ArrayList arrayList = new ArrayList();
        int size = 0;
        int i = 0;
        int length = bytes.length;
        int i2 = 0;
        while (i2 < length) {
            byte b = bytes[i2];
            if (b == (byte) 0) {
                size++;
                String str = ByteStrings.fromCStringBytes(bytes, i, size);
                if (str != null) {
                    arrayList.add(str);
                }
                i += size;
                size = 0;
            } else {
                size++;
            }
            i2++;
        }
        return arrayList;
    }

    // Appends the lowest count bytes of value, lowest byte first.
    public static final void writeBytes(List<v> list, long value, byte count) {
        k.b(list, "$this$write");
        for (byte n = (byte) 0; n < count; n = (byte) (n + 1)) {
            list.add(v.b((byte) value));
            value = y.c(value >>> 8);
        }
    }

    public static final void writeUint8(List<v> list, byte b) {
        k.b(list, "$this$write");
        writeBytes(list, y.c((long) b & 255), (byte) 1);
    }

    public static final void writeUint16(List<v> list, short s) {
        k.b(list, "$this$write");
        writeBytes(list, y.c((long) s & 65535), (byte) 2);
    }

    // Overwrites count entries starting at index, lowest byte first.
    public static final void setBytes(List<v> list, long value, byte count, int index) {
        k.b(list, "$this$write");
        byte n = (byte) 0;
        while (n < count) {
            // The list must already hold index plus count entries, because set does not grow it.
            list.set(index, v.b((byte) value));
            value = y.c(value >>> 8);
            n = (byte) (n + 1);
            index += 1;
        }
    }

    public static final void writeUint32(List<v> list, int i) {
        k.b(list, "$this$write");
        // The mask keeps a negative int's 32-bit pattern, so -1 becomes four 255 bytes.
        writeBytes(list, y.c(((long) i) & 4294967295L), (byte) 4);
    }

    public static final void writeUint64(List<v> list, long value) {
        k.b(list, "$this$write");
        writeBytes(list, value, (byte) 8);
    }

    /**
     * For 1, 2 and 4 bytes the sign extension never reaches the output, so the signed writers emit
     * the same bytes as the unsigned ones.
     */
    public static final void writeInt8(List<v> list, byte b) {
        k.b(list, "$this$write");
        writeBytes(list, y.c((long) b), (byte) 1);
    }

    public static final void writeInt16(List<v> list, short s) {
        k.b(list, "$this$write");
        writeBytes(list, y.c((long) s), (byte) 2);
    }

    public static final void writeInt32(List<v> list, int i) {
        k.b(list, "$this$write");
        writeBytes(list, y.c((long) i), (byte) 4);
    }

    public static final void writeInt64(List<v> list, long value) {
        k.b(list, "$this$write");
        writeUint64(list, y.c(value));
    }

    // Options are written as a 16-bit flag word, low byte first.
    public static final void writeOptions(List<v> list, Set<? extends DataRow.HeaderFlag> options) {
        k.b(list, "$this$write");
        k.b(options, "options");
        short optionsToShort = optionsToShort(options);
        list.add(v.b((byte) optionsToShort));
        list.add(v.b((byte) x.c(x.c(optionsToShort & 65535) >>> 8)));
    }

    /**
     * END is 1, WRITE 2, SYNC 4, UNIQUE 8, TRIGGER 16 and COMPRESSED 32, and any other flag adds
     * no bit. Example: WRITE and TRIGGER give 18.
     */
    public static final short optionsToShort(Set<? extends DataRow.HeaderFlag> set) {
        k.b(set, "$this$value");
        short s = (short) 0;
        short s2 = s;
        if (set.contains(DataRow.HeaderFlag.END)) {
            s2 = (short) (s2 | b0.a((short) 1));
        }
        if (set.contains(DataRow.HeaderFlag.WRITE)) {
            s2 = (short) (s2 | b0.a((short) 2));
        }
        if (set.contains(DataRow.HeaderFlag.SYNC)) {
            s2 = (short) (s2 | b0.a((short) 4));
        }
        if (set.contains(DataRow.HeaderFlag.UNIQUE)) {
            s2 = (short) (s2 | b0.a((short) 8));
        }
        if (set.contains(DataRow.HeaderFlag.TRIGGER)) {
            s2 = (short) (s2 | b0.a((short) 16));
        }
        if (set.contains(DataRow.HeaderFlag.COMPRESSED)) {
            s2 = (short) (s2 | b0.a((short) 32));
        }
        return s2;
    }

    /**
     * Bits from 64 upward are ignored.
     */
    public static final Set<DataRow.HeaderFlag> shortToOptions(short s) {
        Set linkedHashSet = new LinkedHashSet();
        if (b0.a((short) (s & (short) 1)) == (short) 1) {
            linkedHashSet.add(DataRow.HeaderFlag.END);
        }
        if (b0.a((short) (s & 2)) == (short) 2) {
            linkedHashSet.add(DataRow.HeaderFlag.WRITE);
        }
        if (b0.a((short) (s & 4)) == (short) 4) {
            linkedHashSet.add(DataRow.HeaderFlag.SYNC);
        }
        if (b0.a((short) (s & 8)) == (short) 8) {
            linkedHashSet.add(DataRow.HeaderFlag.UNIQUE);
        }
        if (b0.a((short) (s & 16)) == (short) 16) {
            linkedHashSet.add(DataRow.HeaderFlag.TRIGGER);
        }
        if (b0.a((short) (s & 32)) == (short) 32) {
            linkedHashSet.add(DataRow.HeaderFlag.COMPRESSED);
        }
        return t.q(linkedHashSet);
    }
}
