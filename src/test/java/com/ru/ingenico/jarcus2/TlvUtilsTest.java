/*
 * Tests the TLV helpers: writing and reading length fields, building tags of fixed and variable
 * size, and finding a tag at the start of a buffer.
 */
package com.ru.ingenico.jarcus2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ru.ingenico.jarcus2.utils.TlvUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

public class TlvUtilsTest {

	@Test
	public void lengthFieldIsWrittenAndReadBack() {
		// A length below 128 takes one byte; 200 takes the prefix 0x81 and the byte C8, and 300
		// takes the prefix 0x82 and the two bytes 01 2C.
		assertArrayEquals(new byte[] {0x64}, TlvUtils.getTagLen(100));
		assertArrayEquals(new byte[] {(byte) 0x81, (byte) 0xC8}, TlvUtils.getTagLen(200));
		assertArrayEquals(new byte[] {(byte) 0x82, 0x01, 0x2C}, TlvUtils.getTagLen(300));
		for (int len : new int[] {100, 200, 300}) {
			byte[] field = TlvUtils.getTagLen(len);
			assertEquals(len, TlvUtils.getTagLen(field));
			ByteBuffer bbuf = ByteBuffer.wrap(field);
			assertEquals(len, TlvUtils.getTagLen(bbuf));
			assertEquals(field.length, TlvUtils.getLenOfTagLen(bbuf));
			// Reading the length from a buffer leaves its position where it was.
			assertEquals(0, bbuf.position());
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void fixedSizeTagRefusesWrongSizedData() throws Exception {
		TlvUtils.buildTag(TlvTag.AMOUNT, new byte[5]);
	}

	@Test
	public void variableSizeTagIsCutToItsLength() throws Exception {
		byte[] data = new byte[20];
		Arrays.fill(data, (byte) 'A');
		byte[] tag = TlvUtils.buildTag(TlvTag.APPLICATION_LABEL, data);
		// Twenty bytes are cut to the sixteen the label allows, after one tag byte and one length
		// byte.
		assertEquals(2 + 16, tag.length);
		assertEquals(0x50, tag[0]);
		assertEquals(16, tag[1]);
	}

	@Test
	public void tagIsFoundAtTheStartOfABuffer() {
		ByteBuffer bbuf = ByteBuffer.wrap(new byte[] {(byte) 0x9F, 0x02, 0x06});
		assertEquals(TlvTag.AMOUNT, TlvTag.getTag(bbuf));
		assertEquals(0, bbuf.position());
		assertEquals(TlvTag.UNKNOWN, TlvTag.getTag(ByteBuffer.wrap(new byte[] {0x77, 0x01})));
	}
}
