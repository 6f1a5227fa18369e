/*
 * Tests UserAuth's amount normalisation and its setter for the last four digits of the card
 * number.
 */
package com.ru.ingenico.jarcus2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserAuthTest {

	private final UserAuth auth = new UserAuth();

	@Test
	public void amountIsNormalisedToTwoDecimals() {
		// Missing integer or fraction parts become zeros, so ".5" gives "0.50"; null gives an
		// empty amount.
		auth.setAmount("120");
		assertEquals("120.00", auth.getAmount());
		auth.setAmount(".5");
		assertEquals("0.50", auth.getAmount());
		auth.setAmount("12.");
		assertEquals("12.00", auth.getAmount());
		auth.setAmount(".");
		assertEquals("0.00", auth.getAmount());
		auth.setAmount(null);
		assertEquals("", auth.getAmount());
	}

	@Test(expected = NumberFormatException.class)
	public void amountWithALetterIsRefused() {
		auth.setAmount("12a");
	}

	@Test
	public void panLast4DigitsKeepsTheOldValueForNull() {
		// A null value is ignored, while a five-digit one throws.
		auth.setPanLast4Digits("1234");
		auth.setPanLast4Digits(null);
		assertEquals("1234", auth.getPanLast4Digits());
	}

	@Test(expected = IllegalArgumentException.class)
	public void panLast4DigitsRefusesABadValue() {
		auth.setPanLast4Digits("12345");
	}
}
