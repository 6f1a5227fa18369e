/*
 * Decodes a BARCODE frame as CP1251 text minus its type-name prefix, and toString hands the result
 * on to the listener.
 */
package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;

class Barcode extends Command {

	private String barcode;

	public Barcode() {
		cmdType = CommandType.BARCODE;
	}

	@Override
	public void parseCommandData(byte[] buf) {
		// Reset first because the one instance is reused for every BARCODE frame, so a failed
		// decode leaves null rather than the previous barcode.
		barcode = null;
		try {
			barcode = new String(buf, "CP1251").substring(cmdType.length());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return barcode;
	}

}
