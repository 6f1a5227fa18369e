/*
 * Takes the warning text after the command-type prefix, decoded as CP1251, but only when the
 * inherited dialogsEnabled flag is set. getDescription returns that text, or null.
 */
package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;

class Warning extends Command {

	private String description;

	public Warning() {
		cmdType = CommandType.WARNING;
	}

	@Override
	public void parseCommandData(byte[] buf) {
		description = null;
		// With dialogs disabled the description stays null.
		if (dialogsEnabled) {
			try {
				description = new String(buf, "CP1251").substring(cmdType.length());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	public String getDescription() {
		return description;
	}

	
}
