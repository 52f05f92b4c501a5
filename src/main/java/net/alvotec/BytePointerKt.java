/*
 * Creates ByteReader cursors over a byte array; endPointer calls copyForward with the array
 * length, then copyBack with 1.
 */
package net.alvotec;

public final class BytePointerKt {

    public static final ByteReader beginPointer(byte[] bytes) {
        return new ByteReader(bytes, null);
    }

    // Points at the last byte.
    public static final ByteReader endPointer(byte[] bytes) {
        return new ByteReader(bytes, null).copyForward(bytes.length).copyBack(1);
    }
}
