/*
 * Plain enum of eight status constants, OK first, with no fields or methods.
 */
package net.alvotec;

public enum  FrameStatus {
    OK, SOR, EOR, Header, Version, CRC, FieldSize, Compression;
}
