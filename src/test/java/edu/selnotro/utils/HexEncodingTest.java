/*
 * Checks upper-case hex encoding, encoding a slice by offset and length, and decoding that skips
 * spaces, colons and dashes. A lone trailing digit is not counted as a byte.
 */
package edu.selnotro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexEncodingTest {

    @Test
    public void bytesToTextAndBack() {
        byte[] bytes = { 0, 127, -1, -128, 10 };
        assertEquals("007FFF800A", HexEncoding.toString(bytes));
        assertEquals("7FFF", HexEncoding.toString(bytes, 1, 2));
        assertArrayEquals(bytes, HexEncoding.getBytes("00 7f:FF-80 0a"));
        assertEquals(5, HexEncoding.getByteCount("00 7f:FF-80 0a"));
        assertEquals(1, HexEncoding.getByteCount("A1 B"));
    }
}
