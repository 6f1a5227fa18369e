/*
 * Checks sample strings against the supported-symbol patterns of input modes.
 */
package com.ru.ingenico.jarcus2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputModeTest {

	@Test
	public void modesAcceptTheirSymbols() {
		assertTrue("Ab #1".matches(InputMode.INPUT_MODE_4.getSupportedSymbols()));
		assertTrue("ИЮНЬ-12/05".matches(InputMode.INPUT_MODE_6.getSupportedSymbols()));
		// A dot is outside mode 6's set, so the whole match fails.
		assertFalse("12.05".matches(InputMode.INPUT_MODE_6.getSupportedSymbols()));
	}
}
