package edu.selnotro.utils;

import java.io.ByteArrayOutputStream;

public class HexEncoding {
    public static int getByteCount(String hexStr) {
        int count = 0;
        for(int i = 0, len = hexStr.length(); i < len; i++) {
            char c = hexStr.charAt(i);
            if(isHexDigit(c)) {
                count++;
            }
        }
        // Only hex digits are counted, so separators are ignored, and an odd trailing digit is
        // dropped by the integer division, e.g. "A1 B" counts 3 digits and gives 1.
        return count / 2;
    }

    /**
     * Parses hex digit pairs into bytes, skipping any non-hex characters.
     * @param hexStr
     * @return
     */
    public static byte[] getBytes(String hexStr) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        boolean first = true;
        int byteData = 0;
        for(int i = 0, len = hexStr.length(); i < len; i++) {
            char c = hexStr.charAt(i);
            int digit = 0;
            if(c >= '0' && c <= '9') {
                digit = c - '0';
            } else if(c >= 'a' && c <= 'f') {
                digit = c - 'a' + 10;
            } else if(c >= 'A' && c <= 'F') {
                digit = c - 'A' + 10;
            } else {
                continue;
            }
            // The first digit of a pair is the high nibble, and the second is combined as
            // high*16+low, e.g. "7F" gives 127.
            if(first) {
                first = false;
                byteData = digit;
            } else {
                first = true;
                byteData *= 16;
                byteData += digit;
                bos.write(byteData);
            }
        }
        return bos.toByteArray();
    }

    /**
     * Convert to hexadecimal format
     * @param bytes
     * @return
     */
    public static String toString(byte[] bytes) {
        return toString(bytes, 0, bytes.length);
    }

    /**
     * Still hexadecimal
     * @param bytes
     * @param start
     * @param len
     */
    public static String toString(byte[] bytes, int start, int len) {
        int end = 0, b = 0;
        // The end is clamped to the array length, so an oversized len is truncated rather than
        // throwing.
        end = Math.min(bytes.length, start + len);
        start = Math.max(start, 0);
        StringBuffer str = new StringBuffer();
        for (int i = start; i < end; i++) { 
            // Masking with 0xFF makes negative bytes 128..255, so (byte)-1 prints as "FF" instead
            // of a negative value.
            b = bytes[i] & 0xFF;
            str.append(toHexDigit(b / 16)).append(toHexDigit(b % 16));
        }
        return str.toString();
    }

    /**
     * Converts any Decimal number that is between 0-15 to a hexadecimal digit (0-9 and A-F).  
     * Returns a space if the number is not in the range 0-15.
     *
     * @param d the integer to be converted to hexadecimal
     * @return the upper-case hex digit if 0<=d<=15; a space otherwise
     *  
     */
    public static char toHexDigit(int d) {
        if (d >= 0 && d <= 9) {
            return (char)('0' + d);
        } else if (d >= 10 && d <= 15) {
            return (char)('A' + d - 10);
        } else {
            return ' ';
        }
    }

    public static boolean isHexDigit(char c) {
        return (c >= '0' && c <= '9') || 
               (c >= 'A' && c <= 'F') || 
               (c >= 'a' && c <= 'f');
    }

}
