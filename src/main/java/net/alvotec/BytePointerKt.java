package net.alvotec;

import f.m0.d.k;
import f.w;

/**
 * Creates ByteReader instances positioned at either end of a byte array.
 */
public final class BytePointerKt {

    public static final ByteReader beginPointer(byte[] bytes) {
        k.b(bytes, "$this$beginPointer");
        return new ByteReader(bytes, null);
    }

    // Points at the last byte.
    public static final ByteReader endPointer(byte[] bytes) {
        k.b(bytes, "$this$endPointer");
        return new ByteReader(bytes, null).copyForward(w.c(bytes)).copyBack(1);
    }
}
