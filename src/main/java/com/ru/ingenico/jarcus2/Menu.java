/*
 * Parses a menu dialog made of ESC-separated hex fields, each decoded to CP1251 text. The first
 * field is the title and the rest are the items, so four fields give three items. Disabled dialogs
 * skip parsing and reply ER.
 */
package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;

import org.apache.xerces.impl.dv.util.HexBin;

class Menu extends Command {

	private String title;
	private String[] menuItems;

	public Menu() {
		cmdType = CommandType.MENU;
	}

	@Override
	public void parseCommandData(byte[] buf) {
		title = null;
		menuItems = null;
		
		// Returning here leaves both fields null.
		if (!dialogsEnabled) return;
		
	
		String[] splitted = hexFieldsSplitOnEsc(buf);
		this.menuItems = new String[splitted.length - 1];	// All except for the title
		
		try {
			title = new String(HexBin.decode(splitted[0]), "CP1251");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int ind = 1; ind < splitted.length; ind++) {
			try {
				menuItems[ind - 1] = new String(HexBin.decode(splitted[ind]), "CP1251");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean waitForDialogResult() {
		return dialogsEnabled;
	}

	@Override
	public byte[] getCommandAsBuffer() {
		// Without dialogs the command is answered with ER
		if (!dialogsEnabled) {
			try {
				return "ER".getBytes("CP1251");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// With dialogs enabled this returns null, and waitForDialogResult reports true for that
		// same case.
		return null;
	}

	public String getTitle() {
		return title;
	}

	public String[] getMenuItems() {
		return menuItems;
	}
}
