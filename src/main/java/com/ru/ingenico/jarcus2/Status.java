/*
 * Keeps the status text that follows the command-type prefix, decoded as CP1251, and returns it
 * from toString.
 */
package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;

/**
 * Команда установки статуса.
 */
class Status extends Command {

	private String title;

	public Status() {
		cmdType = CommandType.STATUS;
	}

	@Override
	public void parseCommandData(byte[] buf) {
		// Cleared first so that a failed decode yields null rather than the previous status.
		title = null;
		try {
			title = new String(buf, "CP1251").substring(cmdType.length());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return title;
	}

}
