/*
 * Reads little-endian integers from a byte array through a movable position. The read methods
 * advance the position by the value's width, while peekShort and the copy methods leave it alone;
 * copies share the same array but each keeps its own position. Array indexing throws
 * ArrayIndexOutOfBoundsException once the position runs outside the data, including a negative
 * position from copyBack.
 */
package net.alvotec;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ByteReader {
    public int position;
    public final byte[] data;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public ByteReader(byte[] data, DefaultConstructorMarker marker) {
        this(data);
    }

    public ByteReader(ByteReader other) {
        this(other.data);
        position = other.position;
    }

    public final byte[] getData() {
        return data;
    }

    public final int getPosition() {
        return position;
    }

    public final ByteReader copyFront() {
        return copyForward(1);
    }

    public final short readShortValue() {
        return readShort();
    }

    public final int readIntValue() {
        return readInt();
    }

    public final long readLongValue() {
        return readLong();
    }

    public final byte readByteValue() {
        return readByte();
    }

    // 0xFF marks that a four-byte value follows
    public final int readVarInt() {
        int value = readByteValue() & 0xff;
        // Example: byte 05 gives 5, while bytes FF 10 00 00 00 give 16 from the int that follows.
        return value == 0xFF ? readIntValue() : value;
    }

    public final byte currentByte() {
        return data[position];
    }

    public final ByteReader copyForward(int count) {
        ByteReader reader = new ByteReader(data);
        reader.position = position + count;
        return reader;
    }

    public final ByteReader copyBack(int count) {
        ByteReader reader = new ByteReader(data);
        reader.position = position - count;
        return reader;
    }

    // little-endian short at the current position, without moving
    public final short peekShort() {
        int low = currentByte() & 0xff;
        // Example: bytes 34 12 give 0x1234.
        int high = (copyForward(1).currentByte() & 0xff) << 8;
        return (short) (low | high);
    }

    public final short readShort() {
        short value = peekShort();
        position += 2;
        return value;
    }

    public final int readInt() {
        int value = 0;
        byte i = 0;
        while (i < 4) {
            // Each byte is masked to 0..255 before shifting so sign extension cannot spill into
            // higher bits; bytes 01 02 00 00 give 0x0201 = 513.
            value |= (currentByte() & 0xff) << i * 8;
            i++;
            position++;
        }
        return value;
    }

    public final long readLong() {
        long value = 0L;
        byte i = 0;
        while (i < 8) {
            // Masking with 0xffL widens to long first, so shifts of up to 56 bits stay within
            // range.
            value |= (currentByte() & 0xffL) << i * 8;
            i++;
            position++;
        }
        return value;
    }

    public final byte readByte() {
        byte value = currentByte();
        position++;
        return value;
    }
}
