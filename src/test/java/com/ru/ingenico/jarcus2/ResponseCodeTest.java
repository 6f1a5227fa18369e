/*
 * Maps terminal response codes to cash-register codes: 0x04 gives 0x38D; an unlisted 0x45 keeps
 * 0x45 as its original and gets 0x32.
 */
package com.ru.ingenico.jarcus2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResponseCodeTest {

	@Test
	public void terminalCodeMapsToCashRegisterCode() {
		assertEquals(0x38D, ResponseCode.getResponceCode(0x04).cashregisterResponseCode());
		ResponseCode unlisted = ResponseCode.getResponceCode(0x45);
		assertEquals(0x45, unlisted.originalResponseCode());
		assertEquals(0x32, unlisted.cashregisterResponseCode());
	}
}
