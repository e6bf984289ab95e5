package com.example.imlibrary.model;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

/**
 * Byte helpers for the packet builders and parsers. Every number goes on the wire little-endian,
 * the byte order of the IM servers' C structs, so intToByte and byteToInt undo each other.
 */
public class SocketUtil {

    /** 4 bytes, low byte first: 1 gives {1, 0, 0, 0}. */
    public static byte[] intToByte(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** 2 bytes, low byte first; only the low 16 bits of value are kept. */
    public static byte[] unsignedShortToByte(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** One byte: the low 8 bits of the char. */
    public static byte[] charToByte(char c) {
        return new byte[]{(byte) c};
    }

    /** Reads the first 4 bytes, low byte first. */
    public static int byteToInt(byte[] bytes) {
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    /** Reads the first 2 bytes, low byte first. */
    public static short byteToShort(byte[] bytes) {
        return (short) ((bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8);
    }

    /** The chars as UTF-8. */
    public static byte[] getBytes(char[] chars) {
        return encode(chars, "UTF-8");
    }

    /** The chars as UTF-16LE, two bytes for each char. */
    public static byte[] getBytes2(char[] chars) {
        return encode(chars, "UTF-16LE");
    }

    private static byte[] encode(char[] chars, String charset) {
        ByteBuffer bb = Charset.forName(charset).encode(CharBuffer.wrap(chars));
        return Arrays.copyOf(bb.array(), bb.limit());
    }

    /** A fixed-width field: bytes cut to len, or padded with zeros up to it. */
    public static byte[] bytesTobyteAll(byte[] bytes, int len) {
        return Arrays.copyOf(bytes, len);
    }

    /** len bytes of bytes from begin. */
    public static byte[] subBytes(byte[] bytes, int begin, int len) {
        return Arrays.copyOfRange(bytes, begin, begin + len);
    }

    /** The parts joined in list order. */
    public static byte[] sysCopy(List<byte[]> parts) {
        int len = 0;
        for (byte[] part : parts) {
            len += part.length;
        }
        byte[] all = new byte[len];
        int pos = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, all, pos, part.length);
            pos += part.length;
        }
        return all;
    }
}
