/*
 * PRINT command that decodes one receipt line from the incoming buffer and returns it as its
 * string form.
 */
package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;

class Print extends Command {

	private String receiptLine;
	
	public Print() { 
		this.cmdType = CommandType.PRINT;
	}
	
	@Override
	public void parseCommandData(byte [] buf) {
		receiptLine = null;
		try {
			// The whole buffer is decoded as CP1251, then the command type prefix is cut off by
			// its length. If decoding fails, receiptLine stays null and toString returns null.
			receiptLine = new String(buf, "CP1251").substring(this.cmdType.length());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString() {
		return receiptLine;
	}
	
}
