package com.ru.ingenico.jarcus2;

import org.apache.xerces.impl.dv.util.HexBin;

/**
 * Base of the terminal's commands: a command is parsed from the terminal's frame and then
 * answered with one reply.
 */
abstract class Command {

	protected CommandType cmdType = CommandType.NONE;
	protected UserAuth userAuth;
	protected boolean dialogsEnabled = false;
	protected boolean standbyEnabled = false;
	protected boolean interrupt = false;

	/**
	 * Reads the frame, command-type prefix included. Commands without data keep this one.
	 */
	public void parseCommandData(byte[] buf) {
	}

	/**
	 * True when the reply is the user's answer to a dialog instead of getCommandAsBuffer().
	 */
	public boolean waitForDialogResult() {
		return false;
	}

	/**
	 * The reply to the terminal; the positive one is "OK".
	 */
	public byte[] getCommandAsBuffer() {
		return "OK".getBytes();
	}

	/**
	 * The data after the command-type prefix as hex text, split at each ESC. 1B counts only at a
	 * byte boundary, an even offset of the hex text.
	 */
	protected String[] hexFieldsSplitOnEsc(byte[] buf) {
		return HexBin.encode(buf).substring(cmdType.length() * 2)
				.replaceAll("\\G((..)*?)1B", "$1 ").split(" ");
	}
}
