/*
 * Parses a data-entry dialog command and exposes its fields. After the command-type prefix, the
 * buffer holds six ESC-separated CP1251 fields in a fixed order: title, initial text, timeout,
 * input mask, maximum key count and input mode. When dialogsEnabled is off, nothing is parsed, the
 * reply is ER and no dialog result is awaited.
 */
package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;

class DataEntry extends Command {

	private long timeout;
	private String title;
	private String initialText;
	private int inputMask;
	private int maxKeys;
	private int inputMode;
	
	public DataEntry() {
		cmdType = CommandType.DATA_ENTRY;
	}

	@Override
	public void parseCommandData(byte[] buf) {
		// Clears the earlier parse before the early return below, so disabled dialogs leave these
		// fields null or 0.
		title = null;
		initialText = null;
		timeout = 0;
		inputMask = 0;
		maxKeys = 0;
		
		// Nothing to parse when dialogs are disabled
		if (!dialogsEnabled) return;
		
		try {
			// A numeric field that is empty or not a number throws NumberFormatException, which
			// this catch does not handle.
			int startPos = cmdType.length();
			int endPos = findNextSeparator(buf, startPos);
			title = new String(buf, startPos, endPos - startPos, "CP1251");
			
			startPos = endPos + 1;
			endPos = findNextSeparator(buf, startPos);
			initialText = new String(buf, startPos, endPos - startPos, "CP1251");
			
			startPos = endPos + 1;
			endPos = findNextSeparator(buf, startPos);
			timeout = Long.parseLong(new String(buf, startPos, endPos - startPos, "CP1251"));
			
			startPos = endPos + 1;
			endPos = findNextSeparator(buf, startPos);
			inputMask = Integer.parseInt(new String(buf, startPos, endPos - startPos, "CP1251"));
			
			startPos = endPos + 1;
			endPos = findNextSeparator(buf, startPos);
			maxKeys = Integer.parseInt(new String(buf, startPos, endPos - startPos, "CP1251"));
			
			startPos = endPos + 1;
			endPos = findNextSeparator(buf, startPos);
			inputMode = Integer.parseInt(new String(buf, startPos, endPos - startPos, "CP1251"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean waitForDialogResult() {
		return dialogsEnabled;
	}

	@Override
	public byte[] getCommandAsBuffer() {
		// Without dialogs the command is answered with ER
		if (!dialogsEnabled) return "ER".getBytes();
		
		return super.getCommandAsBuffer();
	}

	public long getTimeout() {
		return timeout;
	}

	public String getTitle() {
		return title;
	}

	public String getInitialText() {
		return initialText;
	}

	public int getInputMask() {
		return inputMask;
	}

	public int getMaxKeys() {
		return maxKeys;
	}

	public InputMode getInputMode() {
		// The parsed number is used as an ordinal, so 3 gives INPUT_MODE_3, and the enum's
		// declaration order matters.
		return InputMode.values()[inputMode];
	}

	// Fields are separated by ESC (0x1B); returns the buffer length if none follows
	private int findNextSeparator (byte[] cmd, int offset) {
		// Example: with an ESC at index 10 and offset 5, this returns 10, and the caller resumes
		// at 11.
		int pos = offset;
		for (; pos < cmd.length && cmd[pos] != 0x1B; pos++);
		if (pos >= cmd.length) pos = cmd.length;
		return pos;
	}
}
