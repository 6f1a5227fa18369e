/*
 * Lists the card entry modes, from unknown or none to manual, magstripe, chip and contactless.
 */
package com.ru.ingenico.jarcus2;

public enum EntryMode {
	UNKNOWN,
	NONE,
	MANUAL,
	CASH,
	MAGSTRIPE,
	EMV,
	EMV_FALLBACK,
	CLESS,
	CLESS_MIFARE
	}
