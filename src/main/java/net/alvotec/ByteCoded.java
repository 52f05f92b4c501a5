/*
 * Single-method contract returning a byte code, implemented by the byte-coded enums.
 */
package net.alvotec;

public interface ByteCoded {
    byte getValue();
}
