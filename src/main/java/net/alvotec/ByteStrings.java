package net.alvotec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ByteStrings {

    // UTF-8 bytes of the string followed by a zero terminator
    public static final byte[] toZeroTerminated(String string) {
        // A zero inside the string is not escaped, so a reader stops early. For example, "ab"
        // becomes 61 62 00.
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        List<Byte> list = new ArrayList<>();
        for (byte value : bytes) {
            list.add(value);
        }
        list.add((byte) 0);
        byte[] result = new byte[list.size()];
        int length = result.length;
        for (int i = 0; i < length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    // the last byte of the range is the zero terminator and is left out
    public static final String stringFromUtf8(byte[] bytes, int offset, int length) {
        // length is the range length including the terminator, so 3 decodes 2 bytes. A length
        // of 0 or 1 gives an empty string.
        int max = Math.max(length - 1, 0);
        return new String(bytes, offset, max, StandardCharsets.UTF_8);
    }
}
