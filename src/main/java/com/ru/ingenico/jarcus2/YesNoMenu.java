/*
 * Holds a yes/no question, parsed from the text after the command-type prefix only when dialogs
 * are enabled. waitForDialogResult reports the same flag, so a reply is awaited only in that case.
 */
package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;

class YesNoMenu extends Command {

	private String description;

	public YesNoMenu() {
		cmdType = CommandType.YESNO;
	}

	@Override
	public void parseCommandData(byte[] buf) {
		description = null;
		if (dialogsEnabled) {
			try {
				description = new String(buf, "CP1251").substring(cmdType.length());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean waitForDialogResult() {
		return dialogsEnabled;
	}
	
	
	/**
	 * With dialogs disabled the immediate reply is ER. With them enabled this returns null.
	 */
	@Override
	public byte[] getCommandAsBuffer() {
		if (!dialogsEnabled)
			try {
				return 	"ER".getBytes("CP1251");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return null;
	}


	public String getDescription() {
		return description;
	}
}
