/*
 * Maps a response code from the terminal to the code reported to the cash register, using a fixed
 * table with a default for codes it does not list. A lookup does a linear scan of the table and
 * returns the shared table object itself, so calling setDescription on that result changes the
 * entry for every later lookup. A code not in the table gets a new object each time. The
 * deprecated getters return the same two values as originalResponseCode and
 * cashregisterResponseCode.
 */
package com.ru.ingenico.jarcus2;

import java.io.Serializable;

public class ResponseCode implements Serializable {

	/**
	 * The terminal codes are unique and listed in ascending order with gaps, such as 0x2d to 0x32,
	 * so a scan finds at most one match. No entry sets a description.
	 */
	private static final ResponseCode [] RESPONSE_CODES = 
	{
		new ResponseCode(0x00, 0x00),
		new ResponseCode(0x01, 0x00),
		new ResponseCode(0x02, 0x32),
		new ResponseCode(0x03, 0x32),
		new ResponseCode(0x04, 0x38D),
		new ResponseCode(0x05, 0x32),
		new ResponseCode(0x06, 0x32B),
		new ResponseCode(0x07, 0x38D),
		new ResponseCode(0x08, 0x32),
		new ResponseCode(0x09, 0x32),
		new ResponseCode(0x0a, 0x32),
		new ResponseCode(0x0b, 0x00),
		new ResponseCode(0x0c, 0x32),
		new ResponseCode(0x0d, 0x4a),
		new ResponseCode(0x0e, 0x33),
		new ResponseCode(0x0f, 0x32),
		new ResponseCode(0x10, 0x00),
		new ResponseCode(0x11, 0x32),
		new ResponseCode(0x12, 0x32),
		new ResponseCode(0x13, 0x32),
		new ResponseCode(0x14, 0x32),
		new ResponseCode(0x15, 0x32),
		new ResponseCode(0x16, 0x32B),
		new ResponseCode(0x17, 0x32),
		new ResponseCode(0x18, 0x32),
		new ResponseCode(0x19, 0x32),
		new ResponseCode(0x1a, 0x32),
		new ResponseCode(0x1b, 0x32),
		new ResponseCode(0x1c, 0x32),
		new ResponseCode(0x1d, 0x32),
		new ResponseCode(0x1e, 0x32),
		new ResponseCode(0x1f, 0x32),
		new ResponseCode(0x20, 0x32),
		new ResponseCode(0x21, 0x33),
		new ResponseCode(0x22, 0x4a),
		new ResponseCode(0x23, 0x32),
		new ResponseCode(0x24, 0x38D),
		new ResponseCode(0x25, 0x38D),
		new ResponseCode(0x26, 0x38D),
		new ResponseCode(0x27, 0x3c),
		new ResponseCode(0x28, 0x32),
		new ResponseCode(0x29, 0x38D),
		new ResponseCode(0x2a, 0x3c),
		new ResponseCode(0x2b, 0x38D),
		new ResponseCode(0x2c, 0x3c),
		new ResponseCode(0x33, 0x32),
		new ResponseCode(0x34, 0x3c),
		new ResponseCode(0x35, 0x3c),
		new ResponseCode(0x36, 0x33),
		new ResponseCode(0x37, 0x32),
		new ResponseCode(0x38, 0x32B),
		new ResponseCode(0x39, 0x32),
		new ResponseCode(0x3a, 0x32),
		new ResponseCode(0x3b, 0x32),
		new ResponseCode(0x3c, 0x32),
		new ResponseCode(0x3d, 0x32),
		new ResponseCode(0x3e, 0x32),
		new ResponseCode(0x3f, 0x32),
		new ResponseCode(0x40, 0x32),
		new ResponseCode(0x41, 0x32),
		new ResponseCode(0x42, 0x32),
		new ResponseCode(0x43, 0x38D),
		new ResponseCode(0x44, 0x71),
		new ResponseCode(0x4b, 0x32),
		new ResponseCode(0x4c, 0x32),
		new ResponseCode(0x4d, 0x32),
		new ResponseCode(0x4e, 0x32),
		new ResponseCode(0x4f, 0x32),
		new ResponseCode(0x50, 0x32),
		new ResponseCode(0x51, 0x32),
		new ResponseCode(0x52, 0x32),
		new ResponseCode(0x53, 0x32),
		new ResponseCode(0x56, 0x32),
		new ResponseCode(0x58, 0x32),
		new ResponseCode(0x59, 0x32),
		new ResponseCode(0x5b, 0x32),
		new ResponseCode(0x5c, 0x32),
		new ResponseCode(0x5d, 0x32),
		new ResponseCode(0x5e, 0x32),
		new ResponseCode(0x60, 0x32B),
		new ResponseCode(0xc9, 0x32),
		new ResponseCode(0xca, 0x32),
		new ResponseCode(0xcb, 0x32),
		new ResponseCode(0xcc, 0x32),
		new ResponseCode(0xcd, 0x32),
		new ResponseCode(0xce, 0x32),
		new ResponseCode(0xcf, 0x32),
		new ResponseCode(0xd0, 0x32),
		new ResponseCode(0xd1, 0x32),
		new ResponseCode(0xd2, 0x32),
		new ResponseCode(0xd3, 0x32),
		new ResponseCode(0xd4, 0x32),
		new ResponseCode(0xd5, 0x32),
		new ResponseCode(0xd6, 0x32),
		new ResponseCode(0xd7, 0x32),
		new ResponseCode(0xd8, 0x32),
		new ResponseCode(0xd9, 0x32),
		new ResponseCode(0xda, 0x32),
		new ResponseCode(0xde, 0x32),
		new ResponseCode(0xe9, 0x32),
		new ResponseCode(0xea, 0x32),
		new ResponseCode(0x12d, 0x32),
		new ResponseCode(0x12e, 0x32),
		new ResponseCode(0x12f, 0x32),
		new ResponseCode(0x130, 0x32),
		new ResponseCode(0x131, 0x32),
		new ResponseCode(0x191, 0x32),
		new ResponseCode(0x192, 0x32),
		new ResponseCode(0x193, 0x32),
		new ResponseCode(0x194, 0x32),
		new ResponseCode(0x19a, 0x32),
		new ResponseCode(0x19b, 0x32),
		new ResponseCode(0x3db, 0x32),
		new ResponseCode(0x3dc, 0x32),
		new ResponseCode(0x3dd, 0x32),
		new ResponseCode(0x3de, 0x32),
		new ResponseCode(0x3e4, 0x32),
		new ResponseCode(0x3e7, 0x32),
	};
	
	/**
	 * Null unless a caller sets it, because neither the constructor nor the table fills it.
	 */
	private String description;
	/**
	 * Key that getResponceCode matches against the terminal's code.
	 */
	private int originalResponse;
	private int cashregRC;
	
	public ResponseCode(int originalRC, int cashregRC) {
		this.originalResponse = originalRC;
		this.cashregRC = cashregRC;	
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Deprecated
	public int getOwRC() {
		return originalResponse;
	}	
	
	public int originalResponseCode() {
		return originalResponse;
	}
		
	@Deprecated
	public int getPoRC() {
		return cashregRC;
	}		
	
	public int cashregisterResponseCode() {
		return cashregRC;
	}	
	
	/**
	 * Example: 0x04 returns the table entry holding 0x38D, while 0x2d is not in the table and
	 * gives a new ResponseCode(0x2d, 0x32). The unknown code is kept as originalResponseCode, so
	 * callers can still report it.
	 */
	public static ResponseCode getResponceCode(int terminalRespCode) {
		for (ResponseCode rc:RESPONSE_CODES) {
			if (rc.originalResponseCode() == terminalRespCode) {
				return rc;
			}
		}
		// A code not in the table falls back to 0x32, the same value that most table entries give.
		return new ResponseCode(terminalRespCode, 0x32);
	}
	
}
