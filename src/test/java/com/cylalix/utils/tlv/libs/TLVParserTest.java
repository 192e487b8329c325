/*
 * Checks that a parser given tags 57 and 5A returns just those entries in input order with their
 * data, leaving out the 9F02 entry between them.
 */
package com.cylalix.utils.tlv.libs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TLVParserTest {

    @Test
    public void oneByteTagsFromTheList() {
        TLV[] tlvs = new TLVParser(new byte[]{0x57, 0x5A}).getTLVs(new byte[]{0x5A, 1, 0x11, (byte) 0x9F, 0x02, 1, 0, 0x57, 2, 0x22, 0x33});
        assertEquals(2, tlvs.length);
        assertEquals("5A", tlvs[0].getTag());
        assertEquals("57", tlvs[1].getTag());
        assertArrayEquals(new byte[]{0x22, 0x33}, tlvs[1].getData());
    }
}
