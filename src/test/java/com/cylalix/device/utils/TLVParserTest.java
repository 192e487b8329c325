/*
 * Plain JUnit tests of TLVParser. getTLVs parses a buffer with one- and two-byte tags and a
 * long-form length, and keeps only the tags it was built with. getTLs reads a list of tags and
 * lengths that has no values.
 */
package com.cylalix.device.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class TLVParserTest {

    @Test
    public void multiByteTagsLongLengthsAndUnlistedTagsSkipped() {
        // 5A holds two bytes and DF01 is not listed, so it is skipped. The length 81 8A is long
        // form: one byte follows, 0x8A = 138. The zero-filled value of 138 bytes ends in 7.
        byte[] head = TLVParser.str2bytes("5A021234" + "DF0102AABB" + "9F02818A");
        byte[] data = Arrays.copyOf(head, head.length + 138);
        data[data.length - 1] = 7;
        TLV[] tlvs = new TLVParser(new String[]{"5A", "9F02"}).getTLVs(data);
        assertEquals(2, tlvs.length);
        assertEquals("5A", tlvs[0].getTag());
        assertArrayEquals(new byte[]{0x12, 0x34}, tlvs[0].getData());
        assertEquals("9F02", tlvs[1].getTag());
        assertEquals(138, tlvs[1].getLen());
        assertEquals(7, tlvs[1].getData()[137]);
    }

    @Test
    public void dataObjectListGivesTagsAndLengths() {
        // 9F02 06, 5F2A 02 and 9A 03 give lengths 6, 2 and 3.
        TLV[] tls = new TLVParser(new String[]{"9F02", "5F2A", "9A"}).getTLs(TLVParser.str2bytes("9F02065F2A029A03"));
        assertEquals(3, tls.length);
        assertEquals("5F2A", tls[1].getTag());
        assertEquals(2, tls[1].getLen());
        assertEquals("9A", tls[2].getTag());
        assertEquals(3, tls[2].getLen());
    }
}
