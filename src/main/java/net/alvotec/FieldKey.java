/*
 * Supplies the one-byte key under which a field is stored.
 */
package net.alvotec;

public interface FieldKey {
    byte getValue();
}
