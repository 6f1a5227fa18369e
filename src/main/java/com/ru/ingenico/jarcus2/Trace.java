/*
 * Keeps the trace text after the command-type prefix, decoded as CP1251, and returns it from
 * toString. A failed decode leaves it null.
 */
package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;

class Trace extends Command {

	private String traceLine;

	public Trace() {
		cmdType = CommandType.TRACE;
	}

	@Override
	public void parseCommandData(byte[] buf) {
		traceLine = null;
		try {
			traceLine = new String(buf, "CP1251").substring(cmdType.length());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return traceLine;
	}

}
