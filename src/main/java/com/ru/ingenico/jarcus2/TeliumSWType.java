/*
 * Lists two software kinds, ISO and UNIPAY, with no data attached.
 */
package com.ru.ingenico.jarcus2;

public enum TeliumSWType {
	ISO,
	UNIPAY;
}
