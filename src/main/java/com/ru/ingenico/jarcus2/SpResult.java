/*
 * Parses a special result command. After the command-type prefix, the text is matched against
 * PIN:, PANSHA:, SERIAL: and DIALOGS:, and the rest of the line is stored in the matching userAuth
 * field. Parsing records whether one of these prefixes matched. getCommandAsBuffer uses that flag
 * to choose between ER and the inherited reply, so parseCommandData must run before it.
 */
package com.ru.ingenico.jarcus2;

import java.io.UnsupportedEncodingException;

class SpResult extends Command {

	private static final String PIN_SPECIAL_RESULT = "PIN:";

	private static final String PANSHA_SPECIAL_RESULT = "PANSHA:";

	private static final String SERIAL_SPECIAL_RESULT = "SERIAL:";

	private static final String DIALOGS_SPECIAL_RESULT = "DIALOGS:";
	
	private static final String SGN_SPECIAL_RESULT = "SGNRES:";
	private static final String SGN_START_SPECIAL_RESULT = "SGNRESSTART:";

	private static final String SGNDATA_SPECIAL_REQUEST = "SGNDATA:";
	private static final String SGNDATASIZE_SPECIAL_REQUEST = "SGNDATASIZE:";
	private static final String SGNSIZE_SPECIAL_REQUEST = "SGNSIZE:";
	private static final String SGNSTATE_SPECIAL_REQUEST = "SGNSTATE:";

	/**
	 * Set only when a known prefix matched. It decides whether the reply is ER.
	 */
	private boolean successful;

	private static final String LOG_TAG = "CommandSpResult";

	public SpResult() {
		cmdType = CommandType.SPRESULT;
	}

	@Override
	public void parseCommandData(byte[] buf) {

		// Reset on each parse so that an earlier success never carries over into the next reply.
		successful = false;
		String cmdStr = null;

		try {
			// Drops the command-type prefix. For a PIN result the remainder starts with PIN:, and
			// the part after it becomes the pin block.
			cmdStr = new String(buf, "CP1251").substring(cmdType.length());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (cmdStr == null) {
			return;
		}

		if (cmdStr.startsWith(PIN_SPECIAL_RESULT)) {  
			// A missing userAuth still counts as success. The value is simply not stored.
			if (userAuth != null)
				userAuth.pinBlock = 
					cmdStr.substring(PIN_SPECIAL_RESULT.length());
			successful = true;
			return;
		} else if (cmdStr.startsWith(PANSHA_SPECIAL_RESULT)) {  
			if (userAuth != null)
				userAuth.panSha1 =
					cmdStr.substring(PANSHA_SPECIAL_RESULT.length());
			successful = true;
			return;
		} else if (cmdStr.startsWith(SERIAL_SPECIAL_RESULT)) {  
			if (userAuth != null)
				userAuth.readerSerialNumber =
					cmdStr.substring(SERIAL_SPECIAL_RESULT.length());
			successful = true;
			return;
		}  else if (cmdStr.startsWith(DIALOGS_SPECIAL_RESULT)) {  
			if (userAuth != null)
				userAuth.dialogsConfig =
					cmdStr.substring(DIALOGS_SPECIAL_RESULT.length());
			successful = true;
			return;
		}
	}

	@Override
	public byte[] getCommandAsBuffer() {
		// Any failed decode or unknown prefix is answered with ER instead of the normal buffer.
		if (!successful)
			try {
				return "ER".getBytes("CP1251");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		return super.getCommandAsBuffer();
	}
	
}
